package com.lanrara.yaapshopping.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log for the web service layer.
 */
public class AppLog {

	private static final String TAG = "YaapShopping";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Logged under the app's own tag.
	 */
	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
