// Stand-in for the USB pen tablet (vendor 0x28BD), a device, for Robolectric runs. attach() plugs a
// tablet into Robolectric's UsbManager with permission granted; the app's reader (UsbPenReader,
// started by UgeeCustomFactory.connect) then talks to it through the Android USB API: it writes the
// start command, reads the string descriptor that carries the tablet's bounds, and queues reads for
// reports, which pen() and lift() send. Its two shadows must be active in the test:
//   @Config(shadows = {UsbTabletStandIn.TabletConnection.class, UsbTabletStandIn.TabletRequest.class})
// The tablet of attach() has product id 17032 and three interfaces, the layout UsbPenReader drives
// for the products ProductFilter lists: the start command goes to endpoint 1 (OUT) of interface 2,
// the pen reports come from endpoint 0 (IN) of interface 2, and interface 1 carries the keys (it
// stays silent here). attachSingle() plugs in a tablet with one interface whose endpoint 0 carries
// the pen reports. TabletConnection answers the descriptor request and keeps what is written to
// OUT endpoints; the connection that claimed the report interface last owns the tablet (a forced
// claim takes it from an older one), and only its reads get reports. TabletRequest fills a read from the
// reports sent to its endpoint, and each thread's requestWait returns the request that thread
// queued (Robolectric's own shadows keep one pipe per connection, so two reader threads would
// steal each other's reports).
package com.galvirio.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import com.galvirio.usb.UsbPenReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbRequest;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

public class UsbTabletStandIn {
    private static final int VENDOR_ID = 0x28BD;
    private static final int PRODUCT_ID = 17032;
    private static final int MAX_PACKET_SIZE = 12;
    private static final long TIMEOUT_MS = 5000;
    private static final long POLL_MS = 20;

    private static volatile UsbTabletStandIn attached;
    private static final ThreadLocal<UsbRequest> completed = new ThreadLocal<>();

    private final int maxX, maxY, maxPressure;
    /** Address of the IN endpoint the pen reports come from. */
    private final int reportEndpoint;
    private final BlockingQueue<byte[]> reports = new LinkedBlockingQueue<>();
    private final BlockingQueue<byte[]> commands = new LinkedBlockingQueue<>();
    /** Reads the owner queued on the report endpoint, and reports a reader has taken and handed on. */
    private final AtomicInteger readsQueued = new AtomicInteger();
    private final AtomicInteger reportsHandled = new AtomicInteger();
    private volatile TabletConnection owner;
    /** The thread that claimed the tablet for the owner. */
    private volatile Thread ownerThread;
    /** The reader thread that took the last report. */
    private volatile Thread taker;

    private UsbTabletStandIn(int reportEndpoint, int maxX, int maxY, int maxPressure) {
        this.reportEndpoint = reportEndpoint;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxPressure = maxPressure;
    }

    /**
     * Plugs in the tablet with this range (X and Y up to 32767, so they fit the reports' fields).
     */
    public static UsbTabletStandIn attach(Context context, int maxX, int maxY, int maxPressure) {
        return attach(context, PRODUCT_ID, 3, maxX, maxY, maxPressure);
    }

    /**
     * Plugs in a tablet of this product id with one interface: endpoint 0 carries its reports.
     */
    public static UsbTabletStandIn attachSingle(Context context, int productId, int maxX, int maxY, int maxPressure) {
        return attach(context, productId, 1, maxX, maxY, maxPressure);
    }

    /**
     * Interface i has IN endpoint 0x81 + i; the last one carries the pen reports and, when there
     * are several interfaces, also has OUT endpoint 0x01 + i for commands.
     */
    private static UsbTabletStandIn attach(Context context, int productId, int count, int maxX, int maxY, int maxPressure) {
        UsbInterface[] interfaces = new UsbInterface[count];
        for (int i = 0; i < count; i++) {
            interfaces[i] = new UsbInterface(i, 0, "interface " + i, 3, 0, 0);
            UsbEndpoint in = new UsbEndpoint(0x81 + i, UsbConstants.USB_ENDPOINT_XFER_INT, MAX_PACKET_SIZE, 1);
            UsbEndpoint out = new UsbEndpoint(0x01 + i, UsbConstants.USB_ENDPOINT_XFER_INT, MAX_PACKET_SIZE, 1);
            interfaces[i].setEndpoints(i == count - 1 && count > 1 ? new UsbEndpoint[]{in, out} : new UsbEndpoint[]{in});
        }
        UsbConfiguration configuration = new UsbConfiguration(1, "tablet", 0x80, 50);
        configuration.setInterfaces(interfaces);
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, productId, 0, 0, 0,
                "Tablet maker", "Pen Tablet", "1.00", new UsbConfiguration[]{configuration}, "0001",
                false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        attached = new UsbTabletStandIn(0x81 + count - 1, maxX, maxY, maxPressure);
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return attached;
    }

    /**
     * Waits until the running reader (a reconnect stops the old one and starts a new one) has
     * opened the tablet, read its descriptor and queued its first read of the report endpoint.
     */
    public void awaitReader() {
        waitUntil(this::readerReady, "no reader is reading the tablet");
    }

    private boolean readerReady() {
        if (readsQueued.get() < 1) {
            return false;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof UsbPenReader && ((UsbPenReader) thread).running && thread != ownerThread) {
                return false;
            }
        }
        return true;
    }

    /**
     * Polls the condition every 5 ms until it holds; fails with the message after TIMEOUT_MS.
     */
    private static void waitUntil(BooleanSupplier condition, String failure) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(failure);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The first command written to the tablet's OUT endpoint (the reader's start command).
     */
    public byte[] readStartCommand() throws InterruptedException {
        byte[] command = commands.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        if (command == null) {
            throw new AssertionError("no command reached the tablet");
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
     * Sends one raw report (padded to the packet size) from the report endpoint and waits until
     * the reader has handed it to the app and come back for the next one (or ended, when it was
     * stopped meanwhile).
     */
    public void send(byte[] report) {
        byte[] packet = Arrays.copyOf(report, MAX_PACKET_SIZE);
        awaitReader();
        int handled = reportsHandled.get();
        taker = null;
        reports.add(packet);
        waitUntil(() -> reportsHandled.get() != handled || (taker != null && !taker.isAlive()),
                "the tablet's reader did not take the report");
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

    @Implements(UsbDeviceConnection.class)
    public static class TabletConnection extends ShadowUsbDeviceConnection {
        /** The tablet plugged in when the reader claimed its first interface. */
        private UsbTabletStandIn tablet;

        @Override
        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            if (tablet == null) {
                tablet = attached;
            }
            if (tablet != null && tablet.owner != this && intf.getEndpoint(0).getAddress() == tablet.reportEndpoint) {
                tablet.owner = this;
                tablet.ownerThread = Thread.currentThread();
                tablet.readsQueued.set(0);
            }
            return tablet != null;
        }

        @Override
        @Implementation
        protected boolean releaseInterface(UsbInterface intf) {
            return true;
        }

        /**
         * A write to an OUT endpoint reaches the tablet; on an IN endpoint the transfer is a read,
         * and the tablet has nothing to answer there.
         */
        @Override
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            if (tablet == null || endpoint.getDirection() != UsbConstants.USB_DIR_OUT) {
                return -1;
            }
            tablet.commands.add(Arrays.copyOf(buffer, length));
            return length;
        }

        /**
         * GET_DESCRIPTOR (request 6) for string 100 (value 0x0364) from the device gets the
         * tablet's descriptor; any other control transfer moves no data.
         */
        @Override
        @Implementation
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
            if (tablet == null || requestType != 0x80 || request != 6 || value != 0x0364) {
                return -1;
            }
            byte[] descriptor = tablet.descriptor();
            int size = Math.min(length, descriptor.length);
            System.arraycopy(descriptor, 0, buffer, 0, size);
            return size;
        }

        @Override
        @Implementation
        protected UsbRequest requestWait() {
            return completed.get();
        }
    }

    @Implements(UsbRequest.class)
    public static class TabletRequest extends ShadowUsbRequest {
        @RealObject
        private UsbRequest request;
        private UsbTabletStandIn tablet;
        private TabletConnection connection;
        private UsbEndpoint endpoint;
        private boolean delivered;

        @Override
        @Implementation
        protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            this.connection = Shadow.extract(connection);
            this.tablet = this.connection.tablet;
            this.endpoint = endpoint;
            return tablet != null;
        }

        /**
         * Waits a moment for a report on this request's endpoint and copies it to the start of the
         * buffer, as a device does; returns false when none came (or another connection owns the
         * tablet), so the reader checks whether it was stopped and queues again.
         */
        @Override
        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            if (delivered) {
                delivered = false;
                tablet.reportsHandled.incrementAndGet();
            }
            byte[] packet = null;
            try {
                if (endpoint.getAddress() == tablet.reportEndpoint && tablet.owner == connection) {
                    tablet.readsQueued.incrementAndGet();
                    packet = tablet.reports.poll(POLL_MS, TimeUnit.MILLISECONDS);
                } else {
                    Thread.sleep(POLL_MS);
                }
            } catch (InterruptedException e) {
                return false;
            }
            if (packet == null) {
                return false;
            }
            buffer.clear();
            buffer.put(packet, 0, Math.min(length, packet.length));
            delivered = true;
            tablet.taker = Thread.currentThread();
            completed.set(request);
            return true;
        }

        @Override
        @Implementation
        protected void close() {
        }
    }
}
