/*
 * Decodes pen-tablet USB reports into callbacks on GalviRio.dataCallback. A UsbPenReader
 * thread opens the device, sends a start command over a bulk transfer and issues one control read
 * whose reply is decoded like a report. It then loops, queuing a UsbRequest on an endpoint and
 * passing each packet to dispatchData until running is cleared. For one product id a second thread
 * reads interface 1 over a connection of its own and feeds the same dispatchData, which is
 * synchronized on the reader so the two threads never decode at once. dispatchData splits each
 * packet into button, coordinate and pressure fields and routes it to pen, hard-key or screen-size
 * callbacks, keeping key state between packets.
 */
package com.galvirio.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import com.galvirio.product.ProductFilter;
import com.galvirio.util.DigitalConverter;
import com.galvirio.util.HexFormatter;
import com.selnolin.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.selnolin.pentabletinterfacelibrary.device.DeviceData;
import com.selnolin.pentabletinterfacelibrary.util.FileSizeUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static com.galvirio.GalviRio.dataCallback;
import static com.galvirio.GalviRio.debugLog;

/**
 * Runs its whole USB session inside run(), so start() must be called once after construction; the
 * device and manager passed in are read only on that thread and on readerThread.
 */
public class UsbPenReader extends Thread {

    UsbDevice usbDevice;
    UsbManager usbManager;
    /**
     * Set true by the constructor and cleared by stopReader; both read loops test it only after
     * requestWait returns, so a stop takes effect once the pending request completes.
     */
    public volatile boolean running = false;
    private int dataLength;
    private UsbDeviceConnection connection;
    /**
     * Static, so it applies to every reader; when false the request and connection stay open after
     * a read loop ends, when true run() closes them and drops the device reference.
     */
    public static boolean releaseOnStop = false;
    /**
     * The main loop logs through hexFormatter and readerThread through dataFormatter, so the two
     * threads never use the same formatter instance.
     */
    private HexFormatter dataFormatter, hexFormatter;


    /**
     * Filled only when a decoded packet takes the screen-size branch of dispatchData; until then
     * getDeviceData hands out a placeholder.
     */
    private DeviceData deviceData;

    /**
     * Callbacks go to the static GalviRio.dataCallback, which is checked for null before
     * use. running starts true here, so calling stopReader before start() makes run skip its read
     * loop.
     */
    public UsbPenReader(UsbDevice usbDevice, UsbManager usbManager, IBleUsbDataReturnInterface dataReturn) {
        this.usbDevice = usbDevice;
        this.usbManager = usbManager;
        running = true;

        hexFormatter = new HexFormatter();
        dataFormatter = new HexFormatter();
    }

    /**
     * Picks a callback by the value of byte 1: the listed values go to onGetBleUsbDataReturn as
     * pen data, -16 takes the hard-key path, and otherwise a button field of 3 is treated as a
     * screen-size report. Packets matching none of these are dropped after logging. The block is
     * synchronized on this because run() and readerThread both call it, and lastKeyType and
     * lastPressure must change together.
     */
    private void dispatchData(byte[] dataByte) {
        synchronized (this) {

            byte[] byteTMaxP;
            // Reads the last element, so dataByte must be non-empty or this throws before anything
            // is dispatched.
            Log.e("data", "sendDataReturnInter dataByte.length : " + dataByte.length + ",dataByte[dataByte.length-1 : " + dataByte[dataByte.length - 1]);
            for (int i = 0; i < dataByte.length; i++) {
                if (i == 1) {
                    Log.e("data", "sendDataReturnInter dataByte[0] : " + dataByte[0] + ",dataByte[i] : " + dataByte[i]);
                }
            }
            Log.i("data", "sendDataReturnInter DigitalConver.formatData(dataByte) : " + DigitalConverter.formatData(dataByte));
            // The fields below come from this long, each 16-bit field cast to short, so a raw
            // field of 0xFFFF arrives as -1 and any value above 32767 turns negative.
            long byteToLong = DigitalConverter.toLong(dataByte);

            // Bits 16 to 31 are passed on as X for pen data, as the key code for hard keys and as
            // the maximum X for a screen-size report; bits 32 to 47 play the matching Y role.
            int usbX = (short) (byteToLong >> 16 & 0xFFFF);
            int usbY = (short) (byteToLong >> 32 & 0xFFFF);
            // Bits 48 to 63 are pen pressure for pen data and a key position on the hard-key path.
            short usbPressure = (short) (byteToLong >> 48 & 0xFFFF);

            //从右向左08位分别代表：0ff  0ff  0ff  0ff  0ff  0ff  0ff  0ff
            byte usbButton = (byte) (byteToLong >> 8 & 0xff);              //第1个字节为按键位
            // Pressure level for a screen-size report; it stays 1 for every other packet.
            long maxPressure = 1;
            // A button field of 3 marks a screen-size report: bytes 8 and 9 go into the first two
            // slots of an otherwise zero 8-byte array, so the converted long carries only those
            // two bytes. The packet must hold at least 10 bytes here.
            if (usbButton == 3) {
                byteTMaxP = new byte[8];
                byteTMaxP[0] = dataByte[8];
                byteTMaxP[1] = dataByte[9];
                maxPressure = DigitalConverter.toLong(byteTMaxP);

                if (debugLog) {
                    if (dataCallback != null) {
                        dataCallback.onGetBleUsbBatteryLevel("byteTMaxP : " + DigitalConverter.formatData(byteTMaxP) + ",usbMend : " + maxPressure);
                    }
                }
            }
            if (dataCallback != null) {
                // These six byte-1 values are all forwarded unchanged as button, X, Y and
                // pressure.
                if (dataByte[1] == -95 || dataByte[1] == -96 ||
                        dataByte[1] == -64 || dataByte[1] == 0 ||
                        dataByte[1] == 1 || dataByte[1] == -63) {
                    dataCallback.onGetBleUsbDataReturn(usbButton, (short) usbX, (short) usbY, usbPressure);
                } else if (dataByte[1] == -16) {
                    // When the key code is 0 and the pressure field changed, the field is mapped
                    // to keyX and compared with the previous keyX to emit key 45 or 46. Any other
                    // key packet is forwarded with its own code, and a repeated pressure value
                    // falls to that branch too.
                    if (usbX == 0 && usbPressure != lastPressure) {
                        int keyX = 0;
                        // keyX is 0 for a zero field, the field itself when positive, and 10 minus
                        // it when negative: -5 gives 15, and -32768 gives 32778, the largest value
                        // keyX can take.
                        if (usbPressure != 0) {
                            if (usbPressure > 0) {
                                keyX = usbPressure;
                            } else {
                                keyX = 10 - usbPressure;
                            }
                        }
                        // The direction of the change from the last position picks key 45 or 46
                        if (lastKeyType != -1) {
                            // A lastKeyType of -1 means no position has been seen yet, so the
                            // first change only records keyX. Moves between 0 and 16384 give 45
                            // for 16384 to 0 and 46 for 0 to 16384, as plain comparison would.
                            // Moves between 0 and 32778 give 46 for 32778 to 0 and 45 for 0 to
                            // 32778, the reverse of plain comparison.
                            if (keyX == 0 && lastKeyType == 16384) {
                                dataCallback.onGetBleUsbHardKeyBroad(usbButton, (short) 45, (short) usbY);
                            } else if (keyX == 0 && lastKeyType == 32778) {
                                dataCallback.onGetBleUsbHardKeyBroad(usbButton, (short) 46, (short) usbY);
                            } else if (lastKeyType == 0 && keyX == 32778) {
                                dataCallback.onGetBleUsbHardKeyBroad(usbButton, (short) 45, (short) usbY);
                            } else if (lastKeyType == 0 && keyX == 16384) {
                                dataCallback.onGetBleUsbHardKeyBroad(usbButton, (short) 46, (short) usbY);
                            }
                            else if (keyX < lastKeyType) {
                                // Otherwise a smaller keyX than last time emits 45 and a larger
                                // one emits 46; for example 3 after 2 emits 46. Equal keyX values
                                // emit nothing, as with a field of 12 after a field of -2.
                                dataCallback.onGetBleUsbHardKeyBroad(usbButton, (short) 45, (short) usbY);
                            }
                            else if (keyX > lastKeyType) {
                                dataCallback.onGetBleUsbHardKeyBroad(usbButton, (short) 46, (short) usbY);
                            }

                            if (debugLog) {
                                dataCallback.onGetBleUsbBatteryLevel("keyX : " + keyX + ",lastKeyType : " + lastKeyType);
                            }
                        }
                        // Saved even when lastKeyType was -1, so the second position change is the
                        // first to emit a key.
                        lastKeyType = keyX;
                    } else {
                        dataCallback.onGetBleUsbHardKeyBroad(usbButton, (short) usbX, (short) usbY);
                    }
                    // Updated for every -16 packet, including forwarded key codes, so the next
                    // change is measured against the latest pressure field whatever packet carried
                    // it.
                    lastPressure = usbPressure;

                    if (debugLog) {
                        if (dataCallback != null) {
                            dataCallback.onGetBleUsbBatteryLevel("usbButton : " + usbButton + ",usbPressure : " + usbPressure + ",usbMend : " + maxPressure + ",usbY : " + usbY);
                        }
                    }
                } else if (usbButton == 3) {
                    // Sizes that came out negative from the short cast are raised by 65536:
                    // -2 becomes 65534, and 0 stays 0.
                    if (usbX < 0) {
                        usbX += 65536;
                    }
                    if (usbY < 0) {
                        usbY += 65536;
                    }
                    // Replaces any earlier deviceData; the key count is fixed at 8 and the
                    // pressure string is maxPressure from bytes 8 and 9.
                    deviceData = new DeviceData();
                    deviceData.setDeviceMaxX(usbX + "");
                    deviceData.setDeviceMaxY(usbY + "");
                    deviceData.setDevicePressure((int) maxPressure + "");
                    deviceData.setDeviceKeyBroadCount("8");
                    // Model and speed are set only while the device reference is held; after
                    // teardown they stay unset on a new report.
                    if (usbDevice != null) {
                        deviceData.setDeviceModel(usbDevice.getProductName());

                        // The speed string depends only on the product name the USB stack reports:
                        // one name gets 233RPS and every other name 243RPS.
                        if ("EX07W".equals(deviceData.getDeviceModel())) {
                            deviceData.setDeviceTimeSpeedData("233RPS");
                        } else {
                            deviceData.setDeviceTimeSpeedData("243RPS");
                        }
                    }

                    // Passes 12 first, then the adjusted width and height, the raw pressure field
                    // and maxPressure as the pressure level; connect type 0 is reported right after.
                    dataCallback.onGetBleUsbScreenMax(12, usbX, usbY, usbPressure, (int) maxPressure);

                    if (debugLog) {
                        if (dataCallback != null) {
                            dataCallback.onGetBleUsbBatteryLevel("12 maxX : " + usbX + ",maxY : " + usbY + ",usbPressure : " + maxPressure + ",usbMend : " + usbPressure + ",press : 0");
                        }
                    }
                    dataCallback.onGetBleUsbConnectType(0);
                }
            } else {
                Log.i("shuju", "GalviRio.mIBleUsbDataReturnInterface == null");
            }
        }
    }


    /**
     * Returns the cached report, or builds a placeholder whose fields are all the string "null"
     * and caches it, so later calls return that same object until a screen-size report replaces
     * it.
     */
    public synchronized DeviceData getDeviceData() {
        if (deviceData != null) {
            return deviceData;
        } else {
            deviceData = new DeviceData();
            deviceData.setDeviceKeyBroadCount("null");
            deviceData.setDeviceMaxX("null");
            deviceData.setDeviceMaxY("null");
            deviceData.setDeviceModel("null");
            deviceData.setDevicePressure("null");
            deviceData.setDeviceTimeSpeedData("null");
            return deviceData;
        }
    }

    /**
     * Only clears the flag; it neither cancels a pending request nor closes anything, which run()
     * does after its loop when releaseOnStop is set.
     */
    public void stopReader() {
        this.running = false;
    }

    /**
     * Hard-key state shared by both reader threads through dispatchData; -1 means no position
     * recorded yet.
     */
    private int lastKeyType = -1;
    /**
     * Starts at -1, so a first key packet with code 0 and pressure field -1 is not treated as a
     * change.
     */
    private short lastPressure = -1;


    /**
     * Chooses one of two layouts by vendor id, product support and interface count, then opens the
     * device, claims the interface, sends the start command, performs one control read and loops
     * on the read endpoint, all on this thread. A device with another vendor id gets only debug
     * logging, and a null device only logs.
     */
    @Override
    public void run() {
        if (debugLog && dataCallback != null) {
            dataCallback.onGetBleUsbBatteryLevel("--------------Rt .start -------mUsbManager.getDeviceList().size() : " + usbManager.getDeviceList().size());
        }


        if (usbDevice != null) {
            int vendorId = usbDevice.getVendorId();
            int productId = usbDevice.getProductId();

                // Debug-only listing of endpoint counts per interface; nothing is opened here.
                for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                    if (debugLog) {
                        if (dataCallback != null) {
                            dataCallback.onGetBleUsbBatteryLevel("usbDevice.getInterface(i).getEndpointCount() : " + usbDevice.getInterface(i).getEndpointCount());
                        }
                    }
                }

                // Supported products with three or more interfaces use interface 2, writing the
                // start command to endpoint 1 and reading reports from endpoint 0; other devices of
                // the same vendor fall to the branch using interface 0.
                if (vendorId == 10429 && ProductFilter.isSupported(productId) && usbDevice.getInterfaceCount() > 2) {
                    Log.i("shuju", vendorId + ",pid : " + productId);

                    UsbInterface usbInterface00 = usbDevice.getInterface(2);

                    UsbEndpoint outEndpoint01_key = usbInterface00.getEndpoint(1);//第1个点为输出通道;
                    connection = usbManager.openDevice(usbDevice);

                    if (connection == null) {
                        Log.e("shuju", "无法连接到USB设备！");
                    } else {
                        if (debugLog) {
                            if (dataCallback != null) {
                                dataCallback.onGetBleUsbBatteryLevel("mUsbDeviceConnection!=null usbDevice.getDeviceName() : " + usbDevice.getDeviceName() + ",usbDevice.getProductName() : " + usbDevice.getProductName());
                            }
                        }
                        // The start command fills one max-size packet of endpoint 1: bytes 2, -80
                        // and ProductFilter.commandCode, then zeros.
                        byte[] bytes = new byte[outEndpoint01_key.getMaxPacketSize()];
                        bytes[0] = 2;
                        bytes[1] = -80;
                        bytes[2] = ProductFilter.commandCode;
                        if (debugLog) {
                            for (int i = 0; i < bytes.length; i++) {
                                Log.i("data", "bytes[i] : " + bytes[i]);
                                if (dataCallback != null) {
                                    if (i == 1) {
                                        dataCallback.onGetBleUsbBatteryLevel("bytes[i] : " + bytes[i]);
                                    }
                                }

                            }
                        }
                        // The result only gates debug logging; the write and reads below go ahead
                        // whether or not the claim succeeded. Passing true lets Android detach a
                        // kernel driver bound to the interface.
                        if (connection.claimInterface(usbInterface00, true)) {
                            if (debugLog) {
                                if (dataCallback != null) {
                                    dataCallback.onGetBleUsbBatteryLevel(" usbDevice.getManufacturerName() : " + usbDevice.getManufacturerName() + ",dataLength : " + dataLength);
                                }
                            }
                        }

                        // Sent with a 16 ms timeout; the returned count out1 is only logged.
                        int out1 = connection.bulkTransfer(outEndpoint01_key, bytes, bytes.length, 16);

                        //请求
                        byte[] byteMax = new byte[20];
                        // Control read into 20 bytes with a 1000 ms timeout; a positive length
                        // sends the reply through dispatchData, so a reply that decodes as a
                        // screen-size report fills deviceData before streaming starts. This
                        // happens only while a callback is registered.
                        int intResult = connection.controlTransfer(128, 6, 868, 1033, byteMax, byteMax.length, 1000);
                        if (intResult > 0) {
                            if (dataCallback != null) {
                                if (debugLog) {
                                    dataCallback.onGetBleUsbBatteryLevel("DigitalConver.formatData(byteMax) : " + DigitalConverter.formatData(byteMax));
                                }
                                dispatchData(byteMax);
                            }
                        }

                        if (debugLog) {
                            if (dataCallback != null) {
                                dataCallback.onGetBleUsbBatteryLevel("outEndpoint1 : " + out1 + ",bytes.length : " + bytes.length);
                            }
                        }
                        /*
                         * 注意：在高速USB设备中，最大包大小可能达到1024，而在从USB设备接收数据时，
                         * 总是应该将缓冲区的大小设定为用于通信的端点的最大包大小的整数倍。
                         */
                        UsbInterface usbInterface = usbDevice.getInterface(2);
                        UsbEndpoint usbEndpoint = usbInterface.getEndpoint(0);//第0个点为输入通道，第1个点为输出通道；
                        // The buffer holds one max packet of the read endpoint, so each request
                        // returns at most one packet.
                        dataLength = usbEndpoint.getMaxPacketSize();
                        final ByteBuffer buffer = ByteBuffer.allocate(dataLength);


                        // Byte order affects only ByteBuffer accessors; decoding uses
                        // buffer.array(), so this order does not change the decoded fields.
                        buffer.order(ByteOrder.nativeOrder());
                        final UsbRequest usbRequest = new UsbRequest();
                        if (!usbRequest.initialize(connection, usbEndpoint)) {
                            if (debugLog) {
                                if (dataCallback != null) {
                                    dataCallback.onGetBleUsbBatteryLevel("AndroidRuntime  uRt err");
                                }
                            }
                            Log.e("AndroidRuntime", "uRt err");
                        } else {
                            if (debugLog) {
                                if (dataCallback != null) {
                                    dataCallback.onGetBleUsbBatteryLevel("outEndpoint1 : " + out1);
                                }
                            }
                            Log.e("data", "outEndpoint1 : " + out1);
                            // Client data ties the request to this reader; the loop itself matches
                            // completions by object identity.
                            usbRequest.setClientData(this);
                            // This product also reports on interface 1, read by a second thread
                            if (productId == 17032) {
                                readerThread.start();
                            }
                            // Each pass queues the same buffer and blocks in requestWait; only a
                            // completion of this thread's own request is decoded, and a failed
                            // queue just loops again. buffer.array() is the whole backing array,
                            // so dispatchData always gets dataLength bytes in the same array that
                            // the next packet overwrites.
                            while (running) {
                                if (usbRequest.queue(buffer, dataLength)) {
                                    if (connection.requestWait() == usbRequest) {
                                        byte[] retData = buffer.array();
                                        Log.i("shuju", hexFormatter.format(retData));
                                        dispatchData(retData);
                                    }
                                }
                            }


                            if (debugLog) {
                                if (dataCallback != null) {
                                    dataCallback.onGetBleUsbBatteryLevel("usbRequest outEndpoint1 : " + out1);
                                }
                            }

                            Log.e("data", "outEndpoint1 : " + out1);


                            // Teardown runs only when releaseOnStop is set: it closes the request,
                            // releases interface 2, closes the connection, clears
                            // FileSizeUtil.CONNECT_FLAG and drops the device reference.
                            if (releaseOnStop) {
                                usbRequest.close();
                                connection.releaseInterface(usbInterface);
                                connection.close();
                                ((Buffer) buffer).clear();
                                FileSizeUtil.CONNECT_FLAG = false;
                                usbDevice = null;
                            }

                        }
                    }
                } else if (vendorId == 10429) {

                    // Fallback layout: endpoint 0 of interface 0 is used both for the start
                    // command write and for the report reads.
                    UsbInterface usbInterface00 = usbDevice.getInterface(0);
                    UsbEndpoint outEndpoint00_Default = usbInterface00.getEndpoint(0);

                    connection = usbManager.openDevice(usbDevice);

                    if (connection == null) {
                        Log.e("shuju", "无法连接到USB设备！");
                    } else {
                        if (debugLog) {
                            if (dataCallback != null) {
                                dataCallback.onGetBleUsbBatteryLevel("mUsbDeviceConnection!=null usbDevice.getDeviceName() : " + usbDevice.getDeviceName() + ",usbDevice.getProductName() : " + usbDevice.getProductName());
                            }
                        }
                        // Same start command as the supported branch, sized to this endpoint's max
                        // packet.
                        byte[] bytes = new byte[outEndpoint00_Default.getMaxPacketSize()];
                        bytes[0] = 2;
                        bytes[1] = -80;
                        bytes[2] = ProductFilter.commandCode;
                        if (debugLog) {
                            for (int i = 0; i < bytes.length; i++) {
                                Log.i("data", "bytes[i] : " + bytes[i]);
                                if (dataCallback != null) {
                                    if (i == 1) {
                                        dataCallback.onGetBleUsbBatteryLevel("bytes[i] : " + bytes[i]);
                                    }
                                }

                            }
                        }
                        if (connection.claimInterface(usbInterface00, true)) {
                            if (debugLog) {
                                if (dataCallback != null) {
                                    dataCallback.onGetBleUsbBatteryLevel(" usbDevice.getManufacturerName() : " + usbDevice.getManufacturerName() + ",dataLength : " + dataLength);
                                }
                            }
                        }

                        int out1 = connection.bulkTransfer(outEndpoint00_Default, bytes, bytes.length, 16);

                        //请求
                        byte[] byteMax = new byte[12];
                        // Same control read as above but into 12 bytes with a 2000 ms timeout; 12
                        // bytes still covers bytes 8 and 9 that a screen-size reply needs.
                        int intResult = connection.controlTransfer(128, 6, 868, 1033, byteMax, byteMax.length, 2000);
                        if (intResult > 0) {
                            if (dataCallback != null) {
                                if (debugLog) dataCallback.onGetBleUsbBatteryLevel("DigitalConver.formatData(byteMax) : " + DigitalConverter.formatData(byteMax));
                                dispatchData(byteMax);
                            }
                        }

                        if (debugLog) {
                            if (dataCallback != null) {
                                dataCallback.onGetBleUsbBatteryLevel("outEndpoint1 : " + out1 + ",bytes.length : " + bytes.length);
                            }
                        }
                        /*
                         * 注意：在高速USB设备中，最大包大小可能达到1024，而在从USB设备接收数据时，
                         * 总是应该将缓冲区的大小设定为用于通信的端点的最大包大小的整数倍。
                         */
                        UsbInterface usbInterface = usbDevice.getInterface(0);
                        // Reports are read from the same endpoint that took the start command.
                        UsbEndpoint usbEndpoint = usbInterface.getEndpoint(0);//第0个点为输入通道，第1个点为输出通道；
                        dataLength = usbEndpoint.getMaxPacketSize();
                        final ByteBuffer buffer = ByteBuffer.allocate(dataLength);


                        buffer.order(ByteOrder.nativeOrder());
                        final UsbRequest usbRequest = new UsbRequest();
                        if (!usbRequest.initialize(connection, usbEndpoint)) {
                            if (debugLog) {
                                if (dataCallback != null) {
                                    dataCallback.onGetBleUsbBatteryLevel("AndroidRuntime  uRt err");
                                }
                            }
                            Log.e("AndroidRuntime", "uRt err");
                        } else {
                            if (debugLog) {
                                if (dataCallback != null) {
                                    dataCallback.onGetBleUsbBatteryLevel("outEndpoint1 : " + out1);
                                }
                            }
                            Log.e("data", "outEndpoint1 : " + out1);
                            usbRequest.setClientData(this);
                            // Same read loop as the supported branch, with no second thread
                            // started.
                            while (running) {
                                if (usbRequest.queue(buffer, dataLength)) {
                                    if (connection.requestWait() == usbRequest) {
                                        byte[] retData = buffer.array();
                                        Log.i("shuju", hexFormatter.format(retData));
                                        dispatchData(retData);
                                    }
                                }
                            }


                            if (debugLog) {
                                if (dataCallback != null) {
                                    dataCallback.onGetBleUsbBatteryLevel("usbRequest outEndpoint1 : " + out1);
                                }
                            }

                            Log.e("data", "outEndpoint1 : " + out1);


                            // Same teardown as the supported branch, and connect type -3 is
                            // reported to the callback before the device reference is dropped.
                            if (releaseOnStop) {
                                usbRequest.close();
                                connection.releaseInterface(usbInterface);
                                connection.close();
                                ((Buffer) buffer).clear();
                                FileSizeUtil.CONNECT_FLAG = false;
                                if (dataCallback != null) {
                                    dataCallback.onGetBleUsbConnectType(-3);
                                }
                                usbDevice = null;
                            }

                        }
                    }
                }

            }else {
                    if (debugLog) {
                        if (dataCallback != null) {
                            dataCallback.onGetBleUsbBatteryLevel("Rt usbDevice = null");
                        }
                    }
                }
        }


    /**
     * Reads interface 1 over a connection of its own; it reads usbDevice only when it starts. It
     * stops on the same running flag and decodes through the shared, synchronized dispatchData.
     */
    private Thread readerThread = new Thread() {


        @Override
        public void run() {
            super.run();
            int filedNum = 1;
            UsbInterface usbInterface = usbDevice.getInterface(filedNum);
            final UsbEndpoint usbEndpoint = usbInterface.getEndpoint(0);//第0个点为输入通道，第1个点为输出通道；

            ByteBuffer byteBuffer = ByteBuffer.allocate(usbEndpoint.getMaxPacketSize());
            byteBuffer.order(ByteOrder.nativeOrder());

            // A connection of its own, so requestWait here returns only this thread's request.
            final UsbDeviceConnection readerConnection = usbManager.openDevice(usbDevice);
            if (readerConnection == null) {
                Log.e("shuju", "readerConnection == null");
                return;
            }

            // Claims interface 1 with force; as in run(), a failed claim only skips the log and
            // reading still goes ahead.
            if (readerConnection.claimInterface(usbInterface, true)) {
                if (debugLog) {
                    if (dataCallback != null) {
                        dataCallback.onGetBleUsbBatteryLevel("33333 outEndpoint01_key : " + usbEndpoint);
                    }
                }
            }
            // A request of its own, so this thread decodes only completions of this request and
            // never those of the main loop's request.
            final UsbRequest usbRequest = new UsbRequest();
            if (!usbRequest.initialize(readerConnection, usbEndpoint)) {
                if (debugLog) {
                    if (dataCallback != null) {
                        dataCallback.onGetBleUsbBatteryLevel("AndroidRuntime  uRt err");
                    }
                }
                Log.e("AndroidRuntime", "uRt err");
            } else {
                if (debugLog) {
                    if (dataCallback != null) {
                        dataCallback.onGetBleUsbBatteryLevel("outEndpoint01_key : " + usbEndpoint);
                    }
                }
                Log.e("data", "outEndpoint01_key : " + usbEndpoint);
                usbRequest.setClientData(UsbPenReader.this);
                // Queues one full max packet each pass; the backing array is reused, so each
                // dispatchData call sees the latest packet in the same array.
                while (running) {
                    if (usbRequest.queue(byteBuffer, usbEndpoint.getMaxPacketSize())) {
                        if (readerConnection.requestWait() == usbRequest) {
                            byte[] retData = byteBuffer.array();
                            Log.i("shuju", dataFormatter.format(retData));
                            dispatchData(retData);
                        }


                    }
                }
                if (releaseOnStop) {
                    usbRequest.close();
                    readerConnection.releaseInterface(usbInterface);
                    readerConnection.close();
                }
            }

        }

    };


}
