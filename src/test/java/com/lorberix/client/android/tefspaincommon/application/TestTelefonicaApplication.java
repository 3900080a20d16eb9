package com.lorberix.client.android.tefspaincommon.application;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.lorberix.mrs.client.android.sdk.common.network.SocketFactoryManager;

import mrsstub.MrsServer;

/**
 * The host's part of running the offers app under Robolectric (which uses this class in place of
 * the manifest's TelefonicaApplication): before the app starts, the MRS stand-in runs on this
 * machine, the SDK trusts its certificate, and the user has granted the permissions the app asks for.
 */
public class TestTelefonicaApplication extends TelefonicaApplication {

	@Override
	public void onCreate() {
		try {
			MrsServer.shared();
			SocketFactoryManager.setTrustManager(MrsServer.trustManager());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		super.onCreate();
	}
}
