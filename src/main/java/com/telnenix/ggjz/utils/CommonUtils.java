/*
 * App-wide helpers: toasts through the application Context, file-type checks by extension, the
 * app's storage folders under <external storage>/GGJZ, list splitting, content URI lookup,
 * folder deletion, bitmap scaling and dp conversion.
 */
package com.telnenix.ggjz.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.telnenix.ggjz.application.ProjectApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonUtils {
    private static final String APP_DIR = "/GGJZ";
    private static final List<String> IMAGE_EXT = Arrays.asList("JPG", "JPEG", "PNG", "GIF", "BMP");
    private static final List<String> AUDIO_EXT = Arrays.asList("MP3", "WAV", "AMR", "AAC", "M4A", "OGG");
    private static final List<String> VIDEO_EXT = Arrays.asList("MP4", "3GP", "AVI", "MOV", "WMV", "FLV", "MKV");

    public static void showToast(String msg) {
        Toast.makeText(ProjectApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(ProjectApp.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Announces the points a hand-in or a marking earned.
     */
    public static void showPointToast(Context context, int points) {
        Toast.makeText(context, "恭喜获得 " + points + " 积分", Toast.LENGTH_LONG).show();
    }

    public static boolean isImg(String path) {
        return hasExtension(path, IMAGE_EXT);
    }

    public static boolean isAudio(String path) {
        return hasExtension(path, AUDIO_EXT);
    }

    public static boolean isVedio(String path) {
        return hasExtension(path, VIDEO_EXT);
    }

    private static boolean hasExtension(String path, List<String> extensions) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        return extensions.contains(StringUtil.getExtensionName(path).toUpperCase());
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Folder of downloaded files (no trailing "/"). */
    public static String getDownloadPath() {
        return folder("/download");
    }

    /** Folder of pen snapshots and camera pictures (no trailing "/"). */
    public static String getStorePath() {
        return folder("/store");
    }

    public static String getLogPath() {
        return folder("/log");
    }

    /** Cache root ending in "/", or null when external storage is not mounted. */
    public static String getSdCacheRootPath(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return folder("/cache") + "/";
    }

    private static String folder(String name) {
        File dir = new File(getSDPath() + APP_DIR + name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Splits a comma-separated list of file paths; null or "" gives an empty list.
     */
    public static ArrayList<String> getImageList(String files) {
        ArrayList<String> list = new ArrayList<String>();
        if (StringUtil.isEmpty(files)) {
            return list;
        }
        for (String file : files.split(",")) {
            if (StringUtil.isNotEmpty(file)) {
                list.add(file.trim());
            }
        }
        return list;
    }

    public static String getFilePathFromContentUri(Uri uri, ContentResolver resolver) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Deletes a file or a whole folder.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Scales the bitmap to the given width, keeping its proportions.
     */
    public static Bitmap zoomImage(Bitmap bitmap, int newWidth) {
        int newHeight = Math.max(1, Math.round((float) bitmap.getHeight() * newWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
