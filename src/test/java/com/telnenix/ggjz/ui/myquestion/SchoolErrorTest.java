/*
 * Robolectric tests of the school error-question bank screens against the stub server. The flow
 * picks a grade and subject, lists the most-missed questions page by page, narrows them by
 * knowledge node, and opens one question's wrong answers and their files. openSubjects and
 * openList chain the screens by building each next activity from the intent the previous one
 * fired. rows and row skip the pull-to-refresh list's header and footer views, so indices and
 * counts refer to questions only. Some tests change the server's data before logging in, which
 * shapes what the screens load.
 */
package com.telnenix.ggjz.ui.myquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.MainActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Answer;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.ui.model.TestQuestion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

public class SchoolErrorTest extends AppTestBase {

    /** Main's school-error entry → the subject screen, once its subjects arrived. */
    private SchoolErrorSubjectActivity openSubjects() {
        login("student1");
        // Login itself starts the main screen; reusing that intent gives MainActivity whatever
        // extras login passed.
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        main.findViewById(R.id.llSchoolErrorQuestion).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SchoolErrorSubjectActivity.class.getName(), next.getComponent().getClassName());
        SchoolErrorSubjectActivity subjects = Robolectric.buildActivity(SchoolErrorSubjectActivity.class, next).setup().get();
        GridView grid = subjects.findViewById(R.id.gridView);
        // The grid fills asynchronously, so callers get the screen only after at least one subject
        // arrived.
        waitFor("subjects", () -> grid.getAdapter().getCount() > 0);
        return subjects;
    }

    /** Taps the subject with that code and opens the list screen it starts. */
    private SchoolErrorQuestionListActivity openList(SchoolErrorSubjectActivity subjects, String subjectCode) {
        GridView grid = subjects.findViewById(R.id.gridView);
        // The loop clicks every subject whose code matches, not just the first. If none matches,
        // no list screen is started.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Subject) grid.getAdapter().getItem(i)).getSubjectCode().equals(subjectCode)) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent next = shadowOf(subjects).getNextStartedActivity();
        SchoolErrorQuestionListActivity list = Robolectric.buildActivity(SchoolErrorQuestionListActivity.class, next).setup().get();
        // The wait counts question rows only, so header or footer views alone do not end it.
        waitFor("questions", () -> rows(list).size() > 0);
        return list;
    }

    private static ListView listView(SchoolErrorQuestionListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
    }

    private static List<TestQuestion> rows(SchoolErrorQuestionListActivity list) {
        List<TestQuestion> rows = new ArrayList<>();
        ListView lv = listView(list);
        // Adapter positions include header and footer views. With one header, six questions and
        // one footer the count is 8, and positions 1 to 6 are read.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            rows.add((TestQuestion) lv.getAdapter().getItem(i));
        }
        return rows;
    }

    private static String idsAndCounts(List<TestQuestion> rows) {
        StringBuilder sb = new StringBuilder();
        for (TestQuestion q : rows) {
            // Each question becomes "id:count", for example "331:2", so a whole page can be
            // compared in one string; an empty list gives "".
            sb.append(q.getId()).append(':').append(q.getErrorCount()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Depth-first search in child order for a TextView whose text equals the given text exactly;
     * returns the first match, or null.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(SchoolErrorQuestionListActivity list, int index) {
        ListView lv = listView(list);
        // The index is shifted past the header views, and a null convertView builds a fresh row
        // from the adapter's data.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + index, null, lv);
    }

    /** Waits for the ACTION_VIEW that DownloadUtil starts once the file is downloaded; returns its file name. */
    private String openedFile(Activity activity) {
        waitFor("file opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the last path segment is returned, so assertions depend on the downloaded file's
        // name, not its location.
        return view.getData().getLastPathSegment();
    }

    @Test
    public void defaultGradeAndSubjectListTheMostMissedQuestionsPageByPage() {
        // Setting this answer to marked with score 1 before the list loads makes item 231 appear
        // in the list with one error.
        State.Answer other = State.answer(server.state().sheet(2, 1).answers, 231);
        other.marked = true;
        other.score = 1;
        SchoolErrorSubjectActivity subjects = openSubjects();
        assertEquals("校本错题库 - 七年级", ((TextView) subjects.findViewById(R.id.tvTitle)).getText().toString());
        SchoolErrorQuestionListActivity list = openList(subjects, "MATH");
        // The expected order puts higher error counts first and, among equal counts, lower ids
        // first: 331 and 341 with 2, then 211, 221, 231 and 311 with 1. Six rows make the first
        // page.
        assertEquals("331:2 341:2 211:1 221:1 231:1 311:1", idsAndCounts(rows(list)));

        View first = row(list, 0);
        assertEquals("(2次)", ((TextView) first.findViewById(R.id.tvErrorCount)).getText().toString());
        // Tapping tvAnalyze expands llAnalyze in the same row view, so the assertions on that view
        // see the change at once.
        first.findViewById(R.id.tvAnalyze).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.llAnalyze).getVisibility());
        assertEquals("✔", ((TextView) first.findViewById(R.id.tvResult)).getText().toString());
        first.findViewById(R.id.imgContent).performClick();
        assertEquals("question1.png", openedFile(list));

        loadMore(list.findViewById(R.id.listView));
        // The second page adds a single row, 321, bringing the total to 7.
        waitFor("page 2", () -> rows(list).size() == 7);
        assertEquals("321:1", idsAndCounts(rows(list).subList(6, 7)));
        loadMore(list.findViewById(R.id.listView));
        // A further load brings nothing new; the app shows 数据加载完毕 and the row count stays at 7.
        waitForToast("数据加载完毕");
        assertEquals(7, rows(list).size());
    }

    @Test
    public void anotherGradeFromTheDropDownReloadsItsSubjects() {
        SchoolErrorSubjectActivity subjects = openSubjects();
        // llCenter opens the grade drop-down; picking a grade reloads the subjects and closes it
        // again.
        subjects.findViewById(R.id.llCenter).performClick();
        assertEquals(View.VISIBLE, subjects.findViewById(R.id.llGrade).getVisibility());
        ListView grades = subjects.findViewById(R.id.listView);
        // Position 1 in the grade list is the grade whose title reads 八年级, and its only subject in
        // the stub data is ENG.
        grades.performItemClick(null, 1, 1);
        GridView grid = subjects.findViewById(R.id.gridView);
        waitFor("grade 08 subjects", () -> grid.getAdapter().getCount() == 1
                && "ENG".equals(((Subject) grid.getAdapter().getItem(0)).getSubjectCode()));
        assertEquals("校本错题库 - 八年级", ((TextView) subjects.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, subjects.findViewById(R.id.llGrade).getVisibility());

        grid.performItemClick(null, 0, 0);
        Robolectric.buildActivity(SchoolErrorQuestionListActivity.class, shadowOf(subjects).getNextStartedActivity()).setup();
        // The ENG list has no questions for that grade, so the list screen reports 暂无数据 instead of
        // rows.
        waitForToast("暂无数据");
    }

    @Test
    public void withNoDefaultGradeThePageWaitsForOneToBePicked() {
        // Changing the user's grade code before login means the page has no default grade to load
        // subjects for.
        server.state().user(1).gradeCode = "09";
        login("student1");
        SchoolErrorSubjectActivity subjects = Robolectric.buildActivity(SchoolErrorSubjectActivity.class).setup().get();
        ListView grades = subjects.findViewById(R.id.listView);
        waitFor("grades", () -> grades.getAdapter().getCount() == 2);
        assertEquals(0, ((GridView) subjects.findViewById(R.id.gridView)).getAdapter().getCount());
        // With no grade picked, the grade list still loads two entries, the subject grid stays
        // empty, and the screen stays open.
        assertFalse(subjects.isFinishing());
    }

    @Test
    public void clickingAKnowledgeNodeNarrowsTheListToItsSubtree() {
        SchoolErrorQuestionListActivity list = openList(openSubjects(), "MATH");
        View flNode = list.findViewById(R.id.flNode);
        ((View) findText(flNode, "整式").getParent()).performClick();
        waitFor("node K2", () -> rows(list).size() == 2);
        // Node 整式 covers only items 211 and 221, so the list shrinks to those two rows.
        assertEquals("211:1 221:1", idsAndCounts(rows(list)));
        View leaf = findText(flNode, "解一元一次方程");
        // isShown requires every ancestor to be visible, so it proves the branches leading to the
        // leaf were expanded.
        assertTrue("branches are expanded", leaf.isShown());
        ((View) leaf.getParent()).performClick();
        waitFor("node K31", () -> rows(list).size() == 4);
        // The leaf's subtree keeps the same order rule, counts first, then ids: 331 and 341 with
        // 2, then 311 and 321 with 1.
        assertEquals("331:2 341:2 311:1 321:1", idsAndCounts(rows(list)));
    }

    @Test
    public void detailListsTheStudentsWrongAnswersWithTheirFiles() {
        SchoolErrorQuestionListActivity list = openList(openSubjects(), "MATH");
        // Row 1 is item 341, the second row in the count-then-id order; tapping its llError opens
        // the detail with that question in the bundle extra.
        row(list, 1).findViewById(R.id.llError).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(341, ((TestQuestion) next.getSerializableExtra("bundle")).getId());
        SchoolErrorQuestionDetailActivity detail = Robolectric.buildActivity(SchoolErrorQuestionDetailActivity.class, next).setup().get();
        ListView answers = detail.findViewById(R.id.listView);
        waitFor("answers", () -> answers.getAdapter().getCount() == 2);
        assertEquals("x=4", ((Answer) answers.getAdapter().getItem(0)).getResult());
        View second = answers.getAdapter().getView(1, null, answers);
        assertEquals("x=2", ((TextView) second.findViewById(R.id.tvAnswer)).getText().toString());
        ViewGroup files = second.findViewById(R.id.tfFile);
        assertEquals(1, files.getChildCount());
        // Each attached file is a child of tfFile; tapping its text view downloads and opens the
        // file.
        files.getChildAt(0).findViewById(R.id.text).performClick();
        assertEquals("question1.png", openedFile(detail));
    }
}
