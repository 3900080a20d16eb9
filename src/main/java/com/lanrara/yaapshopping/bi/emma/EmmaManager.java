/*
 * Static entry points for eMMa sessions, user tracking, screen tracking and push handling. Every
 * method body here is empty, so the calls have no effect and need no particular order.
 */
package com.lanrara.yaapshopping.bi.emma;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrara.yaapshopping.beans.User;

import java.util.Map;

public class EmmaManager
{
	public static void startSession(Application context)
	{
	}

	@SuppressWarnings("unused")
	public static void trackUserExtraInfo(Activity context, String key, String value)
	{
	}

	@SuppressWarnings("unused")
	public static void trackUserExtraInfo(Activity context, Map<String, String> userInfo)
	{
	}

	/**
	 * The EmmaActivity passed here also has empty OnGetUserInfo and OnGetUserID callbacks, so
	 * nothing is delivered to it.
	 */
	@SuppressWarnings("unused")
	public static void getUserInfo(EmmaActivity emmaActivity)
	{
	}

	@SuppressWarnings("unused")
	public static void register(Activity context, User user)
	{
	}

	@SuppressWarnings("unused")
	public static void login(Activity context, User user)
	{
	}

	@SuppressWarnings("unused")
	public static void enterScreen(Activity context, String screenName)
	{
	}

	public static void sendTracking(Context context)
	{
	}

	public static void continuePushSystem(Activity activity)
	{
	}

	public static void onNewNotification(Activity activity, Intent data)
	{
	}
}
