/*
 * Hex dump of a report for the logs, the same text as DigitalConverter.formatData.
 */
package com.galvirio.util;

public class HexFormatter {

    public String format(byte[] data) {
        return DigitalConverter.formatData(data);
    }
}
