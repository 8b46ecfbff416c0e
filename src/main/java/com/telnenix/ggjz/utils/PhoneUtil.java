/*
 * Device and package information.
 */
package com.telnenix.ggjz.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.telnenix.ggjz.BuildConfig;
import com.telnenix.ggjz.application.ProjectApp;

public class PhoneUtil {

    /** The installed package's versionName (BuildConfig's when the package declares none). */
    public static String getVersionName() {
        Context context = ProjectApp.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : BuildConfig.VERSION_NAME;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }
}
