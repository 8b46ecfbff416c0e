/*
 * Builds storage paths made of the external SD card root, then this library's package name, then
 * an optional sub-folder, each part ending in a slash, and offers a rename that checks its inputs
 * first.
 */
package com.selnolin.audioandscreenlib;

import android.util.Log;

import java.io.File;

public class FileUtils {

    public final static String DIR_NAME_PHOTO_FILE = "photoFiles";

    public final static String DIR_NAME_VIDEO_FILE = "videoFiles";

    public static boolean isDirectory(String dirName){
        String mFilePath = getSavePath(dirName);
        File file = new File(mFilePath);
        // The result of mkdirs is ignored and the answer comes from isDirectory. So the method
        // returns true when the folder already existed or was just created, and false when
        // creation failed or a plain file sits at that path.
        file.mkdirs();
        return file.isDirectory();
    }

    public static String getSavePath(String dirName){
        String path = com.smart.pen.core.utils.FileUtils.getExternalSdCardPath()+ "/" + getPackagePath() + "/";
        // A null or empty dirName yields only the package folder: "photoFiles" gives
        // "<sd>/com.selnolin.audioandscreenlib/photoFiles/", while null gives
        // "<sd>/com.selnolin.audioandscreenlib/".
        if (dirName != null && !dirName.isEmpty()) {
            path += dirName + "/";
        }
        return path;
    }

    public static String getPackagePath(){
        // The canonical name of R here is com.selnolin.audioandscreenlib.R, so removing ".R" leaves
        // com.selnolin.audioandscreenlib. replace removes every ".R" in the name, not only the last
        // one.
        String path = R.class.getCanonicalName().replace(".R","");
        return path;
    }

    /**
     * file Rename
     * @param oldPath oldFilePath
     * @param newPath NewFilePath
     * @return if it is Success return true, else return false
     */
    public static boolean rename(String oldPath, String newPath) {
        final String TAG = "FileUtils";
        boolean result = false;
        if (oldPath != null && newPath != null) {
            // A suffix match counts as success without touching the disk, e.g. old "/a/b.mp4" with
            // new "b.mp4" returns true.
            if (oldPath.endsWith(newPath)) {
                result = true;
            } else {
                File oldFile = new File(oldPath);
                File newFile = new File(newPath);
                if (!oldFile.exists()) {
                    Log.e(TAG, "rename: oldPath not existed");
                } else if (newFile.exists()) {
                    Log.e(TAG, "rename: newPath existed");
                } else {
                    // renameTo is reached only when the source exists and the target does not, and
                    // its boolean becomes the result.
                    result = oldFile.renameTo(newFile);
                }
            }
        } else {
            Log.e(TAG, "rename: null parameter");
        }
        return result;
    }
}
