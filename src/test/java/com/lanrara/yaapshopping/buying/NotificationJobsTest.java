package com.lanrara.yaapshopping.buying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ShoppingHost;
import com.lanrara.yaapshopping.SpanishGeocoder;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.MainFragment;
import com.lanrara.yaapshopping.fragments.MainMVPFragment;
import com.lanrara.yaapshopping.fragments.NotificationsFragment;
import com.lanrara.yaapshopping.fragments.ProvinceSelector;
import com.lanrara.yaapshopping.fragments.register.RegisterNewUser;
import com.lanrara.yaapshopping.gps.ServicioGPS;
import com.lanrara.yaapshopping.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The notifications list, opened from the notifications button (with its counter) of the older
 * home (MainFragment). The running app's home is MainMVPFragment, so the older home is hosted in
 * MainActivity's frame the way the app places its screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpanishGeocoder.class)
public class NotificationJobsTest {
	private ActivityController<MainActivity> home;

	@Before
	public void openTheHome() throws Exception {
		// no one signed in from an earlier test of this process
		User.clearUser();
		ShoppingHost.launch();
		// the device's location is off
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLocationEnabled(false);
		Robolectric.buildService(ServicioGPS.class).create();
		home = Robolectric.buildActivity(MainActivity.class).setup();
		ShoppingHost.run(1500);
		// the welcome promotion the home shows to a visitor is closed
		Dialog promotion = ShadowDialog.getLatestDialog();
		if (promotion != null && promotion.isShowing() && promotion.findViewById(R.id.close) != null) {
			promotion.findViewById(R.id.close).performClick();
		}
	}

	// ---- the user's gestures

	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	/** Lets the app run until the condition holds (at most ten seconds); whether it holds. */
	private static boolean until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			ShoppingHost.run(100);
		}
		ShoppingHost.run(100);
		return condition.call();
	}

	/** The latest message dialog on screen among those shown since this many dialogs, or null. */
	private static Dialog alert(int since) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= since; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.message) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Clicks and lets the app run until it shows a message; its text, closed with its button. */
	private static String answerTo(View button) throws Exception {
		int since = ShadowDialog.getShownDialogs().size();
		assertTrue(button.performClick());
		assertTrue("a message is shown", until(() -> alert(since) != null));
		Dialog dialog = alert(since);
		String shown = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		dialog.findViewById(R.id.button).performClick();
		return shown;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int style(TextView view) {
		return view.getTypeface() == null ? Typeface.NORMAL : view.getTypeface().getStyle();
	}

	/** A new user registered from the side menu, back on the home signed in. */
	private void registerNewUser(String email) throws Exception {
		home.get().findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		ListView menu = (ListView) home.get().findViewById(R.id.left_drawer);
		menu.getChildAt(0).findViewById(R.id.regButton).performClick();
		home.pause();
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class, next).setup();
		View start = shown(register.get()).getView();
		((EditText) start.findViewById(R.id.email)).setText(email);
		((CheckBox) start.findViewById(R.id.cb_accept_terms)).setChecked(true);
		start.findViewById(R.id.create).performClick();
		assertTrue(until(() -> shown(register.get()) instanceof RegisterNewUser));
		View form = shown(register.get()).getView();
		((EditText) form.findViewById(R.id.password)).setText("avisos1234");
		((Spinner) form.findViewById(R.id.securityQuestion)).setSelection(1);
		((EditText) form.findViewById(R.id.securityAnswer)).setText("Luna");
		form.findViewById(R.id.save).performClick();
		assertTrue("registered", until(() -> register.get().isFinishing()));
		register.pause().stop().destroy();
		home.resume();
		assertTrue(User.getInstance(null).isUserLogged());
	}

	/** The older home placed in MainActivity's frame as the app places its home (MainActivity.onCreate). */
	private void showOlderHome() throws Exception {
		Bundle args = new Bundle();
		args.putInt("fragment_title_id", 0);
		args.putBoolean("is_back_enabled", false);
		Fragment fragment = BaseFragment.newInstance(MainFragment.class, args);
		FragmentTransaction ft = Utils.getFragmentTransaction(home.get());
		ft.replace(R.id.frame, fragment);
		ft.addToBackStack(null);
		ft.commit();
		ShoppingHost.run(1500);
	}

	// ---- the job

	@Test
	public void theNotificationsOpenFromTheHomesCounter() throws Exception {
		// signed out, the older home first asks where the user is (the device's location is off, so
		// the selector doesn't wait for it): a postal code it can't find, then one of Madrid
		showOlderHome();
		assertFalse(ServicioGPS.isGeoLocationOn);
		assertTrue(shown(home.get()) instanceof ProvinceSelector);
		View selector = shown(home.get()).getView();
		((EditText) selector.findViewById(R.id.CPField)).setText("2801");
		assertEquals(home.get().getString(R.string.error_postal_code_invalid), answerTo(selector.findViewById(R.id.buttonSave)));
		((EditText) selector.findViewById(R.id.CPField)).setText("28013");
		selector.findViewById(R.id.buttonSave).performClick();
		assertTrue(until(() -> shown(home.get()) instanceof MainFragment));
		View olderHome = shown(home.get()).getView();
		assertFalse(olderHome.findViewById(R.id.numberOfNotifications).isShown());
		// the notifications are for signed-in users
		assertEquals(home.get().getString(R.string.home_debe_logearse), answerTo(olderHome.findViewById(R.id.notifications)));

		// back on the app's home, a new user registers; the older home counts its welcome notification
		home.get().onBackPressed();
		assertTrue(until(() -> shown(home.get()) instanceof MainMVPFragment));
		registerNewUser("avisos." + System.currentTimeMillis() % 100000 + "@correo.example");
		showOlderHome();
		assertTrue(shown(home.get()) instanceof MainFragment);
		olderHome = shown(home.get()).getView();
		assertTrue(olderHome.findViewById(R.id.numberOfNotifications).isShown());
		assertEquals("1", text(olderHome, R.id.numberOfNotifications));

		// the counter opens the list: the welcome, new (in bold), with its date and an action
		olderHome.findViewById(R.id.notifications).performClick();
		assertFalse(olderHome.findViewById(R.id.numberOfNotifications).isShown());
		assertTrue(until(() -> shown(home.get()) instanceof NotificationsFragment));
		assertEquals(home.get().getString(R.string.notifications_title), home.get().getSupportActionBar().getTitle());
		ListView list = (ListView) shown(home.get()).getView().findViewById(R.id.listView_notifications);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		TextView welcome = (TextView) row.findViewById(R.id.notification_text);
		assertEquals("¡Bienvenido a Yaap Shopping! Descubre las tiendas y sus descuentos cerca de ti.", welcome.getText().toString());
		assertEquals(Typeface.BOLD, style(welcome));
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		assertTrue(text(row, R.id.notification_date).matches("\\d\\d:\\d\\d " + today));
		assertEquals(View.VISIBLE, row.findViewById(R.id.icon_check).getVisibility());

		// seen once, it is no longer new
		home.get().onBackPressed();
		assertTrue(until(() -> shown(home.get()) instanceof MainFragment));
		shown(home.get()).getView().findViewById(R.id.notifications).performClick();
		assertTrue(until(() -> shown(home.get()) instanceof NotificationsFragment));
		list = (ListView) shown(home.get()).getView().findViewById(R.id.listView_notifications);
		row = list.getAdapter().getView(0, null, list);
		welcome = (TextView) row.findViewById(R.id.notification_text);
		assertEquals(Typeface.NORMAL, style(welcome));

		// tapping it starts the app's home afresh
		shadowOf(list).performItemClick(0);
		Intent restart = shadowOf(home.get()).getNextStartedActivity();
		assertNotNull(restart);
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(flags, restart.getFlags() & flags);
		MainActivity fresh = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		ShoppingHost.run(500);
		assertTrue(shown(fresh) instanceof MainMVPFragment);
	}
}
