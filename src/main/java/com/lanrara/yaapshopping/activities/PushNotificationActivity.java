package com.lanrara.yaapshopping.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.emma.android.eMMaNotificationInterface;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Action;

/**
 * Activity used when receiving a push notification and open the app
 * 
 */
public class PushNotificationActivity extends Activity implements
		eMMaNotificationInterface {
	private static final String TAG = PushNotificationActivity.class
			.getSimpleName();

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get intent extras, clear notification and retrieve the Action data
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing "notification_id_yaap" reads as 0, so cancel then targets notification 0.
			int notification_id = bundle.getInt("notification_id_yaap");
			Object action = bundle.get("action");
			Log.i(TAG, "Notification ID: " + notification_id);
			// The action goes on to the home in the intent below (MainFragment runs it).
			if (action != null && ((Action) action).action!=null){
				Log.i(TAG, "Notification action: " + ((Action) action).action.context);
			} else {
				Log.i(TAG, "Notification action: null");
			}

			// Clear notification
			NotificationManager nm = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notification_id);
		}
		// Prepare to start MainActivity or SplashActivity, depending if the
		// user is logged
		if (!User.getInstance(this).isUserLogged()) {
			Log.i(TAG, "Push Notification starting SplashActivity");
			startActivity(new Intent(this, SplashActivity.class).putExtras(getIntent()));
		} else {
			Log.i(TAG, "Push Notification starting MainActivity");
			// start activity in a new cleared task to manage the back stack behavior.
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtras(getIntent());
			startActivity(intent);
		}

		Log.i(TAG, "Push Notification finish processing");
		// Reached on every path, so this activity never stays in the back stack.
		finish();
	}

	@Override
	public void pushTag(String tag) {
		Log.i(TAG, "Received Emma push with tag: " + tag);
	}

	@Override
	public void pushMessage(String msg) {
		Log.i(TAG, "Received Emma push with message: " + msg);
	}
}
