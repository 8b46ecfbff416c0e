// Stand-in for a small logging library (not served): called members only, written to android.util.Log.
package com.codingmaster.slib;

import android.util.Log;

public class S {
    private static final String TAG = "S";

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
