/*
 * Bound service that records the screen and microphone. It mirrors a MediaProjection onto a
 * virtual display whose surface feeds a MediaRecorder. Each start writes a new segment file under
 * a "temporary" folder on external storage and appends its path to stringListPath, so a pause and
 * resume leaves several files that callers merge later. Stopping or pausing stops and releases the
 * recorder, releases the virtual display and stops the projection. The factory therefore supplies
 * a new projection from each consent result before starting again. Callers reach the instance
 * through RecordBinder, and setConfig and setSurface must come before a start to take effect.
 */
package com.selnolin.pentabletinterfacelibrary.videos;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;
import android.view.Surface;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("all")
public class RecordService extends Service {
    /**
     * Holds the paths of every segment recorded since the last clear, in recording order; the
     * factory merges them and then calls clearPath.
     */
    private ArrayList<String> stringListPath;
    /**
     * One-shot name for the next segment; initRecorder uses it and then sets it back to null.
     */
    private String fileVideoPath = null;
    private String lastFilePath;
    private MediaRecorder mediaRecorder;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private boolean running;
    /**
     * The default size is 720x1080 until setConfig runs, and dpi stays 0 until then.
     */
    private int width = 720;
    private int height = 1080;
    private int dpi;
    private Surface mSurface ;
    private HandlerThread serviceThread;
    /**
     * Static, so a folder name given through setSaveDirectory applies to every instance and lasts
     * beyond this service object.
     */
    private static String videoFilePathDirectory = "UgScreenRecord";

    public String getLastFilePath() {
        // Returns a fixed placeholder until a segment has been started. The placeholder is also
        // stored, so it stays until initRecorder assigns a real path.
        if(lastFilePath == null){
            lastFilePath = "moren";
        }
        return lastFilePath;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; in the shown flow,
        // the factory's binding is what creates it.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceThread = new HandlerThread("service_thread", Process.THREAD_PRIORITY_BACKGROUND);
        serviceThread.start();
        stringListPath = new ArrayList<String>();
        running = false;
        // The recorder is created up front. stop() releases it and sets it to null, and
        // initRecorder builds a new one before the next segment.
        mediaRecorder = new MediaRecorder();
    }


    @Override
    public void onDestroy() {
        running = false;
        stop();
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (serviceThread != null) {
            serviceThread.quit();
        }
        super.onDestroy();
    }

    public void setMediaProject(MediaProjection project) {
        mediaProjection = project;
    }

    public boolean isRunning() {
        return running;
    }

    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    public boolean startRecord(String fileVideoPath) {
        boolean isStartSuccess = true;
        // Returns false without starting when no projection has been supplied or a segment is
        // already running.
        if (mediaProjection == null || running) {
            isStartSuccess = false;
        } else {
            this.fileVideoPath = fileVideoPath;
            // The recorder is prepared first because createVirtualDisplay takes the recorder's
            // input surface, which MediaRecorder provides only after prepare with a SURFACE video
            // source. start comes last, once the display feeds that surface.
            initRecorder();
            if (mediaRecorder == null) {
                return false;
            }
            createVirtualDisplay();
            mediaRecorder.start();
            running = true;
            isStartSuccess = true;
        }
        return isStartSuccess;
    }

    /**
     * 获取临时视频文件路径的值
     * @return
     */
    public ArrayList<String> getVideoPathList (){
            return stringListPath;
    }

    /**
     * 清空临时视频文件路径的值
     * 合并完成或者需要移除临时文件时要调用
     */
    public void clearPath() {
        if (stringListPath != null && stringListPath.size() > 0) {
            stringListPath.clear();
        }
    }

    public boolean stopRecord() {
        boolean stopSuccess = false;
        // Returns true only when nothing was running; a call that actually stops a segment returns
        // false, and the factory stores or inverts that value.
        if (!running) {
            stopSuccess = true;
        } else {
            running = false;
            Log.e("shuju", "stringListPath : "+stringListPath.size());
            stop();
            virtualDisplay.release();
            mediaProjection.stop();
        }
        return stopSuccess;
    }

    public boolean stopRecord(String outPutPath) {
        boolean stopSuccess = false;
        if (!running) {
            stopSuccess = true;
        } else {
            running = false;
            Log.e("shuju", "stringListPath : "+stringListPath.size());
            stop();
            virtualDisplay.release();
            mediaProjection.stop();
            // Merges the collected segments through the factory into that name under the save
            // directory, then empties the list so the next recording starts a new set.
            UgRecordServiceFactory.getInstance().mergeVideo(outPutPath);
            if (stringListPath != null){
                stringListPath.clear();
            }
        }
        return stopSuccess;
    }

    public boolean pauseRecord(){
        boolean pauseSuccess = false;
        if(!running){
            pauseSuccess = true;
        } else {
            Log.e("shuju", "stringListPath : "+stringListPath.size());
            // Same teardown as stopRecord, but stringListPath is kept, so later segments are
            // merged together with this one.
            running = false;
            stop();
            virtualDisplay.release();
            mediaProjection.stop();
        }
        return pauseSuccess;
    }

    /**
     * 开始录制视频
     *
     * @return true表示开启录制视频，false表示未开始开启录制视频
     */
    public boolean startedRecord() {
        boolean isStartSuccess = false;
        if (mediaProjection == null || running) {
            isStartSuccess = false;
        } else {
            // Unlike startRecord it sets no name, so initRecorder names the segment with the
            // current time in milliseconds.
            initRecorder();
            if (mediaRecorder == null) {
                return false;
            }
            createVirtualDisplay();
            mediaRecorder.start();
            running = true;
            isStartSuccess = true;
        }
        return isStartSuccess;
    }

    public void stop() {
        if (mediaRecorder != null) {
            try {
                // Listeners and the preview are detached before stopping, so no error or info
                // callbacks reach old handlers during teardown.
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
            } catch (Exception e) {
                // MediaRecorder.stop throws when no valid data was recorded, e.g. when stopped
                // right after start. The catch swaps in a new recorder so the release below always
                // has an object to act on, and the field ends null either way.
                mediaRecorder = null;
                mediaRecorder = new MediaRecorder();
                if (stringListPath != null) {
                    stringListPath.remove(lastFilePath);
                }
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void createVirtualDisplay() {
        if (mediaRecorder != null) {
            // A surface given through setSurface takes priority; the display then mirrors into
            // that surface and the recorder's own input gets no frames.
            if (mSurface != null) {
                virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", width, height, dpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mSurface,
                        null,
                        null);
            } else {
                virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", width, height, dpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mediaRecorder.getSurface(),
                        null,
                        null);
            }
        } else {
            Log.e("AndroidRuntime", "mediaRecorder.getSurface() : null");
        }
    }

    public void setSurface (Surface surface) {
        this.mSurface = surface;
    }

    private void initRecorder() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        // The setters follow MediaRecorder's required order: sources, then output format, then
        // file, size and encoders, and prepare last. Calling them out of order throws
        // IllegalStateException.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        if (fileVideoPath != null) {
            // E.g. the name "clip1" gives "<external>/temporary/clip1.mp4". The name is then
            // cleared, so the next segment falls back to a timestamp.
            lastFilePath = getSaveDirectoryTemporary() + fileVideoPath + ".mp4";
            mediaRecorder.setOutputFile(lastFilePath);
            fileVideoPath = null;
        } else {
            // Without a pending name the file is "<external>/temporary/<millis>.mp4".
            lastFilePath = getSaveDirectoryTemporary() + System.currentTimeMillis() + ".mp4";
            mediaRecorder.setOutputFile(lastFilePath);
        }
        if (stringListPath != null) {
            // The path is listed before prepare, so the factory can merge it later.
            stringListPath.add(lastFilePath);
        }

        mediaRecorder.setVideoSize(width, height);

        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 5 * 1024 * 1024 = 5,242,880 bits per second at 30 frames per second, at the width and
        // height from setConfig.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            if (stringListPath != null) {
                stringListPath.remove(lastFilePath);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public class RecordBinder extends Binder {
        /**
         * Returns the outer service itself, so a client bound in the same process calls its
         * methods directly.
         */
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }

    public String getSaveDirectoryTemporary() {
        String dir = null;
        // Returns null when external storage is not mounted or the folder cannot be created; on
        // success it also shows the path in a short toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temporary/";
            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                dir = null;
            } else {
                Toast.makeText(getApplicationContext(), dir, Toast.LENGTH_SHORT).show();
            }
        }
        return dir;
    }

    public String getSaveDirectory() {
        String dir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Works like the temporary folder but uses videoFilePathDirectory, "UgScreenRecord"
            // unless changed; merged files are written here.
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + videoFilePathDirectory + "/";
            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                dir = null;
            } else {
                Toast.makeText(getApplicationContext(), dir, Toast.LENGTH_SHORT).show();
            }
        }
        return dir;
    }

    public void setSaveDirectory(String videoFilePath) {
        videoFilePathDirectory = videoFilePath;
    }
}
