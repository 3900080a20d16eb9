package com.lorberix.client.android.tefspaincommon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.MainActivity;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The host's part of running the offers app under Robolectric as Android would: its launcher
 * activity, and the passing of time while its requests run (the stand-in and the permissions come
 * with TestTelefonicaApplication).
 */
public class TefHost {

	/** Starts the launcher activity. */
	public static MainActivity launch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		run(1000);
		return main;
	}

	/** Lets the app run for this long (its looper and its clock, 100 ms a step). */
	public static void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		for (long ran = 0; ran < millis || System.currentTimeMillis() < end; ran += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Lets the app run until the activity starts another one (null when none within the time). */
	public static Intent runUntilStarted(Activity activity, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			run(100);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/**
	 * Lets the app run until the activity starts this screen (null when not within ten seconds); the
	 * screens it starts meanwhile, such as the home's first-start marketing pages, are passed over.
	 */
	public static Intent runUntilStarted(Activity activity, Class<? extends Activity> screen) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Intent next = runUntilStarted(activity, 1000);
			if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	/** The side menu's list of a top-level screen. */
	public static ListView menu(Activity screen) {
		return (ListView) sideMenu(screen.getWindow().getDecorView()).getChildAt(1);
	}

	/** The side menu (drawer) in a view tree, null when there is none. */
	public static DrawerLayout sideMenu(View view) {
		if (view instanceof DrawerLayout) {
			return (DrawerLayout) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				DrawerLayout found = sideMenu(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
