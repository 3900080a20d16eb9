package com.lanrara.yaapshopping;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrara.yaapshopping.activities.SplashActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopstub.ShopServer;

/**
 * The host's part of running the shopping app under Robolectric as Android would: the stand-in
 * backend, the launcher activity, the services the app starts, and the passing of time while the
 * app's own threads and requests run.
 */
public class ShoppingHost {

	/** Starts the stand-in backend (once) and the launcher activity. */
	public static ActivityController<SplashActivity> launch() throws Exception {
		prepare();
		return Robolectric.buildActivity(SplashActivity.class).setup();
	}

	/** Starts the stand-in backend (once); the user grants the permissions the app asks for. */
	public static void prepare() throws Exception {
		ShopServer.shared();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// no Play services on this host: their advertising id service can't be bound
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
	}

	/**
	 * Lets the app run (its looper, its threads, the services it starts) until the activity starts
	 * another one, and returns that intent; null when none is started within the time.
	 */
	public static Intent runUntilStarted(Activity activity, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/**
	 * Lets the app run for this long, and then on while its requests are still on their way (a
	 * busy machine answers later), for 20 seconds at most.
	 */
	public static void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		long limit = end + 20000;
		// the app's clock moves 100 ms a step: it too gets at least this long
		for (long ran = 0; ran < millis || System.currentTimeMillis() < end
				|| (busy() && System.currentTimeMillis() < limit); ran += 100) {
			step();
		}
	}

	/** True while a background task of the app runs or waits, or the main looper has work due. */
	private static boolean busy() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle();
	}

	private static void step() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Application app = RuntimeEnvironment.getApplication();
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
			Robolectric.buildService(type, service).create().startCommand(0, 1);
		}
		Thread.sleep(20);
	}

	/** The texts shown in a view tree, in order. */
	public static void visibleTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
