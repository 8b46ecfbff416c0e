// Stand-in for the smart-pen SDK's base activity (not served): called members only. It binds the
// pen service when created, registers itself for pen events once connected, and unregisters and
// unbinds when destroyed.
package cn.robotpen.pen.callback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import cn.robotpen.pen.IRemoteRobotService;
import cn.robotpen.pen.RobotPenService;
import cn.robotpen.pen.RobotPenServiceImpl;

public abstract class RobotPenActivity extends Activity implements ServiceConnection, OnUiCallback {
    private RobotPenService robotPenService;
    private IRemoteRobotService penServiceBinder;
    private RobotPenServiceCallback penServiceCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindRobotPenService();
    }

    public RobotPenService getRobotPenService() {
        if (robotPenService == null) {
            robotPenService = new RobotPenServiceImpl(this);
        }
        return robotPenService;
    }

    public void bindRobotPenService() {
        getRobotPenService().bindRobotPenService(this, this);
    }

    /**
     * Null until the service is connected.
     */
    public IRemoteRobotService getPenServiceBinder() {
        return penServiceBinder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        penServiceBinder = IRemoteRobotService.Stub.asInterface(service);
        penServiceCallback = new RobotPenServiceCallback(this);
        try {
            penServiceBinder.registCallback(penServiceCallback);
        } catch (RemoteException e) {
            onPenServiceError(e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        penServiceBinder = null;
    }

    @Override
    protected void onDestroy() {
        if (penServiceBinder != null) {
            try {
                penServiceBinder.unRegistCallback(penServiceCallback);
            } catch (RemoteException e) {
                onPenServiceError(e.getMessage());
            }
            penServiceBinder = null;
        }
        getRobotPenService().unBindRobotPenService(this, this);
        super.onDestroy();
    }
}
