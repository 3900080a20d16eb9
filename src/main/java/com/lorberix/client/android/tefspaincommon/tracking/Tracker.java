package com.lorberix.client.android.tefspaincommon.tracking;

import android.app.Activity;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The tracker of one activity's screens: there is one per activity, and getting it for the first
 * time tracks the activity's screen.
 */
public class Tracker {

    private static final Map<Activity, Tracker> trackers = new WeakHashMap<Activity, Tracker>();

    private final String screen;

    private Tracker(String screen) {
        this.screen = screen;
    }

    public static synchronized Tracker getInstance(Activity activity) {
        if (activity == null) {
            return new Tracker(null);
        }
        Tracker tracker = trackers.get(activity);
        if (tracker == null) {
            tracker = new Tracker(activity.getClass().getSimpleName());
            trackers.put(activity, tracker);
            Analytics.track("screen", tracker.screen);
        }
        return tracker;
    }
}
