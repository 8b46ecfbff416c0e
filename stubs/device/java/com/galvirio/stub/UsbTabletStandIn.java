// Stand-in for the USB pen tablet (vendor 0x28BD), a device, for Robolectric runs. attach() plugs a
// tablet into Robolectric's UsbManager with permission granted; the app's reader (UsbPenReader,
// started by UgeeCustomFactory.connect) then talks to it through the Android USB API: it writes the
// start command, reads the string descriptor that carries the tablet's bounds, and queues reads for
// reports, which pen() and lift() send. Its two shadows must be active in the test:
//   @Config(shadows = {UsbTabletStandIn.TabletConnection.class, UsbTabletStandIn.TabletRequest.class})
// TabletConnection answers the descriptor request (Robolectric's own answers with an empty buffer);
// TabletRequest fills the read buffer from its start, as a device does (Robolectric's own appends,
// so a second report would overflow the reader's buffer).
package com.galvirio.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbRequest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class UsbTabletStandIn {
    public static final int VENDOR_ID = 0x28BD;
    /**
     * Not in ProductFilter's list, so the reader uses interface 0, endpoint 0 for the start command
     * and the reports.
     */
    public static final int PRODUCT_ID = 0x0001;
    public static final int MAX_PACKET_SIZE = 12;
    private static final long TIMEOUT_MS = 5000;

    private static volatile UsbTabletStandIn attached;
    private static volatile TabletConnection connection;
    private static final AtomicInteger readsQueued = new AtomicInteger();

    private final UsbDevice device;
    private final int maxX, maxY, maxPressure;

    private UsbTabletStandIn(UsbDevice device, int maxX, int maxY, int maxPressure) {
        this.device = device;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxPressure = maxPressure;
    }

    /**
     * Plugs in a tablet with this range (X and Y up to 32767, so they fit the reports' fields).
     */
    public static UsbTabletStandIn attach(Context context, int maxX, int maxY, int maxPressure) {
        UsbInterface pen = new UsbInterface(0, 0, "pen", 3, 0, 0);
        pen.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, 3, MAX_PACKET_SIZE, 1)});
        UsbConfiguration configuration = new UsbConfiguration(1, "tablet", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[]{pen});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, PRODUCT_ID, 0, 0, 0,
                "Tablet maker", "Pen Tablet", "1.00", new UsbConfiguration[]{configuration}, "0001",
                false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        connection = null;
        readsQueued.set(0);
        attached = new UsbTabletStandIn(device, maxX, maxY, maxPressure);
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return attached;
    }

    public void detach(Context context) {
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
        attached = null;
    }

    public UsbDevice getDevice() {
        return device;
    }

    /**
     * Waits until a reader has opened the tablet, read its descriptor and queued its first read.
     */
    public void awaitReader() {
        waitUntil(1);
    }

    /**
     * The start command the reader wrote when it opened the tablet.
     */
    public byte[] readStartCommand() throws IOException {
        awaitReader();
        byte[] command = new byte[MAX_PACKET_SIZE];
        InputStream in = connection.getOutgoingDataStream();
        int read = 0;
        while (read < command.length) {
            read += in.read(command, read, command.length - read);
        }
        return command;
    }

    /**
     * Pen tip on the tablet at x, y with this pressure (status 0xA1: in range, tip down).
     */
    public void pen(int x, int y, int pressure) {
        send(report(0xA1, x, y, pressure));
    }

    /**
     * Pen lifted above the tablet at x, y (status 0xA0, no pressure).
     */
    public void lift(int x, int y) {
        send(report(0xA0, x, y, 0));
    }

    /**
     * Sends one raw report (padded to the packet size) and waits until the reader has handed it to
     * the app and queued its next read.
     */
    public void send(byte[] report) {
        byte[] packet = new byte[MAX_PACKET_SIZE];
        System.arraycopy(report, 0, packet, 0, Math.min(report.length, packet.length));
        awaitReader();
        int queued = readsQueued.get();
        connection.writeIncomingData(packet);
        waitUntil(queued + 1);
    }

    /**
     * Report layout read by UsbPenReader: byte 1 status, then X, Y and pressure, 16 bits each,
     * little-endian.
     */
    private static byte[] report(int status, int x, int y, int pressure) {
        return new byte[]{2, (byte) status, (byte) x, (byte) (x >> 8), (byte) y, (byte) (y >> 8),
                (byte) pressure, (byte) (pressure >> 8)};
    }

    /**
     * String descriptor 100: byte 1 is its type (3), then maximum X and Y, a field left 0, and the
     * pressure levels, 16 bits each, little-endian.
     */
    private byte[] descriptor() {
        return new byte[]{(byte) MAX_PACKET_SIZE, 3, (byte) maxX, (byte) (maxX >> 8), (byte) maxY, (byte) (maxY >> 8),
                0, 0, (byte) maxPressure, (byte) (maxPressure >> 8)};
    }

    private static void waitUntil(int reads) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (connection == null || readsQueued.get() < reads) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the tablet's reader did not queue read " + reads);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Implements(UsbDeviceConnection.class)
    public static class TabletConnection extends ShadowUsbDeviceConnection {
        @Override
        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            connection = this;
            return super.claimInterface(intf, force);
        }

        /**
         * GET_DESCRIPTOR (request 6) for string 100 (value 0x0364) from the device gets the
         * tablet's descriptor; any other control transfer moves no data.
         */
        @Override
        @Implementation
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
            UsbTabletStandIn tablet = attached;
            if (tablet == null || requestType != 0x80 || request != 6 || value != 0x0364) {
                return -1;
            }
            byte[] descriptor = tablet.descriptor();
            int size = Math.min(length, descriptor.length);
            System.arraycopy(descriptor, 0, buffer, 0, size);
            return size;
        }
    }

    @Implements(UsbRequest.class)
    public static class TabletRequest extends ShadowUsbRequest {
        @Override
        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            readsQueued.incrementAndGet();
            buffer.clear();
            return super.queue(buffer, length);
        }
    }
}
