/*
 * Entry point the note screens use for the USB pen tablet (vendor 0x28BD). connect finds the
 * tablet, asks for USB permission when it lacks it, and starts a UsbPenReader on it; the reader
 * sends its start command, reads the tablet's bounds and streams pen samples to the callback held
 * in GalviRio.dataCallback. GalviRio's own open, read and close paths go through its native
 * driver, which is not part of the project and is not loaded (they would stop with
 * UnsatisfiedLinkError), so the factory uses the Java reader alone.
 */
package com.galvirio;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.galvirio.usb.UsbPenReader;
import com.selnolin.pentabletinterfacelibrary.IBleUsbDataReturnInterface;

public class UgeeCustomFactory {
    private static final int VENDOR_ID = 0x28BD;
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    private static UgeeCustomFactory instance;

    private UsbPenReader reader;
    private Context receiverContext;
    private BroadcastReceiver permissionReceiver;

    public static synchronized UgeeCustomFactory getInstance() {
        if (instance == null) {
            instance = new UgeeCustomFactory();
        }
        return instance;
    }

    /**
     * Reports 5 when no tablet is attached. Without permission it shows dialog and asks the user;
     * a grant starts the reader and a refusal reports 3. The reader reports 0 and the bounds once
     * the tablet answers; callers dismiss dialog on any connect type.
     */
    public void connect(Activity activity, IBleUsbDataReturnInterface callback, ProgressDialog dialog) {
        GalviRio.dataCallback = callback;
        final UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        UsbDevice tablet = null;
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() == VENDOR_ID) {
                tablet = device;
            }
        }
        if (tablet == null) {
            callback.onGetBleUsbConnectType(5);
        } else if (usbManager.hasPermission(tablet)) {
            startReader(tablet, usbManager);
        } else {
            unregisterPermissionReceiver();
            receiverContext = activity.getApplicationContext();
            permissionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    unregisterPermissionReceiver();
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && device != null) {
                        startReader(device, usbManager);
                    } else if (GalviRio.dataCallback != null) {
                        GalviRio.dataCallback.onGetBleUsbConnectType(3);
                    }
                }
            };
            receiverContext.registerReceiver(permissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
            if (dialog != null) {
                dialog.setMessage("首次连接中，请稍后...");
                dialog.show();
            }
            usbManager.requestPermission(tablet, PendingIntent.getBroadcast(activity, 0, new Intent(ACTION_USB_PERMISSION), 0));
        }
    }

    /**
     * Stops the reader (it ends after the tablet's next report). GalviRio.dataCallback stays set
     * until the next connect replaces it: the reader reads that field again for each callback, so
     * clearing it while a report is being handed on would end the reader with a
     * NullPointerException.
     */
    public void disConnect() {
        unregisterPermissionReceiver();
        if (reader != null) {
            reader.stopReader();
            reader = null;
        }
    }

    /**
     * As disConnect. UsbPenReader.releaseOnStop stays false, so a stopped reader leaves its
     * connection open: its release drops the device, and the second reader of product 17032, when
     * it starts after a quick stop, would then end with a NullPointerException.
     */
    public void closeSdkUsb() {
        disConnect();
    }

    private void startReader(UsbDevice tablet, UsbManager usbManager) {
        if (reader != null) {
            reader.stopReader();
        }
        reader = new UsbPenReader(tablet, usbManager, GalviRio.dataCallback);
        reader.start();
    }

    private void unregisterPermissionReceiver() {
        if (permissionReceiver != null) {
            receiverContext.unregisterReceiver(permissionReceiver);
            permissionReceiver = null;
        }
    }
}
