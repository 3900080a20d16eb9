package com.lorberix.client.android.tefspaincommon.config;

import android.provider.Settings;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;

/**
 * Whether decorative animations run: not when the device's animator duration scale is 0 (animations
 * turned off in the developer options or by a test).
 */
public final class AnimationConfig {

    private AnimationConfig() {
    }

    public static boolean isDisabled() {
        TelefonicaApplication app = TelefonicaApplication.getInstance();
        if (app == null) {
            return true;
        }
        float scale = Settings.Global.getFloat(app.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale == 0f;
    }
}
