/*
 * Created by GalviRio right before its first native open. The native driver library of GalviRio
 * (InitialUsb, OpenUsb, GetData, CloseUsb, UninitialUsb) is not part of the project and nothing
 * loads one, so this start-up hook does nothing; UgeeCustomFactory reads the tablet through the Java
 * reader UsbPenReader instead.
 */
package com.galvirio;

public class SdkInitializer {
    public SdkInitializer() {
    }
}
