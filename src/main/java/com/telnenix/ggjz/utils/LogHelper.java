/*
 * Error reports: writes the exception with the app version and device to a file under
 * <external storage>/GGJZ/log/ and to the Android log. Never throws.
 */
package com.telnenix.ggjz.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogHelper {
    private static final String TAG = "LogHelper";

    /**
     * Writes to the Android log before anything else, so the error is still seen when the file
     * cannot be written. Every failure after that is caught below, so callers never get an
     * exception from here.
     */
    public static void uploadLog(Context context, Throwable ex) {
        Log.e(TAG, "error report", ex);
        try {
            File dir = new File(CommonUtils.getLogPath());
            // The millisecond field keeps two reports made within the same second from sharing a
            // file name.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
            // FileWriter throws when the folder does not exist; that failure ends up in the catch
            // below.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "error-" + time + ".txt")));
            try {
                writer.println("version: " + PhoneUtil.getVersionName());
                writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
                ex.printStackTrace(writer);
            } finally {
                writer.close();
            }
        } catch (Throwable e) {
            Log.e(TAG, "error report not written", e);
        }
    }
}
