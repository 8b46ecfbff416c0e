/*
 * Exercises the subject grid, paper list, paper detail and class search screens under Robolectric,
 * often after editing the server data the screens load. Each screen is built from the intent the
 * previous one started, and tests wait for its asynchronous load before reading it. Rows are read
 * by asking the adapter for fresh views, so results do not depend on what the list has laid out,
 * and names serves both paper rows and class rows. Filters are set through each screen's own
 * widgets, and their effect is read with after, which runs an action and waits for the list's next
 * update.
 */
package com.telnenix.ggjz.ui.mypaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.MainActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.GroupInfo;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.ui.myquestion.QuestionListActivity;
import com.telnenix.ggjz.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubserver.State;

public class PapersTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    private SubjectActivity subjectGrid(int button) {
        // Every grid starts from MainActivity after login, and the tapped button decides which
        // subject grid opens.
        loginStudent1();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
        SubjectActivity grid = Robolectric.buildActivity(SubjectActivity.class, next).setup().get();
        // Grid cells exist only once laid out; two is the number of subjects the server data gives
        // student1.
        waitFor("subjects", () -> grid.gridView.getChildCount() == 2);
        return grid;
    }

    private static String text(View row, int id) {
        TextView tv = row.findViewById(id);
        // Hidden text reads as "", so a hidden badge equals "" in assertions, as for the second
        // subject below.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    private static String cell(GridView grid, int position, int id) {
        return text(grid.getChildAt(position), id);
    }

    private static View row(ListView rows, int position) {
        // Asks the adapter for a fresh view, so rows below the visible area can be read without
        // scrolling.
        return adapter(rows).getView(position, null, rows);
    }

    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter(rows).getCount(); i++) {
            TextView name = row(rows, i).findViewById(R.id.tvPapername);
            // Paper rows carry tvPapername and class-search rows do not, so names falls back to
            // tvGroupName and works on both lists.
            names.add((name != null ? name : (TextView) row(rows, i).findViewById(R.id.tvGroupName)).getText().toString());
        }
        return names;
    }

    /** Runs the action and waits for the list's next update from the server. */
    private List<String> after(ListView rows, Runnable action) {
        afterUpdate(rows, action);
        return names(rows);
    }

    /** Logs in and forgets the start of MainActivity that the login asked for. */
    private void loginStudent1() {
        login("student1");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private PaperListActivity mathPapers() {
        return papers(math());
    }

    private PaperListActivity papers(Subject subject) {
        loginStudent1();
        Intent intent = new Intent().putExtra("bundle", subject);
        PaperListActivity list = Robolectric.buildActivity(PaperListActivity.class, intent).setup().get();
        // At least one row means the first page has arrived.
        waitFor("papers", () -> adapter(rows(list)).getCount() > 0);
        return list;
    }

    private static ListView rows(PaperListActivity list) {
        // ptrlistView wraps the ListView, and the rows live in the inner list.
        return list.ptrlistView.getRefreshableView();
    }

    private View chip(PaperListActivity list, int position) {
        // findViewByPosition returns null until the layout manager has placed that chip.
        waitFor("chips", () -> list.recyclerView.getLayoutManager().findViewByPosition(position) != null);
        return list.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private static ListView rows(GroupListActivity search) {
        return search.ptrlistView.getRefreshableView();
    }

    private List<String> search(PaperListActivity list) {
        return after(rows(list), () -> list.findViewById(R.id.search).performClick());
    }

    private GroupListActivity classSearch() {
        SubjectActivity grid = subjectGrid(R.id.myPaper);
        // llAction on the subject grid opens the class search.
        grid.findViewById(R.id.llAction).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), next.getComponent().getClassName());
        GroupListActivity search = Robolectric.buildActivity(GroupListActivity.class, next).setup().get();
        // Five classes show before any filter.
        waitFor("classes", () -> adapter(rows(search)).getCount() == 5);
        return search;
    }

    private GroupListActivity searchTeacher(String teacher) {
        GroupListActivity search = classSearch();
        search.etTeacher.setText(teacher);
        // The search result is not returned; callers read the rows again.
        after(rows(search), () -> search.btnSearch.performClick());
        return search;
    }

    // ------------------------------------------------------------------ subject grid

    @Test
    public void myPapersShowsTheSubjectsWithPapersToDoAndOpensTheirList() {
        SubjectActivity grid = subjectGrid(R.id.myPaper);
        assertEquals("数学", cell(grid.gridView, 0, R.id.tvSubject));
        // The math cell shows a badge of 1, and the Chinese one shows none.
        assertEquals("1", cell(grid.gridView, 0, R.id.tvFlag));
        assertEquals("语文", cell(grid.gridView, 1, R.id.tvSubject));
        assertEquals("", cell(grid.gridView, 1, R.id.tvFlag));
        grid.gridView.performItemClick(grid.gridView.getChildAt(0), 0, 0);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(PaperListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MATH", ((Subject) next.getSerializableExtra("bundle")).getSubjectCode());
    }

    @Test
    public void aSubjectWhoseOnlyClassIsHiddenStaysAndShowAllReachesItsPapers() {
        // Hiding student1's membership in group 2 leaves no visible class for Chinese, yet the
        // subject stays in the grid and its list starts empty.
        server.state().member(server.state().group(2), 1).hide = true;   // student1's only Chinese class
        SubjectActivity grid = subjectGrid(R.id.myPaper);
        assertEquals("语文", cell(grid.gridView, 1, R.id.tvSubject));
        grid.gridView.performItemClick(grid.gridView.getChildAt(1), 1, 1);
        PaperListActivity list = Robolectric.buildActivity(PaperListActivity.class,
                started(grid, PaperListActivity.class)).setup().get();
        waitFor("empty list", () -> list.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        // Tapping imgVisiable lists the papers of the hidden class.
        list.imgVisiable.performClick();
        waitFor("the hidden class's papers", () -> names(rows(list)).equals(Arrays.asList("古诗词赏析", "古诗文默写")));
    }

    @Test
    public void myErrorQuestionsCountsWrongItemsAndOpensTheQuestionList() {
        SubjectActivity grid = subjectGrid(R.id.myQuestion);
        // Wrong items are counted per subject: 2 for math and 1 for Chinese.
        assertEquals("2", cell(grid.gridView, 0, R.id.tvFlag));
        assertEquals("1", cell(grid.gridView, 1, R.id.tvFlag));
        grid.gridView.performItemClick(grid.gridView.getChildAt(1), 1, 1);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(QuestionListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CHN", ((Subject) next.getSerializableExtra("bundle")).getSubjectCode());
    }

    // ------------------------------------------------------------------ paper list

    @Test
    public void paperListShowsTheClassPapersNewestFirstWithChipAndFolders() {
        PaperListActivity list = mathPapers();
        // Newest first, so the order follows the papers' times in the server data.
        assertEquals(Arrays.asList("有理数拓展练习", "有理数单元测试", "整式的加减练习", "一元一次方程测验"), names(rows(list)));
        View chip = chip(list, 0);
        assertEquals("七年级1班数学(M070100001)", ((TextView) chip.findViewById(R.id.tvGroupName)).getText().toString());
        // The chip shows its class name with the class code, and a count of 1.
        assertEquals("1", text(chip, R.id.tvCount));
        assertEquals(2, list.elvFolder.getExpandableListAdapter().getGroupCount());
        // Row 1 is an open paper: the do button shows and the detail button does not.
        View open = row(rows(list), 1);
        assertEquals(View.VISIBLE, open.findViewById(R.id.btnDo).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.btnDetail).getVisibility());
    }

    @Test
    public void nameFilterNarrowsTheList() {
        PaperListActivity list = mathPapers();
        list.etKey.setText("方程");
        assertEquals(Arrays.asList("一元一次方程测验"), search(list));
    }

    @Test
    public void datesPickedInTheDialogNarrowTheList() {
        PaperListActivity list = mathPapers();
        // The range runs from ten days ago to now. The start field shows year-month-day without
        // zero padding, with the zero-based Calendar month plus one, so March 5 reads as year-3-5.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -10);
        pickDate(list, R.id.imgStartDate, from);
        pickDate(list, R.id.imgEndDate, Calendar.getInstance());
        assertEquals(from.get(Calendar.YEAR) + "-" + (from.get(Calendar.MONTH) + 1) + "-" + from.get(Calendar.DAY_OF_MONTH),
                list.etStartDate.getText().toString());
        assertEquals(Arrays.asList("有理数单元测试"), search(list));
    }

    @Test
    public void statusBoxesKeepThePapersInThoseStates() {
        PaperListActivity list = mathPapers();
        // Checking the boxes only sets the filter; the search tap applies it.
        list.cbStatus2.setChecked(true);
        list.cbStatus4.setChecked(true);
        // handed in, waiting for marking; the paper that opens in 3 days is not "missed"
        assertEquals(Arrays.asList("整式的加减练习"), search(list));
    }

    @Test
    public void tappingASubFolderShowsItsPapersAndTappingAgainShowsAll() {
        PaperListActivity list = mathPapers();
        // The child view is built straight from the adapter for group 0, child 0, and passed as
        // the clicked view.
        TextView child = (TextView) list.elvFolder.getExpandableListAdapter().getChildView(0, 0, true, null, list.elvFolder);
        assertEquals("1.1 有理数", child.getText().toString());
        assertEquals(Arrays.asList("有理数拓展练习", "有理数单元测试"),
                after(rows(list), () -> list.elvFolder.performItemClick(child, 1, 0)));
        assertEquals(4, after(rows(list), () -> list.elvFolder.performItemClick(child, 1, 0)).size());
    }

    @Test
    public void aClassChipShowsOnlyThatClassAndTappingItAgainShowsAll() {
        // Adding student1 to group 5 gives a second chip. That class has no math papers, so its
        // filter is empty and the toast "暂无数据" shows.
        State.Member m = new State.Member();
        m.userId = 1;
        server.state().group(5).members.add(m);
        PaperListActivity list = mathPapers();
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals(Collections.emptyList(), after(rows(list), () -> chip(list, 1).performClick()));
        assertEquals(View.VISIBLE, list.llEmpty.getVisibility());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(4, after(rows(list), () -> chip(list, 1).performClick()).size());
    }

    @Test
    public void aFolderPickedInOneClassNoLongerFiltersAfterAnotherClassChipIsTapped() {
        State.Member m = new State.Member();
        m.userId = 1;
        server.state().group(5).members.add(m);
        // Paper 3 moves into group 5, and tapping that class's chip drops the folder picked under
        // the first class, so only paper 3 remains.
        server.state().paper(3).groupIds.set(0, 5);
        PaperListActivity list = mathPapers();
        TextView child = (TextView) list.elvFolder.getExpandableListAdapter().getChildView(0, 0, true, null, list.elvFolder);
        after(rows(list), () -> list.elvFolder.performItemClick(child, 1, 0));
        assertEquals(Arrays.asList("一元一次方程测验"), after(rows(list), () -> chip(list, 1).performClick()));
    }

    @Test
    public void pullingUpAppendsTheNextPage() {
        // Five extra papers go into class 1, all older than the four in the data, which makes nine
        // papers in all.
        for (int i = 0; i < 5; i++) {
            State.Paper p = new State.Paper();
            p.id = 100 + i;
            p.name = "练习" + i;
            p.subjectCode = "MATH";
            p.groupIds.add(1);
            // 86400000 ms is one day, so paper i starts 50 + i days ago and 练习4, the oldest, ends
            // up last.
            p.startTime = new Date(System.currentTimeMillis() - 86400000L * (50 + i));
            p.endTime = new Date(System.currentTimeMillis() - 86400000L * 45);
            server.state().papers.add(p);
        }
        PaperListActivity list = mathPapers();
        // The first load holds 6 of the 9, and pulling up appends the remaining 3.
        assertEquals(6, names(rows(list)).size());
        List<String> all = after(rows(list), () -> pullUp(list.ptrlistView));
        assertEquals(9, all.size());
        assertEquals("练习4", all.get(8));
    }

    @Test
    public void theTaskButtonOpensTheTaskInTheCompanionAppOrSaysItIsMissing() {
        PaperListActivity list = papers(subject("CHN", "语文"));
        assertEquals("古诗词赏析", text(row(rows(list), 0), R.id.tvPapername));
        row(rows(list), 0).findViewById(R.id.btnTask).performClick();
        // When no app answers the launcher intent for the companion package, only a toast shows
        // and nothing starts.
        waitForToast(list.getString(R.string.xxy_msg));
        assertNull(shadowOf(list).getNextStartedActivity());

        // Registering a launcher ResolveInfo for that package lets the package manager find it, so
        // the next tap starts the task screen with the task's id and name.
        ResolveInfo companion = new ResolveInfo();
        companion.activityInfo = new ActivityInfo();
        companion.activityInfo.packageName = "com.telnenix.weike";
        companion.activityInfo.name = "com.telnenix.weike.Launcher";
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.telnenix.weike"), companion);
        row(rows(list), 0).findViewById(R.id.btnTask).performClick();
        Intent task = shadowOf(list).getNextStartedActivity();
        assertEquals("com.telnenix.weike.ui.mtask.TaskNoticeFullActivity", task.getComponent().getClassName());
        assertEquals(9001, task.getIntExtra("taskId", 0));
        assertEquals("古诗词预习任务", task.getStringExtra("taskName"));
    }

    /** Scrolls to the end and drags the list up past its footer, as a finger does. */
    private void pullUp(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // Twenty scrolls of one list height each move toward the end, and the wait confirms that
        // the last row is visible before dragging.
        for (int i = 0; i < 20; i++) {
            lv.scrollListBy(lv.getHeight());
        }
        waitFor("scrolled", () -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        // Down at y 200, two short moves up, then a jump to -600 and release: an upward drag of
        // 800 px in all.
        float[] ys = {200, 170, 160, -600, -600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // Each event shares the down time t, is stamped one millisecond after the previous
            // one, and sits at x 100.
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
    }

    // ------------------------------------------------------------------ paper detail

    @Test
    public void paperDetailShowsTheFieldsAndOpensThePdfAndAttachments() throws Exception {
        PaperListActivity list = mathPapers();
        // Tapping the paper name opens the detail screen.
        row(rows(list), 1).findViewById(R.id.tvPapername).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PaperDetailActivity.class.getName(), next.getComponent().getClassName());
        PaperDetailActivity detail = Robolectric.buildActivity(PaperDetailActivity.class, next).setup().get();
        waitFor("detail", () -> detail.tvSubject.getText().length() > 0);
        State.Paper paper = server.state().paper(1);
        assertEquals("有理数单元测试", detail.tvPaperName.getText().toString());
        assertEquals("数学", detail.tvSubject.getText().toString());
        // The start time is shown as yyyy-MM-dd HH:mm in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(paper.startTime), detail.tvStartDate.getText().toString());
        assertEquals(paper.description, detail.tvDescription.getText().toString());
        LinearLayout files = detail.llFile;
        assertEquals(2, files.getChildCount());
        assertEquals("参考资料.txt", ((TextView) files.getChildAt(0)).getText().toString());

        detail.tvPdfFile.performClick();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        waitFor("viewer", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File pdf = new File(view.getData().getPath());
        // The PDF is downloaded to the download path as paper1.pdf and opened with ACTION_VIEW.
        // Reading it as ISO-8859-1 maps each byte to one char, so the header check sees the raw
        // bytes.
        assertEquals(new File(CommonUtils.getDownloadPath(), "paper1.pdf"), pdf);
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));

        files.getChildAt(0).performClick();
        waitFor("viewer", () -> shadowOf(detail).peekNextStartedActivity() != null);
        // The attachment opens under its server file name, not under the display name shown in the
        // row.
        assertEquals("attachment1.txt", shadowOf(detail).getNextStartedActivity().getData().getLastPathSegment());
    }

    // ------------------------------------------------------------------ class search

    @Test
    public void classSearchFindsAClassByTeacherAndJoiningMarksItJoined() {
        GroupListActivity search = searchTeacher("刘");
        ListView rows = rows(search);
        assertEquals(Arrays.asList("七年级1班语文", "八年级1班英语"), names(rows));
        // The teacher search gives two classes, and the first is already joined.
        assertEquals("已加入", text(row(rows, 0), R.id.tvStaus));
        row(rows, 1).findViewById(R.id.btnJoin).performClick();
        waitForToast("添加成功");
        assertEquals("已加入", text(row(rows, 1), R.id.tvStaus));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.btnJoin).getVisibility());
        // Joining adds student1 to group 4 on the server.
        assertNotNull(server.state().member(server.state().group(4), 1));
    }

    @Test
    public void joiningWithACodeTheServerDoesNotKnowShowsItsMessage() {
        GroupListActivity search = searchTeacher("刘");
        // The code changes on the server after the list has loaded. The join then fails with the
        // server's message, the button stays, and no membership is added.
        server.state().group(4).code = "E080100099";
        row(rows(search), 1).findViewById(R.id.btnJoin).performClick();
        waitForToast("班级编号不存在");
        assertEquals(View.VISIBLE, row(rows(search), 1).findViewById(R.id.btnJoin).getVisibility());
        assertNull(server.state().member(server.state().group(4), 1));
    }

    @Test
    public void gradeAndSubjectSpinnersFilterTheSearch() {
        GroupListActivity search = classSearch();
        search.spinnerGrade.setSelection(1);
        search.spinner.setSelection(1);
        // The spinner selection reaches the screen asynchronously, so the wait makes sure MATH is
        // selected before searching.
        waitFor("selection", () -> "MATH".equals(((Subject) search.spinner.getSelectedItem()).getSubjectCode()));
        assertEquals(Arrays.asList("七年级1班数学", "七年级2班数学"), after(rows(search), () -> search.btnSearch.performClick()));
    }

    @Test
    public void aFoundClassListsItsPapers() {
        GroupListActivity search = searchTeacher("刘");
        // The class row's task button opens that class's paper list, with the group (id 4) under
        // "bundle".
        row(rows(search), 1).findViewById(R.id.btnTask).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupPaperListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, ((GroupInfo) next.getSerializableExtra("bundle")).getId());
        GroupPaperListActivity papers = Robolectric.buildActivity(GroupPaperListActivity.class, next).setup().get();
        ListView rows = papers.ptrlistView.getRefreshableView();
        waitFor("class papers", () -> adapter(rows).getCount() == 1);
        assertEquals("Unit 1 单词测试", text(row(rows, 0), R.id.tvPapername));
        row(rows, 0).findViewById(R.id.tvPapername).performClick();
        // Tapping a paper name there opens the same detail screen as the paper list does.
        assertEquals(PaperDetailActivity.class.getName(), shadowOf(papers).getNextStartedActivity().getComponent().getClassName());
    }
}
