package com.lanrara.yaapshopping.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * GCM service named by GCMBroadCastReceiver. The receiver builds the notification itself, so
 * this service has no work of its own and cannot be bound.
 */
public class GCMService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
