/*
 * Drives RecordService from an Activity. init binds the service and asks for storage and audio
 * permissions, and openVideo or openAndStopVideo open the system screen-capture consent screen.
 * The host must pass its onActivityResult data to openVideoResult, which turns it into a
 * MediaProjection and starts a segment. Pausing ends the current segment, and resuming asks for
 * consent again and starts a new one. stopVideo and mergeVideo join the collected segments into
 * one file in the service's save directory through Mp4ParseUtil. The service, projection manager
 * and projection are static and shared across the process, while the activity and the flags belong
 * to each instance.
 */
package com.selnolin.pentabletinterfacelibrary.videos;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selnolin.pentabletinterfacelibrary.util.Mp4ParseUtil;

import java.util.List;

public class UgRecordServiceFactory {
    /**
     * Request code for the consent screen; openVideoResult acts only when this same code comes
     * back.
     */
    private static final int RECORD_REQUEST_CODE = 101;
    private static final int STORAGE_REQUEST_CODE = 102;
    private static final int AUDIO_REQUEST_CODE = 103;
    private static UgRecordServiceFactory mUgRecordServiceFactory;
    private static RecordService mRecordService;
    private static MediaProjectionManager projectionManager;
    private static MediaProjection mediaProjection;
    private static boolean bindServiceFlag = false;
    private Activity activity;
    /**
     * Records whether the last action started or resumed recording, and pauseVideo and stopVideo
     * branch on it. isOpenAndStopFlag reports the service's running state instead whenever the
     * service is bound.
     */
    private boolean openAndStopFlag = false;
    private boolean pauseAndStartFlag = false;

    /**
     * Get  instance
     * Singleton pattern
     *
     * @return UgRecordServiceFactory
     */
    public static UgRecordServiceFactory getInstance() {
        if (mUgRecordServiceFactory == null) {
            mUgRecordServiceFactory = new UgRecordServiceFactory();
        }
        return mUgRecordServiceFactory;
    }

    // Constructor Method
    public UgRecordServiceFactory() {
    }

    /**
     * Initialization AudioAndVideo library
     *
     * @param mActivity
     */
    public void init(Activity mActivity) {
        activity = mActivity;
        if (mActivity != null) {
            projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

            // Permission requests are asynchronous, so the binding below goes ahead whether or not
            // they have been granted yet.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_REQUEST_CODE);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
            }
        }
        Intent intent = new Intent(activity, RecordService.class);
        // BIND_AUTO_CREATE creates the service if needed. mRecordService is filled in only later,
        // by onServiceConnected, so it is still unset right after this call.
        bindServiceFlag = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * UnInit AudioAndVideo library
     *
     */
    public void unInit() {
        if (activity != null) {
            activity.unbindService(connection);
        }
    }

    /**
     * Get Context
     * Private method
     *
     * @return
     */
    private Context getContext() {
        return activity;
    }

    /**
     * call recording
     */
    public void openVideo() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
        } else {
            // Opens the consent screen only when the service is bound, idle and the manager is
            // known; the recording itself begins in openVideoResult.
            if (mRecordService != null && !mRecordService.isRunning() && projectionManager != null) {
                Intent captureIntent = projectionManager.createScreenCaptureIntent();
                activity.startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
            }
        }
    }


    /**
     * call to stop video,After consolidation file
     *
     * @param fileVideoName fileName if not have param, use Time
     */
    public void stopVideo(String fileVideoName) {
        if (fileVideoName == null) {
            // A null name becomes the current time in milliseconds, joined straight onto the save
            // directory with no extension added.
            fileVideoName = "" + System.currentTimeMillis();
        }
        // A true flag means a segment was started or resumed last, so stopping it through
        // stopRecord(name) also merges. Otherwise, when segments remain from a pause and nothing
        // is running, they are merged here and the list is cleared.
        if (openAndStopFlag && mRecordService.isRunning()) {
            openAndStopFlag = mRecordService.stopRecord(fileVideoName);
        } else {
            if (mRecordService.getVideoPathList().size() > 0 && !mRecordService.isRunning()) {
                Mp4ParseUtil.mergeVideo(mRecordService.getVideoPathList(), mRecordService.getSaveDirectory() + fileVideoName);
                mRecordService.clearPath();
            }
        }
    }


    /**
     * call to stop video
     *
     */

    public void stopVideo() {
        if (mRecordService.isRunning()) {
            // stopRecord returns false after actually stopping, so the flag ends false.
            openAndStopFlag = mRecordService.stopRecord();
        }
    }
    /**
     * 暂停视频录制
     */
    public void pauseVideo() {
        // Toggles recording. Trace: a start leaves the flag true; a pause while running makes
        // stopRecord return false, so the flag is false. A second pause opens the consent screen
        // and sets the flag true, and the next segment starts on consent. stopVideo("a") then
        // stops it and merges all segments into "<save dir>/a".
        if (mRecordService.isRunning()) {
            openAndStopFlag = mRecordService.stopRecord();
        } else {
            openAndStopVideo();
            openAndStopFlag = true;
        }
    }


    /**
     * Merging file
     *
     * @param fileVideoName fileName
     */
    public void mergeVideo(String fileVideoName) {
        if (fileVideoName == null) {
            fileVideoName = "" + System.currentTimeMillis();
        }
        // Merges every segment the service holds, in recording order, then clears the list so the
        // same files are not merged twice.
        Mp4ParseUtil.mergeVideo(mRecordService.getVideoPathList(), mRecordService.getSaveDirectory() + fileVideoName);
        mRecordService.clearPath();
    }

    /**
     * custom Merging file
     * @param mp4PathList the file path need merge
     */
    public void mergeVideoCustom(List<String> mp4PathList) {
            Mp4ParseUtil.mergeVideo(mp4PathList, mRecordService.getSaveDirectory());
    }
    /**
     * 开关录制视频
     *
     * @return true表示开启录制视频，false表示未开始开启录制视频
     */
    public boolean openAndStopVideo() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
            openAndStopFlag = false;
        } else {
            if (mRecordService != null) {
                if (!mRecordService.isRunning()) {
                    if (projectionManager != null) {
                        Intent captureIntent = projectionManager.createScreenCaptureIntent();
                        activity.startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
                    }
                } else {
                    // stopRecord returns false once it has stopped a running segment, so the
                    // stored flag becomes false here. The return value below still comes from the
                    // service's running state.
                    openAndStopFlag = mRecordService.stopRecord();
                }
            }
        }
        // While consent is pending nothing is running yet, so this returns false until
        // openVideoResult starts the segment.
        return isOpenAndStopFlag();
    }
    /**
     * 开关录制视频
     *
     * @param requestCode 和systemAPI回调函数里的一样
     * @param resultCode  和systemAPI回调函数里的一样
     * @param strFilePath 保存的文件地址
     * @return true表示开启录制视频，false表示未开始开启录制视频
     */
    public boolean openVideoResult(int requestCode, int resultCode, Intent data, String strFilePath) {
        // Other request codes and a cancelled consent (result not OK) are ignored, and recording
        // stays off.
        if (requestCode == UgRecordServiceFactory.RECORD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // With null data, a projection kept in the static field from an earlier consent,
                // if any, is used instead.
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            }
            if (mediaProjection != null) {
                mRecordService.setMediaProject(mediaProjection);
                // strFilePath names the new segment in the temporary folder; the service adds
                // ".mp4".
                openAndStopFlag = mRecordService.startRecord(strFilePath);
            } else {
                Log.d("shuju", "recordService.startRecord();");
            }
        }
        return isOpenAndStopFlag();
    }

    /**
     * 获取最后一个视频的路径
     */
    public void getLastVideoPath () {
        if (mRecordService != null) {
            mRecordService.getLastFilePath();
        }
    }

    //设置文件名
    public void setVideoFilePath (String strFileName) {
        if (mRecordService != null) {
            // Sets the folder name that getSaveDirectory uses under external storage. The value is
            // static in RecordService, so it holds for later merges.
            mRecordService.setSaveDirectory(strFileName);
        }
    }

    /**
     * 标记是否正在录制视频
     *
     * @return true表示正在录制视频，false表示未在录制视频。
     */
    public boolean isOpenAndStopFlag() {
        // Once bound, this reports whether a segment is actually recording; before binding it
        // returns the stored flag.
        return mRecordService != null ? mRecordService.isRunning() : openAndStopFlag;
    }

    public boolean isBindServiceFlag() {
        return bindServiceFlag;
    }

    // this listen Service onBind response
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            //ServiceCreateAction
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            mRecordService = binder.getRecordService();
            Log.e("UgRecordServiceFactory", "metrics.widthPixels : " + metrics.widthPixels + ",metrics.heightPixels : " + metrics.heightPixels + ",metrics.densityDpi : " + metrics.densityDpi);
            // Display metrics are used as they are when both sides are multiples of ten, e.g.
            // 1080x2340. Otherwise, e.g. for 1080x2244, the size comes from ViewUtil with 5 pixels
            // taken off each dimension, rounded down to an even number.
            if (metrics.widthPixels%10==0&&metrics.heightPixels%10==0){
                mRecordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
            } else {
                mRecordService.setConfig((ViewUtil.getScreenWidth(getContext())-5) & ~1, (ViewUtil.getScreenHeight(getContext())-5) & ~1, metrics.densityDpi);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

        }
    };
}
