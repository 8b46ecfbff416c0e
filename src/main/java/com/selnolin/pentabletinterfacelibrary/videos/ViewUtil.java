/*
 * Reads the default display's width and height in pixels from the WindowManager, falling back to a
 * fixed 500 by 800 when the window service is unavailable. The factory uses these values when the
 * display metrics are not multiples of ten.
 */
package com.selnolin.pentabletinterfacelibrary.videos;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ViewUtil {
    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            // Display.getWidth is deprecated; the annotation above only silences that warning.
            return display.getWidth();
        }
        return 500;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            return display.getHeight();
        }
        return 800;
    }
}
