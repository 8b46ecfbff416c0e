/*
 * Checks that ProjectApp.play and stop drive the floating player's MediaPlayer and show or hide
 * its overlay, that a URL the player cannot open ends in the app's failure toast, and that
 * SoundPlayActivity starts playing and its status button then stops playback and swaps the icon.
 * audio() registers a URL with Robolectric's ShadowMediaPlayer and records each player created
 * after that. prepared() then fires the prepared event on the newest of those players. The create
 * listener is static, so noListener clears it after every test.
 */
package com.telnenix.ggjz.ui.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.MainActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.SoundPlayActivity;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A question's audio in the floating player and in SoundPlayActivity. The players call the
 * synchronous prepare() before they set their on-prepared listener: on a device the player posts
 * "prepared" to the main looper, which reaches the listener; Robolectric's player calls it inside
 * prepare(), so the tests deliver that event as the device does.
 */
public class AudioTest extends AppTestBase {
    /**
     * Filled in creation order by the create listener that audio() installs; prepared() reads only
     * its last entry.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @After
    public void noListener() {
        // The listener is held statically by ShadowMediaPlayer, so clearing it here keeps one
        // test's lambda from running in the next.
        ShadowMediaPlayer.setCreateListener(null);
    }

    private String audio(String path) {
        String url = AppHttpClient.getResourceRootUrl() + path;
        // MediaInfo(60000, 0) gives this source a 60000 ms duration and no preparation delay, so
        // the shadow accepts it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(60000, 0));
        // Set before play or the activity creates its player, since only players made after this
        // point are recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return url;
    }

    /** The player's "prepared" event, as a device posts it after prepare(). */
    private ShadowMediaPlayer prepared() {
        // Runs first so that the player and the listener it sets after prepare() exist before the
        // event is delivered.
        idle();
        // The newest player is the one made by the call under test.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        player.invokePreparedListener();
        return player;
    }

    private static View floatView() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The floating player is told apart from other added windows by holding an imgSound view.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.imgSound) != null) {
                return v;
            }
        }
        throw new AssertionError("no floating player");
    }

    @Test
    public void playStartsTheFloatingPlayerAndStopEndsIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        View overlay = floatView();
        // MainActivity's setup has already added the overlay, but it stays hidden until something
        // plays.
        assertFalse(overlay.isShown());

        ProjectApp.play(audio("/files/question1.mp3"));
        ShadowMediaPlayer player = prepared();
        assertEquals(State.STARTED, player.getState());
        assertTrue(overlay.isShown());

        ProjectApp.stop();
        // END is the state a MediaPlayer enters after release(), so stop releases the player
        // rather than pausing it.
        assertEquals(State.END, player.getState());
        assertFalse(overlay.isShown());
    }

    @Test
    public void aSoundThePlayerCannotOpenIsReported() {
        String url = audio("/files/missing.mp3");
        // The shadow throws this IOException when the player is given that source, so play fails
        // before any prepare.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("no such file"));
        ProjectApp.play(url);
        // The app's failure text; no prepared() call is needed because the failure is reported at
        // once.
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundPlayActivityPlaysAndPauses() {
        String url = audio("/files/question1.mp3");
        // The URL reaches the activity through the BUNDLE extra, and setup() runs it through
        // onResume.
        SoundPlayActivity screen = Robolectric.buildActivity(SoundPlayActivity.class,
                new Intent().putExtra(SoundPlayActivity.BUNDLE, url)).setup().get();
        ImageView status = screen.findViewById(R.id.imgStatus);
        ShadowMediaPlayer player = prepared();
        assertEquals(State.STARTED, player.getState());
        // getCreatedFromResId shows which drawable the icon was loaded from: the pause icon while
        // playing.
        assertEquals(R.drawable.pause, shadowOf(status.getDrawable()).getCreatedFromResId());

        status.performClick();
        idle(); // ButterKnife's click debounce is lifted by a posted task
        // Clicking while playing stops the player and swaps the icon back to play.
        assertEquals(State.STOPPED, player.getState());
        assertEquals(R.drawable.play, shadowOf(status.getDrawable()).getCreatedFromResId());
    }
}
