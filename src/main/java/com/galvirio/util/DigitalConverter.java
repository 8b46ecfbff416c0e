/*
 * Turns tablet report bytes into the numbers UsbPenReader decodes, and into hex for its logs.
 */
package com.galvirio.util;

public class DigitalConverter {

    /**
     * Little-endian: byte 0 becomes bits 0-7, byte 1 bits 8-15 and so on; bytes past the eighth
     * are ignored and a shorter array leaves the high bits zero.
     */
    public static long toLong(byte[] data) {
        long value = 0;
        for (int i = 0; i < data.length && i < 8; i++) {
            value |= (data[i] & 0xFFL) << (8 * i);
        }
        return value;
    }

    /**
     * Two hex digits per byte, separated by spaces, e.g. "02 b0 04".
     */
    public static String formatData(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
