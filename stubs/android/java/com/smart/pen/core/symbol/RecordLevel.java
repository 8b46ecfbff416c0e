// Stand-in for the canvas-recorder SDK's quality levels (not served): called members only.
package com.smart.pen.core.symbol;

public class RecordLevel {
    /**
     * Divisor applied to the window size for a level: full size from level 12 up, half from 8,
     * a quarter below.
     */
    public static int getFrameProgressive(int level) {
        if (level >= 12) {
            return 1;
        }
        return level >= 8 ? 2 : 4;
    }
}
