/*
 * Drives the marking screens through Robolectric against the server state kept by the test base:
 * peer marking from the classmates grid, self marking from the paper list, a group leader's
 * marking and the filtered classmates list. A sheet is opened through the same chain of started
 * intents a user would follow. The helpers then set a score and comment on the item shown, save,
 * wait for either the next item or the finish question, and confirm it. Assertions read back the
 * sheets and answers the server stored, or the rows and toasts the screens show. Login must come
 * before any screen is built, and confirmFinish works only once the last save has brought up the
 * question.
 */
package com.telnenix.ggjz.ui.mypaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnolin.audioandscreenlib.FileUtils;
import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.FileManagerActivity;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.ui.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.State;

public class MarkingTest extends AppTestBase {

    /**
     * Builds the minimal PaperInfo the mark screens are started with in these tests: only the id,
     * a name made from the id (paper(2) is named "试卷2") and group 1 are set.
     */
    private static PaperInfo paper(int id) {
        PaperInfo p = new PaperInfo();
        p.setPaperId(id);
        p.setPaperName("试卷" + id);
        p.setGroupId(1);
        return p;
    }

    /**
     * Puts the paper under the "bundle" extra, the key by which every screen opened through this
     * helper receives it.
     */
    private static Intent intent(Class<?> screen, PaperInfo paper) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", paper);
    }

    /** Clicks and lets the looper run (butterknife ignores a second click until then). */
    private static void click(View v) {
        v.performClick();
        idle();
    }

    /** student1 opens the peer-mark grid of paper 2 and taps the classmate at the position (0 李四, 1 王五). */
    private PaperMarkActivity openPeerSheet(int position) {
        login("student1");
        // setup() takes the activity through create, start and resume, so its loading of
        // classmates has begun once this returns.
        PaperMarkStuActivity stu = Robolectric.buildActivity(PaperMarkStuActivity.class, intent(PaperMarkStuActivity.class, paper(2))).setup().get();
        GridView grid = stu.findViewById(R.id.gridView);
        // Clicking before both classmates have loaded would hit a position the adapter does not
        // have yet.
        waitFor("classmates", () -> grid.getAdapter().getCount() == 2);
        // The view argument is null and the id is the position, so only the position chooses the
        // classmate.
        grid.performItemClick(null, position, position);
        // The tap only records an intent on the shadow; this takes that intent and builds the
        // marking screen from it.
        return open(shadowOf(stu).getNextStartedActivity());
    }

    private PaperMarkActivity open(Intent in) {
        PaperMarkActivity mark = Robolectric.buildActivity(PaperMarkActivity.class, in).setup().get();
        // getCurrentView stays null until the sheet has loaded, so callers never read an item view
        // that is not there yet.
        waitFor("sheet", () -> mark.getCurrentView() != null);
        return mark;
    }

    private static void score(PaperMarkActivity mark, String score, String comment) {
        // Both controls are looked up in the item shown now, so the score and comment go to that
        // item only.
        View v = mark.getCurrentView();
        Spinner spinner = v.findViewById(R.id.spinnerScore);
        // Matches the spinner text exactly, so the score must be written as the spinner lists it,
        // e.g. "3.0" rather than "3". With no match the selection is left as it was, and with
        // duplicate entries the last one wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(score)) spinner.setSelection(i);
        }
        ((EditText) v.findViewById(R.id.etMarkResult)).setText(comment);
    }

    /**
     * True only for a SweetAlertDialog of NORMAL_TYPE, which sets the finish question apart from
     * SweetAlert dialogs of other types that may be the latest dialog.
     */
    private static boolean asksToFinish() {
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.NORMAL_TYPE;
    }

    /** Saves the shown item; waits for the next item or, after the last, for "是否批改完成?". */
    private void save(PaperMarkActivity mark) {
        // Kept so the wait below can tell by identity whether the screen moved to another item
        // view.
        View before = mark.getCurrentView();
        click(mark.findViewById(R.id.btnMarkSave));
        // On the last item the view does not change, so there only the second condition ends the
        // wait.
        waitFor("saved", () -> mark.getCurrentView() != before || asksToFinish());
    }

    private void confirmFinish(PaperMarkActivity mark) {
        // Presses confirm on whatever dialog is latest, so a save must have brought up the finish
        // question first.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The server state is read only after the activity is finishing.
        waitFor("finished", mark::isFinishing);
    }

    @Test
    public void peerMarkingItemByItemThenFinishingGivesTheTotalAndOpensReadOnly() {
        PaperMarkActivity mark = openPeerSheet(0);            // 李四, opens at the unmarked item 3
        // Two steps back from item 3 reach item 1, which is saved without setting a score because
        // a choice is scored from the answer.
        click(mark.findViewById(R.id.btnPre));
        click(mark.findViewById(R.id.btnPre));
        save(mark);                                           // item 1: choice, scored from the answer (B, right A) = 0
        score(mark, "3.0", "");
        save(mark);                                           // item 2: blank, 3 of 4
        score(mark, "4.5", "步骤不全");
        save(mark);                                           // item 3: other, 4.5 of 6, the last
        confirmFinish(mark);

        State st = server.state();
        State.Sheet sheet = st.sheet(2, 2);
        // Status 2 marks the sheet finished, and markUserId holds the logged-in student's user id
        // 1 as marker.
        assertEquals(2, sheet.status);
        assertEquals(1, sheet.markUserId);
        // The total adds the three item scores: 0 + 3 + 4.5 = 7.5.
        assertEquals(7.5, st.total(st.items(st.paper(2)), sheet.answers), 0.001);
        assertEquals("步骤不全", State.answer(sheet.answers, 231).mark);
        assertEquals("恭喜获得 3 积分", ShadowToast.getTextOfLatestToast());

        // For a sheet that is already finished, opening the same intent again starts the read-only
        // detail screen and finishes itself instead of showing the editor.
        PaperMarkActivity again = Robolectric.buildActivity(PaperMarkActivity.class, mark.getIntent()).setup().get();
        Intent detail = started(again, PaperMarkDetailActivity.class);
        assertTrue(again.isFinishing());
        PaperMarkDetailActivity read = Robolectric.buildActivity(PaperMarkDetailActivity.class, detail).setup().get();
        ViewGroup items = read.findViewById(R.id.question);
        // The read-only screen adds one child per item, so the third child is item 3 with the 4.5
        // just given.
        waitFor("read-only sheet", () -> items.getChildCount() == 3);
        assertEquals("得分:4.5分 (✘)", ((TextView) items.getChildAt(2).findViewById(R.id.tvScore)).getText().toString());
    }

    @Test
    public void aScoreAboveTheItemsMaximumIsRefusedWithTheServersMessage() {
        PaperMarkActivity mark = openPeerSheet(1);            // 王五, opens at the unmarked item 3 (6 points)
        View item3 = mark.getCurrentView();
        // The change happens after the sheet loaded, so the spinner still offers 4.5 and only the
        // server can refuse it. The toast must carry the server's own message.
        server.state().item(231).score = 4;                   // lowered on the server after the sheet was loaded
        score(mark, "4.5", "");
        click(mark.findViewById(R.id.btnMarkSave));
        waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分数必须在0到4分之间", ShadowToast.getTextOfLatestToast());
        // The same view instance means the screen stayed on item 3, and the server answer is still
        // unmarked.
        assertSame(item3, mark.getCurrentView());
        assertFalse(State.answer(server.state().sheet(2, 3).answers, 231).marked);
    }

    @Test
    public void markAllGivesFullMarksToTheUnmarkedItemsOnly() {
        PaperMarkActivity mark = openPeerSheet(0);            // 李四: item 1 marked 0, item 2 marked 4, item 3 open
        // The peer marker sees the mark-all button; pressing it finishes the screen without any
        // finish question to confirm.
        assertEquals(View.VISIBLE, mark.findViewById(R.id.btnMarkAll).getVisibility());
        click(mark.findViewById(R.id.btnMarkAll));
        waitFor("finished", mark::isFinishing);
        State.Sheet sheet = server.state().sheet(2, 2);
        assertEquals(2, sheet.status);
        // Items already marked keep their 0 and 4; only the open item 3 gets its full 6.
        assertEquals(0, State.answer(sheet.answers, 211).score, 0.001);
        assertEquals(4, State.answer(sheet.answers, 221).score, 0.001);
        assertEquals(6, State.answer(sheet.answers, 231).score, 0.001);
        assertEquals("恭喜获得 1 积分", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileAPenDrawingAndAVoiceNoteGoOutWithTheSavedMark() throws Exception {
        PaperMarkActivity mark = openPeerSheet(0);
        View item3 = mark.getCurrentView();
        // Each attached file adds one child here, so counts 1, 2 and 3 follow the file, the
        // drawing and the voice note in turn.
        LinearLayout files = item3.findViewById(R.id.llMarkAttachFile);

        click(item3.findViewById(R.id.btnMarkBrowser));
        ShadowActivity.IntentForResult browse = shadowOf(mark).getNextStartedActivityForResult();
        // The file manager is started for a result, and the test plays back its answer with the
        // chosen path under "path".
        assertEquals(FileManagerActivity.class.getName(), browse.intent.getComponent().getClassName());
        File note = File.createTempFile("note", ".txt");
        Files.write(note.toPath(), "批注".getBytes("UTF-8"));
        shadowOf(mark).receiveResult(browse.intent, Activity.RESULT_OK, new Intent().putExtra("path", note.getPath()));
        waitFor("file attached", () -> files.getChildCount() == 1);

        click(mark.findViewById(R.id.fullPenArea));
        ShadowActivity.IntentForResult pen = shadowOf(mark).getNextStartedActivityForResult();
        File drawing = File.createTempFile("pen", ".png");
        Files.write(drawing.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The pen screen answers under "file_path", a different key from the file manager's.
        shadowOf(mark).receiveResult(pen.intent, Activity.RESULT_OK, new Intent().putExtra("file_path", drawing.getPath()));
        waitFor("drawing attached", () -> files.getChildCount() == 2);

        // The first tap starts recording and disables saving; the test writes the file a recorder
        // would, then the second tap stops and attaches it.
        click(item3.findViewById(R.id.btnMarkSpeak));
        assertFalse(mark.findViewById(R.id.btnMarkSave).isEnabled());
        File voice = new File(FileUtils.getSavePath("sound") + "Sound.mp3");  // what the recorder writes on a device
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        click(item3.findViewById(R.id.btnMarkSpeak));
        waitFor("voice attached", () -> files.getChildCount() == 3);

        score(mark, "6.0", "");
        save(mark);
        // The server keeps the uploaded paths in attach order, each under /upload/ with its file's
        // extension.
        List<String> sent = State.answer(server.state().sheet(2, 2).answers, 231).markFiles;
        assertEquals(3, sent.size());
        assertTrue(sent.get(0).startsWith("/upload/") && sent.get(0).endsWith(".txt"));
        assertTrue(sent.get(1).endsWith(".png"));
        assertTrue(sent.get(2).endsWith(".mp3"));
    }

    @Test
    public void theAnswerFileTabsPickTheFileToMarkAndShowWhichIsSelected() {
        // A second result file is added before the sheet loads, so the item shows two answer-file
        // tabs.
        State.answer(server.state().sheet(2, 2).answers, 231).resultFiles.add("/files/attachment1.txt");
        PaperMarkActivity mark = openPeerSheet(0);
        ViewGroup tabs = mark.getCurrentView().findViewById(R.id.llAttachFileHeader);
        TextView first = (TextView) tabs.getChildAt(0);
        TextView second = (TextView) tabs.getChildAt(1);
        // The selected tab has white text and the others 0xFF333333, and the first tab starts
        // selected.
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        assertEquals(0xFF333333, second.getCurrentTextColor());
        click(second);
        // Tapping a tab makes its path the file being marked and moves the white text to it.
        assertEquals("/files/attachment1.txt", mark.getCurrentView().getResultFile());
        assertEquals(Color.WHITE, second.getCurrentTextColor());
        assertEquals(0xFF333333, first.getCurrentTextColor());
    }

    @Test
    public void selfMarkingFromThePaperRowMarksTheRow() {
        State.Sheet own = server.state().sheet(1, 1);         // student1 handed paper 1 in, item 4 waits
        own.status = 1;
        own.answerStartDate = new Date();
        State.Answer a = new State.Answer();
        a.id = 900;
        a.questionItemId = 141;
        a.result = "-2";
        own.answers.add(a);
        login("student1");
        Subject math = new Subject();
        math.setSubjectCode("MATH");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PaperListActivity.class).putExtra("bundle", math);
        PaperListActivity papers = Robolectric.buildActivity(PaperListActivity.class, in).setup().get();
        ListView lv = ((PullToRefreshListView) papers.findViewById(R.id.listView)).getRefreshableView();
        // Papers load asynchronously, and row returns -1 until paper 1 is in the adapter.
        waitFor("paper 1", () -> row(lv, 1) >= 0);
        int pos = row(lv, 1);
        // The row is built straight from the adapter, so the button is found without the list
        // having laid out its children.
        View selfMark = lv.getAdapter().getView(pos, null, lv).findViewById(R.id.btnSelfMark);
        assertEquals(View.VISIBLE, selfMark.getVisibility());
        selfMark.performClick();
        // Self marking is started for a result, which is handed back to the list at the end of
        // this test.
        ShadowActivity.IntentForResult started = shadowOf(papers).getNextStartedActivityForResult();

        PaperMarkActivity mark = open(started.intent);
        score(mark, "5.0", "");
        save(mark);
        confirmFinish(mark);
        // own is the server's sheet object itself, so these fields show what the save stored.
        assertEquals(2, own.status);
        assertEquals(5, State.answer(own.answers, 141).score, 0.001);

        // Handing the mark screen's result back updates the row in place: status 2 and no more
        // self marking.
        shadowOf(papers).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(mark).getResultIntent());
        PaperInfo info = (PaperInfo) lv.getAdapter().getItem(pos);
        assertEquals(2, info.getStatus());
        assertFalse(info.getCanSelfMark());
    }

    @Test
    public void selfMarkingGivesABlankAnswerToAPartScoredChoiceNoMarks() {
        State.Sheet own = server.state().sheet(1, 1);
        own.status = 1;
        own.answerStartDate = new Date();
        State.Answer a = new State.Answer();
        a.id = 900;
        a.questionItemId = 112;                               // choice, right "AC", 4 points, half for a subset
        a.result = "";
        own.answers.add(a);
        login("student1");
        UserInfo me = new UserInfo();
        me.setId(1);
        // Opened directly, with the paper under GROUP_EXTRA and the user under "bundle", instead
        // of from the paper list.
        PaperMarkActivity mark = open(new Intent(RuntimeEnvironment.getApplication(), PaperMarkActivity.class)
                .putExtra(PaperMarkActivity.GROUP_EXTRA, paper(1)).putExtra("bundle", me));
        // The blank choice is scored as soon as the sheet opens, before any save: 0.0 with a
        // cross.
        assertEquals("得分:0.0分 (✘)", ((TextView) mark.getCurrentView().findViewById(R.id.tvScore)).getText().toString());
    }

    /**
     * Returns the adapter position of the PaperInfo with that id, skipping items of other types,
     * or -1 when it is not there yet.
     */
    private static int row(ListView lv, int paperId) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof PaperInfo && ((PaperInfo) o).getPaperId() == paperId) return i;
        }
        return -1;
    }

    @Test
    public void theGroupLeaderMarksTheMembersOfTheGroup() {
        login("student1");                                    // leader of 语文一组 (张三, 李四)
        PaperListActivity list = Robolectric.buildActivity(PaperListActivity.class,
                new Intent().putExtra("bundle", subject("CHN", "语文"))).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        waitFor("papers", () -> row(rows, 8) >= 0);           // 古诗词赏析, marked by sub-group leaders
        rows.getAdapter().getView(row(rows, 8), null, rows).findViewById(R.id.btnMarkGroup).performClick();
        PaperMarkGroupActivity group = Robolectric.buildActivity(PaperMarkGroupActivity.class,
                started(list, PaperMarkGroupActivity.class)).setup().get();
        GridView grid = group.findViewById(R.id.gridView);
        // One member, user 2 by the assertion below, is offered to the logged-in leader.
        waitFor("members", () -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(group).getNextStartedActivity();
        assertEquals(2, ((UserInfo) next.getSerializableExtra("bundle")).getId());
        PaperMarkActivity mark = open(next);
        // The group leader also gets the mark-all button.
        assertEquals(View.VISIBLE, mark.findViewById(R.id.btnMarkAll).getVisibility());
    }

    @Test
    public void theClassmatesListFiltersByNameAndGroupAndOpensASheet() {
        login("student1");
        PaperMarkStudentListActivity list = Robolectric.buildActivity(PaperMarkStudentListActivity.class,
                intent(PaperMarkStudentListActivity.class, paper(3))).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        RecyclerView groups = list.findViewById(R.id.recyclerView);
        // All three students show before any filter, and the group chips are visible.
        waitFor("all three", () -> rows(lv).size() == 3);
        assertEquals(View.VISIBLE, groups.getVisibility());

        ((EditText) list.findViewById(R.id.etKey)).setText("李");
        // The name key is applied only when search is tapped.
        click(list.findViewById(R.id.search));
        waitFor("name filter", () -> rows(lv).size() == 1);
        assertEquals("李四", rows(lv).get(0).getName());

        ((EditText) list.findViewById(R.id.etKey)).setText("");
        // A RecyclerView has no child views until it is measured and laid out, and doing this by
        // hand makes getChildAt(1) the second group chip.
        groups.measure(0, 0);
        groups.layout(0, 0, 1000, 100);
        click(groups.getChildAt(1));                          // 第二小组: 王五
        waitFor("group filter", () -> rows(lv).size() == 1 && rows(lv).get(0).getName().equals("王五"));

        // Position getHeaderViewsCount() is the first data row after any header rows.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.btnPaperStudentDetail).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PaperMarkDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the chosen student under BUNDLE_USER_INFO.
        assertEquals(3, ((UserInfo) detail.getSerializableExtra(PaperMarkDetailActivity.BUNDLE_USER_INFO)).getId());
    }

    /**
     * Collects the UserInfo items in adapter order and skips items of any other type.
     */
    private static List<UserInfo> rows(ListView lv) {
        List<UserInfo> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof UserInfo) rows.add((UserInfo) lv.getAdapter().getItem(i));
        }
        return rows;
    }
}
