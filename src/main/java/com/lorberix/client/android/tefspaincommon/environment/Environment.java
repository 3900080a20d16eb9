package com.lorberix.client.android.tefspaincommon.environment;

import android.content.Context;
import android.content.res.Resources;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;

/**
 * Settings of the environment the app runs in, read once at start from the app's boolean resources
 * {@code env_skip_areas} and {@code env_skip_connectivity_check} (both false when absent).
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
        skipAreas = readFlag(context, "env_skip_areas");
        skipConnectivityCheck = readFlag(context, "env_skip_connectivity_check");
    }

    private static boolean readFlag(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "bool", context.getPackageName());
        return id != 0 && resources.getBoolean(id);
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
