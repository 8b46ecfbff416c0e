/*
 * Exercises screens reached through their static actionStart methods, the upload dialog, the crash
 * handler and the server's error page, each against the stub server state that the base class
 * provides. Most tests log in, build a plain Activity as the caller, let actionStart queue its
 * intent on that caller, then build the target screen from that intent and wait for the
 * server-driven adapters or texts. Some tests first change the server state, such as hiding a
 * membership or swapping an item's content, to steer what the screen shows. The crash test resets
 * the JVM-wide default uncaught exception handler before installing the app's one.
 */
package com.telnenix.ggjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.ui.dialog.UploadFileDialog;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.myinfo.UserActivity;
import com.telnenix.ggjz.ui.mypaper.PaperActivity;
import com.telnenix.ggjz.ui.mypaper.PaperItemDetailActivity;
import com.telnenix.ggjz.ui.mypaper.PaperListActivity;
import com.telnenix.ggjz.ui.myquestion.QuestionActivity;
import com.telnenix.ggjz.ui.myquestion.RelativeQuestionListActivity;
import com.telnenix.ggjz.ui.mysocre.ScoreActivity;
import com.telnenix.ggjz.utils.CrashHandler;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

/** The screens that no in-app path starts, the upload dialog, crash reports and server error pages. */
public class UnstartedScreensTest extends AppTestBase {

    /**
     * The application of the current Robolectric sandbox, used to read resource strings and to see
     * activities started from the application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in as student1 and opens the screen that its own actionStart asks for from another screen. */
    private <T extends Activity> T open(Class<T> screen, Consumer<Activity> actionStart) {
        // Logging in first gives the screen's requests a session.
        login("student1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Drops anything already queued, so the get below returns exactly the intent that
        // actionStart queued.
        shadowOf(from).clearNextStartedActivities();
        actionStart.accept(from);
        // setup runs the lifecycle through resume, so the screen's loading starts here.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Takes any root view, so it works on detached adapter cells as well as on screens.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // The decor view spans the whole window, so ids in the title bar are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Returns the grid only once its adapter holds exactly the given number of cells, for example
     * 1 before joining a class and 2 after.
     */
    private GridView grid(Activity screen, int cells) {
        GridView grid = screen.findViewById(R.id.gridView);
        waitFor(cells + " classes", () -> grid.getAdapter().getCount() == cells);
        return grid;
    }

    @Test
    public void userScreenShowsTheServersProfile() {
        login("student1");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        waitFor("profile", () -> text(user, R.id.name).equals("张三"));
        assertEquals("student1", text(user, R.id.account));
        assertEquals("七年级", text(user, R.id.gradeName));
        assertEquals("七年级1班", text(user, R.id.className));
    }

    @Test
    public void paperGridShowsTheSubjectsClassesJoinsOneByCodeAndOpensItsPapers() {
        PaperActivity screen = open(PaperActivity.class, from -> PaperActivity.actionStart(from, math()));
        View cell = grid(screen, 1).getAdapter().getView(0, null, null);
        assertEquals("七年级1班数学（M070100001）", text(cell, R.id.grade));
        assertEquals("您共有4套试卷 1套待完成", text(cell, R.id.count));

        screen.findViewById(R.id.llAction).performClick();
        idle(); // the dialog attaches before its click (ButterKnife's debounce)
        // A class code typed into the input dialog; after submitting, the grid grows from one cell
        // to two.
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.content).setText("M070200005");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        GridView grid = grid(screen, 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // the tapped class goes on as the list screen's Subject, which loads that subject's papers
        grid.performItemClick(null, 0, 0);
        Intent next = started(screen, PaperListActivity.class);
        // The "bundle" extra carries the tapped GroupInfo, whose code is the one shown in the
        // first cell.
        assertEquals("M070100001", ((GroupInfo) next.getSerializableExtra("bundle")).getGroupCode());
        PaperListActivity list = Robolectric.buildActivity(PaperListActivity.class, next).setup().get();
        // The rows sit in the ListView inside the pull-to-refresh wrapper; 4 matches the paper
        // count shown in the grid cell.
        waitFor("the subject's papers", () -> adapter(list.<PullToRefreshListView>findViewById(R.id.listView)
                .getRefreshableView()).getCount() == 4);
        assertEquals(app.getString(R.string.main_home_text4) + " - 数学", text(list, R.id.titlebar_title));
    }

    @Test
    public void hiddenClassesShowOnlyAfterTheShowAllSwitch() {
        // Marks the student's membership of group 1 hidden before the screen loads, so the first
        // load shows the empty view.
        server.state().member(server.state().group(1), 1).hide = true;
        PaperActivity screen = open(PaperActivity.class, from -> PaperActivity.actionStart(from, math()));
        waitFor("empty grid", () -> screen.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        // The show-all switch brings the hidden class back, with its cell flagged as hidden.
        screen.findViewById(R.id.imgVisiable).performClick();
        GridView grid = grid(screen, 1);
        assertEquals(app.getText(R.string.hide_text).toString(), text(grid.getAdapter().getView(0, null, null), R.id.tvVisiableFlag));
    }

    @Test
    public void errorQuestionGridCountsTheClassesWrongItems() {
        QuestionActivity screen = open(QuestionActivity.class, from -> QuestionActivity.actionStart(from, math()));
        View cell = grid(screen, 1).getAdapter().getView(0, null, null);
        // The cell text and the badge both report the same two wrong items.
        assertEquals("您已完成1套试卷 (共2道错题)", text(cell, R.id.count));
        assertEquals("2", text(cell, R.id.tvCount));
    }

    @Test
    public void scoreGridCountsTheClassesPapersWithScores() {
        ScoreActivity screen = open(ScoreActivity.class, from -> ScoreActivity.actionStart(from, math()));
        View cell = grid(screen, 1).getAdapter().getView(0, null, null);
        assertEquals("陈老师", text(cell, R.id.tvScoreGridTeacher));
        assertEquals("七年级1班数学（M070100001）", text(cell, R.id.tvScoreGridGroup));
        // The count sits between a prefix resource and a suffix resource.
        assertEquals(app.getString(R.string.ad_score_count_prefix) + "1" + app.getString(R.string.ad_score_count_suffix),
                text(cell, R.id.tvScoreGridCount));
    }

    @Test
    public void paperItemDetailShowsOneQuestionsContentAndRightAnswer() {
        PaperItemDetailActivity screen = open(PaperItemDetailActivity.class,
                from -> PaperItemDetailActivity.actionStart(from, 311, "1"));
        LinearLayout question = screen.findViewById(R.id.question);
        // The screen adds one view per question, so a single child means the item has loaded.
        waitFor("question", () -> question.getChildCount() == 1);
        assertEquals("一元一次方程测验", text(screen, R.id.titlebar_title));
        assertEquals("1.", text(question, R.id.tvNumber));
        assertEquals(View.VISIBLE, question.findViewById(R.id.imgContent).getVisibility());
        assertEquals("B", text(question, R.id.tvRightResult));
        assertEquals(View.VISIBLE, question.findViewById(R.id.llRightResultFile).getVisibility());
    }

    @Test
    public void relativeQuestionsListTheSameKnowledgeItemsAndFetchTheirAnalysis() {
        RelativeQuestionListActivity screen = open(RelativeQuestionListActivity.class,
                from -> RelativeQuestionListActivity.actionStart(from, "J3001", "math"));
        ListView list = screen.findViewById(R.id.listView);
        waitFor("related items", () -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        // The analysis picture stays hidden until tvAnalyze is tapped; after that, rows are
        // fetched again through getView, since the adapter rebuilds them after its data changes.
        assertEquals(View.GONE, row.findViewById(R.id.imgResult).getVisibility());
        row.findViewById(R.id.tvAnalyze).performClick();
        waitFor("analysis", () -> list.getAdapter().getView(0, null, list).findViewById(R.id.imgResult).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.hide_analyze), text(list.getAdapter().getView(0, null, list), R.id.tvAnalyze));

        list.getAdapter().getView(2, null, list).findViewById(R.id.tvAnalyze).performClick(); // item 341 has no jyw id
        waitForToast("暂无解析");
    }

    @Test
    public void relativeQuestionsAreWithheldWhileAPictureIsMissing() {
        // Item 331 gets a picture path under /files/ whose file does not exist, and the screen
        // then shows the pending message and lists nothing.
        server.state().item(331).content = "/files/not-yet-made.png";
        RelativeQuestionListActivity screen = open(RelativeQuestionListActivity.class,
                from -> RelativeQuestionListActivity.actionStart(from, "J3001", "math"));
        waitFor("pending message", () -> text(screen, R.id.tvEmptyMsg).equals("生成中，请稍后查看"));
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void uploadDialogUploadsThePickedFilesAndListsThemAsTags() throws Exception {
        login("student1");
        // The files go under external storage, and their paths are joined with commas, the format
        // of the broadcast's "path" extra.
        File dir = new File(Environment.getExternalStorageDirectory(), "picked");
        dir.mkdirs();
        String[] picked = {"a.txt", "b.png", "c.txt"};
        StringBuilder paths = new StringBuilder();
        for (String name : picked) {
            Files.write(new File(dir, name).toPath(), name.getBytes());
            // A comma goes only between entries, giving the form dir/a.txt,dir/b.png,dir/c.txt.
            paths.append(paths.length() > 0 ? "," : "").append(new File(dir, name).getPath());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] uploaded = new String[3];
        // The callback stores its three strings, so uploaded[0] becoming non-null marks the end of
        // the upload.
        UploadFileDialog dialog = new UploadFileDialog(host, R.layout.dialog_upload_file, true,
                (path, names, exts) -> { uploaded[0] = path; uploaded[1] = names; uploaded[2] = exts; });
        dialog.setOnDismissListener(d -> { });
        dialog.show();
        TagFlowLayout tags = dialog.findViewById(R.id.tagFlow);
        // what the file picker (FileManagerActivity) broadcasts
        host.sendBroadcast(new Intent(UploadFileDialog.ACTION_CHOOSE_FILES).putExtra("path", paths.toString()));
        waitFor("tags", () -> tags.getChildCount() == 3);
        // Tapping the third tag's image drops c.txt, leaving a.txt and b.png in order.
        tags.getChildAt(2).findViewById(R.id.image).performClick();
        waitFor("c.txt dropped", () -> tags.getChildCount() == 2);
        assertEquals("b.png", text(tags.getChildAt(1), R.id.text));

        dialog.findViewById(R.id.submit).performClick();
        waitFor("both uploaded", () -> uploaded[0] != null);
        assertEquals("a.txt,b.png", uploaded[1]);
        assertEquals(".txt,.png", uploaded[2]);
        // One stored path per remaining file; the first one, resolved through uploaded(), holds
        // the bytes written for a.txt.
        String[] stored = uploaded[0].split(",");
        assertEquals(2, stored.length);
        assertEquals("a.txt", new String(Files.readAllBytes(uploaded(stored[0]))));
        // Submitting closes the dialog once the upload is done.
        assertFalse(dialog.isShowing());
        // the closed dialog no longer takes the picker's broadcasts
        host.sendBroadcast(new Intent(UploadFileDialog.ACTION_CHOOSE_FILES).putExtra("path", paths.toString()));
        // Runs the queued main-looper work, so a receiver that was still registered would have
        // added tags before the count is checked.
        idle();
        assertEquals(2, tags.getChildCount());
    }

    @Test
    public void aServerErrorPageOpensErrorMsgActivityWithItsText() {
        System.setProperty("ggjz.server", server.baseUrl() + "/old"); // a path the server does not know
        // The screen's request to the unknown path gets the server's error page, which the app
        // shows by starting ErrorMsgActivity.
        Robolectric.buildActivity(UserActivity.class).setup();
        // The error page is started from the application context, so the application's shadow is
        // the one checked, not the screen's.
        waitFor("error page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorMsgActivity.class.getName(), next.getComponent().getClassName());
        ErrorMsgActivity page = Robolectric.buildActivity(ErrorMsgActivity.class, next).setup().get();
        // The page text reaches the WebView through loadDataWithBaseURL, whose last data the
        // shadow keeps.
        String shown = shadowOf(page.<WebView>findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("找不到请求的地址 /old/user/Index"));
    }

    @Test
    public void anUncaughtExceptionLeavesACrashReport() throws Exception {
        // Robolectric's sandboxes each have their own CrashHandler class in this one JVM, and each app
        // start chains the one already installed: start from this sandbox's handler alone
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Installs the app's handler as the only one, since the previous default was cleared
        // above.
        CrashHandler.getInstance(RuntimeEnvironment.getApplication()).init();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("test crash");
        });
        crashing.start();
        // Joining lets the handler run and write its report before the folder is listed.
        crashing.join();
        File[] reports = new File(Environment.getExternalStorageDirectory(), "GGJZ/log").listFiles();
        // Exactly one report file under GGJZ/log for one uncaught exception.
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(report, report.contains("IllegalStateException: test crash"));
    }
}
