// Stand-in for the smart-pen SDK's device description (not served): called members only, plus the
// constructor a run or test uses to hand RobotPenServiceImpl.connectPen a pen.
package cn.robotpen.pen.model;

public class RobotDevice {
    private final String address;
    private final int deviceVersion;

    public RobotDevice(String address, int deviceVersion) {
        this.address = address;
        this.deviceVersion = deviceVersion;
    }

    public String getAddress() {
        return address;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }
}
