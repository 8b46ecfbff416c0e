/*
 * Process-wide uncaught-exception handler. It uploads the crash through LogHelper, prints the
 * trace, then passes the exception to the handler that was installed before it. That last step
 * lets the platform's normal crash handling still run.
 */
package com.telnenix.ggjz.utils;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getName();

    private Context mContext;

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    private static CrashHandler sInstance;

    private CrashHandler(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Lazy singleton. The first non-null context creates the instance, and later contexts are
     * ignored. A null context returns null.
     */
    public static CrashHandler getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (sInstance == null) {
            sInstance = new CrashHandler(context);
        }
        return sInstance;
    }

    /**
     * Must be called once the instance exists. It records the previous default handler before
     * replacing it so that chaining works.
     */
    public void init () {
        if (mContext != null) {
            mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 上传异常日志
        handleException(ex);
        ex.printStackTrace();

        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(thread, ex);
        }
    }

    // 上传异常日志，失败时仅记录
    private void handleException(Throwable ex) {
        // Upload failures are logged, not rethrown, so they cannot stop the chain to the previous
        // handler.
        try {
            LogHelper.uploadLog(mContext, ex);
        } catch (Exception e) {
            Log.e(TAG, "error on upload exception logo to server", e);
        }
    }
}
