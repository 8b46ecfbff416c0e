// Stand-in for the smart-pen SDK's service callback binder (not served): called members only. The
// pen service calls it and it forwards to the screen's OnUiCallback; it also watches the service
// binder.
package cn.robotpen.pen.callback;

import android.os.Binder;
import android.os.IBinder;

public class RobotPenServiceCallback extends Binder implements IBinder.DeathRecipient {
    private final OnUiCallback uiCallback;

    public RobotPenServiceCallback(OnUiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public void onStateChanged(int state, String address) {
        uiCallback.onStateChanged(state, address);
    }

    public void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state) {
        uiCallback.onPenPositionChanged(deviceType, x, y, pressure, state);
    }

    @Override
    public void binderDied() {
        uiCallback.onPenServiceError("pen service died");
    }
}
