/*
 * Holds the tablet connection flag that the drivers clear when they release the device.
 */
package com.selnolin.pentabletinterfacelibrary.util;

public class FileSizeUtil {
    public static boolean CONNECT_FLAG = false;
}
