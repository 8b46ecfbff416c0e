/*
 * Drives the login and home screens under Robolectric against the stub server of the base class,
 * checking what the screens show and how many server sessions exist. Replies arrive
 * asynchronously, so each test waits on a started activity, a visible badge or the latest toast
 * before asserting. The last test points the primary address at a port that was just closed, so
 * the app falls back to the outer address.
 */
package com.telnenix.ggjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class LoginTest extends AppTestBase {

    /**
     * Completes a good login and builds MainActivity from the very intent LoginActivity started,
     * so the home screen sees whatever that intent carries; it also checks that the login screen
     * finished itself.
     */
    private MainActivity loginToMain() {
        LoginActivity login = login("student1", "123456");
        // The peek leaves the intent queued, so the get on the next line still finds it.
        waitFor("MainActivity started", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void goodLoginShowsTheCountsTheServerComputed() {
        MainActivity main = loginToMain();
        TextView count = main.findViewById(R.id.tvCount);
        TextView errors = main.findViewById(R.id.tvErrorCount);
        // The badges turn visible only after the server's counts arrive, so their texts are read
        // after both are visible.
        waitFor("badges", () -> count.getVisibility() == View.VISIBLE && errors.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
        assertEquals("3", errors.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = login("student1", "wrong");
        waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyUsernameAsksForItAndSendsNoLogin() {
        LoginActivity login = login("", "123456");
        waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.please_username), ShadowToast.getTextOfLatestToast());
        // A session count of zero shows that the empty username stopped the login before any
        // request reached the server.
        assertEquals(0, server.sessionCount());
    }

    @Test
    public void logoutReturnsToLogin() {
        MainActivity main = loginToMain();
        waitFor("badges", () -> main.findViewById(R.id.tvCount).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.logout).performClick();
        waitFor("LoginActivity started", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(0, server.sessionCount());
    }

    @Test
    public void aCallWithoutTheSessionCookieIsRefused() {
        // Started without any login, so the request carries no session cookie and the server's
        // refusal comes back as a toast.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未登录"));
    }

    @Test
    public void aFailedNetworkCheckSwitchesToTheOuterAddressAndLogsInThere() throws Exception {
        int closed;
        // Binding to port 0 takes a free port, and closing the socket at once leaves an address
        // where connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty(AppHttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + closed);
        System.setProperty(AppHttpClient.OUTER_SERVER_PROPERTY, server.baseUrl());
        try {
            LoginActivity login = login("student1", "123456");
            waitFor("MainActivity started", () -> shadowOf(login).peekNextStartedActivity() != null);
            assertTrue(ProjectApp.isUseOuterNetwork());
            // One session on the stub server shows that the login went through the outer address.
            assertEquals(1, server.sessionCount());
        } finally {
            System.clearProperty(AppHttpClient.OUTER_SERVER_PROPERTY);
        }
    }
}
