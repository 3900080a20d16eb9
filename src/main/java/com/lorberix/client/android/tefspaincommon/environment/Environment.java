package com.lorberix.client.android.tefspaincommon.environment;

import android.content.Context;
import android.content.res.Resources;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;

/**
 * Settings of the environment the app runs in, read once at start from the app's boolean resources
 * {@code env_skip_areas} and {@code env_skip_connectivity_check} (res/values/bools.xml).
 */
public final class Environment {

    private static boolean skipAreas;
    private static boolean skipConnectivityCheck;

    private Environment() {
    }

    /**
     * @param configuration the configuration of the location service (not needed by these settings)
     */
    public static void init(Context context, MclConfiguration configuration) {
        Resources resources = context.getResources();
        skipAreas = resources.getBoolean(R.bool.env_skip_areas);
        skipConnectivityCheck = resources.getBoolean(R.bool.env_skip_connectivity_check);
    }

    /**
     * @return true when the areas are not to be requested at start
     */
    public static boolean skipsAreas() {
        return skipAreas;
    }

    /**
     * @return true when network calls are made without checking for a connection first
     */
    public static boolean skipsConnectivityCheck() {
        return skipConnectivityCheck;
    }
}
