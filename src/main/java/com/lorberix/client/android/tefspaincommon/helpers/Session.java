package com.lorberix.client.android.tefspaincommon.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;

/**
 * The user's settings kept on the device (shared preferences "session"): the chosen area, the
 * remembered sign-in email, notifications, whether the marketing pages were shown, and the account
 * state the home screen needs. Every instance reads and writes the same preferences.
 */
public class Session {

    private static final String PREFERENCES = "session";
    private static final String AREA = "area";
    private static final String EMAIL = "email";
    private static final String REMEMBER_EMAIL = "remember.email";
    private static final String REMEMBERED_EMAIL = "remembered.email";
    private static final String NOTIFICATIONS = "notifications";
    private static final String MARKETING_SHOWN = "marketing.shown";
    private static final String ACTIVATION_REQUIRED = "activation.required";

    private final SharedPreferences preferences;

    public Session(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getArea() {
        return preferences.getString(AREA, null);
    }

    public void setArea(String area) {
        preferences.edit().putString(AREA, area).apply();
    }

    /**
     * @return true when the user is signed in (the application has a session)
     */
    public boolean isLoggedIn() {
        return TelefonicaApplication.getInstance().hasSession();
    }

    public void setEmail(String email) {
        preferences.edit().putString(EMAIL, email).apply();
        if (preferences.getBoolean(REMEMBER_EMAIL, false)) {
            setRememberedEmail(email);
        }
    }

    /**
     * The email of the next sign-in is to be remembered.
     */
    public void rememberEmail() {
        preferences.edit().putBoolean(REMEMBER_EMAIL, true).apply();
    }

    public void forgetEmail() {
        preferences.edit().putBoolean(REMEMBER_EMAIL, false).apply();
    }

    public void setRememberedEmail(String email) {
        preferences.edit().putString(REMEMBERED_EMAIL, email).apply();
    }

    public String getRememberedEmail() {
        return preferences.getString(REMEMBERED_EMAIL, null);
    }

    public boolean hasRememberedEmail() {
        return preferences.getBoolean(REMEMBER_EMAIL, false) && getRememberedEmail() != null;
    }

    public void clearRememberedEmail() {
        preferences.edit().remove(REMEMBERED_EMAIL).apply();
    }

    /**
     * @return true while the home's city is still to be picked ({@link #isAreaSelectionEnabled()}):
     *         a tap on the city then offers the cities
     */
    public boolean isPasswordSet() {
        return isAreaSelectionEnabled();
    }

    public boolean isNotificationsEnabled() {
        return preferences.getBoolean(NOTIFICATIONS, true);
    }

    public void enableNotifications() {
        preferences.edit().putBoolean(NOTIFICATIONS, true).apply();
    }

    public void disableNotifications() {
        preferences.edit().putBoolean(NOTIFICATIONS, false).apply();
    }

    /**
     * @return true until the marketing pages have been shown once
     */
    public boolean shouldShowMarketing() {
        return !preferences.getBoolean(MARKETING_SHOWN, false);
    }

    public void markMarketingShown() {
        preferences.edit().putBoolean(MARKETING_SHOWN, true).apply();
    }

    /**
     * @return true while the user is not signed in and has not picked a city: the home screen then
     *         lets them pick their city, and the navigation waits for it
     */
    public boolean isAreaSelectionEnabled() {
        return !isLoggedIn() && getArea() == null;
    }

    /**
     * @return true when a registered account still has to validate its handset code
     */
    public boolean isActivationRequired() {
        return preferences.getBoolean(ACTIVATION_REQUIRED, false);
    }

    public void setActivationRequired(boolean required) {
        preferences.edit().putBoolean(ACTIVATION_REQUIRED, required).apply();
    }

    public void clearActivationRequired() {
        setActivationRequired(false);
    }
}
