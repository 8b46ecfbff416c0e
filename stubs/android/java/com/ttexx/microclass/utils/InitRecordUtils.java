// Stand-in for the micro-lesson SDK's start-up call (not served). What the real init checks is not
// known and may be an activation check, so this stand-in reports "not initialised" and grants
// nothing; no caller acts on the answer.
package com.ttexx.microclass.utils;

public class InitRecordUtils {
    private static InitRecordUtils instance;

    public static synchronized InitRecordUtils getInstance() {
        if (instance == null) {
            instance = new InitRecordUtils();
        }
        return instance;
    }

    public boolean init() {
        return false;
    }
}
