// Stand-in for the smart-pen SDK's device types (not served): called members only. Each type carries
// the size of its writing area in pen units, which the app's board scales to the screen.
package cn.robotpen.model.symbol;

public enum DeviceType {
    P1(1, 20000, 15000);

    private final int version;
    private final int width;
    private final int height;

    DeviceType(int version, int width, int height) {
        this.version = version;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The type with this device version, P1 for any version not listed.
     */
    public static DeviceType toDeviceType(int version) {
        for (DeviceType type : values()) {
            if (type.version == version) {
                return type;
            }
        }
        return P1;
    }
}
