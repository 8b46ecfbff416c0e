/*
 * Downloads server files into CommonUtils.getDownloadPath(), named by getFileName(url) (the last
 * path segment, so the relative path and the full URL give the same local name). The transfer
 * runs on its own thread; the callbacks run on the main thread. A failed download leaves no file,
 * logs and shows a toast; no callback is called then.
 */
package com.telnenix.ggjz.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {
    private static final String TAG = "DownloadUtil";

    public interface OnDownloadSuccess {
        void onSuccess();
    }

    public interface OnLoadImageSuccess {
        void onSuccess(String fileName);
    }

    /**
     * The query string is cut off before the name is taken, so a URL ending in report.pdf?v=2
     * gives the same local name as one ending in report.pdf; a null URL is passed on as null.
     */
    public static String getFileName(String url) {
        int query = url == null ? -1 : url.indexOf('?');
        return StringUtil.getFileName(query >= 0 ? url.substring(0, query) : url);
    }

    /**
     * listener must not be null; its onSuccess runs on the main thread and does not receive the
     * saved path.
     */
    public static void download(Context context, String url, final OnDownloadSuccess listener) {
        fetch(url, new OnLoadImageSuccess() {
            @Override
            public void onSuccess(String fileName) {
                listener.onSuccess();
            }
        });
    }

    /**
     * Downloads an image and hands on the absolute path of the local copy.
     */
    public static void loadImage(Context context, String url, OnLoadImageSuccess listener) {
        fetch(url, listener);
    }

    /**
     * Downloads the file, then opens it with an app that views its type.
     */
    public static void downloadOrOpen(final Context context, String url) {
        fetch(url, new OnLoadImageSuccess() {
            @Override
            public void onSuccess(String fileName) {
                open(context, new File(fileName));
            }
        });
    }

    private static void open(Context context, File file) {
        String extension = StringUtil.getExtensionName(file.getName()).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        // Starting an activity from a Context that is not an Activity without
        // FLAG_ACTIVITY_NEW_TASK throws, so the flag is added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast("没有可以打开此文件的应用");
        }
    }

    private static void fetch(final String url, final OnLoadImageSuccess listener) {
        // The target path, and the download folder through getDownloadPath, are created on the
        // calling thread; the Handler on the main looper carries the results back to the UI
        // thread.
        final File target = new File(CommonUtils.getDownloadPath(), getFileName(url));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The success callback is posted only after save has returned, so the listener
                    // never sees a half-written file.
                    save(url, target);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(target.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    // On failure only the log entry and the toast happen; the listener is not
                    // called, so callers must not wait on it.
                    Log.e(TAG, "download failed: " + url, e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast("文件下载失败");
                        }
                    });
                }
            }
        }, "download").start();
    }

    private static void save(String url, File target) throws IOException {
        // spaces and non-ASCII names are percent-encoded, the URL's structure is kept
        String encoded = Uri.encode(url, "@#&=*+-_.,:!?()/~'%;$");
        HttpURLConnection connection = (HttpURLConnection) new URL(encoded).openConnection();
        // The limits are 15 seconds to connect and 30 seconds between reads; a timeout surfaces as
        // an IOException and takes the failure path.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // The part file is created in the target's own folder so the rename stays on one file
        // system; the three-character prefix meets the minimum that createTempFile requires.
        File part = File.createTempFile("dl-" + target.getName(), ".part", target.getParentFile());
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 counts as a failure, so an error page is never saved under
            // the target name.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // The old copy is removed first so the rename does not depend on whether the platform
            // replaces an existing file.
            target.delete();
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            // After a successful rename the part file no longer exists and this delete does
            // nothing; on any failure it removes the partial data, so no half-written file is
            // left.
            part.delete();
            connection.disconnect();
        }
    }
}
