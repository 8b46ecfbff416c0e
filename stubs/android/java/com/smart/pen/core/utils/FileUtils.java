// Stand-in for the canvas-recorder SDK's file helper (not served): called members only.
package com.smart.pen.core.utils;

import android.os.Environment;

public class FileUtils {
    /**
     * Root of the external storage, without a trailing "/".
     */
    public static String getExternalSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
