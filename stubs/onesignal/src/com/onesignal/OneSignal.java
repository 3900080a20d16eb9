package com.onesignal;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal 2.x push SDK the app was written against (the served 3.x and later
 * changed this API, and the push service can't be had here): it keeps the app's settings, tags and
 * handler in memory and sends nothing.
 */
public class OneSignal {
	/** Called when the user opens a notification. */
	public interface NotificationOpenedHandler {
		void notificationOpened(String message, JSONObject additionalData, boolean isActive);
	}

	static String googleProjectNumber;
	static String appId;
	static NotificationOpenedHandler notificationOpenedHandler;
	static boolean notificationsWhenActive;
	static boolean active;
	static final Map<String, String> tags = new HashMap<String, String>();

	public static void init(Activity activity, String googleProjectNumber, String oneSignalAppId,
			NotificationOpenedHandler handler) {
		OneSignal.googleProjectNumber = googleProjectNumber;
		OneSignal.appId = oneSignalAppId;
		OneSignal.notificationOpenedHandler = handler;
		active = true;
	}

	public static void enableNotificationsWhenActive(boolean enable) {
		notificationsWhenActive = enable;
	}

	public static void sendTag(String key, String value) {
		tags.put(key, value);
	}

	public static void deleteTag(String key) {
		tags.remove(key);
	}

	public static void onResumed() {
		active = true;
	}

	public static void onPaused() {
		active = false;
	}

	/**
	 * What the SDK does when the user opens one of the app's notifications: it hands the
	 * notification's message and additional data to the handler the app registered with init
	 * (isActive: whether the app was in the foreground). The push service can't be had here, so a
	 * test calls this to open a notification.
	 */
	public static void openNotification(String message, JSONObject additionalData) {
		if (notificationOpenedHandler != null) {
			notificationOpenedHandler.notificationOpened(message, additionalData, active);
		}
	}
}
