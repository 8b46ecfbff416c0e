/*
 * Decorates a TextView that stands for an attached file with an icon of the file's type.
 */
package com.telnenix.ggjz.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.telnenix.ggjz.R;

public class TextViewUtil {
    private static final int ICON_DP = 24;

    /** Type icon (audio, video, other file) on the left. */
    public static void setCompoundDrawable(Context context, TextView textView, String path) {
        setIcon(context, textView, fileIcon(path));
    }

    /** Type icon and the file name. */
    public static void setCompoundDrawableAndText(Context context, TextView textView, String path) {
        setCompoundDrawable(context, textView, path);
        textView.setText(StringUtil.getFileName(path));
    }

    /** For tags: an icon for every type, pictures included, and the file name. */
    public static void setAllDrawable(Context context, TextView textView, String path) {
        setIcon(context, textView, CommonUtils.isImg(path) ? R.drawable.file_img : fileIcon(path));
        textView.setText(StringUtil.getFileName(path));
    }

    private static int fileIcon(String path) {
        if (CommonUtils.isAudio(path)) {
            return R.drawable.sound_ext;
        }
        if (CommonUtils.isVedio(path)) {
            return R.drawable.video_ext;
        }
        return R.drawable.other_ext;
    }

    private static void setIcon(Context context, TextView textView, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        int size = CommonUtils.dip2px(context, ICON_DP);
        drawable.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(CommonUtils.dip2px(context, 4));
    }
}
