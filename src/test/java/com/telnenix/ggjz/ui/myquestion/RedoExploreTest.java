package com.telnenix.ggjz.ui.myquestion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.FileManagerActivity;
import com.telnenix.ggjz.ui.model.PaperInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class RedoExploreTest extends AppTestBase {
    private void p(Object o) { System.out.println("XX " + o); }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        android.content.pm.ProviderInfo media = new android.content.pm.ProviderInfo();
        media.authority = android.provider.MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(com.telnenix.ggjz.ui.mypaper.AnswerTest.MediaScanner.class).create(media);
        login("student1");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PaperInfo paper = new PaperInfo();
        paper.setPaperId(3);
        paper.setPaperName("p3");
        RedoActivity a = Robolectric.buildActivity(RedoActivity.class, new Intent().putExtra("bundle", paper)).setup().get();
        waitFor("items", () -> a.getCurrentView() != null && a.getCurrentView().getVisibility() == View.VISIBLE);
        File doc = new File(Environment.getExternalStorageDirectory(), "answer.txt");
        Files.write(doc.toPath(), "my answer".getBytes("UTF-8"));
        a.getCurrentView().findViewById(R.id.btnBrowser).performClick();
        ShadowActivity.IntentForResult browse = shadowOf(a).getNextStartedActivityForResult();
        p("browse " + browse.intent);
        shadowOf(a).receiveResult(browse.intent, Activity.RESULT_OK, new Intent().putExtra("path", doc.getPath()));
        waitFor("file", () -> a.getCurrentView().getResultFileCount() == 1);
        a.getCurrentView().findViewById(R.id.btnSpeak).performClick();
        File voice = new File(com.selnolin.audioandscreenlib.FileUtils.getSavePath("sound") + "Sound.mp3");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        a.getCurrentView().findViewById(R.id.btnSpeak).performClick();
        waitFor("voice", () -> a.getCurrentView().getResultFileCount() == 2);
        a.getCurrentView().findViewById(R.id.btnPicture).performClick();
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        p("camera " + cam.intent);
        android.net.Uri out = (android.net.Uri) cam.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[]{1});
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        p("crop " + crop.intent);
        out = (android.net.Uri) crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream fo = new java.io.FileOutputStream(out.getPath())) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fo); }
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor("process?", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("photo", () -> a.getCurrentView().getResultFileCount() == 3);
        p("photo attached");
        a.findViewById(R.id.showPenArea).performClick();
        p("penarea " + a.findViewById(R.id.llPenArea).getVisibility());
        while (shadowOf(a).getNextStartedActivityForResult() != null) { }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.fullPenArea).performClick();
        ShadowActivity.IntentForResult pen = shadowOf(a).getNextStartedActivityForResult();
        p("pen0 " + (pen == null ? null : pen.intent) + " started " + shadowOf(a).getNextStartedActivity());
        while (pen != null && pen.intent.getComponent() == null) { pen = shadowOf(a).getNextStartedActivityForResult(); p("pen? " + (pen == null ? null : pen.intent)); }
        p("pen " + pen.intent + " " + pen.intent.getExtras());
        File hw = new File(RuntimeEnvironment.getApplication().getCacheDir(), "HandwrittenPicture.png");
        Files.write(hw.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(pen.intent, Activity.RESULT_OK, new Intent().putExtra("file_path", hw.getPath()));
        waitFor("hw", () -> a.getCurrentView().getResultFileCount() == 4);
        a.getCurrentView().findViewById(R.id.tvB).performClick();
        a.findViewById(R.id.btnSave).performClick();
        waitFor("saved", () -> !server.state().redo(3, 1, 1).answers.isEmpty());
        p("saved files " + server.state().redo(3, 1, 1).answers.get(0).resultFiles);
        a.findViewById(R.id.btnShowPaper).performClick();
        waitFor("pdf", () -> a.findViewById(R.id.pdfview).getVisibility() == View.VISIBLE);
        p("pdf ok");
        // hand in, mark view
        server.state().redo(3, 1, 1).status = 1;
        server.state().handIn(java.util.Arrays.asList(server.state().item(311), server.state().item(331)), server.state().redo(3, 1, 1).answers);
        paper.setNumber(1);
        RedoMarkActivity m = Robolectric.buildActivity(RedoMarkActivity.class, new Intent().putExtra("bundle", paper)).setup().get();
        waitFor("mark", () -> m.getCurrentView() != null && m.getCurrentView().getVisibility() == View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        m.findViewById(R.id.btnShowAnalysis).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        p("analysis " + org.robolectric.shadows.ShadowPopupWindow.class);
        m.findViewById(R.id.btnShowPaper).performClick();
        waitFor("pdf2", () -> m.findViewById(R.id.pdfview).getVisibility() == View.VISIBLE);
        p("mark pdf ok");
        View mb = m.getCurrentView().findViewById(R.id.btnMarkBrowser);
        p("markbrowser " + mb);
        if (mb != null) {
            mb.performClick();
            ShadowActivity.IntentForResult mbr = shadowOf(m).getNextStartedActivityForResult();
            p("mark browse " + mbr.intent);
            shadowOf(m).receiveResult(mbr.intent, Activity.RESULT_OK, new Intent().putExtra("path", doc.getPath()));
            waitFor("markfile", () -> m.getCurrentView().getMarkFile() != null && !m.getCurrentView().getMarkFile().isEmpty());
            p("markfile " + m.getCurrentView().getMarkFile());
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        m.findViewById(R.id.btnMarkSave).performClick();
        waitFor("ms", () -> m.getCurrentView().getQuestionItem().getId() == 331);
        p("markfiles " + State_answer(311).markFiles + " toast " + ShadowToast.getTextOfLatestToast());
        RedoDetailActivity d = Robolectric.buildActivity(RedoDetailActivity.class, new Intent().putExtra("bundle", paper)).setup().get();
        waitFor("detail", () -> ((android.widget.LinearLayout) d.findViewById(R.id.question)).getChildCount() > 0);
        d.findViewById(R.id.btnShowAnalysis).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        d.findViewById(R.id.btnShowPaper).performClick();
        waitFor("pdf3", () -> d.findViewById(R.id.pdfview).getVisibility() == View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        d.findViewById(R.id.btnNext).performClick();
        p("detail ok " + ShadowToast.getTextOfLatestToast());
    }

    private stubserver.State.Answer State_answer(int id) { return stubserver.State.answer(server.state().redo(3, 1, 1).answers, id); }
}
