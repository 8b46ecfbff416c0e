/*
 * Product ids of the 0x28BD tablets that UsbPenReader drives through interface 2 (start command on
 * endpoint 1, reports on endpoint 0), and the mode byte its start command carries. Other products
 * of the vendor are read through interface 0.
 */
package com.galvirio.product;

public class ProductFilter {
    /**
     * Third byte of the start command {0x02, 0xB0, commandCode}.
     */
    public static final byte commandCode = 0x04;

    /**
     * Product 17032 also reports on interface 1, which UsbPenReader reads on a second thread.
     */
    private static final int[] SUPPORTED_PRODUCTS = {17032};

    public static boolean isSupported(int productId) {
        for (int id : SUPPORTED_PRODUCTS) {
            if (id == productId) {
                return true;
            }
        }
        return false;
    }
}
