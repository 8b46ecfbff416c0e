/*
 * Robolectric tests of the score screens against the stub server. They cover the score list with
 * its search, folder, class and show-all filters, a paper's per-item breakdown, and walking item
 * details. They also cover the sub-group screens with members, their wrong items and the error
 * ranking. Each test sets up server data, logs in with loginStudent1, then builds each screen from
 * the intent the previous one fired, which started returns. Helpers read row texts through each
 * list's adapter, building fresh rows, so checks do not depend on which rows are laid out on
 * screen. Several tests change sheets or memberships before logging in, so the screens load that
 * state.
 */
package com.telnenix.ggjz.ui.mysocre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.MainActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.PaperItem;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.ui.mygroup.SubGroupErrorActivity;
import com.telnenix.ggjz.ui.mygroup.SubGroupUserActivity;
import com.telnenix.ggjz.ui.mypaper.PaperDetailActivity;
import com.telnenix.ggjz.ui.mypaper.SubjectActivity;
import com.telnenix.ggjz.ui.myquestion.TiKuRelativeQuestionListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubserver.State;

public class ScoresTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    private static String text(View view, int id) {
        TextView tv = view.findViewById(id);
        // A TextView that is GONE or INVISIBLE reads as "", so an expected "" means the field is
        // hidden.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    private static View cell(AdapterView<?> list, int position) {
        // ListViews go through the shared adapter helper while GridViews use their own adapter, so
        // one call works for every list kind here.
        Adapter a = list instanceof ListView ? adapter((ListView) list) : list.getAdapter();
        return a.getView(position, null, list);
    }

    private static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        Adapter a = list instanceof ListView ? adapter((ListView) list) : list.getAdapter();
        // One fresh row per adapter position is built, and the text of id is taken from each; a
        // hidden field contributes "".
        for (int i = 0; i < a.getCount(); i++) out.add(text(cell(list, i), id));
        return out;
    }

    private static ListView rows(ScoreListActivity list) {
        // The score list's pull-to-refresh wrapper is reached through the activity's field; the
        // inner ListView holds the rows.
        return list.ptrlistView.getRefreshableView();
    }

    /** Runs the action and waits for the score list's next update from the server; gives the paper names. */
    private List<String> after(ScoreListActivity list, Runnable action) {
        // The paper names are read after the update, so they reflect the filter the action
        // applied.
        afterUpdate(rows(list), action);
        return texts(rows(list), R.id.tvPapername);
    }

    private void loginStudent1() {
        login("student1");
        // The screen started by login is dropped so later lookups of started screens see only the
        // ones the test caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private ScoreListActivity mathScores() {
        loginStudent1();
        ScoreListActivity list = Robolectric.buildActivity(ScoreListActivity.class, new Intent().putExtra("bundle", math())).setup().get();
        // The list loads asynchronously; the wait ends at the first row.
        waitFor("scores", () -> adapter(rows(list)).getCount() > 0);
        return list;
    }

    private static PaperInfo paper3() {
        PaperInfo info = new PaperInfo();
        info.setPaperId(3);
        info.setGroupId(1);
        info.setPaperName("一元一次方程测验");
        // Paper 3 in group 1 is the marked paper whose totals the breakdown and sub-group tests
        // check.
        return info;
    }

    private ScoreDetaileActivity breakdownOfPaper3() {
        ScoreListActivity list = mathScores();
        // Row 1 is paper 3, because the list shows 整式的加减练习 first and 一元一次方程测验 second.
        cell(rows(list), 1).findViewById(R.id.btnDetail).performClick();
        ScoreDetaileActivity detail = Robolectric.buildActivity(ScoreDetaileActivity.class,
                started(list, ScoreDetaileActivity.class)).setup().get();
        waitFor("breakdown", () -> detail.gridView.getAdapter().getCount() > 0);
        return detail;
    }

    private ItemDetaileActivity item(Intent intent) {
        ItemDetaileActivity item = Robolectric.buildActivity(ItemDetaileActivity.class, intent).setup().get();
        // The item header stays empty until the item's data arrives, so a non-empty header means
        // the screen is filled.
        waitFor("item", () -> item.intmInfo.getText().length() > 0);
        return item;
    }

    private void next(ItemDetaileActivity item) {
        String before = item.intmInfo.getText().toString();
        item.btnN.performClick();
        // The header text before the click is kept so the wait ends only when a different item is
        // shown.
        waitFor("next item", () -> !item.intmInfo.getText().toString().equals(before));
    }

    private SubGroupUserActivity membersOfPaper3() {
        loginStudent1();
        SubGroupUserActivity users = Robolectric.buildActivity(SubGroupUserActivity.class,
                new Intent().putExtra("subgroup_user_paper", paper3())).setup().get();
        GridView grid = users.findViewById(R.id.gridView);
        // Members load asynchronously; the grid is returned once it has at least one entry.
        waitFor("members", () -> grid.getAdapter().getCount() > 0);
        return users;
    }

    // ------------------------------------------------------------------ score list

    @Test
    public void myScoresListsHandedInPapersWithTheAveragesAndRankComputedFromTheMarks() {
        // 王五 (other sub-group) gets full marks on item 4: totals 张三 9, 李四 13, 王五 10
        State.answer(server.state().existingSheet(3, 3).answers, 341).score = 6;
        // With 王五's item 4 at 6, the totals are 张三 9, 李四 13 and 王五 10. The class average is 32 / 3
        // = 10.67; the sub-group of 张三 and 李四 averages (9 + 13) / 2 = 11; and 9 is the lowest of
        // the three, giving rank 3.
        loginStudent1();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.myScore).performClick();
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class, started(main, SubjectActivity.class)).setup().get();
        GridView grid = subjects.findViewById(R.id.gridView);
        // Two laid-out child cells are awaited, not just an adapter count, because the click below
        // passes getChildAt(0).
        waitFor("subjects", () -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ScoreListActivity list = Robolectric.buildActivity(ScoreListActivity.class, started(subjects, ScoreListActivity.class)).setup().get();
        waitFor("scores", () -> adapter(rows(list)).getCount() > 0);

        assertEquals(Arrays.asList("整式的加减练习", "一元一次方程测验"), texts(rows(list), R.id.tvPapername));
        View marked = cell(rows(list), 1);
        assertEquals("得分：9/15分", text(marked, R.id.tvPaperScore));
        assertEquals("班级均分：10.67分  小组均分：11分  排名：3", text(marked, R.id.tvAvgScore));
        assertEquals("批阅人：陈老师", text(marked, R.id.tvMarkUser));
        View waiting = cell(rows(list), 0);
        // A paper still waiting for marking hides its averages and marker but keeps the detail
        // button visible.
        assertEquals("", text(waiting, R.id.tvAvgScore));
        assertEquals("", text(waiting, R.id.tvMarkUser));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.btnDetail).getVisibility());

        marked.findViewById(R.id.tvPapername).performClick();
        // Tapping the paper name opens the paper detail with the paper id in
        // paper_detail_paper_id.
        assertEquals(3, started(list, PaperDetailActivity.class).getIntExtra("paper_detail_paper_id", -1));
    }

    @Test
    public void nameAndPickedDatesNarrowTheScoreList() {
        ScoreListActivity list = mathScores();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -25);
        // The range runs from 25 days ago to today, which in the stub data keeps only 整式的加减练习.
        pickDate(list, R.id.imgStartDate, from);
        pickDate(list, R.id.imgEndDate, Calendar.getInstance());
        assertEquals(Arrays.asList("整式的加减练习"), after(list, () -> list.findViewById(R.id.search).performClick()));
        list.etKey.setText("方程");
        // Adding the key 方程 on top of the date range matches no paper, so the list empties, the
        // empty view shows and the app toasts 暂无数据.
        assertEquals(Collections.emptyList(), after(list, () -> list.findViewById(R.id.search).performClick()));
        assertEquals(View.VISIBLE, list.llEmpty.getVisibility());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubFolderShowsItsPapersAndTappingItAgainShowsAll() {
        // Sheet (1, 1) is given status 1 and today's dates, so its paper appears in the score
        // list.
        State.Sheet s = server.state().sheet(1, 1);
        s.status = 1;
        s.startDate = s.answerStartDate = new Date();
        ScoreListActivity list = mathScores();
        TextView child = (TextView) list.elvFolder.getExpandableListAdapter().getChildView(0, 0, true, null, list.elvFolder);
        assertEquals("1.1 有理数", child.getText().toString());
        // Flat position 1 is the first child of group 0. Tapping it shows only that folder's
        // paper; tapping the same child again clears the folder filter and shows all 3 papers.
        assertEquals(Arrays.asList("有理数单元测试"), after(list, () -> list.elvFolder.performItemClick(child, 1, 0)));
        assertEquals(3, after(list, () -> list.elvFolder.performItemClick(child, 1, 0)).size());
    }

    @Test
    public void aClassChipShowsOnlyThatClassAndTappingItAgainShowsAll() {
        State.Member m = new State.Member();
        m.userId = 1;
        // Adding user 1 to group 5 gives the chip row a second class, at position 1.
        server.state().group(5).members.add(m);
        ScoreListActivity list = mathScores();
        waitFor("chips", () -> list.recyclerView.getLayoutManager().findViewByPosition(1) != null);
        View chip = list.recyclerView.getLayoutManager().findViewByPosition(1);
        // The chip's class has no papers for this user, so the first tap empties the list; the
        // second tap removes the filter and both papers return.
        assertEquals(Collections.emptyList(), after(list, chip::performClick));
        assertEquals(2, after(list, chip::performClick).size());
    }

    @Test
    public void aHiddenClassIsListedOnlyWithShowAll() {
        // Marking user 1's membership in group 1 as hidden removes that class, so by default no
        // papers load and the class chips are gone.
        server.state().member(server.state().group(1), 1).hide = true;
        loginStudent1();
        Subject math = new Subject();
        math.setSubjectCode("MATH");
        ScoreListActivity list = Robolectric.buildActivity(ScoreListActivity.class, new Intent().putExtra("bundle", math)).setup().get();
        waitFor("empty list", () -> list.llEmpty.getVisibility() == View.VISIBLE && "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.recyclerView.getVisibility());
        // imgVisiable switches on show-all, which brings back both papers of the hidden class.
        assertEquals(2, after(list, () -> list.imgVisiable.performClick()).size());
    }

    // ------------------------------------------------------------------ breakdown and item detail

    @Test
    public void breakdownPerTypeScoresAddUpToThePaperTotal() {
        ScoreDetaileActivity detail = breakdownOfPaper3();
        // Per type: choice 0 of 4, fill-in 3 of 3, true/false 0 of 2, other 6 of 6. The scores sum
        // to 0 + 3 + 0 + 6 = 9 and the totals to 4 + 3 + 2 + 6 = 15, matching the paper line.
        assertEquals("得分：9/(总：15)   [ 选择题：0  填空题：3  判断题：0  其他：6 ]", detail.scoreinfo.getText().toString());
        assertEquals("一、所有题（共15分）", detail.txtView.getText().toString());
        assertEquals(Arrays.asList("选择题（共4分）", "填空题（共3分）", "判断题（共2分）", "其他（共6分）"),
                Arrays.asList(detail.txtView1.getText().toString(), detail.txtView2.getText().toString(),
                        detail.txtView3.getText().toString(), detail.txtView4.getText().toString()));
        assertEquals(Arrays.asList("0/4", "3/3", "0/2", "6/6"), texts(detail.gridView, R.id.tvScoreDetaileScore));
        assertEquals("批阅人：陈老师", detail.tvMarkUser.getText().toString());

        // btnType reveals the per-type grids; the first cell of gridView3 is item 331, so its
        // detail is launched with that PaperItem.
        detail.btnType.performClick();
        assertEquals(View.VISIBLE, detail.lineType.getVisibility());
        detail.gridView3.performItemClick(null, 0, 0);
        PaperItem item = (PaperItem) started(detail, ItemDetaileActivity.class).getSerializableExtra("bundle");
        assertEquals(331, item.getQuestionItemId());
    }

    @Test
    public void itemDetailWalksToTheNextItemAndStopsAtTheLast() {
        ScoreDetaileActivity detail = breakdownOfPaper3();
        // Position 2 is item 3, worth 2 points and answered wrong.
        detail.gridView.performItemClick(null, 2, 2);
        ItemDetaileActivity item = item(started(detail, ItemDetaileActivity.class));
        assertEquals("第 3 题", item.intmInfo.getText().toString());
        assertEquals("得分：0/2", item.tvScore.getText().toString());
        assertEquals("✘", item.textMy.getText().toString());
        assertEquals("✔", item.textRight.getText().toString());
        assertEquals(View.VISIBLE, item.btnP.getVisibility());

        next(item);
        assertEquals("第 4 题", item.intmInfo.getText().toString());
        assertEquals("得分：6/6", item.tvScore.getText().toString());
        assertEquals("过程完整", item.tvMark.getText().toString());
        // At the last item the next button is INVISIBLE, not GONE, while previous stays visible.
        assertEquals(View.INVISIBLE, item.btnN.getVisibility());
        assertEquals(View.VISIBLE, item.btnP.getVisibility());
    }

    @Test
    public void itemDetailOpensTheMarkersFileThePaperPdfAndSimilarQuestions() {
        loginStudent1();
        PaperItem fourth = new PaperItem();
        fourth.setNumber("4");
        fourth.setQuestionItemId(341);
        // 李四's item 4: the marker attached a picture
        ItemDetaileActivity item = item(new Intent().putExtra("bundle", fourth).putExtra(ItemDetaileActivity.PAPER_USER_ID, 2));
        assertEquals("缺少过程", item.tvMark.getText().toString());
        item.tvMarkFile.performClick();
        waitFor("file opened", () -> shadowOf(item).peekNextStartedActivity() != null);
        assertEquals("image/png", shadowOf(item).getNextStartedActivity().getType());

        // btnShowPaper toggles the paper's PDF: the first tap shows both pages, the second hides
        // it again.
        item.btnShowPaper.performClick();
        waitFor("pdf", () -> item.pdfview.getVisibility() == View.VISIBLE);
        assertEquals(2, item.pdfview.getPageCount());
        item.btnShowPaper.performClick();
        assertEquals(View.GONE, item.pdfview.getVisibility());

        // Item 4 has no related questions, so the button is gone; it appears once the walk goes
        // back to item 3.
        assertEquals(View.GONE, item.btnRelative.getVisibility());
        idle(); // butterknife lets the next click through once the looper ran
        item.btnP.performClick();
        waitFor("item 3", () -> item.btnRelative.getVisibility() == View.VISIBLE);
        item.btnRelative.performClick();
        // The related-questions screen receives the item's code as the bundle string, here J3003.
        assertEquals("J3003", started(item, TiKuRelativeQuestionListActivity.class).getStringExtra("bundle"));
    }

    @Test
    public void anItemOfAStudentOutsideMyClassesIsRefusedAndHidesTheWalk() {
        loginStudent1();
        PaperItem first = new PaperItem();
        first.setNumber("1");
        first.setQuestionItemId(311);
        ItemDetaileActivity item = Robolectric.buildActivity(ItemDetaileActivity.class,
                new Intent().putExtra("bundle", first).putExtra(ItemDetaileActivity.PAPER_USER_ID, 4)).setup().get();
        waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该学生不是您的同学", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, item.btnP.getVisibility());
        assertEquals(View.GONE, item.btnN.getVisibility());
    }

    @Test
    public void wrongItemsAloneAndTheirDetailWalkOnlyThoseItems() {
        loginStudent1();
        ScoreDetaileErrorActivity errors = Robolectric.buildActivity(ScoreDetaileErrorActivity.class,
                new Intent().putExtra("bundle", paper3())).setup().get();
        waitFor("wrong items", () -> errors.gridView.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("1", "3"), texts(errors.gridView, R.id.tvScoreDetaileNumber));
        // Only items 1 and 3 are wrong, so only the first and third item sections are visible.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), Arrays.asList(errors.llItem1.getVisibility(),
                errors.llItem2.getVisibility(), errors.llItem3.getVisibility(), errors.llItem4.getVisibility()));

        errors.gridView.performItemClick(null, 0, 0);
        Intent intent = started(errors, ItemDetaileActivity.class);
        // The wrong item ids go to the item screen as one comma-separated string, which limits the
        // next and previous walk to those items.
        assertEquals("311,331", intent.getStringExtra(ItemDetaileActivity.PAPER_ITEM));
        ItemDetaileActivity item = item(intent);
        assertEquals("第 1 题", item.intmInfo.getText().toString());
        next(item);
        assertEquals("第 3 题", item.intmInfo.getText().toString());
        // From item 1 the next step skips item 2 and lands on item 3, the last wrong item, so the
        // next button becomes INVISIBLE.
        assertEquals(View.INVISIBLE, item.btnN.getVisibility());
    }

    // ------------------------------------------------------------------ sub-group

    @Test
    public void subGroupListsMembersWithTheirErrorCountsAndOpensAMembersWrongItems() {
        SubGroupUserActivity users = membersOfPaper3();
        GridView grid = users.findViewById(R.id.gridView);
        assertEquals(Arrays.asList("张三", "李四"), texts(grid, R.id.tvName));
        // 张三 has two wrong items (1 and 3) and 李四 one (item 4).
        assertEquals(Arrays.asList("2", "1"), texts(grid, R.id.tvErrorCount));
        grid.performItemClick(null, 1, 1);
        Intent next = started(users, ScoreDetaileErrorActivity.class);
        // Tapping 李四 at position 1 launches his wrong items with 2 in subgroup_user_group_id.
        assertEquals(2, next.getIntExtra("subgroup_user_group_id", 0));

        ScoreDetaileErrorActivity errors = Robolectric.buildActivity(ScoreDetaileErrorActivity.class, next).setup().get();
        waitFor("李四's wrong items", () -> errors.gridView.getAdapter().getCount() > 0);
        // 李四's only wrong item is item 4, scored 4 of its 6 points.
        assertEquals(Arrays.asList("4/6"), texts(errors.gridView, R.id.tvScoreDetaileScore));
    }

    @Test
    public void aMemberWaitingForMarkingIsShownSoAndCannotBeOpened() {
        // Setting this sheet's status to 1 before loading puts the second member, 李四, in the
        // waiting-for-marking state.
        server.state().existingSheet(3, 2).status = 1;
        SubGroupUserActivity users = membersOfPaper3();
        GridView grid = users.findViewById(R.id.gridView);
        assertEquals("未批阅", text(cell(grid, 1), R.id.tvStatus));
        grid.performItemClick(null, 1, 1);
        assertEquals("未批阅", ShadowToast.getTextOfLatestToast());
        // The tap only toasts 未批阅 and starts no screen.
        assertNull(shadowOf(users).getNextStartedActivity());
    }

    @Test
    public void errorRankingOrdersTheItemsByWrongAnswers() {
        // With 李四's item 331 set to 0, item 3 is wrong for both members. Item 1 stays wrong for 张三
        // only, item 4 for 李四 only, and item 2 for nobody.
        State.answer(server.state().existingSheet(3, 2).answers, 331).score = 0;
        SubGroupUserActivity users = membersOfPaper3();
        users.findViewById(R.id.tvError).performClick();
        SubGroupErrorActivity ranking = Robolectric.buildActivity(SubGroupErrorActivity.class,
                started(users, SubGroupErrorActivity.class)).setup().get();
        ListView list = ranking.findViewById(R.id.listview);
        waitFor("ranking", () -> list.getAdapter().getCount() > 0);
        // Rows go by wrong count, highest first: item 3 with 2, items 1 and 4 with 1 each (item 1
        // listed first), then item 2 with 0.
        assertEquals(Arrays.asList("第3题", "第1题", "第4题", "第2题"), texts(list, R.id.tvSubGroupErrorNumber));
        assertEquals(Arrays.asList("错2人/共2人", "错1人/共2人", "错1人/共2人", "错0人/共2人"), texts(list, R.id.tvSubGroupErrorCount));
        assertEquals("张三、李四", text(cell(list, 0), R.id.tvSubGroupErrorUsers));

        // tvUser leads back to the member screen from the ranking.
        ranking.findViewById(R.id.tvUser).performClick();
        started(ranking, SubGroupUserActivity.class);
    }
}
