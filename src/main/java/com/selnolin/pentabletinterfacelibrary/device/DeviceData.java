/*
 * Tablet description filled from a screen-size report: ranges, key count, model and report rate,
 * all kept as strings.
 */
package com.selnolin.pentabletinterfacelibrary.device;

/**
 * Plain holder with no checks: each setter stores the string exactly as given, so null or an empty
 * string is kept, and a later call replaces the earlier value.
 */
public class DeviceData {
    /**
     * The ranges stay text here, so a caller that needs a number must parse it from the stored
     * string.
     */
    private String deviceMaxX;
    private String deviceMaxY;
    private String devicePressure;
    private String deviceKeyBroadCount;
    private String deviceModel;
    private String deviceTimeSpeedData;

    public void setDeviceMaxX(String deviceMaxX) {
        this.deviceMaxX = deviceMaxX;
    }

    public void setDeviceMaxY(String deviceMaxY) {
        this.deviceMaxY = deviceMaxY;
    }

    public void setDevicePressure(String devicePressure) {
        this.devicePressure = devicePressure;
    }

    public void setDeviceKeyBroadCount(String deviceKeyBroadCount) {
        this.deviceKeyBroadCount = deviceKeyBroadCount;
    }

    /**
     * Returns null until setDeviceModel has been called on this instance.
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceTimeSpeedData(String deviceTimeSpeedData) {
        this.deviceTimeSpeedData = deviceTimeSpeedData;
    }
}
