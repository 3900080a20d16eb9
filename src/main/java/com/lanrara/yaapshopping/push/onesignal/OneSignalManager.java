/*
 * Static wrapper around the OneSignal SDK. init registers the SDK with the notification-opened
 * handler and tags the device with the app version name; login and logout set or remove a user id
 * tag; resume and pause forward lifecycle events to the SDK. Each call is wrapped in a catch of
 * Throwable, so SDK failures are only logged and never reach the caller.
 */
package com.lanrara.yaapshopping.push.onesignal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.onesignal.OneSignal;
import com.lanrara.yaapshopping.beans.User;

public class OneSignalManager {

    private static final String TAG = OneSignalManager.class.getSimpleName();

    /**
     * Tag keys sent to OneSignal; logout deletes the same key that login sets.
     */
    private final static String APP_VERSION = "appVersion";
    private final static String USER_ID = "userId";

    public static void init(Activity context) {
        Log.d(TAG, "Start init process");
        try {
            // Notification taps are routed to OneSignalNotificationOpenedHandler.
            OneSignal.init(context,
                            "YOUR_GOOGLE_PROJECT_NUMBER",
                            "YOUR_ONESIGNAL_APP_ID",
                            new OneSignalNotificationOpenedHandler());
            // Notifications are shown even while the app is in the foreground.
            OneSignal.enableNotificationsWhenActive(true);
            try {
                // Reading the version has its own catch, so a missing package only skips the
                // version tag and leaves the SDK initialised.
                OneSignal.sendTag(APP_VERSION, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Error getting package name", e);
            }
        } catch (Throwable ex) {
            Log.w(TAG, "Error in init process", ex);
        }
        Log.d(TAG, "End init process");
    }

    public static void login(User user) {
        Log.d(TAG, "Start login process");
        try {
            // No tag is sent when there is no user or no user info; the early return also skips
            // the closing log line.
            if (user == null || user.getUserInfo() == null) {
                Log.i(TAG, "User ID not found");
                return;
            }
            // Concatenating with an empty string turns the identifier into a string whatever its
            // type.
            OneSignal.sendTag(USER_ID, user.getUserInfo().getIdentifier() + "");
        } catch (Throwable ex) {
            Log.w(TAG, "Error in login process", ex);
        }
        Log.d(TAG, "End login process");
    }

    public static void logout() {
        Log.d(TAG, "Start logout process");
        try {
            OneSignal.deleteTag(USER_ID);
        } catch (Throwable ex) {
            Log.w(TAG, "Error in logout process", ex);
        }
        Log.d(TAG, "End logout process");
    }

    public static void resume() {
        Log.d(TAG, "Start resume process");
        try {
            OneSignal.onResumed();
        } catch (Throwable ex) {
            Log.w(TAG, "Error in resume process", ex);
        }
        Log.d(TAG, "End resume process");
    }

    public static void pause() {
        Log.d(TAG, "Start pause process");
        try {
            OneSignal.onPaused();
        } catch (Throwable ex) {
            Log.w(TAG, "Error in pause process", ex);
        }
        Log.d(TAG, "End pause process");
    }
}
