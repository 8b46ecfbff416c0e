/*
 * Shows a small translucent overlay window while a sound plays from a path or URI string, and
 * hides it when playback ends or the overlay is touched. createFloatView must run first, because
 * it fills wm and view, and showFloatView and hideFloatView check both before doing anything.
 * playSound releases any earlier MediaPlayer, builds a new one and shows the overlay. stop, the
 * completion callback and a touch all reset playback and hide the overlay. While isPlaying is
 * true, a background thread copies the playback position into currentPosition every 500 ms.
 */
package com.telnenix.ggjz.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.utils.CommonUtils;

public class FloatSoundView {
    private MediaPlayer mediaPlayer;
    private ImageView imgSound;
    private WindowManager wm;
    private View view;
    private Context context;
    WindowManager.LayoutParams params;
    private int height = 0;
    private int width = 0;
    /**
     * Set by the calling side and read by the polling thread in start; setting it to false ends
     * that thread's loop.
     */
    private volatile boolean isPlaying = false;
    /**
     * Playback position in milliseconds, written by the polling thread and reset to 0 by
     * resetPlayStatus; start seeks to it.
     */
    private int currentPosition = 0;
    private String soundPath;

    public FloatSoundView(Context context) {
        this.context = context;
    }

    public void createFloatView() {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        height = wm.getDefaultDisplay().getHeight();
        width = wm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.widget_float_sound_view, null);

        imgSound = view.findViewById(R.id.imgSound);

        params = new WindowManager.LayoutParams();

        // Not focusable keeps key input with the window underneath, and not touch modal lets
        // touches outside the overlay reach windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.format = PixelFormat.TRANSLUCENT;

        params.type = WindowManager.LayoutParams.TYPE_PHONE;//type参数的设置，一般系统的弹窗，都需要系统的权限，

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;//控件尺寸大小

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.LEFT | Gravity.TOP;//这个是控制弹窗位置的

        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        int displayHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Centres a 100 dp box on both axes. If dip2px returns 300 on a 1080 by 1920 display, x is
        // (1080 - 300) / 2 = 390 and y is (1920 - 300) / 2 = 810.
        params.y = (displayHeight - CommonUtils.dip2px(context, 100)) / 2;
        params.x = (displayWidth - CommonUtils.dip2px(context, 100)) / 2;

        // The overlay is added hidden and appears only when playSound calls showFloatView.
        view.setVisibility(View.INVISIBLE);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the overlay stops playback and hides it; returning false leaves the
                // event unconsumed.
                stop();
                return false;
            }
        });
        wm.addView(view, params);//这一步是添加进windowmanager
    }

    public void removeFloatView() {
        if (wm != null && view != null) {
            wm.removeViewImmediate(view);
            // Clearing both turns later show and hide calls into no-ops until createFloatView runs
            // again.
            view = null;
            wm = null;
        }
    }

    public void hideFloatView() {
        if (wm != null && view != null && view.isShown()) {
            view.setVisibility(View.GONE);
        }
    }

    public void playSound(String path) {
        soundPath = path;
        // Releases the player from any earlier call before a new one is built, so only one
        // MediaPlayer is held at a time.
        resetPlayStatus();
        play();
        showFloatView();
    }

    public void stop() {
        resetPlayStatus();
        hideFloatView();
    }

    public void showFloatView() {
        if (wm != null && view != null && !view.isShown()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    /**
     * Called from the prepared callback set in play. It resumes at currentPosition and starts a
     * polling thread that lives until isPlaying turns false.
     */
    private void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();

            mediaPlayer.seekTo(currentPosition);
            isPlaying = true;
            new Thread() {
                @Override
                public void run() {
                    while (isPlaying) {
                        synchronized (FloatSoundView.this) {
                            if (isPlaying && mediaPlayer != null)
                                currentPosition = mediaPlayer.getCurrentPosition();
                        }
                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    private void play() {
        try {
            // A fresh player for each call; resetPlayStatus has already released the previous one.
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setDataSource(context, Uri.parse(soundPath));

            // prepare blocks until the source is ready. A bad path throws here and lands in the
            // catch, which shows a toast and leaves the new player unstarted.
            mediaPlayer.prepare();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When the sound ends on its own, playback is reset and the overlay is hidden,
                    // the same as after a touch.
                    stop();
                }
            });

        } catch (Exception e) {
            Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Zeroes the position and clears isPlaying before releasing the player, so the polling thread
     * stops and the next start seeks to 0.
     */
    private void resetPlayStatus() {
        currentPosition = 0;
        isPlaying = false;
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Removes the overlay first, then stops and releases any player still held.
     */
    public void dispose() {
        removeFloatView();
        isPlaying = false;
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
