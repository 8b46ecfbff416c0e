/*
 * Robolectric tests that drive the wrong-question redo flow against the stub server. The flow runs
 * from the main screen to the paper with wrong items, into its list of redo rounds, through
 * answering and handing in a round, self-marking it, and opening the next round. Other tests cover
 * the split layout and reviewing a marked round. The helpers follow the app's own hand-offs: start
 * rebuilds each screen from a parcelled copy of the intent its predecessor fired. openRounds must
 * run before roundRow or startRound, because it sets the shared list fields they use. Tests read
 * or alter the server's records through server.state() to check what the app saved or to force a
 * state.
 */
package com.telnenix.ggjz.ui.myquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.MainActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.dialog.HelperDialog;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.QuestionNumber;
import com.telnenix.ggjz.ui.mypaper.SubjectActivity;
import com.telnenix.ggjz.ui.mysocre.ScoreDetaileErrorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.State;

public class RedoTest extends AppTestBase {

    /**
     * Kept so roundRow can pause and resume the same list instance; openRounds sets it and list.
     */
    private ActivityController<RedoListActivity> listController;
    private RedoListActivity list;

    /** Starts the screen with a copy of the intent, as Android hands extras over (parcelled, not shared). */
    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent in) {
        // The Parcel round trip gives the new screen extras that are not shared with the test's
        // intent, just as a real process boundary would.
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        // Rewinding to position 0 is needed before reading, otherwise createFromParcel would start
        // at the end of the written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // The extras are unparcelled lazily, so they need a loader that can see the app's model
        // classes such as PaperInfo when the screen reads them.
        copy.setExtrasClassLoader(RedoTest.class.getClassLoader());
        // setup() takes the activity through create, start and resume, so its first network load
        // is already under way when the controller returns.
        return Robolectric.buildActivity(type, copy).setup();
    }

    /**
     * The view under id must be a TextView; any other view type fails with a ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Override
    protected void login(String user) {
        super.login(user);
        // Login starts a screen of its own; clearing the application's record of it means the next
        // getNextStartedActivity calls return only screens the test itself caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Logs in as student1 and opens the redo rounds of the paper (as the error-question row does). */
    private void openRounds(int paperId) {
        login("student1");
        PaperInfo paper = new PaperInfo();
        paper.setPaperId(paperId);
        paper.setPaperName("试卷" + paperId);
        listController = start(RedoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedoListActivity.class).putExtra("bundle", paper));
        list = listController.get();
        // Either a non-empty round list or the visible empty view ends the wait, so a paper with
        // no rounds yet does not stall.
        waitFor("rounds loaded", () -> ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount() > 0
                || list.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
    }

    /** The list comes back to the front (a round screen finished) and reloads its rounds. */
    private View roundRow(int status) {
        // Pausing and resuming is what makes the list reload. The wait below checks the status of
        // the last row, not just the row count, because the stale list from before the reload
        // already has rows.
        listController.pause().resume();
        ListView rows = list.findViewById(R.id.listView);
        waitFor("round row", () -> rows.getAdapter().getCount() > 0
                && ((PaperInfo) rows.getAdapter().getItem(rows.getAdapter().getCount() - 1)).getStatus() == status);
        // A null convertView makes the adapter build a fresh row from the reloaded data, rather
        // than reusing an on-screen view.
        return rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
    }

    private RedoActivity startRound() {
        // llAction starts the round with startActivityForResult, so the started intent is read
        // from the for-result queue.
        list.findViewById(R.id.llAction).performClick();
        return openRound(shadowOf(list).getNextStartedActivityForResult());
    }

    private RedoActivity openRound(ShadowActivity.IntentForResult started) {
        // The choice is made by class name because the list decides which layout to launch. Any
        // component other than RedoSplitActivity is opened as a plain RedoActivity.
        Class<? extends RedoActivity> type = RedoSplitActivity.class.getName().equals(started.intent.getComponent().getClassName())
                ? RedoSplitActivity.class : RedoActivity.class;
        RedoActivity a = start(type, started.intent).get();
        // The round's current item view appears only after its items arrive, so until then
        // getCurrentView can be null or hidden.
        waitFor("round items", () -> a.getCurrentView() != null && a.getCurrentView().getVisibility() == View.VISIBLE);
        return a;
    }

    private static List<String> numbers(Spinner spinner) {
        List<String> r = new ArrayList<>();
        // Every spinner entry is a QuestionNumber. Its show number carries a trailing space, for
        // example "1 ", which the assertions match exactly.
        for (int i = 0; i < spinner.getCount(); i++) r.add(((QuestionNumber) spinner.getItemAtPosition(i)).getShowNumber());
        return r;
    }

    private void confirm(String question) {
        // The wait succeeds only when the newest dialog is a showing SweetAlertDialog whose title
        // equals the question. The null check keeps the cast inside text from running before the
        // title view exists.
        waitFor(question, () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text) != null
                && question.equals(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), cn.pedant.SweetAlert.R.id.title_text)));
        // Only the confirm button is pressed, so the cancel path is never exercised here.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void aPaperWithTwoWrongItemsListsThem() {
        // Walks main → subjects → papers with wrong items → wrong-item grid, then checks that Redo
        // launches the rounds list for paper 3.
        login("student1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.myQuestion).performClick();
        SubjectActivity subjects = start(SubjectActivity.class, shadowOf(main).getNextStartedActivity()).get();
        GridView grid = subjects.findViewById(R.id.gridView);
        waitFor("subjects", () -> grid.getAdapter().getCount() > 0);
        // Position 0 picks the first subject, which in the stub data leads to the one paper with
        // two wrong items.
        grid.performItemClick(null, 0, 0);
        QuestionListActivity papers = start(QuestionListActivity.class, shadowOf(subjects).getNextStartedActivity()).get();
        ListView rows = ((PullToRefreshListView) papers.findViewById(R.id.listView)).getRefreshableView();
        waitFor("papers with wrong items", () -> adapter(rows).getCount() > 0);

        assertEquals(1, adapter(rows).getCount());
        View row = adapter(rows).getView(0, null, rows);
        assertEquals("一元一次方程测验", text(row, R.id.tvPapername));
        assertEquals("2道错题", text(row, R.id.tvfinish));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnRedo).getVisibility());
        row.findViewById(R.id.btnDetail).performClick();
        ScoreDetaileErrorActivity wrong = start(ScoreDetaileErrorActivity.class, shadowOf(papers).getNextStartedActivity()).get();
        GridView items = wrong.findViewById(R.id.gridView);
        waitFor("wrong items", () -> items.getAdapter().getCount() > 0);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("1", text(items.getAdapter().getView(0, null, items), R.id.tvScoreDetaileNumber));
        // The wrong items are numbers 1 and 3 of the paper; item 2 is absent because it was
        // answered right.
        assertEquals("3", text(items.getAdapter().getView(1, null, items), R.id.tvScoreDetaileNumber));

        row.findViewById(R.id.btnRedo).performClick();
        Intent rounds = shadowOf(papers).getNextStartedActivity();
        assertEquals(RedoListActivity.class.getName(), rounds.getComponent().getClassName());
        assertEquals(3, ((PaperInfo) rounds.getSerializableExtra("bundle")).getPaperId());
    }

    @Test
    public void theFirstRoundShowsTheHelpPageAndHoldsExactlyTheWrongItems() {
        // With no earlier round, the list first shows the HelperDialog; tapping its loaded image
        // is what dismisses it.
        openRounds(3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelperDialog);
        HelperDialog help = (HelperDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        waitFor("help page", () -> help.root.getDrawable() != null);
        help.root.performClick();
        assertFalse(help.isShowing());

        RedoActivity round = startRound();
        assertEquals(Arrays.asList("1 ", "3 "), numbers(round.findViewById(R.id.spinnerCurrent)));
        // The server-side round record fetched with redo(3, 1, 1) holds exactly the ids of the two
        // wrong items, 311 and 331, in paper order.
        assertEquals(Arrays.asList(311, 331), server.state().redo(3, 1, 1).itemIds);
    }

    @Test
    public void answeringHandingInAndSelfMarkingOneRightLeavesOneWrongItemForTheNextRound() {
        openRounds(3);
        // The help dialog is dismissed directly, because this test is not about it.
        ShadowDialog.getLatestDialog().dismiss();
        RedoActivity round = startRound();
        round.getCurrentView().findViewById(R.id.tvB).performClick(); // 311: B is right
        // Saving an answer moves the round to the next item; saving on the last item asks whether
        // to hand in.
        round.findViewById(R.id.btnSave).performClick();
        waitFor("next item", () -> "3 ".equals(round.getCurrentView().getNumber()));
        round.getCurrentView().findViewById(R.id.tvB).performClick(); // 331: false, T is right
        round.findViewById(R.id.btnSave).performClick();
        confirm("是否交卷?");
        waitFor("handed in", round::isFinishing);

        // Status 1 marks the round as handed in: its row reads 待批阅 and the start action is hidden
        // until it is marked.
        View row = roundRow(1);
        assertEquals("待批阅", text(row, R.id.tvfinish));
        assertEquals(View.GONE, list.findViewById(R.id.llAction).getVisibility());
        row.findViewById(R.id.btnMark).performClick();
        RedoMarkActivity mark = start(RedoMarkActivity.class, shadowOf(list).getNextStartedActivity()).get();
        waitFor("marking", () -> mark.getCurrentView() != null && mark.getCurrentView().getVisibility() == View.VISIBLE);
        // Each save keeps the marking shown for the current item and moves on; the second save on
        // item 331 triggers the completion question.
        mark.findViewById(R.id.btnMarkSave).performClick();
        waitFor("second item", () -> mark.getCurrentView().getQuestionItem().getId() == 331);
        mark.findViewById(R.id.btnMarkSave).performClick();
        confirm("是否批改完成?");
        waitFor("marked", mark::isFinishing);

        row = roundRow(2);
        // The score 4/6 follows from the per-item totals seen in ScoresTest: item 1 (311) is worth
        // 4 points and answered right, item 3 (331) is worth 2 and answered wrong, giving 4 + 0
        // out of 4 + 2.
        assertEquals("得分：4/6分, 1道错题", text(row, R.id.tvfinish));
        assertEquals(View.VISIBLE, list.findViewById(R.id.llAction).getVisibility());
        RedoActivity next = startRound();
        assertEquals(Arrays.asList("3 "), numbers(next.findViewById(R.id.spinnerCurrent)));
        // The second round, redo(3, 1, 2), carries only the item that stayed wrong.
        assertEquals(Arrays.asList(331), server.state().redo(3, 1, 2).itemIds);
    }

    @Test
    public void savingIntoARoundAlreadyHandedInIsRefused() {
        openRounds(3);
        RedoActivity round = startRound();
        // The record is switched to handed in on the server after the round opened, so the app's
        // save hits a round it still thinks is open.
        server.state().redo(3, 1, 1).status = 1;
        round.getCurrentView().findViewById(R.id.tvB).performClick();
        round.findViewById(R.id.btnSave).performClick();
        waitForToast("本次错题再练已提交，不能再修改");
        // The refusal leaves no answer stored and keeps the round on item "1 " instead of
        // advancing.
        assertTrue(server.state().redo(3, 1, 1).answers.isEmpty());
        assertEquals("1 ", round.getCurrentView().getNumber());
    }

    @Test
    public void theSplitLayoutOpensAtTheSameItemAndComesBack() {
        openRounds(3);
        list.findViewById(R.id.llAction).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        RedoActivity round = openRound(started);
        // Moving to item 3 first shows that the layout switch keeps the current position.
        round.findViewById(R.id.btnNext).performClick();
        waitFor("item 3", () -> "3 ".equals(round.getCurrentView().getNumber()));
        round.findViewById(R.id.llAction).performClick();
        // The round returns a result when llAction is tapped; feeding it back to the list is what
        // makes the list launch the other layout.
        shadowOf(list).receiveResult(started.intent, shadowOf(round).getResultCode(), shadowOf(round).getResultIntent());
        started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(RedoSplitActivity.class.getName(), started.intent.getComponent().getClassName());
        RedoActivity split = openRound(started);
        assertEquals("3 ", split.getCurrentView().getNumber());

        split.findViewById(R.id.llAction).performClick();
        shadowOf(list).receiveResult(started.intent, shadowOf(split).getResultCode(), shadowOf(split).getResultIntent());
        RedoActivity normal = openRound(shadowOf(list).getNextStartedActivityForResult());
        assertEquals(RedoActivity.class, normal.getClass());
        assertEquals("3 ", normal.getCurrentView().getNumber());
        // Switching layouts twice still leaves a single round on the server for this paper and
        // user, so switching never creates a new round.
        assertEquals(1, server.state().redos(3, 1).size());
    }

    @Test
    public void aMarkedRoundIsReviewedAndAnItemAddedToFavourites() {
        // Paper 4 already has a marked round in the stub data, so its last row is expected at
        // status 2 straight away.
        openRounds(4);
        View row = roundRow(2);
        assertEquals("得分：5/10分, 1道错题", text(row, R.id.tvfinish));
        row.findViewById(R.id.btnDetail).performClick();
        RedoDetailActivity detail = start(RedoDetailActivity.class, shadowOf(list).getNextStartedActivity()).get();
        TextView add = detail.findViewById(R.id.btnAdd);
        LinearLayout items = detail.findViewById(R.id.question);
        waitFor("review", () -> items.getChildCount() > 0);
        assertEquals("收藏", add.getText().toString());
        add.performClick();
        // The button text changes to 已收藏 only after the server accepted the favourite, so waiting
        // on it orders the server checks below.
        waitFor("added", () -> "已收藏".equals(add.getText().toString()));
        State.Favorite f = server.state().favoritesOf(1).get(0);
        assertEquals(4, f.paperId);
        assertEquals(421, f.questionItemId);
        assertEquals("第2题", f.number);
    }
}
