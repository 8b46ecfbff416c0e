/*
 * Plays one audio file whose path or URL arrives as an intent extra. Playback starts automatically
 * when the screen opens. Each play builds a fresh MediaPlayer, resumes it from the stored position
 * and starts a background thread. Every 500 ms that thread copies the player's position and posts
 * a message, and a main-thread Handler then moves the seek bar. The player field is shared with
 * that thread and with onStop and onDestroy, so every swap or release happens under a lock on the
 * activity.
 */
package com.telnenix.ggjz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.utils.StringUtil;

/**
 * 音频播放
 */
public class SoundPlayActivity extends Activity  {

    /**
     * Extra key that actionStart uses for the sound path and onCreate reads back.
     */
    public static final String BUNDLE = "bundle";
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.imgStatus)
    ImageView imgStatus;
    @Bind(R.id.seekBar)
    SeekBar seekBar;

    private MediaPlayer mediaPlayer;

    private String soundPath;
    /**
     * Shared between the UI thread and the polling thread. Setting it to false ends the polling
     * loop within one cycle.
     */
    private boolean isPlaying = false;
    /**
     * Playback position in milliseconds, the same unit as the seek bar, whose max is set to the
     * duration. It is written by the polling thread and by a seek-bar release. play() reads it to
     * resume, and completion or onStop resets it to 0.
     */
    private int currentPosition = 0;
    /**
     * True while the user drags the thumb. The handler then skips updates so polling does not pull
     * the thumb back mid-drag.
     */
    private boolean isSeekBarChanging = false;

    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, SoundPlayActivity.class);
        intent.putExtra(SoundPlayActivity.BUNDLE, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sound_play);
        ButterKnife.bind(this);

        // With no extra the name label stays empty. play() still runs, and its failure is caught
        // there and shown as a toast.
        soundPath = getIntent().getStringExtra(BUNDLE);

        if (StringUtil.isNotEmpty(soundPath)) {
            tvName.setText(StringUtil.getFileName(soundPath));
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = false;
                // A seek is applied at once only while playing. When paused, the position is just
                // stored and used by the next play().
                currentPosition = seekBar.getProgress();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(currentPosition);
                }
            }
        });

        //自动播放
        imgStatus.performClick();
    }

    @OnClick(R.id.imgStatus)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgStatus:
                if (isPlaying) {
                    pause();
                } else {
                    play();
                }
                break;
        }
    }

    /**
     * The player is stopped, not paused. The next play() releases it and builds a new one, so
     * resuming relies on the currentPosition last captured by polling.
     */
    private void pause() {
        isPlaying = false;
        setPlayStatus();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    //音频播放
    private void play() {
        try {
            // The lock matches the polling thread's. That thread therefore never reads a player
            // that is being released or replaced.
            synchronized (this) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(soundPath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();

                    int total = mediaPlayer.getDuration();
                    seekBar.setMax(total);

                    // Seeks after starting, to the stored position. The value is 0 on first play
                    // or after completion, so playback begins at the start.
                    mediaPlayer.seekTo(currentPosition);

                    isPlaying = true;
                    setPlayStatus();

                    new Thread() {
                        @Override
                        public void run() {
                            while (isPlaying) {
                                synchronized (SoundPlayActivity.this) {
                                    // The flag and the player are checked again inside the lock.
                                    // onStop or onDestroy may have cleared them after the loop
                                    // condition was read.
                                    if (!isPlaying || mediaPlayer == null) {
                                        break;
                                    }
                                    currentPosition = mediaPlayer.getCurrentPosition();
                                }
                                // Only a message code is posted. The handler reads the shared
                                // currentPosition itself on the main thread.
                                mHandler.sendEmptyMessage(CHANGE_SEEK_BAR);

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Reaching the end returns the seek bar to 0 and the icon to play, so the next
                    // click starts from the beginning.
                    resetPlayStatus();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void setPlayStatus() {
        if (isPlaying) {
            imgStatus.setImageResource(R.drawable.pause);
        } else {
            imgStatus.setImageResource(R.drawable.play);
        }
    }

    private void resetPlayStatus() {
        currentPosition = 0;
        seekBar.setProgress(currentPosition);
        isPlaying = false;
        setPlayStatus();
    }

    private final int CHANGE_SEEK_BAR = 1;

    /**
     * The Handler is created while the activity is being built on the main thread. Its messages
     * therefore run there, which lets the polling thread update the seek bar through it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGE_SEEK_BAR:
                    if (!isSeekBarChanging) {
                        seekBar.setProgress(currentPosition);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        ProjectApp.addActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cleanup runs only if the player is still playing. isPlaying is cleared first so the
        // polling loop stops, and the player is released and nulled under the lock. The reset
        // means coming back to the screen starts at position 0.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            isPlaying = false;
            synchronized (this) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            resetPlayStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ProjectApp.removeActivity(this);

        // Releases any player left over after a pause or a completed track, which onStop skips
        // because it is no longer playing.
        isPlaying = false;
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
