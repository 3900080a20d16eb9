package com.optimizely;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Optimizely classic Android SDK, which no package registry serves: it records that
 * it was started (the app's only call) and runs no experiments, so every screen shows its default
 * variation.
 */
public class Optimizely {

    private static final String TAG = "Optimizely";

    private static String apiToken;
    private static Application application;

    private Optimizely() {
    }

    public static void startOptimizelyWithAPIToken(String apiToken, Application application) {
        Optimizely.apiToken = apiToken;
        Optimizely.application = application;
        Log.i(TAG, "started for " + application.getPackageName() + " (stand-in: no experiments)");
    }
}
