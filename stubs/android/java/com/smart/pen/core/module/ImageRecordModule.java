// Stand-in for the canvas-recorder SDK's recording module (not served): called members only. It
// encodes no video and records no sound. While recording and not paused it pulls a frame through
// fillImageBuffer five times a second, scales it to the output size and appends it as a JPEG to a
// Motion-JPEG file (<date>_<time>.mjpg) in the video folder, and reports the recorded seconds
// through recordTimeChange. endRecord closes the file and reports 100 ("done") through
// videoCodeState; a frame that cannot be taken ends the recording with -1. All of it runs on the
// main thread, where the frame source draws its view.
package com.smart.pen.core.module;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageRecordModule {

    public interface ImageRecordInterface {
        /**
         * Copies the current frame's pixels into the buffer and returns the number of bytes, 0 when
         * there is no frame.
         */
        int fillImageBuffer(ByteBuffer buffer);

        void recordTimeChange(int seconds);

        /**
         * 100 or more when the video is finished, 0 or less on an error, progress in between.
         */
        void videoCodeState(int state);
    }

    private static final long FRAME_INTERVAL_MS = 200;

    private final ImageRecordInterface recordInterface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String photoDir;
    private String videoDir;
    private String videoName;
    private int recordLevel;
    private int inputWidth, inputHeight;
    private int frameWidth, frameHeight;
    private int outWidth, outHeight;
    private boolean recording;
    private boolean paused;
    private int seconds;
    private OutputStream out;
    private ByteBuffer frameBuffer;

    public ImageRecordModule(ImageRecordInterface recordInterface) {
        this.recordInterface = recordInterface;
    }

    public void setSavePhotoDir(String dir) {
        photoDir = dir;
    }

    public void setSaveVideoDir(String dir) {
        videoDir = dir;
    }

    public void setRecordLevel(int level) {
        recordLevel = level;
    }

    public int getRecordLevel() {
        return recordLevel;
    }

    /**
     * Creates the video folder; false when there is none.
     */
    public boolean init() {
        if (videoDir == null) {
            return false;
        }
        File dir = new File(videoDir);
        return dir.isDirectory() || dir.mkdirs();
    }

    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    /**
     * Size of the frames the source delivers and size of the recorded frames; refused while
     * recording or for an empty size.
     */
    public boolean setRecordSize(int width, int height, int videoWidth, int videoHeight) {
        if (recording || width <= 0 || height <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return false;
        }
        frameWidth = width;
        frameHeight = height;
        outWidth = videoWidth;
        outHeight = videoHeight;
        return true;
    }

    public boolean startRecord() {
        if (recording || videoDir == null || frameWidth <= 0) {
            return false;
        }
        videoName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mjpg";
        try {
            File dir = new File(videoDir);
            dir.mkdirs();
            out = new BufferedOutputStream(new FileOutputStream(new File(dir, videoName)));
        } catch (IOException e) {
            return false;
        }
        frameBuffer = ByteBuffer.allocate(4 * Math.max(frameWidth * frameHeight, inputWidth * inputHeight));
        recording = true;
        paused = false;
        seconds = 0;
        handler.post(frameTask);
        handler.postDelayed(clockTask, 1000);
        return true;
    }

    public void endRecord() {
        if (!recording) {
            return;
        }
        stop();
        handler.post(new Runnable() {
            @Override
            public void run() {
                recordInterface.videoCodeState(100);
            }
        });
    }

    public boolean getIsPause() {
        return paused;
    }

    public void setIsPause(boolean pause) {
        paused = pause;
    }

    /**
     * File name of the last recording inside the video folder.
     */
    public String getVideoName() {
        return videoName;
    }

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (!paused) {
                try {
                    writeFrame();
                } catch (IOException | RuntimeException e) {
                    stop();
                    recordInterface.videoCodeState(-1);
                    return;
                }
            }
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    private final Runnable clockTask = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (!paused) {
                seconds++;
                recordInterface.recordTimeChange(seconds);
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * A frame is taken as the record size, or else the input size, at 4 or 2 bytes a pixel,
     * whichever its byte count matches; a frame matching neither is skipped.
     */
    private void writeFrame() throws IOException {
        frameBuffer.clear();
        int size = recordInterface.fillImageBuffer(frameBuffer);
        int[][] sizes = {{frameWidth, frameHeight}, {inputWidth, inputHeight}};
        for (int[] wh : sizes) {
            int pixels = wh[0] * wh[1];
            Bitmap.Config config = size == pixels * 4 ? Bitmap.Config.ARGB_8888
                    : size == pixels * 2 ? Bitmap.Config.RGB_565 : null;
            if (pixels > 0 && config != null) {
                Bitmap frame = Bitmap.createBitmap(wh[0], wh[1], config);
                frameBuffer.rewind();
                frame.copyPixelsFromBuffer(frameBuffer);
                Bitmap scaled = Bitmap.createScaledBitmap(frame, outWidth, outHeight, true);
                scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
                frame.recycle();
                scaled.recycle();
                return;
            }
        }
    }

    private void stop() {
        recording = false;
        handler.removeCallbacks(frameTask);
        handler.removeCallbacks(clockTask);
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
