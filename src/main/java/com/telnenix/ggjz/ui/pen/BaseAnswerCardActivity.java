/*
 * Base activity for answer-card screens that drive a USB/BLE pen tablet through the
 * UgeeCustomFactory singleton and feed its samples to a PenView supplied by the subclass.
 * Lifecycle callbacks open, close or tear down the SDK connection. SDK callbacks update static
 * connection state and tablet bounds, then post message codes to mPenHandler, which either
 * dismisses the connect dialog or pushes the bounds into the PenView. Subclasses only supply
 * getPenView, which may return null.
 */
package com.telnenix.ggjz.ui.pen;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.galvirio.UgeeCustomFactory;
import com.selnolin.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.widget.pen.PenView;

public abstract class BaseAnswerCardActivity extends BaseActivity implements IBleUsbDataReturnInterface {

    /**
     * Tablet bounds used until onGetBleUsbScreenMax reports real ones. They are static, so values
     * reported to one instance carry over to later instances of this class.
     */
    private static int dMaxX = 50800;
    private static int dMaxY = 30480;
    private static int dMaxPressure = 2047;
    /**
     * Connection state is kept per class, so these fields are separate from the same-named ones in
     * BaseUgeeNoteActivity. connectFlag decides whether onResume reconnects.
     */
    public static boolean connectFlag = false;
    public static int connectType = -1;
    public static int connectNum = -1;

    private ProgressDialog dialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects only when an earlier connect reported return code 0 and no later -4 has
        // cleared the flag.
        if (ProjectApp.isNewPen() && connectFlag) {
            connectPen();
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
        // A live connection is closed with closeSdkUsb, otherwise disConnect is called. Pending
        // handler messages are then dropped so setMaxXY or dismiss cannot run on a destroyed
        // activity.
        if (ProjectApp.isNewPen()) {
            if (connectFlag) {
                UgeeCustomFactory.getInstance().closeSdkUsb();
            } else {
                UgeeCustomFactory.getInstance().disConnect();
            }
        }
        mPenHandler.removeCallbacksAndMessages(null);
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
        // Any previous connection is dropped first. A fresh ProgressDialog is handed to the SDK's
        // connect and is dismissed when onGetBleUsbConnectType posts message 1.
        UgeeCustomFactory.getInstance().disConnect();
        setDialogInitShow();
        UgeeCustomFactory.getInstance().connect(this, this, dialog);
    }

    protected void setMaxXY() {
        PenView penView = getPenView();
        // A zero width or height would give the view an empty range, so the bounds are pushed only
        // when both are non-zero.
        if (penView != null && dMaxX != 0 && dMaxY != 0) {
            penView.setMaxXY(dMaxX, dMaxY, dMaxPressure);
        }
    }

    @Override
    public void onGetBleUsbDataReturn(byte usbButton, short usbX, short usbY, short usbPressure) {
        // Coordinates beyond the signed short range arrive as negative values and are shifted back up
        int X = (usbX >= 0) ? usbX : (usbX + 65536);
        // Y gets the same shift of 65536; for example, a raw -2000 becomes 63536.
        int Y = (usbY >= 0) ? usbY : (usbY + 65536);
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
        // The bounds are applied through the handler so setMaxXY runs on the handler's Looper
        // thread rather than inside the SDK callback.
        mPenHandler.sendEmptyMessage(2);
    }

    @Override
    public void onGetBleUsbConnectType(int ret) {
        connectType = ret;
        // Return code 0 marks a connection and increments connectNum, -4 clears connectFlag and -3
        // resets connectNum. Every code still dismisses the dialog.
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

    // 获取重力笔画view
    protected abstract PenView getPenView();

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the activity.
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
}
