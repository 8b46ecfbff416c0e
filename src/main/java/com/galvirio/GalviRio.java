package com.galvirio;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.galvirio.usb.UsbPenReader;
import com.selnolin.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.selnolin.pentabletinterfacelibrary.util.FileSizeUtil;

import java.util.HashMap;
import java.util.Iterator;

public class GalviRio {
	/*
	 * use Android USB API
	 */

	private int				screenMaxLevel;
	private int				screenMaxPressure;
	private int				screenMaxTilt;
	private int				screenMaxX;
	private int				screenMaxY;

	/**
	 * The same string is used for the permission PendingIntent and in usbIntentFilter, so the
	 * grant or denial is broadcast back into usbReceiver; both uses must stay identical.
	 */
	private final String	usbPermissionAction	= "com.android.example.USB_PERMISSION";

	private Activity		activity;
	private Context			context;
	/**
	 * The context usbReceiver is currently registered with, or null when it is not registered;
	 * registerUsbReceiver and unregisterUsb use it so that unregisterReceiver is only called on a
	 * live registration.
	 */
	private Context			receiverContext;
	/**
	 * Created by initHandler, which only the first-time API 21+ path calls, so it stays null on
	 * the older path and senders check it before posting.
	 */
	private Handler			eventHandler;
	/**
	 * Message 11 shows it, and message 12 or a permission denial dismisses it.
	 */
	private ProgressDialog	progressDialog;

	private GetDataThread	getDataThread;
	/**
	 * Static and rebuilt on each registerUsbReceiver call, so all instances share the most
	 * recently built filter.
	 */
	private static IntentFilter	usbIntentFilter;
	/**
	 * Together with hardKeyExtra, hardKeyX and hardKeyY, read by handler message 6 when it
	 * forwards a hard key to the callback.
	 */
	private byte			hardKeyCode;
	private short			hardKeyExtra;
	private short			hardKeyX;
	private short			hardKeyY;
	private int				screenHeight;
	private int				screenWidth;
	/**
	 * Set true by initUsbManager when it starts a reader and by openUsbDevice, and reset only by
	 * unregisterUsb; initUsbManagerBangAction uses it to choose between full setup and only
	 * restarting the polling and reader threads, and initUsbManager and requestPermissionDelayed
	 * skip their permission request while it is true.
	 */
	public boolean			usbConnected;
	public boolean			usbStillNotify		= true;
	/**
	 * Loop condition of GetDataThread, written from other threads, hence volatile; set true before
	 * the thread starts and cleared by the thread itself on a disconnect status or exception, or
	 * by unregisterUsb.
	 */
	private volatile boolean	running;

	/**
	 * Descriptor of the open UsbDeviceConnection handed to the native OpenUsb; stays -1 until
	 * openUsbDevice reads it.
	 */
	int						usbFileDescriptor	= -1;
	/**
	 * Last reading handed to handleUsbData by GetDataThread, or -1 after handleUsbData decoded a
	 * key packet with zero y and pressure; handleUsbData only treats short readings as hard keys
	 * while this is positive.
	 */
	private long			lastData;
	/**
	 * Diagnostic text appended by the worker threads and the receiver and printed by handler
	 * messages 0 to 2; readScreenSize replaces its content instead of appending.
	 */
	String					logBuffer			= "";
	private PendingIntent	permissionIntent;
	private final String	TAG					= "GalviRio";

	private UsbPenReader	usbThread;
	private UsbManager		usbManager;
	private UsbDevice		usbDevice;

	/**
	 * Static, so every instance and the worker threads share one callback, and each init call
	 * replaces it; most debug text is sent through its onGetBleUsbBatteryLevel method when
	 * debugLog is on.
	 */
	public static IBleUsbDataReturnInterface dataCallback;
	private String			initialCode			= "10";
	private String			secondCode			= "55";
	/**
	 * Action dataReceiver reacts to; the intent must carry the reading as a decimal string in the
	 * "usbData" extra.
	 */
	private final String	dataAction			= "com.lcq.ug.data";
	/**
	 * Counts transient negative GetData results; once it reaches 5 those results are no longer
	 * reported with message 1, and a -1 result ends polling instead.
	 */
	private int				errorCount			= 0;

	/**
	 * Static, so a connection left by an earlier open is closed before openUsbDevice opens a new
	 * one; unregisterUsb also closes it.
	 */
	private static UsbDeviceConnection	usbConnection;

	/**
	 * Counts how many times a GetDataThread has started; it appears only in log text.
	 */
	private int				threadRunCount		= 0;
	private int				spareCounter		= 0;
	/**
	 * Static switch for the diagnostic callback text, most log lines and the missing-callback
	 * toasts.
	 */
	public static boolean			debugLog		 	= false;

	/*
	 * 把数据的十六进制字符串倒序
	 */

	public static String toReversedHex(long m) {
		// Long.toHexString gives lowercase hex without leading zeros and the loop reverses it, so
		// the first two characters are the two lowest hex digits in swapped order; for example
		// 0x3004a1 gives "3004a1" and then "1a4003". A negative value yields all 16
		// two's-complement digits.
		String str = Long.toHexString(m);
		String sbhex = "";
		for (int i = str.length() - 1; i >= 0; i--) {
			char charAt = str.charAt(i);
			sbhex += charAt;
		}
		return sbhex;
	}

	// 取前两个字符，参数 i 未使用
	public static String hexPrefix(String hex, int i) {
		// Needs at least two characters or substring throws StringIndexOutOfBoundsException;
		// handleUsbData only calls it once the string is longer than two.
		StringBuffer stbHiPre = new StringBuffer();
		for (int j = 0; j < 2; j++) {
			stbHiPre.append(hex.substring(j, j + 1));
		}

		return stbHiPre.toString();
	}

	/**
	 * Builds a fresh filter with the permission action, USB attach and detach, Bluetooth discovery
	 * and configuration-change actions, and registers usbReceiver on the given context; actions
	 * without a branch in usbReceiver are only logged.
	 */
	private void registerUsbReceiver(Context context) {
		usbIntentFilter = new IntentFilter();
		usbIntentFilter.addAction(usbPermissionAction);
		usbIntentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
		usbIntentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
		usbIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		usbIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

		usbIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		usbIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		usbIntentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);//当横竖屏切换时的动作。

		// Drops the previous registration first, so the receiver is registered on at most one
		// context and a repeated call leaves no second live registration.
		if (receiverContext != null) {
			receiverContext.unregisterReceiver(usbReceiver);
		}
        context.registerReceiver(usbReceiver, usbIntentFilter);//注册广播接收；
		receiverContext = context;
	}

	/**
	 * Implemented in native code; GetData returns a packed reading when non-negative and a status
	 * code when negative, as GetDataThread interprets it.
	 */
	public native int	InitialUsb();

	public native int	OpenUsb(int FileDescriptor, String DeviceName);

	public native int	CloseUsb();

	public native int	UninitialUsb();

	public native long	GetData();

	/**
	 * Path used below API 21: with a non-null callback it registers the receiver, picks a device
	 * and, if permission is already granted, starts a UsbPenReader and reports connect type 0
	 * without the native open; without permission it asks the user, and usbReceiver continues once
	 * the answer arrives. With a null callback it only stores the callback and context.
	 */
	private void initUsbManager(IBleUsbDataReturnInterface mIBleUsbDataReturnInterface, Context context) {
		dataCallback = mIBleUsbDataReturnInterface;//为静态变量赋值；
		this.context = context;
		if (debugLog && dataCallback != null)dataCallback.onGetBleUsbBatteryLevel("initUsbManagerBangAction startThreadSDK---222222");
		if (dataCallback != null) {
			if (debugLog)dataCallback.onGetBleUsbBatteryLevel("initUsbManagerBangAction startThreadSDK mIBleUsbDataReturnInterface!=null---222222");
			registerUsbReceiver(context);
			if (debugLog)dataCallback.onGetBleUsbBatteryLevel("initUsbManagerBangAction broadcast ：" + "true");
			usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);//获取UsbManager；
	        
			permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(usbPermissionAction), 0);//创建Intent usbPermissionAction USB授权；
			HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();//获取USB设备的列表
			Iterator<UsbDevice> iterator = deviceList.values().iterator();//遍历值
			// The loop stops at the first device with vendor ID 0x28bd; if none matches, usbDevice
			// is left at the last device in the map, which is why the vendor ID is checked again
			// below, and an empty map leaves usbDevice at its previous value.
			while (iterator.hasNext()) {
	        	usbDevice = iterator.next();// 优先保留数位板设备
	        	if (usbDevice.getVendorId() == 0x28bd) break;
			} // while ends
			if (debugLog)dataCallback.onGetBleUsbBatteryLevel("initUsbManagerBangAction usbDevice ：null before");
			if (usbDevice != null) {
				try {
					if (debugLog)dataCallback.onGetBleUsbBatteryLevel("initUsbManagerBangAction startThreadSDK usbDevice!=null");
					if (usbDevice.getVendorId() == 0x28bd) {
						if (debugLog)dataCallback.onGetBleUsbBatteryLevel("initUsbManagerBangAction startThreadSDK usbDevice vid == 0x28bd");
						if (debugLog)Log.i(TAG, "initUsbManagerBangAction startThreadSDK usbDevice vid == 0x28bd");
						if (usbManager.hasPermission(usbDevice)) {
							usbThread = new UsbPenReader(usbDevice, usbManager, dataCallback);
			                usbThread.start();
			                usbConnected = true;
			                if (eventHandler != null) {
			                	// Message 7 makes the handler send the screen maximums to the
			                	// callback.
			                	eventHandler.sendEmptyMessage(7);
			                }
			                dataCallback.onGetBleUsbConnectType(0);
			                
						} else {
							if (debugLog)dataCallback.onGetBleUsbBatteryLevel("initUsbManagerBangAction requestPermission start");
							if (debugLog)Log.i(TAG, "initUsbManagerBangAction requestPermission start");
							// Skipped while already connected, so no permission dialog appears for
							// a device that is in use.
							if (!usbConnected) {
								usbManager.requestPermission(usbDevice, permissionIntent);
								if (debugLog)dataCallback.onGetBleUsbBatteryLevel("initUsbManagerBangAction requestPermission end");
								if (debugLog)Log.i(TAG, "initUsbManagerBangAction requestPermission end");
							}
						}
					}
				} catch (Exception e) {
	    	e.printStackTrace();
	    }
			} else {
				if (debugLog)dataCallback.onGetBleUsbBatteryLevel("initUsbManagerBangAction  usbDevice ： null after");
				if (debugLog)Log.i(TAG, "initUsbManagerBangAction usbDevice ： null after");
			}
		} // end if

	}
	
	/**
	 * Runs on EnumUsbThread once permission is confirmed: it initializes the native layer, closes
	 * any earlier static connection so only one stays open, then passes the new connection's file
	 * descriptor and device name to OpenUsb and reports connect type 0. If openDevice returns
	 * null, reading its descriptor throws and the catch logs the failure with usbConnected
	 * unchanged.
	 */
	private void openUsbDevice()
	{
		try
        {
	        if (dataCallback != null)
	        {
	            if (debugLog)dataCallback.onGetBleUsbBatteryLevel ("initUsbManagerBangAction mRun start");
	            if (debugLog)Log.i(TAG, "initUsbManagerBangAction mRun start");
	        }
	        
	        if (usbDevice != null)
        	{
        		if (dataCallback != null)
    	        {
        			if (debugLog)dataCallback.onGetBleUsbBatteryLevel ("initUsbManagerBangAction mRun start，usbDevice != null");
        			if (debugLog)Log.i(TAG, "initUsbManagerBangAction mRun start，usbDevice != null");
    	        }
        		InitialUsb();
        		if (usbConnection != null)
        		{
        			usbConnection.close();
        		}
        		usbConnection = usbManager.openDevice(usbDevice);
                usbFileDescriptor = usbConnection.getFileDescriptor();
                logBuffer += "ThreadOpenUsb get usb fd:" + usbFileDescriptor + "\n,usbDevice.getDeviceName() : " + usbDevice.getDeviceName();
                if (dataCallback != null)
    	        {
                	if (debugLog)dataCallback.onGetBleUsbBatteryLevel ("initUsbManagerBangAction 在OpenUsb之前 ThreadOpenUsb get usb fd:" + usbFileDescriptor);
                	if (debugLog)Log.i(TAG, "initUsbManagerBangAction 在OpenUsb之前 ThreadOpenUsb get usb fd:" + usbFileDescriptor);
    	        }
                OpenUsb(usbFileDescriptor, usbDevice.getDeviceName());
                Log.d("shuJu", "mRun   usbFlag = true;");
                usbConnected = true;
                // Cleared here and set back to true by unregisterUsb.
                usbStillNotify = false;
                if (progressDialog != null && usbDevice != null)
                {
                	// Message 12 dismisses the progress dialog on the handler's thread.
                	eventHandler.sendEmptyMessage(12);
                }
                
                if (dataCallback != null)
	    	        {
	                	dataCallback.onGetBleUsbConnectType(0);
	    	        }
        	}
	        else
	        {
	        	if (dataCallback != null)
	 	        {
	        		if (debugLog)dataCallback.onGetBleUsbBatteryLevel ("initUsbManagerBangAction mRun，usbDevice = null");
	        		if (debugLog)Log.i(TAG, "initUsbManagerBangAction mRun，usbDevice = null");
	        		// Connect type 5 tells the callback that openUsbDevice was called with no
	        		// device selected.
	        		dataCallback.onGetBleUsbConnectType(5);
	 	        }
	        }
        }
        catch (Exception e)
        {
        	if (dataCallback != null && debugLog)
	        {
	            dataCallback.onGetBleUsbBatteryLevel ("ThreadOpenUsb error");
	            Log.i(TAG, "ThreadOpenUsb error");
	        }
	        Log.e("shuju", "ThreadOpenUsb 崩溃了");
	        e.printStackTrace();
        }
	}
	
	/**
	 * Unpacks one reading: bits 0–7 key code, 8–23 x, 24–39 y, 40–55 pressure, each cast to a
	 * signed type, so a key code above 0x7f or a 16-bit field above 0x7fff comes out negative. The
	 * packet kind comes from the reversed-hex prefix, which is the low byte with its two hex
	 * digits swapped.
	 */
	private void handleUsbData(long ugeeData)
	{
    	byte keyCode = (byte) ((ugeeData & 0xff));//按键编码；
    	short xValue = (short) ((ugeeData >> 8) & 0xffff);//x ；
    	short yValue = (short) ((ugeeData >> 24) & 0xffff);//y ；
    	short pressure = (short) ((ugeeData >> 40) & 0xffff);//压力值；

    	String result = toReversedHex(ugeeData);
    	if (result != null)
    	{
    		// Readings of 0x100 or more have at least three hex digits and are classified here;
    		// smaller ones fall to the lastData branch at the end.
    		if (result.length() > 2)
            {
    		String version = hexPrefix(result, 2);
            // These prefixes mark pen packets, which go to onGetBleUsbDataReturn whatever their
            // coordinates; for example a low byte of 0xa1 reverses to prefix "1a".
            if (version.equals("1a") || version.equals("0c") || version.equals("0a") || version.equals("1c") || version.equals("3a") || version.equals("5a"))
            {
            if (dataCallback != null)
            {
                dataCallback.onGetBleUsbDataReturn(keyCode, xValue, yValue, pressure);
            }
            }
            else if (yValue == 0 && pressure == 0)
            {
                lastData = -1;
                // Prefix "1f" (low byte 0xf1) is a soft key and "0f" (low byte 0xf0) a hard key;
                // any other prefix with zero y and pressure is also sent as a soft key.
                if (version.equals("1f"))
                {
                    if (dataCallback != null)
                    {
                        dataCallback.onGetBleUsbSolfKeyBroad (keyCode, xValue, yValue);
                    }
                }
                else if (version.equals("0f"))
                {
                    if (dataCallback != null)
                    {
                        dataCallback.onGetBleUsbHardKeyBroad (keyCode, xValue, yValue);
                    }
                }
                else
                {
                	if (dataCallback != null)
                    {
                        dataCallback.onGetBleUsbSolfKeyBroad (keyCode, xValue, yValue);
                    }
                }
            }
            }
            else if (lastData > 0)
            {
                if (dataCallback != null)
                {
                    dataCallback.onGetBleUsbHardKeyBroad (keyCode, xValue, yValue);
                }
            }
    	}
    	
	}

	/**
	 * Polls the native GetData in a tight loop on its own thread until running is cleared, reading
	 * and writing the outer object's fields; initUsbManagerBangAction starts a new one only while
	 * running is false.
	 */
	class GetDataThread extends Thread
    {
		public void run()
		{
			super.run();
            long ugeeData;
            long lastUgeeData = 0;
            try
            {
                threadRunCount += 1;
                logBuffer += "data countTwo>> " + threadRunCount;
                if (dataCallback != null && debugLog)
                {
	                dataCallback.onGetBleUsbBatteryLevel ("ThreadGetData 开始执行 第" + threadRunCount+"次！");
	                Log.i(TAG, "ThreadGetData 开始执行 第" + threadRunCount+"次！");
                }
                if (eventHandler != null)
                {
                	eventHandler.sendEmptyMessage(9);
                }
                // Half-second pause before the first read; an interrupt during it ends the thread
                // through the catch with running cleared.
                Thread.sleep(500);
                while (running)
                {
                    ugeeData = GetData ();

                    // Negative results are statuses: -7 is skipped entirely, the first five others
                    // count as transient errors, after that -1 ends polling with message 8, and -4
                    // ends polling whenever it appears.
                    if (ugeeData < 0)
                    {
                        if (ugeeData != -7)
                        {
                            if (errorCount < 5)
                            {
                                errorCount++;
                                logBuffer += "data:error>> " + ugeeData + ",";
                                if (dataCallback != null && debugLog)
                                {
                                    dataCallback.onGetBleUsbBatteryLevel ("小于0的情况下count小于5 GetData data为 "+ugeeData);
                                    Log.i(TAG, "小于0的情况下count小于5 GetData data为 "+ugeeData);
                                }
                                if (eventHandler != null)
                                {
                                    eventHandler.sendEmptyMessage(1);
                                }
                            }
                            else if (ugeeData == -1)
                            {
                                running = false;
                                // 执行断开连接的回调
                                if (eventHandler != null)
                                {
                                    eventHandler.sendEmptyMessage(8);
                                }
                                break;
                            }
                            // Checked even when the error was just counted, so -4 stops polling on
                            // its first appearance; since running is normally true here this exits
                            // without message 8, and the else branch runs only if another thread
                            // cleared running between the loop test and this check.
                            if (ugeeData == -4)
                            {

                                if (running)
                                {
                                    running = false;
                                    break;
                                }
                                else
                                {
                                    if (dataCallback != null && debugLog)
                                    {
                                        dataCallback.onGetBleUsbBatteryLevel ("小于0的情况下 data为-4 GetData data为 "+ugeeData);
                                        Log.i(TAG, "小于0的情况下 data为-4 GetData data为 "+ugeeData);
                                    }
                                    logBuffer += "data:error>> " + ugeeData + ",";
                                    if (eventHandler != null)
                                    {
                                        eventHandler.sendEmptyMessage(8);
                                    }
                                    break;
                                }
                            }

                        }
                    }
                    else if (ugeeData != lastUgeeData)
                    {
                        // Stored before decoding so handleUsbData sees a positive lastData for
                        // short readings.
                        lastData = ugeeData;
                        handleUsbData(ugeeData);
                    }

                    lastUgeeData = ugeeData;
                }

            }
            catch (Exception e)
            {
                if (dataCallback != null && debugLog)
                {
                    dataCallback.onGetBleUsbBatteryLevel ("GetData内部异常了！");
                    Log.i(TAG, "GetData内部异常了！");
                }
                // Any exception, including one from the native call or the callback, ends polling.
                running = false;
            }
		}
    }
	
	/**
	 * Clears usbDevice, selects the first attached device with vendor ID 0x28BD and, on this
	 * worker thread, either opens it when permission is already held or waits half a second and
	 * then requests permission unless connected. usbManager is used by getDeviceList before the
	 * later null test, so it must be set before the thread starts, as initUsbManagerBangAction
	 * does.
	 */
	class EnumUsbThread extends Thread
    {
        public void run()
        {
        	super.run();
            Log.d("shuJu", "ThreadEnumUsb output : " + logBuffer);
            
            if (dataCallback != null && debugLog)
            {
                dataCallback.onGetBleUsbBatteryLevel ("ThreadEnumUsb 启动开始");
                Log.i(TAG, "ThreadEnumUsb 启动开始");
            }

            usbDevice = null;
            // show the progress dialog while enumerating
            if (progressDialog != null)
            {
            	// The dialog is shown by the handler rather than from this worker thread.
            	eventHandler.sendEmptyMessage(11);
            }

            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();//获取USB设备的列表，然后通过一个for循环遍历所有的USB设备
            for (UsbDevice device : deviceList.values())
            {
            	
                // Devices with other vendor IDs are only logged; the loop stops at the first
                // match, so with two tablets attached the one the map returns first is used.
                if (0x28BD != device.getVendorId())
                {
                    logBuffer += "list find device vid:" + device.getVendorId() + " pid " + device.getProductId() + "\n";
                    continue;
                }
                usbDevice = device;

                if (dataCallback != null && debugLog)
                {
                    dataCallback.onGetBleUsbBatteryLevel ("ThreadEnumUsb 获取到了vid ： " + device.getVendorId()
                            + "," + device.getProductId() + ",usbDevice不为空");
                    Log.i(TAG, "ThreadEnumUsb 获取到了vid ： " + device.getVendorId()
                            + "," + device.getProductId() + ",usbDevice不为空");
                }
                break;
            }

            if (usbDevice != null)
            {
                logBuffer += "device found   device counts=" + deviceList.size() + "\n";
                if (dataCallback != null && debugLog)
                {
                    dataCallback.onGetBleUsbBatteryLevel ("ThreadEnumUsb 获取到了vid usbDevice != null  准备申请权限");
                    Log.i(TAG, "ThreadEnumUsb 获取到了vid usbDevice != null  准备申请权限");
                }

                if (usbManager != null)
                {
                    // With permission the device is opened right here on this thread; otherwise
                    // the request goes through the delayed path.
                    if (usbManager.hasPermission(usbDevice))
                    {
                        // if you've got permission, open the device
                    	openUsbDevice();
                        logBuffer += "usbManager.hasPermission ";
                    }
                    else
                    {
                    	if (dataCallback != null && debugLog)
                        {
                            dataCallback.onGetBleUsbBatteryLevel ("ThreadEnumUsb 没有授权，准备授权");
                            Log.i(TAG, "ThreadEnumUsb 没有授权，准备授权");
                        }

                        // Blocks this worker thread for 500 ms before asking.
                        requestPermissionDelayed();
                    }
                }
                else
                {
                	if (debugLog)
                    {
                        dataCallback.onGetBleUsbBatteryLevel ("ThreadEnumUsb usbDevice == null");
                        Log.i(TAG, "ThreadEnumUsb usbDevice == null");
                    }
                }
              
            }
            else
            {
                logBuffer += "device not found  device counts=" + deviceList.size() + "\n";
            }
            // Message 1 makes the handler log logBuffer and errorCount when debugLog is on.
            if (eventHandler != null)
            {
            	eventHandler.sendEmptyMessage(1);
            }
        }
    }

	/*
	 * 延迟500毫秒后申请USB权限
	 */
	private void requestPermissionDelayed()
	{
		// Runs on EnumUsbThread, so the sleep delays only that thread; usbConnected is read after
		// the pause, so a connection made meanwhile cancels the request.
		try
        {
			Thread.sleep (500);
			
			if (!usbConnected)
            {
                if (dataCallback != null && debugLog)
                {
                    dataCallback.onGetBleUsbBatteryLevel ("ThreadEnumUsb 授权界面调出");
                    Log.i(TAG, "ThreadEnumUsb 授权界面调出");
                }
                usbManager.requestPermission(usbDevice, permissionIntent);
                logBuffer += "usbManager.requestPermission ";
            }
            else
            {
                if (debugLog)
                {
                    dataCallback.onGetBleUsbBatteryLevel ("ThreadEnumUsb 授权界面调出失败 usbFlag为true");
                    Log.i(TAG, "ThreadEnumUsb 授权界面调出失败 usbFlag为true");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * Teardown in a fixed order: clear shared flags, stop the reader, close the connection, call
	 * the native CloseUsb before UninitialUsb, reset usbConnected so the next init does full
	 * setup, unregister the receiver, clear running so GetDataThread exits at its next loop test
	 * without being waited for, and report connect type -4. All steps share one try, so an
	 * exception at any step skips the remaining ones.
	 */
	public void unregisterUsb()
	{
		try
		{
			if (dataCallback != null && debugLog)
            {
                dataCallback.onGetBleUsbBatteryLevel ("ugeeUnregisterReceiver 执行ThreadCloseUsb 线程启动成功");
                Log.i(TAG, "ugeeUnregisterReceiver 执行ThreadCloseUsb 线程启动成功");
            }
			UsbState.active = false;
            FileSizeUtil.CONNECT_FLAG = false;
            if (usbThread != null)
            {
                usbThread.stopReader();
                usbThread = null;
            }
            if (usbConnection != null)
            {
                usbConnection.close();
                if (dataCallback != null && debugLog)
                {
                    dataCallback.onGetBleUsbBatteryLevel ("ugeeUnregisterReceiver 执行connection.close()");
                    Log.i(TAG, "ugeeUnregisterReceiver 执行connection.close()");
                }
            }
            CloseUsb ();
            UninitialUsb ();//取消初始化
            usbConnected = false;
            usbStillNotify = true;
			usbDevice = null;
			if (receiverContext != null)
			{
				receiverContext.unregisterReceiver(usbReceiver);
				// Cleared so a later registerUsbReceiver does not unregister again, which would
				// throw IllegalArgumentException.
				receiverContext = null;
			}
			// 清除Thread标记

			running = false;

			if (dataCallback != null && debugLog)
            {
                dataCallback.onGetBleUsbBatteryLevel ("ugeeUnregisterReceiver 执行ThreadCloseUsb mThreadGetData.isStop");
                Log.i(TAG, "ugeeUnregisterReceiver 执行ThreadCloseUsb mThreadGetData.isStop");
            }
			// 执行断开连接的回调
			if (dataCallback != null)
			{
				dataCallback.onGetBleUsbConnectType (-4);
			}
		}
		catch (Exception e)
        {
            Log.e ("shuju", "ugeeUnregisterReceiver : Runtime");
            e.printStackTrace();
        }
	}

	/**
	 * Decodes a reading delivered as a broadcast: Long.parseLong throws NumberFormatException on a
	 * missing or non-numeric "usbData" extra, and unlike GetDataThread this path neither updates
	 * lastData nor skips repeated values.
	 */
	private BroadcastReceiver dataReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			if (dataAction.equals(intent.getAction())) {

				long ugeeData = Long.parseLong(intent.getStringExtra("usbData"));

				handleUsbData(ugeeData);
			}

		}

	};

	/**
	 * Does no setup; initUsbManagerBangAction must be called before any USB work.
	 */
	public GalviRio() {

	}

	/**
	 * Reads the display size in pixels from the activity's default display and records it in a
	 * fresh logBuffer, discarding earlier log text.
	 */
	public void readScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		logBuffer = "screen width:" + screenWidth + "  height:" + screenHeight + "\n";
	}

	/**
	 * Entry point. On API 21+ the first call, while usbConnected is false, stores the callback,
	 * context and activity, creates the handler, reads the screen size and starts enumeration;
	 * later calls only rebind the callback and, if polling has stopped, restart GetDataThread,
	 * re-register the receiver and replace the UsbPenReader. Below API 21 it delegates to
	 * initUsbManager. Exceptions are printed and swallowed.
	 */
	public void initUsbManagerBangAction(Context context, Activity activity, IBleUsbDataReturnInterface ibleUsbDataReturnInterface) {
	    try
        {
	        if (isLollipopOrNewer())
	        {
	        	if (dataCallback != null && debugLog)
	            {
	                dataCallback.onGetBleUsbBatteryLevel ("initUsbManagerBangAction 开始进入");
	                Log.i(TAG, "initUsbManagerBangAction 开始进入");
	            }
	        	if (!usbConnected)
	            {
	                // The instance is not kept; only its construction runs.
	                new SdkInitializer();
		            dataCallback = ibleUsbDataReturnInterface;
		            this.context = context;
		            this.activity = activity;
		            // new Handler() binds to the calling thread's Looper, so this method must be
		            // called from a thread that has one, such as the main thread, or the
		            // constructor throws and the outer catch ends setup.
		            initHandler();

		            readScreenSize(activity);

		            if (debugLog)
		            {
		                dataCallback.onGetBleUsbBatteryLevel ("initUsbManagerBangAction 开始初始化");
		                Log.i(TAG, "initUsbManagerBangAction 开始初始化");
		            }

		            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		            permissionIntent = PendingIntent.getBroadcast(this.context, 0,
		                    new Intent(usbPermissionAction), 0);

		            Log.w("shuJu", "initUsbManagerBangAction-start");
		            if (dataCallback != null && debugLog)
		            {
		                dataCallback.onGetBleUsbBatteryLevel ("initUsbManagerBangAction IntentFilter实例化");
		                Log.i(TAG, "initUsbManagerBangAction IntentFilter实例化");
		            }
		            registerUsbReceiver(context);

		            new EnumUsbThread().start();
		            Log.d("shuJu", "initUsbManagerBangAction-end");
	            }
	            else
	            {
	            	dataCallback = ibleUsbDataReturnInterface;
	                if (dataCallback != null)
	                {
	                    // While polling is still running the callback gets connect type 4 and
	                    // nothing is restarted.
	                    if (running)
	                    {
	                    	dataCallback.onGetBleUsbConnectType (4);
	                    }
	                    else
	                    {
	                        getDataThread = new GetDataThread ();
	                        // Set before start so the new loop's first test passes, and on the
	                        // calling thread so a second call right after sees it and takes the
	                        // branch above.
	                        running = true;
                            getDataThread.start();
                            registerUsbReceiver(context);

                            // The old reader is stopped before the field loses its reference to
                            // it.
                            if (usbThread != null)
                            {
                                usbThread.stopReader();
                            }
                            
                            usbThread = new UsbPenReader(usbDevice, usbManager,
                                    dataCallback);
                            usbThread.start();
                            
                            if (eventHandler != null)
                            {
                                eventHandler.sendEmptyMessage(7);
                            }
                            dataCallback.onGetBleUsbConnectType (0);
	                    }// else2
	                    if (debugLog)
	                    {
	                        dataCallback.onGetBleUsbBatteryLevel ("initUsbManagerBangAction 进入失败 usbFlag为true");
	                        Log.i(TAG, "initUsbManagerBangAction 进入失败 usbFlag为true");
	                    }
	                } // if1
	            }
	        }
	        else
	        {
	        	initUsbManager(ibleUsbDataReturnInterface, context);
	        }
        }
	    catch (Exception e)
        {
            e.printStackTrace();
        }
		// 如果初始化成功过一次，就不需要再次初始化，只用重新实例化线程就可以了；
	}

	/**
	 * Sends message 1 before and after handling, logs the device extra, then acts on permission
	 * results, attaches of vendor ID 0x28bd devices and any USB detach; exceptions from any branch
	 * are caught, so the trailing message 1 still goes out.
	 */
	private final BroadcastReceiver usbReceiver = new BroadcastReceiver()
	{
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            logBuffer += action + "\n";

            if (eventHandler != null)
            {
                eventHandler.sendEmptyMessage(1);
            }

            if (dataCallback != null && debugLog)
            {
                dataCallback.onGetBleUsbBatteryLevel ("mBroadcastReceiver action --------> " + action);
                Log.i(TAG, "mBroadcastReceiver action --------> " + action);
            }

            UsbDevice usbDevice1 = intent
                    .getParcelableExtra (UsbManager.EXTRA_DEVICE);
            if (dataCallback != null && debugLog)
            {
                if (usbDevice1 != null)
                {
                    dataCallback.onGetBleUsbBatteryLevel ("action 、、、、 usbDevice vid : "
                            + usbDevice1.getVendorId()
                            + ",usbDevice1.getProductId() : "
                            + usbDevice1.getProductId());
                    Log.i(TAG, "action 、、、、 usbDevice vid : "
                            + usbDevice1.getVendorId()
                            + ",usbDevice1.getProductId() : "
                            + usbDevice1.getProductId());
                }
                else
                {
                    dataCallback.onGetBleUsbBatteryLevel ("action 、、、、 usbDevice : null");
                    Log.i(TAG, "action 、、、、 usbDevice : null");
                }
            }

            if (dataCallback != null && debugLog)
            {
                if (intent.getAction() != null)
                {
                    dataCallback.onGetBleUsbBatteryLevel ("intent.getAction() : "
                            + intent.getAction());
                }
            }
            Log.i("shuJu", "mBroadcastReceiver-start action : " + action);
            try
            {
                if (usbPermissionAction.equals(action)) // 权限申请结果
                {
                    synchronized (this)
                    {
                        // Replaced with the device named in the result, which is null when the
                        // extra is absent; the checks below send that case to the denial branch.
                        usbDevice = intent
                                .getParcelableExtra(UsbManager.EXTRA_DEVICE);

                        if (intent.getBooleanExtra(
                                UsbManager.EXTRA_PERMISSION_GRANTED, false)
                                && usbDevice != null
                                && usbManager != null
                                && usbManager.hasPermission(usbDevice)) // 用户点击允许
                        {
                            if (dataCallback != null && debugLog)
                            {
                                dataCallback.onGetBleUsbBatteryLevel ("ACTION_USB_PERMISSION");

                                Log.i(TAG, "ACTION_USB_PERMISSION");
                            }
                            // On API 21+ enumeration is rerun, and since permission is now held it
                            // opens the device; older versions replace the reader directly.
                            if (isLollipopOrNewer())
                            {
                                new EnumUsbThread().start();
                            }
                            else
                            {
                                if (usbThread != null) usbThread.stopReader();
                                usbThread = new UsbPenReader(usbDevice,
                                        usbManager, dataCallback);
                                usbThread.start();
                            }
                        }
                        else // 用户点击不允许
                        {
                            // A denial or a missing device dismisses any progress dialog and
                            // reports connect type 3.
                            if (progressDialog != null)
                            {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            if (dataCallback != null)
                            {
                                dataCallback.onGetBleUsbConnectType(3);
                            }

                            logBuffer += "permission denied for device "
                                    + usbDevice + "\n";
                        }
                    }
                }
                else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
                {
                    // getVendorId on a missing extra throws NullPointerException, which the catch
                    // below absorbs.
                    UsbDevice usbDevice2 = intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (usbDevice2.getVendorId() == 0x28bd) // 只处理数位板设备
                    {
                        usbDevice = usbDevice2;

                        // With permission this does the same as a granted result: enumeration on
                        // API 21+, a fresh reader below.
                        if (usbManager.hasPermission(usbDevice))//如果有适当的权限
                        {
                            if (isLollipopOrNewer())
                            {
                                new EnumUsbThread().start();
                            }
                            else
                            {
                                if (usbThread != null) usbThread.stopReader();
                                usbThread = new UsbPenReader(usbDevice,
                                        usbManager, dataCallback);
                                usbThread.start();
                            }
                            logBuffer += "usbManager.hasPermission \n";
                        }
                        else
                        {
                            if (progressDialog != null
                                    && usbDevice != null)
                            {
                                eventHandler.sendEmptyMessage(11);
                            }
                            // Without permission, UsbState.usbFlag decides: when set the user is
                            // asked right away; otherwise on API 21+ enumeration runs, which finds
                            // no permission and asks after 500 ms unless already connected, and
                            // below API 21 a reader is started without permission.
                            if (UsbState.usbFlag)
                            {
                                usbManager.requestPermission(usbDevice, permissionIntent);//获得usb的读写权限；
                                logBuffer += "usbManager.requestPermission \n";
                            }
                            else if(isLollipopOrNewer()){
                            	new EnumUsbThread().start();
                            }
                            else
                            {
                                if (usbThread != null) usbThread.stopReader();
                                usbThread = new UsbPenReader(usbDevice,
                                        usbManager, dataCallback);
                                usbThread.start();
                            }
                        }
                    }

                }
                else
                {
                    // Detach is reported for any device, not only vendor 0x28bd: connect type -4
                    // then -3, and UsbState.usbFlag is cleared; with no callback nothing happens,
                    // not even the flag change.
                    if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
                    {
                        if (dataCallback != null)
                        {
                            dataCallback.onGetBleUsbConnectType (-4);

                            dataCallback.onGetBleUsbConnectType (-3);
                            UsbState.usbFlag = false;
                            if (debugLog)
                            {
                                dataCallback.onGetBleUsbBatteryLevel ("usbFlag = false");
                                Log.i(TAG, "usbFlag = false");
                            }

                        }
                    }
                    else if (Intent.ACTION_CONFIGURATION_CHANGED
                            .equals(action))
                    {
                        // 横竖屏切换时不做处理
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (eventHandler != null)
            {
                eventHandler.sendEmptyMessage(1);
            }
        }

    };
	
    private boolean enabled=true;
    /**
     * API 21 is Android 5.0 Lollipop, the level that selects the native enumeration path.
     */
    private boolean isLollipopOrNewer()
    {
        return Build.VERSION.SDK_INT >= 21;
    }
	/**
	 * Turns the numbered messages from worker threads and the receiver into work on the thread
	 * that called this: 0–2 log, 6 forwards a hard key, 7 sends screen maximums, 8 reports
	 * disconnect type -4, 10 starts a reader, 11 and 12 show and hide the progress dialog. Codes
	 * without a case, such as 9, do nothing.
	 */
	private void initHandler() {
		eventHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 0:
					if (debugLog) {
						Log.i("shuJu", "output : " + logBuffer);//handler
					}
					break;

				case 1:
					if (debugLog) {
						Log.i("shuJu", "output : " + logBuffer + ",count : " + errorCount);//handler
					}
					break;

				case 2:
					logBuffer += "msg>>" + msg.getData().getString("");
					Log.d("shuJu", "output : " + logBuffer);
					break;

				case 6:
					if (dataCallback != null)
					{
						dataCallback.onGetBleUsbHardKeyBroad(hardKeyCode, hardKeyX, hardKeyY);
					}
					else if (debugLog)
					{
						// The toast uses the context stored at init and appears only in debug mode
						// when no callback is set.
						Toast.makeText(context, "USBDataReturnInterface == null", Toast.LENGTH_SHORT).show();
					}
					break;
					
				case 7:
					if (dataCallback != null)
					{
						dataCallback.onGetBleUsbScreenMax(screenMaxX, screenMaxY, screenMaxPressure, screenMaxTilt, screenMaxLevel);
					} else if (debugLog) {
						Toast.makeText(context, "USBDataReturnInterface == null", Toast.LENGTH_SHORT).show();
					}

					break;

				case 8:
					if (dataCallback != null) {
						dataCallback.onGetBleUsbConnectType (-4);
						// Clearing UsbState.usbFlag matches the detach branch of usbReceiver, so a
						// later attach without permission enumerates on API 21+ instead of
						// requesting permission at once.
						UsbState.usbFlag = false;
					} else if (debugLog) {

						Toast.makeText(context, "USBDataReturnInterface == null", Toast.LENGTH_LONG).show();
					}
					break;
					
				case 10:
					usbThread = new UsbPenReader(usbDevice, usbManager, dataCallback);

					usbThread.start();
					break;

				case 11:
					if (progressDialog != null) {
						progressDialog.setMessage ("首次连接中，请稍后...");
						progressDialog.show();
					}
					break;

				case 12:
					if (progressDialog != null)
					{
						progressDialog.dismiss();
					}
					break;
					
				}
			}

		};
	}


	

}
