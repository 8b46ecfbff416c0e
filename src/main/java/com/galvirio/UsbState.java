/*
 * Process-wide USB flags shared by GalviRio's receiver and its teardown.
 */
package com.galvirio;

public class UsbState {
    /**
     * When true, an attached tablet without permission gets a permission request; a detach clears
     * it.
     */
    public static boolean usbFlag = false;
    /**
     * Cleared when GalviRio unregisters the tablet.
     */
    public static boolean active = false;
}
