package com.lanrara.yaapshopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ShoppingHost;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.activities.SplashActivity;
import com.lanrara.yaapshopping.activities.WalkthroughActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.fragments.login.LoginStart;
import com.lanrara.yaapshopping.fragments.login.LoginYaapMoneyUser;
import com.lanrara.yaapshopping.fragments.login.LoginYaapShoppingUser;
import com.lanrara.yaapshopping.fragments.register.RegisterYaapMoneyUser;
import com.lanrara.yaapshopping.utils.Constants.SharedPreference;
import com.lanrara.yaapshopping.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logging in and out against the stand-in: from the home's side menu to the login screen, the
 * email check that picks the next screen by the user's type, the older Yaap Money and Shopping 1.0
 * users completing their data, the forgotten password, the walkthrough and the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private static final String LAURA = "laura.garcia@correo.example"; // Shopping 2.0, yaap1234
	private static final String MARTA = "marta.lopez@correo.example"; // Yaap Money, money2015
	private static final String JORGE = "jorge.martin@correo.example"; // Yaap Money without question, money0000
	private static final String PEDRO = "pedro.sanchez@correo.example"; // Shopping 1.0, tienda99

	private ActivityController<MainActivity> home;

	@Before
	public void openTheHome() throws Exception {
		// the user is the app's process-wide session: start each test logged out
		User.clearUser();
		SplashActivity splash = ShoppingHost.launch().get();
		home = Robolectric.buildActivity(MainActivity.class, ShoppingHost.runUntilStarted(splash, 20000)).setup();
	}

	// ---- the jobs

	@Test
	public void logInWithEmailAndPassword() throws Exception {
		LoginActivity login = openLoginFromTheSideMenu();

		// a harmless mistake: no email
		click(login, R.id.login_entrar);
		assertEquals(login.getString(R.string.error_debe_rellenar_email), dialogMessage());

		// a wrong password: the stand-in answers 401 and the app says so
		logIn(login, LAURA, "yaap9999");
		assertEquals(login.getString(R.string.error_user_or_password_incorrect), dialogMessage());
		assertFalse(login.isFinishing());
		assertFalse(User.getInstance(login).isUserLogged());

		logIn(login, LAURA, "yaap1234");
		assertTrue(login.isFinishing());
		assertTrue(User.getInstance(login).isUserLogged());
		// kept for the next start's automatic login
		assertEquals(LAURA, Utils.getSharedPreferences(login, SharedPreference.EMAIL));
		assertEquals("yaap1234", Utils.getSharedPreferences(login, SharedPreference.PASSWORD));

		// back on the home, the side menu is the user's
		home.pause().resume();
		ListView menu = (ListView) home.get().findViewById(R.id.left_drawer);
		assertEquals(6, menu.getAdapter().getCount());
		assertEquals("Laura García Pérez", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void olderMoneyAndShopping1UsersCompleteTheirDataAndAreLoggedIn() throws Exception {
		// a Yaap Money user without a security question chooses one of the master data's (the
		// screens' name, postal code and sex fields are not sent: the app sends the password, the
		// question and its answer)
		LoginActivity login = openLoginFromTheSideMenu();
		logIn(login, JORGE, "money0000");
		LoginYaapMoneyUser money = (LoginYaapMoneyUser) shown(login);
		Spinner question = (Spinner) money.getView().findViewById(R.id.securityQuestion);
		assertTrue(question.isShown());
		assertEquals(4, question.getAdapter().getCount()); // the prompt and the three questions
		// a harmless mistake: no question chosen
		click(login, R.id.save);
		assertEquals(login.getString(R.string.error_debe_rellenar_campos), dialogMessage());
		question.setSelection(2);
		type(login, R.id.securityAnswer, "Bilbao");
		((CheckBox) login.findViewById(R.id.cb_accept_terms)).setChecked(true);
		click(login, R.id.save);
		ShoppingHost.run(1500);
		assertTrue(login.isFinishing());
		assertTrue(User.getInstance(login).isUserLogged());
		assertEquals(JORGE, Utils.getSharedPreferences(login, SharedPreference.EMAIL));
		assertEquals("money0000", Utils.getSharedPreferences(login, SharedPreference.PASSWORD));

		// a Shopping 1.0 user: question, answer and the terms
		User.clearUser();
		login = openLoginFromTheSideMenu();
		logIn(login, PEDRO, "tienda99");
		assertTrue(shown(login) instanceof LoginYaapShoppingUser);
		((Spinner) login.findViewById(R.id.securityQuestion)).setSelection(1);
		type(login, R.id.securityAnswer, "Rufo");
		// a harmless mistake: the terms not accepted
		click(login, R.id.save);
		assertEquals(login.getString(R.string.register_dialog_message_debe_aceptar_terminos), dialogMessage());
		((CheckBox) login.findViewById(R.id.cb_accept_terms)).setChecked(true);
		click(login, R.id.save);
		ShoppingHost.run(1500);
		assertTrue(login.isFinishing());
		assertTrue(User.getInstance(login).isUserLogged());

		// both are Shopping users now: the next login goes straight in
		User.clearUser();
		login = openLoginFromTheSideMenu();
		logIn(login, PEDRO, "tienda99");
		assertTrue(login.isFinishing());
		User.clearUser();
		login = openLoginFromTheSideMenu();
		logIn(login, JORGE, "money0000");
		assertTrue(login.isFinishing());
	}

	@Test
	public void aForgottenPasswordIsSentFromTheLoginAndTheRegisterScreens() throws Exception {
		LoginActivity login = openLoginFromTheSideMenu();
		// a harmless mistake: no email
		click(login, R.id.passwordForgotten);
		assertEquals(login.getString(R.string.error_debe_rellenar_email), dialogMessage());

		type(login, R.id.email, "nadie@correo.example");
		click(login, R.id.passwordForgotten);
		ShoppingHost.run(1000);
		assertEquals(login.getString(R.string.error_20020), dialogMessage());

		type(login, R.id.email, LAURA);
		click(login, R.id.passwordForgotten);
		ShoppingHost.run(1000);
		assertEquals(login.getString(R.string.forgot_password_ok), dialogMessage());

		// the register screens of the older users offer it too: a Yaap Money user's
		type(login, R.id.email, MARTA);
		click(login, R.id.create);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		type(register, R.id.email, MARTA);
		((CheckBox) register.findViewById(R.id.cb_accept_terms)).setChecked(true);
		click(register, R.id.create);
		ShoppingHost.run(1000);
		assertTrue(shown(register) instanceof RegisterYaapMoneyUser);
		click(register, R.id.passwordForgotten);
		ShoppingHost.run(1000);
		assertEquals(register.getString(R.string.forgot_password_ok), dialogMessage());
	}

	@Test
	public void aLongClickOnTheLoginOpensTheWalkthrough() throws Exception {
		LoginActivity login = openLoginFromTheSideMenu();
		shown(login).getView().performLongClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(WalkthroughActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());

		WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class, next).setup().get();
		ViewPager pages = (ViewPager) ((ViewGroup) walkthrough.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pages.getAdapter().getCount());
		assertTrue(Utils.getBooleanSharedPreferences(walkthrough, SharedPreference.SHOW_WALKTHROUGH, false));
		pages.setCurrentItem(1);
		assertEquals(1, pages.getCurrentItem());
		walkthrough.onBackPressed();
		assertTrue(walkthrough.isFinishing());
	}

	@Test
	public void logOutFromTheSideMenu() throws Exception {
		LoginActivity login = openLoginFromTheSideMenu();
		logIn(login, LAURA, "yaap1234");
		assertTrue(User.getInstance(login).isUserLogged());
		Utils.setSharedPreferences(login, SharedPreference.SHOW_WALKTHROUGH, true);
		home.pause().resume();

		click(home.get(), R.id.iconMenu);
		ListView menu = (ListView) home.get().findViewById(R.id.left_drawer);
		assertEquals(home.get().getString(R.string.SMCerrarSesion),
				((TextView) menu.getAdapter().getView(5, null, menu).findViewById(R.id.textView)).getText().toString());
		shadowOf(menu).performItemClick(5);
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(User.getInstance(home.get()).isUserLogged());
		// the password is gone; the email and the walkthrough flag are kept
		assertEquals("", Utils.getSharedPreferences(home.get(), SharedPreference.PASSWORD));
		assertEquals(LAURA, Utils.getSharedPreferences(home.get(), SharedPreference.EMAIL));
		assertTrue(Utils.getBooleanSharedPreferences(home.get(), SharedPreference.SHOW_WALKTHROUGH, false));

		// the login screen opens with the email filled in
		login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals(LAURA, ((EditText) login.findViewById(R.id.email)).getText().toString());
		home.pause().resume();
		assertEquals(1, menu.getAdapter().getCount());
	}

	// ---- the rules

	@Test
	public void theEmailCheckPicksTheScreenByTheUserType() throws Exception {
		LoginActivity login = openLoginFromTheSideMenu();
		// unknown email (20020): no such user
		logIn(login, "nadie@correo.example", "clave1234");
		assertEquals(login.getString(R.string.error_user_not_exists), dialogMessage());
		assertTrue(shown(login) instanceof LoginStart);

		// Yaap Money (20023): completes its data, only the terms
		logIn(login, MARTA, "money2015");
		Fragment money = shown(login);
		assertTrue(money instanceof LoginYaapMoneyUser);
		assertEquals(login.getString(R.string.login_yaap_money),
				((TextView) money.getView().findViewById(R.id.textRequestData)).getText().toString());
		assertFalse(money.getView().findViewById(R.id.securityQuestion).isShown());

		// Shopping and Yaap Money (20024): logged in at once
		User.clearUser();
		login = openLoginFromTheSideMenu();
		logIn(login, "ana.ruiz@correo.example", "ambas123");
		assertTrue(login.isFinishing());
		assertTrue(User.getInstance(login).isUserLogged());
	}

	@Test
	public void theCredentialsTravelInTheBasicHeaderAndA401IsRefused() throws Exception {
		// a wrong password for a Yaap Money user passes the email check (public), then its
		// completion is answered 401, shown as a wrong password
		LoginActivity login = openLoginFromTheSideMenu();
		logIn(login, MARTA, "money9999");
		assertTrue(shown(login) instanceof LoginYaapMoneyUser);
		((CheckBox) login.findViewById(R.id.cb_accept_terms)).setChecked(true);
		click(login, R.id.save);
		ShoppingHost.run(1500);
		assertEquals(login.getString(R.string.error_password_incorrect), dialogMessage());
		assertFalse(login.isFinishing());
		assertFalse(User.getInstance(login).isUserLogged());
	}

	// ---- driving the screens

	/** The home's side menu, logged out: its login button opens the login screen. */
	private LoginActivity openLoginFromTheSideMenu() throws Exception {
		MainActivity main = home.get();
		click(main, R.id.iconMenu);
		ListView menu = (ListView) main.findViewById(R.id.left_drawer);
		menu.getChildAt(0).findViewById(R.id.loginButton).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	private static void logIn(LoginActivity login, String email, String password) throws Exception {
		type(login, R.id.email, email);
		type(login, R.id.password, password);
		click(login, R.id.login_entrar);
		ShoppingHost.run(1500);
	}

	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The message of the dialog on screen, which is then closed with its button. */
	private static String dialogMessage() throws Exception {
		ShoppingHost.run(200);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no dialog on screen", dialog != null && dialog.isShowing());
		String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		dialog.findViewById(R.id.button).performClick();
		return message;
	}
}
