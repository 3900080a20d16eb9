package com.emma.android;

/**
 * Stand-in for the eMMa SDK's push notification callback interface (the SDK is served by no package
 * registry). The app implements it; nothing calls it here, as there is no eMMa SDK to deliver pushes.
 */
public interface eMMaNotificationInterface {

    void pushTag(String tag);

    void pushMessage(String message);
}
