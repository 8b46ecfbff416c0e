// Stand-in for the smart-pen SDK's pen-service handle (not served): called members only.
package cn.robotpen.pen;

import android.content.Context;
import android.content.ServiceConnection;

public interface RobotPenService {
    void startRobotPenService(Context context, boolean showNotification);

    void bindRobotPenService(Context context, ServiceConnection connection);

    void unBindRobotPenService(Context context, ServiceConnection connection);
}
