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
import android.widget.TextView;

import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.MainActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.PaperInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExamAndReviewTest extends AppTestBase {
    /** A ButterKnife click re-enables clicks through a posted message: run it before the looper is reset. */
    @org.junit.After
    public void runPostedMessages() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> cls, Intent in) {
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    private Intent paper(Class<?> cls, int id, String name) {
        PaperInfo p = new PaperInfo();
        p.setPaperId(id);
        p.setPaperName(name);
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bundle", p);
    }

    private void waitForQuestions(Activity a) {
        LinearLayout q = a.findViewById(R.id.question);
        waitFor("question views", () -> q.getChildCount() > 0);
    }

    @Test
    public void runningExamOpensTheLockedExamScreenWithTheServersTime() {
        login("student3");
        MainActivity main = open(MainActivity.class, null);
        waitFor("exam screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PaperNoticeExamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra(PaperNoticeActivity.BUNDEL_PAPER_ID, 0));

        PaperNoticeExamActivity exam = open(PaperNoticeExamActivity.class, next);
        waitForQuestions(exam);
        TextView tvTime = exam.findViewById(R.id.tvTime);
        waitFor("countdown", () -> tvTime.getVisibility() == View.VISIBLE);
        assertTrue(tvTime.getText().toString().startsWith("01:19:"));
        while (shadowOf(exam).getNextStartedActivity() != null) {
            // drops what setup started (the pen's permission request)
        }
        exam.onBackPressed();
        assertFalse(exam.isFinishing());
        assertNull(shadowOf(exam).getNextStartedActivity());
    }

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
        waitFor("toast", () -> "教师用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exam.isFinishing());
        assertFalse(server.state().sheet(5, 3).unlocked);
    }

    @Test
    public void teachersUnlockFinishesTheExamScreen() {
        PaperAnswerExamActivity exam = unlockWith("teacher1", "teacher123");
        waitFor("finish", exam::isFinishing);
        assertTrue(server.state().sheet(5, 3).unlocked);
    }

    @Test
    public void mainsIntentOpensTheNoticeScreenOnThatPaper() {
        login("student1");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("paperId", 1).putExtra("paperName", "有理数单元测试");
        MainActivity main = open(MainActivity.class, in);
        waitFor("notice screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PaperNoticeActivity.class.getName(), next.getComponent().getClassName());
        PaperNoticeActivity notice = open(PaperNoticeActivity.class, next);
        waitForQuestions(notice);
        assertFalse(notice.isFinishing());
    }

    @Test
    public void pushOpenedPaperIsAnsweredAndHandedIn() {
        login("student1");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PaperNoticeActivity.class)
                .putExtra("custom_content", "{\"paperId\":1,\"paperName\":\"有理数单元测试\"}");
        PaperNoticeActivity notice = open(PaperNoticeActivity.class, in);
        waitForQuestions(notice);
        notice.findViewById(R.id.btnFinish).performClick();
        waitFor("hand-in", notice::isFinishing);
        assertEquals(1, server.state().sheet(1, 1).status);
    }

    private PaperAnswerDetailActivity review(int paperId) {
        login("student1");
        PaperAnswerDetailActivity d = open(PaperAnswerDetailActivity.class, paper(PaperAnswerDetailActivity.class, paperId, "x"));
        waitForQuestions(d);
        return d;
    }

    @Test
    public void reviewShowsMyAnswerAndTheRightOne() {
        PaperAnswerDetailActivity d = review(2);
        TextView mine = d.findViewById(R.id.question).findViewById(R.id.tvResult);
        assertEquals("A", mine.getText().toString());
        d.findViewById(R.id.btnShowAnalysis).performClick();
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("A", ((TextView) pop.getContentView().findViewById(R.id.tvRightResult)).getText().toString());
    }

    @Test
    public void favouriteIsMarkedCollectedAndASecondAddIsRefused() {
        PaperAnswerDetailActivity d = review(3);
        TextView add = d.findViewById(R.id.btnAdd);
        add.performClick();
        waitFor("added", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(d.getString(R.string.collected_txt), add.getText().toString());
        add.performClick();
        waitFor("refused", () -> "已收藏过该题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.state().favoritesOf(1).size());
    }

    @Test
    public void similarQuestionsListWhatTheServerFound() {
        PaperAnswerDetailActivity d = review(3);
        d.findViewById(R.id.btnRelative).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        com.telnenix.ggjz.ui.myquestion.TiKuRelativeQuestionListActivity list =
                open(com.telnenix.ggjz.ui.myquestion.TiKuRelativeQuestionListActivity.class, next);
        android.widget.ListView lv = list.findViewById(R.id.listView);
        waitFor("list", () -> lv.getAdapter().getCount() == 3);
    }

    @Test
    public void scratchVariants() throws Exception {
        login("student3");
        Class<?>[] cs = {PaperNoticeExamSplitActivity.class, PaperNoticeSplitActivity.class, PaperAnswerExamSplitActivity.class, PaperAnswerExamCardActivity.class};
        for (Class<?> c : cs) {
            Intent in = paper(c, 5, "物理期中考试").putExtra(PaperNoticeActivity.BUNDEL_PAPER_ID, 5).putExtra(PaperNoticeActivity.BUNDEL_PAPER_NAME, "物理期中考试");
            @SuppressWarnings("unchecked") Activity a = open((Class<Activity>) c, in);
            System.out.println("SCRATCH " + c.getSimpleName());
            try { waitForQuestions(a); } catch (Throwable t) { System.out.println("SCRATCH noq " + t); }
            TextView tvTime = a.findViewById(R.id.tvTime);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("SCRATCH time " + (tvTime == null ? null : tvTime.getVisibility() + " " + tvTime.getText()) + " finishing=" + a.isFinishing());
            a.onBackPressed();
            Intent n; while ((n = shadowOf(a).getNextStartedActivity()) != null) System.out.println("SCRATCH started " + n);
            System.out.println("SCRATCH after back finishing=" + a.isFinishing());
            ((com.telnenix.ggjz.widget.ITitleBar) a).onActionClicked();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            while ((n = shadowOf(a).getNextStartedActivity()) != null) System.out.println("SCRATCH action started " + n + " " + n.getExtras());
            System.out.println("SCRATCH after action finishing=" + a.isFinishing() + " result=" + shadowOf(a).getResultCode() + " " + shadowOf(a).getResultIntent());
        }
    }
}
