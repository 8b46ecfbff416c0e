/*
 * The application: holds the application Context for the context-free utils, the stack of open
 * screens, the shared image loader, the floating sound player, the session cookie and the two
 * saved switches (outer/inner network, USB/Bluetooth pen).
 */
package com.telnenix.ggjz.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnenix.ggjz.utils.CrashHandler;
import com.telnenix.ggjz.utils.DownloadUtil;
import com.telnenix.ggjz.utils.ImageViewLoadUtil;
import com.telnenix.ggjz.widget.FloatSoundView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectApp extends Application {
    private static final String TAG = "ProjectApp";
    private static final String PREFS = "settings";
    private static final String KEY_OUTER_NETWORK = "useOuterNetwork";
    private static final String KEY_NEW_PEN = "newPen";

    public static ImageLoader imageLoader;
    public static DisplayImageOptions option;

    /**
     * Null until onCreate runs; save and play check it, so calls made earlier change only the
     * in-memory value or do nothing.
     */
    private static Context context;
    /**
     * Static, so it outlives any one screen; addActivity keeps it free of duplicates and
     * clearActivities empties it.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();
    private static FloatSoundView floatSoundView;
    private static String headers;
    private static boolean useOuterNetwork;
    private static boolean newPen;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // a new process starts with no session, no open screens and no player
        headers = null;
        activities.clear();
        floatSoundView = null;
        // Missing keys read as false, so a fresh install starts with both switches off; the
        // setters below write them back under the same keys.
        SharedPreferences sp = getSharedPreferences(PREFS, MODE_PRIVATE);
        useOuterNetwork = sp.getBoolean(KEY_OUTER_NETWORK, false);
        newPen = sp.getBoolean(KEY_NEW_PEN, false);

        // Installs CrashHandler only when the current default handler is not already one, so it is
        // not set up twice.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            CrashHandler.getInstance(this).init();
        }

        // RGB_565 takes two bytes per pixel instead of four for ARGB_8888, halving bitmap memory
        // at the cost of transparency.
        option = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(ImageViewLoadUtil.getDiskCacheDir(this)))
                .defaultDisplayImageOptions(option)
                .build();
        // The loader is a process-wide singleton; destroying an initialized one first lets the
        // configuration built above take effect.
        imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(config);

        // Throwable is caught because a failed native load raises an Error such as
        // UnsatisfiedLinkError; start-up goes on and only the log shows it.
        try {
            nu.pattern.OpenCV.loadLocally();
        } catch (Throwable e) {
            Log.e(TAG, "OpenCV natives not loaded", e);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered screen; MainActivity never registers itself, so it stays.
     */
    public static void clearActivities() {
        // Loops over a copy so a removeActivity call made while screens finish cannot change the
        // list being iterated; the list is emptied afterwards either way.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Uses the shared option built in onCreate, so every image is cached in memory and on disk
        // and decoded as RGB_565.
        imageLoader.displayImage(url, imageView, option);
    }

    /**
     * Downloads the file behind the url, then shows it from the local copy.
     */
    public static void loadImage(Context context, String url, final SubsamplingScaleImageView imageView) {
        DownloadUtil.loadImage(context, url, new DownloadUtil.OnLoadImageSuccess() {
            @Override
            public void onSuccess(String fileName) {
                // Runs once the download reports its local file name; the view then reads the file
                // from disk, not the url.
                imageView.setImage(ImageSource.uri(Uri.fromFile(new File(fileName))));
            }
        });
    }

    public static boolean isUseOuterNetwork() {
        return useOuterNetwork;
    }

    public static void setUseOuterNetwork(boolean outer) {
        // The field changes at once; the stored value follows through save, which does nothing
        // while context is null.
        useOuterNetwork = outer;
        save(KEY_OUTER_NETWORK, outer);
    }

    public static boolean isNewPen() {
        return newPen;
    }

    public static void setNewPen(boolean isNewPen) {
        newPen = isNewPen;
        save(KEY_NEW_PEN, isNewPen);
    }

    private static void save(String key, boolean value) {
        if (context != null) {
            // apply updates the preferences in memory at once and writes to disk in the
            // background, reporting no failure.
            context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * The Set-Cookie value of the login answer; AppHttpClient sends its name=value part.
     */
    public static void setHeaders(String cookie) {
        headers = cookie;
    }

    public static String getHeaders() {
        return headers;
    }

    public static void createFloatSoundView(Context ctx) {
        // Only one player exists; while it does, later calls keep it and ignore ctx.
        if (floatSoundView == null) {
            // The application context keeps the floating view from holding on to a screen.
            floatSoundView = new FloatSoundView(ctx.getApplicationContext());
            floatSoundView.createFloatView();
        }
    }

    public static void removeFloatView() {
        if (floatSoundView != null) {
            // Playback is stopped before the view is removed, and the field is cleared so the next
            // play builds a new player.
            floatSoundView.stop();
            floatSoundView.removeFloatView();
            floatSoundView = null;
        }
    }

    public static void play(String url) {
        // Creates the player on first use from the stored application context.
        if (floatSoundView == null && context != null) {
            createFloatSoundView(context);
        }
        if (floatSoundView != null) {
            floatSoundView.playSound(url);
        }
    }

    public static void stop() {
        if (floatSoundView != null) {
            // Stops playback but keeps the floating view; removeFloatView takes it down.
            floatSoundView.stop();
        }
    }
}
