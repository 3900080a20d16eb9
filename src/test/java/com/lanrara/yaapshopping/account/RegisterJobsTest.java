package com.lanrara.yaapshopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ShoppingHost;
import com.lanrara.yaapshopping.activities.ChangeEmailActivity;
import com.lanrara.yaapshopping.activities.CreditCardAdd;
import com.lanrara.yaapshopping.activities.EmailVerificationActivity;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.activities.WebViewActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.UserState;
import com.lanrara.yaapshopping.fragments.ChangeEmailFromRegisterFragment;
import com.lanrara.yaapshopping.fragments.CreditCardFragment;
import com.lanrara.yaapshopping.fragments.register.RegisterNewUser;
import com.lanrara.yaapshopping.fragments.register.RegisterStart;
import com.lanrara.yaapshopping.fragments.register.RegisterYaapMoneyUser;
import com.lanrara.yaapshopping.fragments.register.RegisterYaapShoppingUser;
import com.lanrara.yaapshopping.gps.ServicioGPS;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopstub.ShopServer;

/**
 * Registering from the home's side menu (new users, Yaap Money and Shopping 1.0 users), the
 * Facebook button, and the email verification screen the app opens after registering, against the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
	private static final String TERMS_URL = "https://www.shopping-app.example/terminos-condiciones/terminos-condiciones-mobile.html";
	private ActivityController<MainActivity> home;

	@Before
	public void openTheHome() throws Exception {
		// no one signed in from an earlier test of this process
		User.clearUser();
		ShoppingHost.launch();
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

	private static void type(Fragment screen, int id, String text) {
		((EditText) screen.getView().findViewById(id)).setText(text);
	}

	private static void click(Fragment screen, int id) {
		assertTrue(screen.getView().findViewById(id).performClick());
	}

	private static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null
				: ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	/** The message shown, closed with its button as the user would. */
	private static String readMessage() {
		String shown = message();
		assertNotNull("a message is shown", shown);
		ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
		return shown;
	}

	/** The activity the app opens from this one, of this class, on screen. */
	private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " is opened", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	/**
	 * The texts of a view tree. (The side menu's drawer slides open in an animation that runs when
	 * the screen is drawn, which Robolectric doesn't do: its rows are laid out but not "shown".)
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	private ListView openSideMenu() throws Exception {
		home.get().findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		return (ListView) home.get().findViewById(R.id.left_drawer);
	}

	/** Side menu (signed out) > Registro: the register screen, the home behind it. */
	private ActivityController<RegisterActivity> openRegister() throws Exception {
		ListView menu = openSideMenu();
		menu.getChildAt(0).findViewById(R.id.regButton).performClick();
		home.pause();
		ActivityController<RegisterActivity> register = opened(home.get(), RegisterActivity.class);
		assertTrue(shown(register.get()) instanceof RegisterStart);
		return register;
	}

	/** RegisterStart: the email, the promotion code, the terms accepted, "Registro". */
	private static void startRegister(RegisterActivity register, String email, String promotionCode) throws Exception {
		Fragment start = shown(register);
		type(start, R.id.email, email);
		type(start, R.id.promotionCode, promotionCode);
		((CheckBox) start.getView().findViewById(R.id.cb_accept_terms)).setChecked(true);
		click(start, R.id.create);
		ShoppingHost.run(1500);
	}

	/** RegisterNewUser: password, the first security question of the master data and its answer. */
	private static void fillNewUser(Fragment form, String password) {
		type(form, R.id.password, password);
		((Spinner) form.getView().findViewById(R.id.securityQuestion)).setSelection(1);
		type(form, R.id.securityAnswer, "Luna");
	}

	/** The register screen closed, back on the home. */
	private void backHome(ActivityController<? extends Activity> closed) {
		assertTrue(closed.get().isFinishing());
		closed.pause().stop().destroy();
		home.resume();
	}

	/** Side menu (signed in) > Cerrar sesión: the login screen. */
	private ActivityController<LoginActivity> logOut() throws Exception {
		shadowOf(openSideMenu()).performItemClick(5);
		assertFalse(User.getInstance(null).isUserLogged());
		home.pause();
		return opened(home.get(), LoginActivity.class);
	}

	/** LoginStart: email and password, "Entrar"; true when the login screen closes signed in. */
	private static boolean logIn(ActivityController<LoginActivity> login, String email, String password) throws Exception {
		Fragment start = shown(login.get());
		type(start, R.id.email, email);
		type(start, R.id.password, password);
		click(start, R.id.login_entrar);
		ShoppingHost.run(1500);
		boolean in = login.get().isFinishing() && User.getInstance(null).isUserLogged();
		if (in) {
			login.pause().stop().destroy();
		}
		return in;
	}

	/** A new user registered through the screens, back on the home signed in. */
	private void registerNewUser(String email, String password) throws Exception {
		ActivityController<RegisterActivity> register = openRegister();
		startRegister(register.get(), email, "");
		Fragment form = shown(register.get());
		assertTrue(form instanceof RegisterNewUser);
		fillNewUser(form, password);
		click(form, R.id.save);
		ShoppingHost.run(1500);
		backHome(register);
	}

	// ---- the jobs

	@Test
	public void aNewUserRegistersFromTheSideMenu() throws Exception {
		ActivityController<RegisterActivity> register = openRegister();
		Fragment start = shown(register.get());

		// the terms not accepted
		type(start, R.id.email, "nuria.vidal@correo.example");
		click(start, R.id.create);
		assertEquals(register.get().getString(R.string.register_dialog_message_debe_aceptar_terminos), readMessage());

		// the terms link opens them in the app
		click(start, R.id.text_accept_terms);
		Intent termsIntent = shadowOf(register.get()).peekNextStartedActivity();
		assertEquals(TERMS_URL, termsIntent.getStringExtra("url"));
		assertEquals(R.string.title_terms_and_conditions, termsIntent.getIntExtra("fragment_title_id", 0));
		WebViewActivity terms = opened(register.get(), WebViewActivity.class).get();
		WebView page = (WebView) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(TERMS_URL, shadowOf(page).getLastLoadedUrl());
		assertEquals(terms.getString(R.string.title_terms_and_conditions), terms.getSupportActionBar().getTitle());

		// an unknown promotion code
		startRegister(register.get(), "nuria.vidal@correo.example", "NOEXISTE");
		Fragment form = shown(register.get());
		assertTrue(form instanceof RegisterNewUser);
		Spinner questions = (Spinner) form.getView().findViewById(R.id.securityQuestion);
		assertEquals(4, questions.getAdapter().getCount());
		fillNewUser(form, "abc");
		click(form, R.id.save);
		assertEquals(register.get().getString(R.string.error_password_too_short), readMessage());
		fillNewUser(form, "nuria2024");
		click(form, R.id.save);
		ShoppingHost.run(1500);
		assertEquals("El código promocional no es válido.", readMessage());
		assertFalse(register.get().isFinishing());

		// back to the first step, a valid code
		register.get().onBackPressed();
		ShoppingHost.run(500);
		assertTrue(shown(register.get()) instanceof RegisterStart);
		startRegister(register.get(), "nuria.vidal@correo.example", "BIENVENIDA10");
		form = shown(register.get());
		// (the refused registration created no account: the email is still a new one)
		assertTrue(form instanceof RegisterNewUser);
		fillNewUser(form, "nuria2024");
		click(form, R.id.save);
		ShoppingHost.run(1500);

		// registered: the register screen closes on the home, signed in, the email to be verified
		backHome(register);
		assertTrue(User.getInstance(null).isUserLogged());
		assertEquals(UserState.PENDING, User.getInstance(null).getUserInfo().getUserState());
		assertTrue(texts(openSideMenu()).contains("nuria.vidal@correo.example"));

		// the user exists on the stand-in: it signs in again
		assertTrue(logIn(logOut(), "nuria.vidal@correo.example", "nuria2024"));
	}

	@Test
	public void yaapMoneyAndShopping1UsersCompleteTheirRegistration() throws Exception {
		// a Yaap Money user: only its password is asked, the one of its account
		ActivityController<RegisterActivity> register = openRegister();
		startRegister(register.get(), "elena.moreno@correo.example", "");
		Fragment form = shown(register.get());
		assertTrue(form instanceof RegisterYaapMoneyUser);
		assertFalse(form.getView().findViewById(R.id.securityQuestion).isShown());
		type(form, R.id.password, "otra1234");
		click(form, R.id.save);
		ShoppingHost.run(1500);
		assertEquals(register.get().getString(R.string.error_password_incorrect), readMessage());
		type(form, R.id.password, "money4321");
		click(form, R.id.save);
		ShoppingHost.run(1500);
		backHome(register);
		assertTrue(User.getInstance(null).isUserLogged());

		// now a Shopping user: it signs in straight away; then, signed out, it creates an account
		// for a Shopping 1.0 user from the login screen
		ActivityController<LoginActivity> login = logOut();
		assertTrue(logIn(login, "elena.moreno@correo.example", "money4321"));
		home.resume();
		login = logOut();
		click(shown(login.get()), R.id.create);
		login.pause();
		register = opened(login.get(), RegisterActivity.class);
		startRegister(register.get(), "raul.torres@correo.example", "");
		form = shown(register.get());
		assertTrue(form instanceof RegisterYaapShoppingUser);
		assertEquals("raul.torres@correo.example",
				((TextView) form.getView().findViewById(R.id.correo_register)).getText().toString());
		type(form, R.id.password, "tienda2014");
		type(form, R.id.securityAnswer, "Nano");
		click(form, R.id.save);
		assertEquals(register.get().getString(R.string.error_debe_rellenar_campos), readMessage());
		((Spinner) form.getView().findViewById(R.id.securityQuestion)).setSelection(1);
		click(form, R.id.save);
		ShoppingHost.run(1500);
		assertTrue(register.get().isFinishing());
		assertTrue(User.getInstance(null).isUserLogged());
		register.pause().stop().destroy();

		// back on the login screen, it signs in as a Shopping user
		login.resume();
		assertTrue(logIn(login, "raul.torres@correo.example", "tienda2014"));
	}

	@Test
	public void theFacebookButtonStartsTheFacebookLogin() throws Exception {
		ActivityController<RegisterActivity> register = openRegister();
		click(shown(register.get()), R.id.facebook);
		assertEquals(register.get().getString(R.string.register_facebook_cargando),
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		Intent facebook = shadowOf(register.get()).getNextStartedActivity();
		assertNotNull(facebook);
		assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
		assertFalse(register.get().isFinishing());
		// cancelling in Facebook hands the result back and closes the progress
		shadowOf(register.get()).receiveResult(facebook, Activity.RESULT_CANCELED, null);
		ShoppingHost.run(300);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theEmailIsVerifiedChangedAndTheUserGoesShopping() throws Exception {
		registerNewUser("ines.campos@correo.example", "ines2024");

		// after registering, the app offers to add a card (My cards shows the promotion of that
		// step); skipping it shows the email verification
		shadowOf(openSideMenu()).performItemClick(4);
		ShoppingHost.run(1500);
		assertTrue(shown(home.get()) instanceof CreditCardFragment);
		Dialog promotion = ShadowDialog.getLatestDialog();
		TextView addCard = (TextView) promotion.findViewById(R.id.button);
		assertEquals("Añadir tarjeta", addCard.getText().toString());
		addCard.performClick();
		home.pause();
		ActivityController<CreditCardAdd> card = opened(home.get(), CreditCardAdd.class);
		card.get().findViewById(R.id.credit_omitir).performClick();
		ActivityController<EmailVerificationActivity> verification = opened(card.get(), EmailVerificationActivity.class);
		EmailVerificationActivity screen = verification.get();
		assertEquals("ines.campos@correo.example", ((TextView) screen.findViewById(R.id.email)).getText().toString());

		// the mail again
		screen.findViewById(R.id.email_not_received).performClick();
		ShoppingHost.run(1500);
		assertEquals(screen.getString(R.string.email_verification_resend_ok), readMessage());

		// another email
		screen.findViewById(R.id.change_email).performClick();
		verification.pause();
		ActivityController<ChangeEmailActivity> change = opened(screen, ChangeEmailActivity.class);
		Fragment form = shown(change.get());
		assertTrue(form instanceof ChangeEmailFromRegisterFragment);
		assertEquals("ines.campos@correo.example", ((EditText) form.getView().findViewById(R.id.email)).getText().toString());
		type(form, R.id.email, "ines.campos@correo");
		click(form, R.id.change);
		assertEquals(screen.getString(R.string.error_email_invalido), readMessage());
		type(form, R.id.email, "ines.campos@otro.example");
		click(form, R.id.change);
		ShoppingHost.run(1500);
		assertEquals(screen.getString(R.string.change_email_send_ok), readMessage());
		assertTrue(change.get().isFinishing());
		change.pause().stop().destroy();
		verification.resume();
		assertEquals("ines.campos@otro.example", ((TextView) screen.findViewById(R.id.email)).getText().toString());
		screen.findViewById(R.id.email_not_received).performClick();
		ShoppingHost.run(1500);
		assertEquals(screen.getString(R.string.email_verification_resend_ok), readMessage());

		// to the shops: a new home, with nothing of the registration left behind it
		screen.findViewById(R.id.explore_shops).performClick();
		assertTrue(screen.isFinishing());
		assertTrue((shadowOf(screen).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		home = opened(screen, MainActivity.class);
		ShoppingHost.run(1500);

		// the mailed link followed, the user signs in with its new email, now active
		ShopServer.shared().validateEmail("ines.campos@otro.example");
		ActivityController<LoginActivity> login = logOut();
		assertFalse(logIn(login, "ines.campos@correo.example", "ines2024"));
		assertEquals(screen.getString(R.string.error_user_not_exists), readMessage());
		assertTrue(logIn(login, "ines.campos@otro.example", "ines2024"));
		assertEquals(UserState.ACTIVE, User.getInstance(null).getUserInfo().getUserState());
	}
}
