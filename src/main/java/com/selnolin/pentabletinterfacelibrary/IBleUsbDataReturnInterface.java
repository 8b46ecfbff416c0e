/*
 * Callbacks of the pen-tablet driver (GalviRio and UsbPenReader). They arrive on the driver's
 * threads, so implementers hand UI work to a Handler.
 */
package com.selnolin.pentabletinterfacelibrary;

public interface IBleUsbDataReturnInterface {
    /**
     * One pen sample: status byte, X, Y and pressure as signed 16-bit fields (values above 32767
     * arrive negative).
     */
    void onGetBleUsbDataReturn(byte button, short x, short y, short pressure);

    void onGetBleUsbSolfKeyBroad(byte button, short x, short y);

    void onGetBleUsbHardKeyBroad(byte button, short x, short y);

    /**
     * The tablet's range: maximum X and Y, a raw field and the pressure level.
     */
    void onGetBleUsbScreenMax(int rc, int maxX, int maxY, int maxS, int maxP);

    /**
     * 0 connected, -4 disconnected, -3 detached, 3 permission denied, 4 already running, 5 no
     * device.
     */
    void onGetBleUsbConnectType(int type);

    /**
     * Battery level; the drivers also send their debug messages here.
     */
    void onGetBleUsbBatteryLevel(String level);
}
