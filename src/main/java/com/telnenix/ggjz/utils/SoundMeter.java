/*
 * Voice-answer recorder: records the microphone into FileUtils.getSavePath("sound") + name (the
 * folder the answer screens upload from) and reports the input level for the meter.
 */
package com.telnenix.ggjz.utils;

import android.media.MediaRecorder;
import android.util.Log;

import com.selnolin.audioandscreenlib.FileUtils;

import java.io.IOException;

public class SoundMeter {
    private static final String TAG = "SoundMeter";
    /** getMaxAmplitude() (0..32767) divided by this gives the meter's 0..12 scale. */
    private static final double AMPLITUDE_STEP = 2700.0;

    private MediaRecorder recorder;

    public void start(String name) {
        if (recorder != null) {
            return;
        }
        FileUtils.isDirectory("sound");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(FileUtils.getSavePath("sound") + name);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot record", e);
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() right after start() has no data to write
                Log.w(TAG, "stopped without data", e);
            }
            recorder.release();
            recorder = null;
        }
    }

    public double getAmplitude() {
        return recorder != null ? recorder.getMaxAmplitude() / AMPLITUDE_STEP : 0;
    }
}
