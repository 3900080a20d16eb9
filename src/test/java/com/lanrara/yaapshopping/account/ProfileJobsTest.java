package com.lanrara.yaapshopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ShoppingHost;
import com.lanrara.yaapshopping.SpanishGeocoder;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.activities.SplashActivity;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.CategoryPreferences;
import com.lanrara.yaapshopping.business.data.Gender;
import com.lanrara.yaapshopping.business.data.Preferences;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.ChangeEmailFragment;
import com.lanrara.yaapshopping.fragments.ChangePasswordFragment;
import com.lanrara.yaapshopping.fragments.CloseAccountFragment;
import com.lanrara.yaapshopping.fragments.ProfileFragment;
import com.lanrara.yaapshopping.fragments.ProfileMyDataFragment;
import com.lanrara.yaapshopping.fragments.ProfileMyLikesFragment;
import com.lanrara.yaapshopping.fragments.ProfileMyLikesFragmentSelection;
import com.lanrara.yaapshopping.fragments.register.RegisterNewUser;
import com.lanrara.yaapshopping.gps.ServicioGPS;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user's own account, from the profile the home's side menu opens: personal data, email,
 * password, closing the account, and the likes. Each test registers its own account through the
 * app (the stand-in is shared by every test of the run) and starts the app signed in with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpanishGeocoder.class)
public class ProfileJobsTest {
	private static final String PASSWORD = "clave1234";
	private static int accounts;

	@Before
	public void newAppProcess() {
		// the app keeps its user in a static; a new process starts without one
		User.clearUser();
		Robolectric.buildService(ServicioGPS.class).create();
	}

	// ---- the app's own ways in

	/** The splash, then the home it opens (signed in when the preferences hold a password). */
	private static MainActivity startApp() throws Exception {
		SplashActivity splash = ShoppingHost.launch().get();
		Intent next = ShoppingHost.runUntilStarted(splash, 20000);
		assertNotNull("the splash opens the home", next);
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ShoppingHost.run(1000);
		return home;
	}

	/** A new user registered through the side menu's register button; the app keeps it signed in. */
	private static String registerNewUser(String name) throws Exception {
		String email = name + "." + (++accounts) + "." + System.currentTimeMillis() % 100000 + "@correo.example";
		MainActivity home = startApp();
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		menu.getAdapter().getView(0, null, menu).findViewById(R.id.regButton).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

		View start = shown(register).getView();
		((EditText) start.findViewById(R.id.email)).setText(email);
		((CheckBox) start.findViewById(R.id.cb_accept_terms)).setChecked(true);
		start.findViewById(R.id.create).performClick();
		until(() -> shown(register) instanceof RegisterNewUser);

		View newUser = shown(register).getView();
		((EditText) newUser.findViewById(R.id.password)).setText(PASSWORD);
		((Spinner) newUser.findViewById(R.id.securityQuestion)).setSelection(1);
		((EditText) newUser.findViewById(R.id.securityAnswer)).setText("Toby");
		newUser.findViewById(R.id.save).performClick();
		assertTrue("the registration ends", until(register::isFinishing));
		return email;
	}

	/** The profile, from the side menu of the home. */
	private static ProfileFragment openProfile(MainActivity home) throws Exception {
		home.findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(1);
		until(() -> shown(home) instanceof ProfileFragment && myData((ProfileFragment) shown(home)) != null);
		return (ProfileFragment) shown(home);
	}

	/** The "my data" tab of the profile. */
	private static ProfileMyDataFragment myData(ProfileFragment profile) {
		return (ProfileMyDataFragment) profile.getChildFragmentManager().findFragmentByTag("tag1");
	}

	/** Signs in through the login screen; true when the screen closes signed in. */
	private static boolean logIn(LoginActivity login, String email, String password) throws Exception {
		View form = shown(login).getView();
		((EditText) form.findViewById(R.id.email)).setText(email);
		((EditText) form.findViewById(R.id.password)).setText(password);
		Dialog before = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.login_entrar).performClick();
		until(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != before);
		return login.isFinishing();
	}

	/** The login screen the side menu's "close session" opens. */
	private static LoginActivity logOut(MainActivity home) throws Exception {
		home.findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		shadowOf(menu).performItemClick(menu.getAdapter().getCount() - 1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	/**
	 * Lets the app run until the condition holds (its requests answered), at most ten seconds;
	 * whether it holds.
	 */
	private static boolean until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			ShoppingHost.run(100);
		}
		ShoppingHost.run(100);
		return condition.call();
	}

	/** Clicks the button and lets the app run until it shows a dialog; that dialog's message. */
	private static String answerTo(View button) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		button.performClick();
		until(() -> ShadowDialog.getLatestDialog() != before);
		return dialogMessage();
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	private static void acceptDialog() throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
		ShoppingHost.run(300);
	}

	private static void type(View form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static String text(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	// ---- the jobs

	@Test
	public void theUserEditsItsDataAndFindsItAgain() throws Exception {
		registerNewUser("datos");
		MainActivity home = startApp();
		ProfileFragment profile = openProfile(home);
		View form = myData(profile).getView();

		// a postal code too short is the form's own mistake
		type(form, R.id.postalCode, "280");
		assertEquals(home.getString(R.string.error_postal_code), answerTo(form.findViewById(R.id.done)));
		acceptDialog();

		type(form, R.id.name, "Lucía");
		type(form, R.id.surname1, "Romero");
		type(form, R.id.surname2, "");
		type(form, R.id.postalCode, "28004");
		form.findViewById(R.id.birthdate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		ShoppingHost.run(200);
		picker.updateDate(1990, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShoppingHost.run(200);
		assertEquals("20/05/1990", text(form, R.id.birthdate));
		Spinner gender = (Spinner) form.findViewById(R.id.sex);
		gender.setSelection(2);
		assertEquals(Gender.FEMALE, gender.getSelectedItem());
		assertEquals(home.getString(R.string.modify_data_send_ok), answerTo(form.findViewById(R.id.done)));
		acceptDialog();
		// the profile's header follows the saved name
		assertEquals("Lucía Romero", text(profile.getView(), R.id.name));
		assertEquals("LR", text(profile.getView(), R.id.nameInitials));

		// the next start signs in again and shows what the server kept
		User.clearUser();
		home = startApp();
		profile = openProfile(home);
		form = myData(profile).getView();
		assertEquals("Lucía", text(form, R.id.name));
		assertEquals("Romero", text(form, R.id.surname1));
		assertEquals("", text(form, R.id.surname2));
		assertEquals("28004", text(form, R.id.postalCode));
		assertEquals("20/05/1990", text(form, R.id.birthdate));
		assertEquals(Gender.FEMALE, ((Spinner) form.findViewById(R.id.sex)).getSelectedItem());
	}

	@Test
	public void theUserChangesItsEmailAndLogsInWithTheNewOne() throws Exception {
		String email = registerNewUser("correo");
		MainActivity home = startApp();
		myData(openProfile(home)).getView().findViewById(R.id.change_email).performClick();
		ShoppingHost.run(500);
		View form = ((ChangeEmailFragment) shown(home)).getView();
		assertEquals(email, text(form, R.id.email));

		// an address without a domain is the form's own mistake
		type(form, R.id.newEmail, "nuevo@correo");
		type(form, R.id.passwordActual, PASSWORD);
		assertEquals(home.getString(R.string.error_email_invalido), answerTo(form.findViewById(R.id.change)));
		acceptDialog();

		String newEmail = "nuevo." + email;
		type(form, R.id.newEmail, newEmail);
		assertEquals(home.getString(R.string.change_email_send_ok), answerTo(form.findViewById(R.id.change)));
		assertEquals(newEmail, User.getInstance(home).getEmail());
		assertEquals(newEmail, Utils.getSharedPreferences(home, Constants.SharedPreference.EMAIL));
		acceptDialog();
		assertTrue(shown(home) instanceof ProfileFragment);

		// signed out, the login screen offers the new email, and the user gets in with it
		home.onBackPressed();
		LoginActivity login = logOut(home);
		assertEquals(newEmail, text(shown(login).getView(), R.id.email));
		assertTrue(logIn(login, newEmail, PASSWORD));
		assertTrue(User.getInstance(login).isUserLogged());
		// the old one is no user any more
		login = logOut(home);
		assertFalse(logIn(login, email, PASSWORD));
		assertEquals(login.getString(R.string.error_user_not_exists), dialogMessage());
	}

	@Test
	public void theUserChangesItsPasswordAndTheOldOneNoLongerOpens() throws Exception {
		String email = registerNewUser("clave");
		MainActivity home = startApp();
		myData(openProfile(home)).getView().findViewById(R.id.change_password).performClick();
		ShoppingHost.run(500);
		View form = ((ChangePasswordFragment) shown(home)).getView();

		// new passwords that differ are the form's own mistake
		type(form, R.id.passwordActual, PASSWORD);
		type(form, R.id.passwordNew, "nueva5678");
		type(form, R.id.passwordNewRepeat, "nueva5687");
		assertEquals(home.getString(R.string.error_password_nueva_no_coincide), answerTo(form.findViewById(R.id.ok)));
		acceptDialog();

		type(form, R.id.passwordNewRepeat, "nueva5678");
		assertEquals(home.getString(R.string.change_password_ok), answerTo(form.findViewById(R.id.ok)));
		assertEquals("nueva5678", User.getInstance(home).getPassword());
		assertEquals("nueva5678", Utils.getSharedPreferences(home, Constants.SharedPreference.PASSWORD));
		acceptDialog();
		assertTrue(shown(home) instanceof ProfileFragment);

		// the old password is refused by the server (401), the new one opens
		home.onBackPressed();
		LoginActivity login = logOut(home);
		assertFalse(logIn(login, email, PASSWORD));
		assertEquals(login.getString(R.string.error_user_or_password_incorrect), dialogMessage());
		acceptDialog();
		assertTrue(logIn(login, email, "nueva5678"));
	}

	@Test
	public void theUserClosesItsAccountAndCanNoLongerLogIn() throws Exception {
		String email = registerNewUser("baja");
		MainActivity home = startApp();
		myData(openProfile(home)).getView().findViewById(R.id.close_account).performClick();
		ShoppingHost.run(500);
		View form = ((CloseAccountFragment) shown(home)).getView();

		// the reasons are the master data's, after the prompt
		Spinner reasons = (Spinner) form.findViewById(R.id.closeReason);
		assertEquals(MasterData.cancelReasons.size() + 1, reasons.getCount());
		reasons.setSelection(2);
		assertEquals(MasterData.cancelReasons.get(1), reasons.getSelectedItem());

		// an empty password is the form's own mistake
		assertEquals(home.getString(R.string.error_debe_rellenar_campos), answerTo(form.findViewById(R.id.removeAccount)));
		acceptDialog();

		type(form, R.id.password, PASSWORD);
		assertEquals(home.getString(R.string.close_account_ok), answerTo(form.findViewById(R.id.removeAccount)));
		assertEquals("", Utils.getSharedPreferences(home, Constants.SharedPreference.PASSWORD));
		assertFalse(User.getInstance(home).isUserLogged());
		acceptDialog();

		// the app starts its home anew, signed out
		Intent restart = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(home.isFinishing());
		home = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		ShoppingHost.run(1000);
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		menu.getAdapter().getView(0, null, menu).findViewById(R.id.loginButton).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		assertFalse(logIn(login, email, PASSWORD));
		assertEquals(login.getString(R.string.error_user_not_exists), dialogMessage());
	}

	@Test
	public void theUserChoosesItsLikes() throws Exception {
		registerNewUser("gustos");
		MainActivity home = startApp();
		openProfile(home);
		Preferences before = User.getInstance(home).getUserInfo().getPreferences();
		assertTrue(before.getCategories().isEmpty());
		ListView list = openLikes(home);

		// Moda's subcategories are bubbles; the user picks "Ropa" and accepts
		shadowOf(list).performItemClick(category("FASH"));
		ShoppingHost.run(500);
		ProfileMyLikesFragmentSelection selection = (ProfileMyLikesFragmentSelection) shown(home);
		assertEquals("Moda", text(selection.getView(), R.id.name));
		List<TextView> bubbles = new ArrayList<TextView>();
		textViews((ViewGroup) selection.getView().findViewById(R.id.tags), bubbles);
		assertEquals(2, bubbles.size());
		assertEquals("Ropa +", bubbles.get(0).getText().toString());
		bubbles.get(0).performClick();
		assertEquals("Ropa \u221A", bubbles.get(0).getText().toString());
		selection.getView().findViewById(R.id.finish).performClick();

		// back on the profile, with the likes the server kept and the notice flags as they were
		MainActivity app = home;
		assertTrue(until(() -> shown(app) instanceof ProfileFragment));
		Preferences after = User.getInstance(home).getUserInfo().getPreferences();
		assertEquals(1, after.getCategories().size());
		CategoryPreferences liked = after.getCategories().get(0);
		assertEquals("FASH", liked.getCat());
		assertEquals(Arrays.asList("FASH01"), liked.getSub());
		assertEquals(before.isPushNotification(), after.isPushNotification());
		assertEquals(before.isEmailNotification(), after.isEmailNotification());

		// the next start signs in again and the likes list counts one in Moda
		User.clearUser();
		home = startApp();
		openProfile(home);
		list = openLikes(home);
		View row = list.getAdapter().getView(category("FASH"), null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.count).getVisibility());
		assertEquals("1", text(row, R.id.count));
	}

	/** The likes list, in the home's frame as the app opens its screens (the profile shows no tab for it). */
	private static ListView openLikes(MainActivity home) throws Exception {
		Bundle args = new Bundle();
		args.putInt("fragment_title_id", R.string.profile_my_likes);
		args.putBoolean("is_back_enabled", true);
		Utils.getFragmentTransaction(home)
				.replace(R.id.frame, BaseFragment.newInstance(ProfileMyLikesFragment.class, args))
				.addToBackStack(null).commit();
		ShoppingHost.run(500);
		return (ListView) shown(home).getView().findViewById(R.id.list);
	}

	private static int category(String identifier) {
		for (int i = 0; i < MasterData.categories.size(); i++) {
			if (MasterData.categories.get(i).getIdentifier().equals(identifier)) {
				return i;
			}
		}
		throw new AssertionError("no category " + identifier);
	}

	private static void textViews(ViewGroup group, List<TextView> found) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				found.add((TextView) child);
			} else if (child instanceof ViewGroup) {
				textViews((ViewGroup) child, found);
			}
		}
	}
}
