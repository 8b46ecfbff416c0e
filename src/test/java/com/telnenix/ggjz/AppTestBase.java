package com.telnenix.ggjz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Runs the main looper until the condition holds (HTTP answers arrive from loopj's threads). */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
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
