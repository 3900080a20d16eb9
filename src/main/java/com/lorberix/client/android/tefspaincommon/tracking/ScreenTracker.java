/*
 * Static state times one screen at a time: a second onStart overwrites the first without a stop
 * event. A null activity logs screen_start with null, and the next onStop logs nothing.
 */
package com.lorberix.client.android.tefspaincommon.tracking;

import android.app.Activity;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;

/**
 * Tracks the time a screen is shown: onStart when it becomes visible, onStop when it goes.
 */
public final class ScreenTracker {

    private static String current;
    private static long startedAt;

    private ScreenTracker() {
    }

    public static synchronized void onStart(Activity activity) {
        current = activity == null ? null : activity.getClass().getSimpleName();
        startedAt = System.currentTimeMillis();
        Analytics.track("screen_start", current);
    }

    public static synchronized void onStop() {
        if (current != null) {
            // Started at 1000 ms and stopped at 3500 ms gives "Name 2500 ms".
            Analytics.track("screen_stop", current + " " + (System.currentTimeMillis() - startedAt) + " ms");
            current = null;
        }
    }
}
