package com.selnolin.audioandscreenlib;

/**
 * Resource of module
 */
public final class R {

    public static final class string {
        public static final int app_name = 0x7f070032;
    }

    public static final class array {
        public static final int setting_id = 0x7f0c0000;
    }
}
