// Stand-in for the smart-pen SDK's remote pen-service interface (not served): called members only.
// Mode 10 is note sync and 6 a firmware update; the stand-in service stays in mode 0.
package cn.robotpen.pen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.robotpen.pen.callback.RobotPenServiceCallback;
import cn.robotpen.pen.model.RobotDevice;

public interface IRemoteRobotService extends IInterface {
    void registCallback(RobotPenServiceCallback callback) throws RemoteException;

    void unRegistCallback(RobotPenServiceCallback callback) throws RemoteException;

    byte getCurrentMode() throws RemoteException;

    void exitSyncMode() throws RemoteException;

    void exitOTA() throws RemoteException;

    RobotDevice getConnectedDevice() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteRobotService {
        /**
         * The service lives in the app's process, so its binder is the service itself.
         */
        public static IRemoteRobotService asInterface(IBinder binder) {
            return binder instanceof IRemoteRobotService ? (IRemoteRobotService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
