package com.telnenix.ggjz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.ui.model.Subject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Path;
import java.util.Calendar;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts a fresh school-server stand-in on 127.0.0.1 for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("ggjz.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        // ButterKnife's click debounce is reset by a task on the main looper: run it, or later clicks are lost
        idle();
        server.stop();
        System.clearProperty("ggjz.server");
    }

    /** Logs in through LoginActivity as the app does and waits for the session (password 123456 in the seed data). */
    protected LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    protected void login(String user) {
        LoginActivity activity = login(user, "123456");
        waitFor("login of " + user, () -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Picks a day in the date dialog that the button opens. */
    protected void pickDate(Activity activity, int button, Calendar day) {
        activity.findViewById(button).performClick();
        waitFor("date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("date set", () -> !picker.isShowing());
    }

    /** Waits until the screen (or one before it) has started cls and answers that intent. */
    protected Intent started(Activity a, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the tasks due on the main looper (ButterKnife lifts its click debounce by such a task). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast shows exactly that text. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list's own adapter (the pull-to-refresh list wraps it with its loading views). */
    protected static ListAdapter adapter(ListView rows) {
        ListAdapter a = rows.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Runs the action and waits for the list's next update from the server. */
    protected static void afterUpdate(ListView rows, Runnable action) {
        int[] updates = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                updates[0]++;
            }
        };
        adapter(rows).registerDataSetObserver(observer);
        action.run();
        waitFor("list update", () -> updates[0] > 0);
        adapter(rows).unregisterDataSetObserver(observer);
    }

    /** What a pull past the list's end hands to the screen's refresh listener (the next page). */
    protected static void loadMore(PullToRefreshListView list) {
        PullToRefreshBase.OnRefreshListener<ListView> listener = ReflectionHelpers.getField(list, "mOnRefreshListener");
        listener.onRefresh(list);
    }

    /** Where the server keeps the file of an "/upload/..." path it answered. */
    protected Path uploaded(String path) {
        return server.uploadDir().resolve(path.substring("/upload/".length()));
    }

    /** A subject as the subject screens hand it on. */
    protected static Subject subject(String code, String name) {
        Subject subject = new Subject();
        subject.setSubjectCode(code);
        subject.setSubjectName(name);
        return subject;
    }

    protected static Subject math() {
        return subject("MATH", "数学");
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from loopj's threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }
}
