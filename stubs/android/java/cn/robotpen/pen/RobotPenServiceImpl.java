// Stand-in for the smart-pen SDK's pen service (not served): called members only. The pen is a
// device, so this in-process service does no Bluetooth: a run or a test hands it the pen through
// the static methods connectPen, writePoint and disconnectPen, and it passes each event to every
// registered callback on the main thread, as the SDK's service does.
package cn.robotpen.pen;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import cn.robotpen.pen.callback.RobotPenServiceCallback;
import cn.robotpen.pen.model.RobotDevice;

public class RobotPenServiceImpl implements RobotPenService {
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 6;

    private static final PenService SERVICE = new PenService();
    private static final List<ServiceConnection> BOUND = new ArrayList<>();

    public RobotPenServiceImpl(Context context) {
    }

    /**
     * The service runs inside the app's process, so there is nothing to start.
     */
    @Override
    public void startRobotPenService(Context context, boolean showNotification) {
    }

    /**
     * Connects asynchronously, like bindService: onServiceConnected follows on the main thread
     * unless the connection is unbound first.
     */
    @Override
    public void bindRobotPenService(final Context context, final ServiceConnection connection) {
        synchronized (BOUND) {
            BOUND.add(connection);
        }
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (BOUND) {
                    if (!BOUND.contains(connection)) {
                        return;
                    }
                }
                connection.onServiceConnected(new ComponentName(context, RobotPenService.class.getName()), SERVICE);
            }
        });
    }

    @Override
    public void unBindRobotPenService(Context context, ServiceConnection connection) {
        synchronized (BOUND) {
            BOUND.remove(connection);
        }
    }

    /**
     * The pen pairs: it becomes the connected device and callbacks get state 6 with its address.
     */
    public static void connectPen(final RobotDevice device) {
        SERVICE.device = device;
        postToCallbacks(callback -> callback.onStateChanged(STATE_CONNECTED, device.getAddress()));
    }

    /**
     * The pen goes away: callbacks get state 0.
     */
    public static void disconnectPen() {
        final RobotDevice device = SERVICE.device;
        SERVICE.device = null;
        postToCallbacks(callback -> callback.onStateChanged(STATE_DISCONNECTED, device == null ? null : device.getAddress()));
    }

    /**
     * One point from the connected pen, in the pen's units (DeviceType gives the writing area);
     * pressure 0 means the pen is lifted. Points without a connected pen are dropped.
     */
    public static void writePoint(final int x, final int y, final int pressure, final byte state) {
        final RobotDevice device = SERVICE.device;
        if (device == null) {
            return;
        }
        postToCallbacks(callback -> callback.onPenPositionChanged(device.getDeviceVersion(), x, y, pressure, state));
    }

    /** What one event tells a callback. */
    private interface Event {
        void tell(RobotPenServiceCallback callback);
    }

    /** Posts the event to each callback registered now, one main-thread task per callback. */
    private static void postToCallbacks(final Event event) {
        for (final RobotPenServiceCallback callback : SERVICE.callbacks()) {
            post(new Runnable() {
                @Override
                public void run() {
                    event.tell(callback);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static class PenService extends IRemoteRobotService.Stub {
        private final List<RobotPenServiceCallback> callbacks = new ArrayList<>();
        private volatile RobotDevice device;

        synchronized List<RobotPenServiceCallback> callbacks() {
            return new ArrayList<>(callbacks);
        }

        @Override
        public synchronized void registCallback(RobotPenServiceCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public synchronized void unRegistCallback(RobotPenServiceCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public byte getCurrentMode() {
            return 0;
        }

        @Override
        public void exitSyncMode() {
        }

        @Override
        public void exitOTA() {
        }

        @Override
        public RobotDevice getConnectedDevice() {
            return device;
        }
    }
}
