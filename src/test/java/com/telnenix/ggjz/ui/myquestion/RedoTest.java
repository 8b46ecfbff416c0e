package com.telnenix.ggjz.ui.myquestion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.MainActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.mypaper.SubjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RedoTest extends AppTestBase {

    private static ListAdapter adapter(ListView rows) {
        ListAdapter a = rows.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void explore() {
        ShadowLog.stream = System.out;
        login("student1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.myQuestion).performClick();
        Intent in = shadowOf(main).getNextStartedActivity();
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class, in).setup().get();
        GridView grid = subjects.findViewById(R.id.gridView);
        waitFor("subjects", () -> grid.getAdapter().getCount() > 0);
        System.out.println("SUBJECTS " + grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        in = shadowOf(subjects).getNextStartedActivity();
        QuestionListActivity list = Robolectric.buildActivity(QuestionListActivity.class, in).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        waitFor("rows", () -> adapter(rows).getCount() > 0);
        for (int i = 0; i < adapter(rows).getCount(); i++) {
            View r = adapter(rows).getView(i, null, rows);
            System.out.println("ROW " + ((TextView) r.findViewById(R.id.tvPapername)).getText() + " | " + ((TextView) r.findViewById(R.id.tvfinish)).getText()
                    + " redo " + r.findViewById(R.id.btnRedo).getVisibility());
        }
        View r = adapter(rows).getView(0, null, rows);
        r.findViewById(R.id.btnRedo).performClick();
        in = shadowOf(list).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<RedoListActivity> redosC = Robolectric.buildActivity(RedoListActivity.class, in).setup();
        RedoListActivity redos = redosC.get();
        waitFor("helper", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        redos.findViewById(R.id.llAction).performClick();
        ShadowActivity.IntentForResult started = shadowOf(redos).getNextStartedActivityForResult();
        RedoActivity redo = Robolectric.buildActivity(RedoActivity.class, started.intent).setup().get();
        waitFor("items", () -> redo.getCurrentView() != null && redo.getCurrentView().getVisibility() == View.VISIBLE);
        System.out.println("CUR " + redo.getCurrentView().getNumber() + " toast " + ShadowToast.getTextOfLatestToast());
        redo.getCurrentView().findViewById(R.id.tvB).performClick();
        redo.findViewById(R.id.btnSave).performClick();
        waitFor("next", () -> "3 ".equals(redo.getCurrentView().getNumber()));
        redo.getCurrentView().findViewById(R.id.tvB).performClick();
        redo.findViewById(R.id.btnSave).performClick();
        waitFor("hand in?", () -> ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button) != null);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor("handed in", redo::isFinishing);
        stubserver.State.Redo x = server.state().redo(3, 1, 1);
        System.out.println("ROUND " + x.status + " " + x.itemIds + " answers " + x.answers.size());
        for (stubserver.State.Answer a : x.answers) System.out.println("  A " + a.questionItemId + " " + a.result + " " + a.score + " " + a.marked);
        redosC.pause().resume();
        ListView rl = redos.findViewById(R.id.listView);
        waitFor("round row", () -> rl.getAdapter().getCount() == 1 && rl.getVisibility() == View.VISIBLE);
        View row = rl.getAdapter().getView(0, null, rl);
        System.out.println("RROW " + ((TextView) row.findViewById(R.id.tvPapername)).getText() + " | " + ((TextView) row.findViewById(R.id.tvPaperQuestion)).getText() + " | "
             + ((TextView) row.findViewById(R.id.tvfinish)).getText() + " | " + ((TextView) row.findViewById(R.id.tvStartDate)).getText() + " | " + ((TextView) row.findViewById(R.id.tvEndDate)).getText()
             + " mark " + row.findViewById(R.id.btnMark).getVisibility() + " action " + redos.findViewById(R.id.llAction).getVisibility());
        row.findViewById(R.id.btnMark).performClick();
        in = shadowOf(redos).getNextStartedActivity();
        RedoMarkActivity mark = Robolectric.buildActivity(RedoMarkActivity.class, in).setup().get();
        waitFor("mark items", () -> mark.getCurrentView() != null && mark.getCurrentView().getVisibility() == View.VISIBLE);
        System.out.println("MARK " + mark.getCurrentView().getNumber() + " all " + mark.findViewById(R.id.btnMarkAll).getVisibility() + " title " + ((TextView) mark.findViewById(R.id.titlebar_title)).getText());
        mark.findViewById(R.id.btnMarkFinish).performClick();
        waitFor("mark finished", mark::isFinishing);
        System.out.println("MARKED " + x.status + " toast " + ShadowToast.getTextOfLatestToast());
        redosC.pause().resume();
        waitFor("scored row", () -> ((stubserver.State.Redo) x).status == 2 && rl.getAdapter().getCount() == 1
                && ((PaperInfo) rl.getAdapter().getItem(0)).getStatus() == 2);
        row = rl.getAdapter().getView(0, null, rl);
        System.out.println("RROW2 " + ((TextView) row.findViewById(R.id.tvfinish)).getText() + " detail " + row.findViewById(R.id.btnDetail).getVisibility() + " action " + redos.findViewById(R.id.llAction).getVisibility());
        row.findViewById(R.id.btnDetail).performClick();
        in = shadowOf(redos).getNextStartedActivity();
        RedoDetailActivity detail = Robolectric.buildActivity(RedoDetailActivity.class, in).setup().get();
        waitFor("detail", () -> detail.findViewById(R.id.btnAdd) != null && ((android.widget.LinearLayout) detail.findViewById(R.id.question)).getChildCount() > 0);
        System.out.println("DETAIL add " + detail.findViewById(R.id.btnAdd).getVisibility() + " " + ((TextView) detail.findViewById(R.id.btnAdd)).getText());
        detail.findViewById(R.id.btnAdd).performClick();
        waitFor("fav", () -> server.state().favoritesOf(1).size() == 3 || ShadowToast.shownToastCount() > 9);
        System.out.println("FAV " + ShadowToast.getTextOfLatestToast() + " " + ((TextView) detail.findViewById(R.id.btnAdd)).getText() + " favs " + server.state().favoritesOf(1).size());
        redos.findViewById(R.id.llAction).performClick();
        started = shadowOf(redos).getNextStartedActivityForResult();
        RedoActivity redo2 = Robolectric.buildActivity(RedoActivity.class, started.intent).setup().get();
        try { waitFor("items2", () -> redo2.getCurrentView() != null && redo2.getCurrentView().getVisibility() == View.VISIBLE); } catch (AssertionError e) {
            System.out.println("FAILED2 toast " + ShadowToast.getTextOfLatestToast() + " redos " + server.state().redos(3, 1).size() + " finishing " + redo2.isFinishing() + " next " + shadowOf(redo2).getNextStartedActivity()); throw e; }
        System.out.println("ROUND2 " + server.state().redo(3, 1, 2).itemIds + " spinner " + ((android.widget.Spinner) redo2.findViewById(R.id.spinnerCurrent)).getCount());
    }
}
