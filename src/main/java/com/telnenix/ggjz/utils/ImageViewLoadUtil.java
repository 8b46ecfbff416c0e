/*
 * Builds the image cache directory path, preferring the SD cache root and falling back to the
 * app's internal cache dir.
 */
package com.telnenix.ggjz.utils;

import android.content.Context;

import java.io.File;

public class ImageViewLoadUtil {

    public static File getDiskCacheDir(Context context) {
        File cacheDir = new File(getImageCacheDir(context));
        return cacheDir;
    }

    public static String getImageCacheDir(Context context) {
        String image_cache_dir = "imagescache";
        String sd_path = CommonUtils.getSdCacheRootPath(context);
        if (sd_path == null) {
            sd_path = context.getCacheDir().getPath() + File.separator;
        }
        // The folder name is appended directly, with no separator inserted.
        String imageCacheDirPath = sd_path + image_cache_dir;
        return imageCacheDirPath;
    }
}
