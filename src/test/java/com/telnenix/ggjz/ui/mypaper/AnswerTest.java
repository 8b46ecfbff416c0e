/*
 * Robolectric tests that take a student through answering paper 1, driving the real screens and
 * checking both the UI and the stub server's state. Most tests start with doPaper, which logs in,
 * loads the paper list and presses "do". They then build the activity that the list started and
 * click through it. Any screen started for a result is built from its intent, and its result code
 * and intent are passed back with receiveResult, the way Android would deliver them. doPaper sets
 * the list and rows fields, which row and backToList read afterwards, so it has to run before
 * either of them.
 */
package com.telnenix.ggjz.ui.mypaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnolin.audioandscreenlib.FileUtils;
import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.DeviceProvider;
import com.telnenix.ggjz.ImageProcessorActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.ui.FileManagerActivity;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.QuestionNumber;
import com.telnenix.ggjz.ui.pen.GeneralNoteActivity;
import com.telnenix.ggjz.widget.question.AnswerCardView;
import com.telnenix.ggjz.widget.question.QuestionItemView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.State;

/** Answering a paper item by item, its files, photo, voice and handwriting, hand-in, and the layouts. */
public class AnswerTest extends AppTestBase {

    /**
     * The paper list built by doPaper. backToList delivers results to it, so it stays null until
     * doPaper has run.
     */
    private PaperListActivity list;
    /**
     * The plain ListView inside the pull-to-refresh wrapper. row() scans its adapter.
     */
    private ListView rows;

    /** Logs in, opens the math paper list and presses "do" on a paper's row; answers the started intent. */
    private IntentForResult doPaper(int paperId) {
        login("student1");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PaperListActivity.class).putExtra("bundle", math());
        list = Robolectric.buildActivity(PaperListActivity.class, in).setup().get();
        rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        // The list fills from the server asynchronously, so the row may not exist right after
        // setup and is polled for.
        waitFor("row of paper " + paperId, () -> row(paperId) != null);
        row(paperId).findViewById(R.id.btnDo).performClick();
        // Consumes the intent the "do" button started, so the next call returns whatever is
        // started after it.
        return shadowOf(list).getNextStartedActivityForResult();
    }

    /**
     * Scans the adapter for the PaperInfo with this id and skips entries of any other type. It
     * returns a view freshly built by getView with no convertView, so it shows the adapter's
     * current data but is not the view on screen. It returns null when no row matches.
     */
    private View row(int paperId) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object o = rows.getAdapter().getItem(i);
            if (o instanceof PaperInfo && ((PaperInfo) o).getPaperId() == paperId) {
                return rows.getAdapter().getView(i, null, rows);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent in) {
        // The activity class comes from the intent's component name, so one helper opens whichever
        // screen was started. The cast is unchecked, and T is fixed by the caller's variable.
        T a = (T) Robolectric.buildActivity((Class<T>) classOf(in), in).setup().get();
        // For the answer screen, and any subclass of it, the helper waits until an item view
        // exists and is visible, because items load from the server after setup.
        if (a instanceof PaperAnswerActivity) {
            PaperAnswerActivity p = (PaperAnswerActivity) a;
            waitFor("items", () -> p.getCurrentView() != null && p.getCurrentView().getVisibility() == View.VISIBLE);
        }
        return a;
    }

    private static Class<?> classOf(Intent in) {
        try {
            return Class.forName(in.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test instead of surfacing as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Hands a screen's result back to the paper list as Android does; answers what the list starts next. */
    private IntentForResult backToList(IntentForResult started, Activity screen) {
        // The screen must already have called finish. Otherwise it would have no result to hand
        // back.
        assertTrue(screen.isFinishing());
        // Passing the original request intent lets the list match the result to the request it
        // made.
        shadowOf(list).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return shadowOf(list).getNextStartedActivityForResult();
    }

    private void select(PaperAnswerActivity a, String number) {
        Spinner spinner = a.findViewById(R.id.spinnerCurrent);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The match is exact on the shown number, so numbers with a trailing space, such as "3
            // ", must be given with that space.
            if (((QuestionNumber) spinner.getAdapter().getItem(i)).getShowNumber().equals(number)) {
                spinner.setSelection(i);
                // The spinner changes the item asynchronously, so this waits until the current
                // view shows that number.
                waitFor("item " + number, () -> number.equals(a.getCurrentView().getNumber()));
                return;
            }
        }
        throw new AssertionError("no item " + number);
    }

    private void save(PaperAnswerActivity a, String nextNumber) {
        a.findViewById(R.id.btnSave).performClick();
        // A successful save moves to the next item, so seeing nextNumber is how the test knows the
        // save has finished.
        waitFor("saved, on to " + nextNumber, () -> nextNumber.equals(a.getCurrentView().getNumber()));
    }

    private State.Answer saved(int itemId) {
        // Returns the saved answer for itemId on sheet(1, 1), the sheet the paper-1 tests read, or
        // null when nothing is stored.
        return State.answer(server.state().sheet(1, 1).answers, itemId);
    }

    @Test
    public void choiceBlankAndTrueFalseItemsAreSavedAndHandedInForTheServersScoreAndTheRowIsPatched() {
        IntentForResult started = doPaper(1);
        PaperAnswerActivity a = open(started.intent);
        // The screen opens on the first item.
        assertEquals("1 (1)", a.getCurrentView().getNumber());
        a.getCurrentView().findViewById(R.id.tvB).performClick();
        save(a, "1 (2)");
        assertEquals("B", saved(111).result);

        // Jumps to the blank item through the spinner instead of saving forward.
        select(a, "2 (1)");
        ((EditText) a.getCurrentView().findViewById(R.id.etResult)).setText("3");
        save(a, "2 (2)");
        // btnNext moves to the next item without saving, which brings up the true/false item "3 ".
        a.findViewById(R.id.btnNext).performClick();
        waitFor("true/false item", () -> "3 ".equals(a.getCurrentView().getNumber()));
        a.getCurrentView().findViewById(R.id.tvA).performClick();
        save(a, "4 ");

        ((EditText) a.getCurrentView().findViewById(R.id.etResult)).setText("-2");
        a.findViewById(R.id.btnSave).performClick();
        // the question, not the loading dialog that the save shows
        waitFor("asked to hand in", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.NORMAL_TYPE);
        // Confirms the hand-in question.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor("handed in", a::isFinishing);

        // The toast carries the points that the hand-in response reports.
        assertEquals("恭喜获得 4 积分", ShadowToast.getTextOfLatestToast());
        State.Sheet sheet = server.state().sheet(1, 1);
        // Status 1 marks the sheet as handed in. Other tests set the same value to simulate a
        // hand-in.
        assertEquals(1, sheet.status);
        // The server's total over paper 1's items and the saved answers is compared with 7,
        // written as the sum of three item scores. The delta is there because the total is a
        // floating-point value.
        assertEquals(3 + 2 + 2, server.state().total(server.state().items(server.state().paper(1)), sheet.answers), 0.001);

        // Passing the screen's result back lets the list update the row: "do" is hidden, while
        // detail and self-mark are shown.
        backToList(started, a);
        View row = row(1);
        assertEquals(View.GONE, row.findViewById(R.id.btnDo).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnDetail).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnSelfMark).getVisibility());
    }

    @Test
    public void savingAfterThePaperWasHandedInIsRefusedWithTheServersMessage() {
        IntentForResult started = doPaper(1);
        PaperAnswerActivity a = open(started.intent);
        // The sheet is marked handed in on the server only after the screen has opened, so the
        // screen still accepts the answer and the server does the refusing.
        server.state().sheet(1, 1).status = 1;
        server.state().sheet(1, 1).answerStartDate = new Date();
        a.getCurrentView().findViewById(R.id.tvA).performClick();
        a.findViewById(R.id.btnSave).performClick();
        waitFor("refused", a::isFinishing);
        assertEquals("试卷已提交，不能再修改", ShadowToast.getTextOfLatestToast());
        // Nothing was stored for the item.
        assertNull(saved(111));
        Intent result = shadowOf(a).getResultIntent();
        // The result carries the server's status and start date, so the list can update the row.
        assertEquals(1, result.getIntExtra(PaperListActivity.ANSWER_STATUS, 0));
        assertNotNull(result.getSerializableExtra(PaperListActivity.PAPER_ANSWER_START_DATE));
    }

    @Test
    public void anAttachedFileAndARecordedVoiceAreUploadedAndListedAmongTheItemsFiles() throws Exception {
        PaperAnswerActivity a = open(doPaper(1).intent);
        QuestionItemView item = a.getCurrentView();

        // The file sits at the top of external storage, the directory the file manager lists.
        File doc = new File(Environment.getExternalStorageDirectory(), "answer.txt");
        Files.write(doc.toPath(), "my answer".getBytes("UTF-8"));
        item.findViewById(R.id.btnBrowser).performClick();
        IntentForResult browse = shadowOf(a).getNextStartedActivityForResult();
        FileManagerActivity files = open(browse.intent);
        ListView fileList = files.findViewById(R.id.listView);
        // The clicked position is the file's index in listFiles of that directory.
        int index = Arrays.asList(doc.getParentFile().listFiles()).indexOf(doc);
        fileList.performItemClick(null, index, index);
        // llAction confirms the chosen file.
        files.findViewById(R.id.llAction).performClick();
        // The file manager's result is passed back to the answer screen by hand, as Android would
        // do.
        shadowOf(a).receiveResult(browse.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        waitFor("file attached", () -> item.getResultFileCount() == 1);

        // The first press starts recording. The popup appears and saving is disabled while
        // recording.
        item.findViewById(R.id.btnSpeak).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rcChat_popup).getVisibility());
        assertFalse(a.findViewById(R.id.btnSave).isEnabled());
        // the microphone's bytes, written where the recorder was told to put them
        File voice = new File(FileUtils.getSavePath("sound") + "Sound.mp3");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        // The second press stops recording. The recorded file is then attached as the item's
        // second file.
        item.findViewById(R.id.btnSpeak).performClick();
        waitFor("voice attached", () -> item.getResultFileCount() == 2);
        assertTrue(a.findViewById(R.id.btnSave).isEnabled());

        a.getCurrentView().findViewById(R.id.tvA).performClick();
        save(a, "1 (2)");
        // The stored paths follow attach order: the document first, then the voice file.
        List<String> stored = saved(111).resultFiles;
        assertEquals(2, stored.size());
        // uploaded() resolves a stored path to the file the server received, so the contents can
        // be compared byte for byte.
        assertEquals("my answer", new String(Files.readAllBytes(uploaded(stored.get(0))), "UTF-8"));
        assertTrue(stored.get(1).endsWith(".mp3"));
        assertEquals(4, Files.size(uploaded(stored.get(1))));
    }

    private static void writePicture(Uri uri, int size) throws Exception {
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                picture.setPixel(x, y, (x / 4 + y / 4) % 2 == 0 ? Color.rgb(60, 60, 60) : Color.rgb(140, 150, 160));
            }
        }
        try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Returns the bitmap currently shown in imgContent. The cast expects the processor to set a
     * BitmapDrawable.
     */
    private static Bitmap shown(ImageProcessorActivity p) {
        return ((BitmapDrawable) ((ImageView) p.findViewById(R.id.imgContent)).getDrawable()).getBitmap();
    }

    /** The device's media scanner, which Android asks for the uri of a camera's file:// output. */
    public static class MediaScanner extends DeviceProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedPhotoIsSharpenedThroughOpenCvSavedAndUploaded() throws Exception {
        // Registers the scanner under the MediaStore authority before the answer screen opens, so
        // the photo steps can reach it.
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaScanner.class).create(media);
        PaperAnswerActivity a = open(doPaper(1).intent);
        a.getCurrentView().findViewById(R.id.btnPicture).performClick();
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Plays the camera by writing a 64-pixel picture where the capture intent asked for it.
        writePicture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 64);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's output is 48 pixels, so the saved file's width shows which image was
        // processed.
        writePicture((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 48);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // After the crop, the screen asks whether to process the photo. The positive button starts
        // the processor.
        waitFor("process it?", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("processor started", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult process = shadowOf(a).getNextStartedActivityForResult();
        ImageProcessorActivity p = open(process.intent);
        Bitmap original = shown(p);
        p.findViewById(R.id.rlSharpenAndIncreaseBrightness).performClick();
        // Compares references: the processor shows a new bitmap once sharpening finishes.
        waitFor("sharpened", () -> shown(p) != original);
        assertFalse(shown(p).sameAs(original));
        p.findViewById(R.id.llAction).performClick();
        String saved = shadowOf(p).getResultIntent().getStringExtra("file_path");
        Bitmap file = BitmapFactory.decodeFile(saved);
        assertEquals(48, file.getWidth());
        // Pixel (2, 2) lies in the first, dark square. It must differ after processing.
        assertNotEquals(original.getPixel(2, 2), file.getPixel(2, 2));

        // Passes the processor's saved path back. The answer screen then uploads it and attaches
        // the server path.
        shadowOf(a).receiveResult(process.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        waitFor("photo attached", () -> a.getCurrentView().getResultFileCount() == 1);
        assertTrue(a.getCurrentView().getResultFile().startsWith("/upload/"));
    }

    @Test
    public void theSplitLayoutOpensAndComesBackAtTheSameItem() {
        IntentForResult started = doPaper(1);
        PaperAnswerActivity a = open(started.intent);
        select(a, "2 (1)");
        // llAction switches to the split layout. The screen finishes, and the list starts the
        // other layout.
        a.findViewById(R.id.llAction).performClick();
        started = backToList(started, a);
        PaperAnswerSplitActivity split = open(started.intent);
        // The split screen opens on the item that was current before the switch.
        assertEquals("2 (1)", split.getCurrentView().getNumber());
        select(split, "3 ");
        split.findViewById(R.id.llAction).performClick();
        started = backToList(started, split);
        PaperAnswerActivity normal = open(started.intent);
        // The exact class is checked, because the split screen is itself a PaperAnswerActivity
        // subclass as far as open() is concerned.
        assertEquals(PaperAnswerActivity.class, normal.getClass());
        assertEquals("3 ", normal.getCurrentView().getNumber());
    }

    @Test
    public void theAnswerCardKeepsTheAnswersAndSavesEachChange() {
        // Sets an app-wide flag before the paper opens. The test expects the card to be reachable
        // through llAction2 with it set.
        ProjectApp.setNewPen(true);
        IntentForResult started = doPaper(1);
        PaperAnswerActivity a = open(started.intent);
        a.getCurrentView().findViewById(R.id.tvB).performClick();
        save(a, "1 (2)");
        a.findViewById(R.id.llAction2).performClick();
        started = backToList(started, a);
        PaperAnswerCardActivity card = open(started.intent);
        LinearLayout cards = card.findViewById(R.id.question);
        // One card per item of paper 1, six in total.
        waitFor("cards", () -> cards.getChildCount() == 6);
        AnswerCardView first = (AnswerCardView) cards.getChildAt(0);
        // The card shows the answer saved from the normal screen.
        assertEquals("B", first.getResult());
        AnswerCardView second = (AnswerCardView) cards.getChildAt(1);
        // Picking a choice on the card saves it immediately, with no save button.
        second.findViewById(R.id.tvC).performClick();
        waitFor("saved from the card", () -> saved(112) != null);
        assertEquals("C", saved(112).result);
        TextView number = second.findViewById(R.id.tvNumber);
        waitFor("answered number", () -> number.getCurrentTextColor() == card.getResources().getColor(R.color.black));
        // Picking the same choice again clears the answer. The server drops it, and the number
        // turns from black back to red.
        second.findViewById(R.id.tvC).performClick();
        waitFor("cleared on the server", () -> saved(112) == null);
        waitFor("unanswered number", () -> number.getCurrentTextColor() == card.getResources().getColor(R.color.red));
    }

    @Test
    public void aPaperHandedInMeanwhileOpensTheDetailScreen() {
        IntentForResult started = doPaper(1);
        // The sheet is handed in before the answer screen is built, so the screen finds it handed
        // in while loading.
        server.state().sheet(1, 1).status = 1;
        // Built directly rather than through open(), which would wait for items that never appear.
        PaperAnswerActivity a = Robolectric.buildActivity(PaperAnswerActivity.class, started.intent).setup().get();
        waitFor("detail", a::isFinishing);
        assertEquals(PaperAnswerDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHandwrittenPictureFromTheFullScreenPenIsUploadedToTheItem() throws Exception {
        PaperAnswerActivity a = open(doPaper(1).intent);
        // Reveals the pen area, from which the full-screen pen is started.
        a.findViewById(R.id.showPenArea).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llPenArea).getVisibility());
        idle(); // click debounce
        a.findViewById(R.id.fullPenArea).performClick();
        IntentForResult pen = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GeneralNoteActivity.class.getName(), pen.intent.getComponent().getClassName());
        // The pen gets the paper's PDF and the item's question picture, as paths the server gave.
        assertEquals("/files/paper1.pdf", pen.intent.getStringExtra("pen_pdf_file"));
        assertEquals("/files/question1.png", pen.intent.getStringExtra("pen_question_content"));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "HandwrittenPicture.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Plays the pen screen by returning the path of a handwritten picture.
        shadowOf(a).receiveResult(pen.intent, Activity.RESULT_OK, new Intent().putExtra("file_path", picture.getPath()));
        waitFor("handwriting attached", () -> a.getCurrentView().getResultFileCount() == 1);
        assertTrue(a.getCurrentView().getResultFile().endsWith(".png"));
        // The pen area is hidden again once the picture is attached.
        assertEquals(View.GONE, a.findViewById(R.id.llPenArea).getVisibility());
    }

    @Test
    public void aPaperCancelledMeanwhileIsRefusedAtHandInAndTheListReloads() {
        IntentForResult started = doPaper(1);
        PaperAnswerActivity a = open(started.intent);
        // The paper is cancelled on the server after the screen opened, so only the hand-in
        // request sees it.
        server.state().paper(1).canceled = true;
        a.findViewById(R.id.btnFinish).performClick();
        waitFor("refused", a::isFinishing);
        assertEquals("该试卷已被取消", ShadowToast.getTextOfLatestToast());
        // The sheet stays unsubmitted.
        assertEquals(0, server.state().sheet(1, 1).status);
        backToList(started, a);
        // The list reloads from the server instead of updating the row, and "do" disappears.
        waitFor("reloaded row", () -> row(1) != null && row(1).findViewById(R.id.btnDo).getVisibility() == View.GONE);
    }
}
