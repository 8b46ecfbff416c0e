/*
 * Hex dump of a report for the logs. Each reader thread has its own instance, since the builder is
 * reused between calls.
 */
package com.galvirio.util;

public class HexFormatter {
    private final StringBuilder builder = new StringBuilder();

    public String format(byte[] data) {
        builder.setLength(0);
        for (byte b : data) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
