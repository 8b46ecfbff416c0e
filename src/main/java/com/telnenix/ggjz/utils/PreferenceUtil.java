/*
 * The logged-in user's saved data (SharedPreferences through the application Context).
 */
package com.telnenix.ggjz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnenix.ggjz.application.ProjectApp;

public class PreferenceUtil {
    private static final String PREFS = "user";

    /**
     * Fetched on each call; Android returns the same cached instance for the same name, so all
     * accessors share one store.
     */
    private static SharedPreferences sp() {
        return ProjectApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getUserName() {
        return sp().getString("userName", "");
    }

    public static void setUserName(String userName) {
        // apply() writes to disk in the background, but a get right after it already sees the new
        // value.
        sp().edit().putString("userName", userName).apply();
    }

    public static String getPassword() {
        return sp().getString("password", "");
    }

    public static void setPassword(String password) {
        sp().edit().putString("password", password).apply();
    }

    public static int getLoginCount() {
        // 0 when no count has been stored yet.
        return sp().getInt("loginCount", 0);
    }

    public static void setLoginCount(int loginCount) {
        sp().edit().putInt("loginCount", loginCount).apply();
    }

    public static int getUserId() {
        // 0 when no id has been stored, which is also what a fresh install returns.
        return sp().getInt("userId", 0);
    }

    public static void setUserId(int userId) {
        sp().edit().putInt("userId", userId).apply();
    }

    public static String getUserRealName() {
        return sp().getString("userRealName", "");
    }

    public static void setUserRealName(String name) {
        sp().edit().putString("userRealName", name).apply();
    }

    /** True until setFirstIn(userId, false) has been stored for that user. */
    public static boolean isFirstIn(int userId) {
        // The key holds the user id, so user 42 reads "firstIn_42" and each user's flag is kept
        // apart.
        return sp().getBoolean("firstIn_" + userId, true);
    }

    public static void setFirstIn(int userId, boolean firstIn) {
        sp().edit().putBoolean("firstIn_" + userId, firstIn).apply();
    }
}
