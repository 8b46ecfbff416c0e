/*
 * Note activity that drives a USB/BLE pen tablet through UgeeCustomFactory and draws over a
 * downloaded question image in the PenView of the current QuestionItemView. Lifecycle methods
 * connect, close or tear down the SDK, either directly or through penFragment when the pen area is
 * visible. SDK callbacks update per-class static state and bounds and post codes to mPenHandler,
 * which dismisses the connect dialog or applies the bounds. loadPenView downloads and decodes the
 * image, sizes the view and sets the background. The PenView.IPenListener callbacks reload, save
 * and upload, or reconnect.
 */
package com.telnenix.ggjz.ui.pen;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.galvirio.UgeeCustomFactory;
import com.selnolin.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.LogHelper;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.pen.LcqDesignView;
import com.telnenix.ggjz.widget.pen.PenView;
import com.telnenix.ggjz.widget.question.QuestionItemView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseUgeeNoteActivity extends BaseNoteActivity implements IBleUsbDataReturnInterface, PenView.IPenListener {

    /**
     * Default bounds until the tablet reports its own. They are static, so the last reported
     * values are reused by later instances of this class.
     */
    private static int dMaxX = 50800;
    private static int dMaxY = 30480;
    private static int dMaxPressure = 2047;
    public static boolean connectFlag = false;
    public static int connectType = -1;
    public static int connectNum = -1;

    private ProgressDialog dialog;
    /**
     * Decides who reconnects in onResume: the pen fragment when true, this activity otherwise.
     */
    protected boolean isPenAreaVisible = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (ProjectApp.isNewPen() && connectFlag) {
            if (isPenAreaVisible) {
                penFragment.connectPen();
            } else {
                connectPen();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ProjectApp.isNewPen() && connectFlag) {
            UgeeCustomFactory.getInstance().closeSdkUsb();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ProjectApp.isNewPen()) {
            if (connectFlag) {
                UgeeCustomFactory.getInstance().closeSdkUsb();
            } else {
                UgeeCustomFactory.getInstance().disConnect();
            }
        }
        // Drops the fragment reference after the SDK is closed. Pending handler messages are
        // removed so nothing touches the pen view afterwards.
        penFragment = null;
        mPenHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected UgeeNoteFragment getUgeeNoteFragment() {
        UgeeNoteFragment fragment = new UgeeNoteFragment();
        Bundle bundle = new Bundle();
        // Stores false under this key in the fragment's arguments; this activity's own onResume
        // handles reconnecting instead.
        bundle.putBoolean("UgeeNoteFragment_connectOnResume", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setDialogInitShow() {
        dialog = new ProgressDialog(this);
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void connectPen() {
        // Any previous connection is dropped first. The new dialog is dismissed when
        // onGetBleUsbConnectType posts message 1.
        UgeeCustomFactory.getInstance().disConnect();
        setDialogInitShow();
        UgeeCustomFactory.getInstance().connect(this, this, dialog);
    }

    private void setMaxXY() {
        PenView penView = getPenView();
        if (penView != null && dMaxX != 0 && dMaxY != 0) {
            penView.setMaxXY(dMaxX, dMaxY, dMaxPressure);
        }
    }

    protected void loadPenView() {
        QuestionItemView curView = getCurrentView();
        // The old pen view is removed every time, and a new one is created only when the question
        // has content. getCurrentView must return a view here.
        curView.removePenView();
        if (!StringUtil.isEmpty(curView.getQuestionItem().getQuestionContent())) {
            curView.setPenView(this);
            PenView penView = curView.getPenView();
            // The question content is a relative path appended to the resource root URL.
            String url = AppHttpClient.getResourceRootUrl() + curView.getQuestionItem().getQuestionContent();
            loadPenView(penView, url);
        }
    }

    protected void loadPenView(final PenView penView, String url) {
        if (penView != null) {
            // The view is cleared before the download starts, so it stays cleared if the success
            // callback never runs or decoding fails.
            penView.clear();
            DownloadUtil.loadImage(getApplicationContext(), url, new DownloadUtil.OnLoadImageSuccess() {
                @Override
                public void onSuccess(String fileName) {
                    File downloadFile = new File(fileName);
                    if (downloadFile.exists()) {
                        Bitmap bitmap = null;
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // RGB_565 uses two bytes per pixel instead of four and drops alpha,
                        // halving memory for large question images.
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        opts.inJustDecodeBounds = false;
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(fileName);
                            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
                        } catch (Exception e) {
                            // Decode failures are logged and reported. The bitmap stays null and
                            // the view is left unchanged.
                            Log.e("BitmapFactory", "Unable to decode stream: " + e);
                            LogHelper.uploadLog(BaseUgeeNoteActivity.this, e);
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                        if (bitmap != null) {
                            final Bitmap finalBitmap;
                            // Images wider than 400 px are scaled to getDefaultWidth, and narrower
                            // ones are kept as they are.
                            if (bitmap.getWidth() > 400) {
                                finalBitmap = CommonUtils.zoomImage(bitmap, getDefaultWidth());
                            } else {
                                finalBitmap = bitmap;
                            }
                            // The cast requires penView's layout params to be LinearLayout ones,
                            // so its parent must be a LinearLayout.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) penView.getLayoutParams();
                            layoutParams.height = finalBitmap.getHeight();
                            int defaultHeight = getDefaultHeight();
                            // The height follows the image but never drops below getDefaultHeight.
                            // With 180 dp at density 3 (540 px), a 300 px tall image still gets
                            // 540 px.
                            if (layoutParams.height < defaultHeight) {
                                layoutParams.height = defaultHeight;
                            }
                            penView.setLayoutParams(layoutParams);
                            // Posted to the view's queue, so the background and bounds are applied
                            // on the UI thread after the layout change is requested.
                            penView.post(new Runnable() {
                                @Override
                                public void run() {
                                    penView.setBackgroundBitmap(finalBitmap);
                                    setMaxXY();
                                }
                            });
                        }
                    }
                }
            });
        }
    }


    protected int getDefaultHeight() {
        return CommonUtils.dip2px(this, 180);
    }

    protected int getDefaultWidth() {
        return CommonUtils.dip2px(this, 850);
    }

    @Override
    public void onGetBleUsbDataReturn(byte usbButton, short usbX, short usbY, short usbPressure) {
        // Coordinates beyond the signed short range arrive as negative values and are shifted back up
        int X = (usbX >= 0) ? usbX : (usbX + 32768 + 32768);
        // Y gets the same 65536 shift; a raw -2000 becomes 63536.
        int Y = (usbY >= 0) ? usbY : (usbY + 32768 + 32768);
        int pressure = usbPressure;

        PenView penView = getPenView();
        if (penView != null) {
            penView.onUsbXYEvent(usbButton, X, Y, pressure);
        }
    }

    @Override
    public void onGetBleUsbSolfKeyBroad(byte usbSolfButton, short usbSolfX, short usbSolfY) {

    }

    @Override
    public void onGetBleUsbHardKeyBroad(byte usbHardButton, short usbHardX, short usbHardY) {

    }

    @Override
    public void onGetBleUsbScreenMax(int rc, int maxx, int maxy, int maxs, int maxp) {
        dMaxX = maxx;
        dMaxY = maxy;
        dMaxPressure = maxp;
        // The bounds go through the handler so setMaxXY runs on the Looper thread the handler was
        // built on.
        mPenHandler.sendEmptyMessage(2);
    }

    @Override
    public void onGetBleUsbConnectType(int ret) {
        connectType = ret;
        // Return code 0 marks a connection and increments connectNum, -4 clears connectFlag and -3
        // resets connectNum. Any code dismisses the connect dialog.
        if (ret == 0) {
            connectFlag = true;
            connectNum++;
        }

        if (ret == -4) {
            connectFlag = false;
        }
        if (ret == -3) {
            connectNum = -1;
        }

        mPenHandler.sendEmptyMessage(1);
    }

    @Override
    public void onGetBleUsbBatteryLevel(String level) {

    }

    /**
     * Returns null when there is no current view, so the SDK callbacks then ignore samples and
     * bounds.
     */
    protected PenView getPenView() {
        QuestionItemView curView = getCurrentView();
        return curView == null ? null : curView.getPenView();
    }

    // 获取当前页面View
    protected abstract QuestionItemView getCurrentView();

    /**
     * Bound to the Looper of the thread that constructs the activity.
     */
    private Handler mPenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://设置最大xy
                    setMaxXY();
                    break;
                case 1://关闭等待对话框
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onReloadClick(PenView penView) {
        QuestionItemView curView = getCurrentView();
        if (curView != null) {
            // Re-downloads the question content image into the given view. Unlike loadPenView(),
            // the content is not checked for emptiness first.
            String url = AppHttpClient.getResourceRootUrl() + curView.getQuestionItem().getQuestionContent();
            loadPenView(penView, url);
        }
    }

    @Override
    public void onSaveClick(PenView penView) {
        // The same fixed file in the store path is used for every save before the upload.
        final String path = CommonUtils.getStorePath() + "/HandwrittenPicture.png";
        if (penView != null) {
            penView.saveBitmap(path, new LcqDesignView.ISaveBitmapListener() {
                @Override
                public void onSuccess() {
                    if (!StringUtil.isEmpty(path)) {
                        uploadFile(path);
                    }
                }

                @Override
                public void onError() {
                    CommonUtils.showToast("保存图片失败");
                }
            });
        }
    }

    @Override
    public void onConnectClick(PenView penView) {
        // Reconnects through this activity's own connectPen, whatever isPenAreaVisible says.
        connectPen();
    }
}
