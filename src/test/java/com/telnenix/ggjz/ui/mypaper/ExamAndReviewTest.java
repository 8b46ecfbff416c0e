/*
 * Robolectric tests of the exam screens, papers opened from a push or from the home screen's
 * intent, and the review of a handed-in paper with its favourites and similar questions. Each test
 * logs in, builds a screen directly from an intent made by the helpers below, and waits until
 * question views have loaded. The paper is passed either as a PaperInfo under "bundle" or as a
 * JSON payload under "custom_content", the way a push would carry it. Assertions read the UI,
 * toasts, the stub server's state and its logged request lines.
 */
package com.telnenix.ggjz.ui.mypaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.MainActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.myquestion.TiKuRelativeQuestionListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** Running exams, push-opened papers, the review of a handed-in paper, favourites, similar questions. */
public class ExamAndReviewTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume before returning it.
     */
    private <T extends Activity> T open(Class<T> cls, Intent in) {
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Passes the paper as a PaperInfo carrying only the id and name, under the "bundle" key the
     * screens read.
     */
    private Intent paper(Class<?> cls, int id, String name) {
        PaperInfo p = new PaperInfo();
        p.setPaperId(id);
        p.setPaperName(name);
        return intent(cls).putExtra("bundle", p);
    }

    private Intent pushed(int id, String name) {
        // Builds the notice screen's intent the way a push carries it, as a JSON object with
        // paperId and paperName.
        return intent(PaperNoticeActivity.class).putExtra("custom_content", "{\"paperId\":" + id + ",\"paperName\":\"" + name + "\"}");
    }

    private void waitForQuestions(Activity a) {
        LinearLayout q = a.findViewById(R.id.question);
        // Questions load from the server after setup, so a first child view means loading has
        // finished.
        waitFor("question views", () -> q.getChildCount() > 0);
    }

    @Test
    public void runningExamOpensTheLockedExamScreenWithTheServersTime() {
        login("student3");
        // For student3, the home screen starts the exam screen by itself, on paper 5.
        Intent next = started(open(MainActivity.class, null), PaperNoticeExamActivity.class);
        assertEquals(5, next.getIntExtra(PaperNoticeActivity.BUNDEL_PAPER_ID, 0));

        PaperNoticeExamActivity exam = open(PaperNoticeExamActivity.class, next);
        waitForQuestions(exam);
        TextView tvTime = exam.findViewById(R.id.tvTime);
        waitFor("countdown", () -> tvTime.getVisibility() == View.VISIBLE);
        // The countdown is taken from the server's time for the running exam, so its first shown
        // value begins with "01:19:".
        assertTrue(tvTime.getText().toString(), tvTime.getText().toString().startsWith("01:19:"));
        // Clearing what was started during setup leaves the later check to see only what the back
        // press starts.
        shadowOf(exam).clearNextStartedActivities(); // drops what the screen's setup started (the pen's permission request)
        // Back is ignored during the exam: the screen does not finish and starts nothing.
        exam.onBackPressed();
        assertFalse(exam.isFinishing());
        assertNull(shadowOf(exam).getNextStartedActivity());
    }

    /**
     * Opens paper 5's exam screen as student3, then fills and submits the unlock dialog with the
     * teacher's credentials. It returns without waiting for the outcome.
     */
    private PaperAnswerExamActivity unlockWith(String user, String password) {
        login("student3");
        PaperAnswerExamActivity exam = open(PaperAnswerExamActivity.class, paper(PaperAnswerExamActivity.class, 5, "物理期中考试"));
        waitForQuestions(exam);
        exam.findViewById(R.id.showUnlockDialog).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.username)).setText(user);
        ((EditText) d.findViewById(R.id.password)).setText(password);
        d.findViewById(R.id.submit).performClick();
        return exam;
    }

    @Test
    public void wrongUnlockPasswordKeepsTheStudentIn() {
        PaperAnswerExamActivity exam = unlockWith("teacher1", "wrong");
        waitForToast("教师用户名或密码错误");
        assertFalse(exam.isFinishing());
        // The sheet stays locked on the server.
        assertFalse(server.state().sheet(5, 3).unlocked);
    }

    @Test
    public void teachersUnlockFinishesTheExamScreen() {
        PaperAnswerExamActivity exam = unlockWith("teacher1", "teacher123");
        waitFor("finish", exam::isFinishing);
        assertTrue(server.state().sheet(5, 3).unlocked);
        assertTrue(server.requestLines().contains("POST /paper/unlock"));
        // The password never appears in the logged request lines.
        assertFalse(server.requestLines().toString().contains("teacher123"));
    }

    @Test
    public void handInAfterTheTimeLimitIsRefused() {
        login("student3");
        PaperNoticeExamActivity exam = open(PaperNoticeExamActivity.class, intent(PaperNoticeExamActivity.class)
                .putExtra(PaperNoticeActivity.BUNDEL_PAPER_ID, 5).putExtra(PaperNoticeActivity.BUNDEL_PAPER_NAME, "物理期中考试"));
        waitForQuestions(exam);
        // The server's start date is moved 91 minutes back, so the hand-in falls after the time
        // limit.
        server.state().sheet(5, 3).startDate = new Date(System.currentTimeMillis() - 91 * 60000L);
        exam.findViewById(R.id.btnFinish).performClick();
        waitForToast("答题时间已到");
        // The sheet stays unsubmitted.
        assertEquals(0, server.state().sheet(5, 3).status);
    }

    @Test
    public void mainsIntentOpensTheNoticeScreenOnThatPaperOnce() {
        login("student1");
        // The home screen's intent names paper 1. The home screen starts the notice screen for it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)
                .putExtra("paperId", 1).putExtra("paperName", "有理数单元测试")).setup();
        PaperNoticeActivity notice = open(PaperNoticeActivity.class, started(main.get(), PaperNoticeActivity.class));
        waitForQuestions(notice);
        assertFalse(notice.isFinishing());

        shadowOf(notice).clearNextStartedActivities(); // its request for permissions
        server.state().sheet(1, 1).status = 1; // handed in meanwhile: the home screen's count goes
        // Cycling the lifecycle makes the home screen ask the server for the user again. It must
        // not open the notice screen a second time.
        main.pause().stop().restart().start().resume();
        waitFor("GET /user/ again", () -> main.get().findViewById(R.id.tvCount).getVisibility() == View.GONE);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void pushOpenedPaperIsAnsweredAndHandedIn() {
        login("student1");
        PaperNoticeActivity notice = open(PaperNoticeActivity.class, pushed(1, "有理数单元测试"));
        waitForQuestions(notice);
        notice.findViewById(R.id.btnFinish).performClick();
        waitFor("hand-in", notice::isFinishing);
        // The hand-in from the push-opened screen marks the sheet as handed in.
        assertEquals(1, server.state().sheet(1, 1).status);
    }

    @Test
    public void pushOpenedHandedInPaperOpensItsReview() {
        login("student1");
        // Paper 3 is already handed in, so the notice screen sends the student to the review and
        // finishes.
        PaperNoticeActivity notice = open(PaperNoticeActivity.class, pushed(3, "一元一次方程测验"));
        Intent next = started(notice, PaperAnswerDetailActivity.class);
        assertEquals(3, ((PaperInfo) next.getSerializableExtra("bundle")).getPaperId());
        assertTrue(notice.isFinishing());
    }

    /**
     * Logs in and opens the review of a paper, waiting until its questions have loaded. The name
     * passed is only a placeholder string.
     */
    private PaperAnswerDetailActivity review(String user, int paperId) {
        login(user);
        PaperAnswerDetailActivity d = open(PaperAnswerDetailActivity.class, paper(PaperAnswerDetailActivity.class, paperId, "x"));
        waitForQuestions(d);
        return d;
    }

    @Test
    public void reviewShowsMyAnswerAndTheRightOne() {
        PaperAnswerDetailActivity d = review("student2", 2);
        // Takes the first tvResult under the question layout, which is the student's own answer.
        TextView mine = d.findViewById(R.id.question).findViewById(R.id.tvResult);
        assertEquals("B", mine.getText().toString());
        d.findViewById(R.id.btnShowAnalysis).performClick();
        // The analysis opens in a popup window that shows the right answer.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("A", ((TextView) pop.getContentView().findViewById(R.id.tvRightResult)).getText().toString());
    }

    @Test
    public void favouriteIsMarkedCollectedAndASecondAddIsRefused() {
        PaperAnswerDetailActivity d = review("student1", 3);
        TextView add = d.findViewById(R.id.btnAdd);
        assertEquals(d.getString(R.string.collect_txt), add.getText().toString());
        add.performClick();
        waitForToast("收藏成功");
        assertEquals(d.getString(R.string.collected_txt), add.getText().toString());
        // The first favourite the server holds for user 1 is the first item.
        assertEquals("第1题", server.state().favoritesOf(1).get(0).number);
        add.performClick();
        waitForToast("已收藏过该题");
        // The second add is refused. The user's favourites on the server number 3 afterwards.
        assertEquals(3, server.state().favoritesOf(1).size());
    }

    @Test
    public void similarQuestionsListWhatTheServerFound() {
        PaperAnswerDetailActivity d = review("student1", 3);
        d.findViewById(R.id.btnRelative).performClick();
        Intent next = started(d, TiKuRelativeQuestionListActivity.class);
        // The similar-questions screen gets the item's code as a string under "bundle".
        assertEquals("J3001", next.getStringExtra("bundle"));
        ListView lv = open(TiKuRelativeQuestionListActivity.class, next).findViewById(R.id.listView);
        waitFor("similar questions", () -> lv.getAdapter().getCount() == 3);
    }

    @Test
    public void similarQuestionWithoutItsAnswerAsksTheServerOnShowAnalysis() {
        login("student1");
        // Clears the stored answer file of item 321, so showing its analysis has to ask the
        // server.
        server.state().item(321).resultFile = null;
        ListView lv = open(TiKuRelativeQuestionListActivity.class, intent(TiKuRelativeQuestionListActivity.class).putExtra("bundle", "J3001"))
                .findViewById(R.id.listView);
        waitFor("similar questions", () -> lv.getAdapter().getCount() == 3);
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.tvAnalyze).performClick();
        // The server has no analysis for the item, and the screen reports that with a toast.
        waitForToast("暂无解析");
    }
}
