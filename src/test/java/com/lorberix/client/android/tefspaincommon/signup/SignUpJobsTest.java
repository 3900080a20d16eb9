/*
 * Robolectric tests that drive the sign-in, registration, activation, forgotten-password and
 * re-login screens against the shared MrsServer, then check the request bus and the error-message
 * choice on their own. Each test builds its accounts through the app's own requests (registered,
 * signIn), launches screens with TefHost or Robolectric, and advances the app with TefHost.run or
 * runUntilStarted until the next screen's Intent appears. State is shared across tests through the
 * SDK cookie jar, the application instance and MrsServer.shared(), so tests reset what they
 * change: the @Before empties the jar, and the upgrade test restores the published versions in a
 * finally block.
 */
package com.lorberix.client.android.tefspaincommon.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.TefHost;
import com.lorberix.client.android.tefspaincommon.accounts.AccountsRequest;
import com.lorberix.client.android.tefspaincommon.activity.ActivationActivity;
import com.lorberix.client.android.tefspaincommon.activity.AddCardActivity;
import com.lorberix.client.android.tefspaincommon.activity.ForgottenPasswordActivity;
import com.lorberix.client.android.tefspaincommon.activity.MainActivity;
import com.lorberix.client.android.tefspaincommon.activity.RegistrationFormActivity;
import com.lorberix.client.android.tefspaincommon.activity.SignInActivity;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.cards.VaultFragment;
import com.lorberix.client.android.tefspaincommon.dialogs.PasswordDialogFragment;
import com.lorberix.client.android.tefspaincommon.errors.ErrorMessageResolver;
import com.lorberix.client.android.tefspaincommon.login.LoginWithEmailRequest;
import com.lorberix.client.android.tefspaincommon.navigation.Destination;
import com.lorberix.client.android.tefspaincommon.network.DefaultRequests;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.registration.RegisterConsumerRequest;
import com.lorberix.client.android.tefspaincommon.registration.ValidateHvcRequest;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.requests.ResponseListener;
import com.lorberix.client.android.tefspaincommon.util.DatePickerActivity;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.CookieManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;
import com.lorberix.mrs.client.sdk.commerce.responses.MclRegisterConsumerResponse;
import com.lorberix.mrs.client.sdk.client.responses.MclGetClientUpgradeResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclValidateHvcResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mrsstub.MrsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-up jobs of the offers app from its start against the MRS stand-in: sign in (and on to
 * the screen asked for), register, the activation code, the forgotten password, the session kept
 * alive and the re-login with the password dialog; then the rules they rest on (the request bus,
 * the error message of a code).
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {

	/**
	 * The one password used to register and sign in; Secreto2 and Secreto9 in the tests are wrong
	 * only because they differ from it.
	 */
	private static final String PASSWORD = "Secreto1";

	/**
	 * Runs before every test, so no test starts with a session cookie left by the one before it.
	 */
	@Before
	public void noSessionLeftByAnotherTest() {
		// the SDK's cookie jar lives as long as the process
		CookieManager.getInstance().emptyCookieJar();
	}

	@Test
	public void signInGoesOnToTheScreenAskedFor() throws Exception {
		String email = registered("ana");
		// The account is signed out after registered, so picking the cards entry below has to go
		// through sign-in.
		MainActivity home = TefHost.launch();

		// My cards needs a session: the menu opens the sign-in screen, which goes on to it afterwards
		Intent next = openMenuEntry(home, Destination.PAYMENT.ordinal());
		// Destination.PAYMENT.ordinal() was used as the menu row index, so this relies on the menu
		// rows being in the enum's order.
		assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
		TefHost.run(1000);
		// the upgrade check has answered: the form shows
		assertEquals(View.VISIBLE, signIn.findViewById(R.id.scroll_view).getVisibility());

		// a harmless mistake: no email, no sign in
		type(signIn, R.id.et_signin_password, PASSWORD);
		// The button's enabled state follows the text fields, so it can be checked right after
		// typing without a click.
		assertFalse(signIn.findViewById(R.id.but_sign_in).isEnabled());

		type(signIn, R.id.et_signin_username, email);
		signIn.findViewById(R.id.but_sign_in).performClick();
		// runUntilStarted returns the Intent that sign-in starts on success; it is the screen
		// first asked for, not the home.
		next = TefHost.runUntilStarted(signIn, 5000);
		assertTrue(signIn.isFinishing());
		assertTrue(TelefonicaApplication.getInstance().hasSession());
		MainActivity cards = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TefHost.run(500);
		// Launching that Intent shows VaultFragment, so the destination has gone from the menu
		// through sign-in to here.
		assertTrue(cards.getCurrentFragment() instanceof VaultFragment);
	}

	@Test
	public void aRequiredUpgradeIsToldBeforeTheForm() throws Exception {
		// this version (2.4.0) is below the minimum supported one
		MrsServer.shared().publishVersions("yaap", "3.0", "3.0");
		// Drops the bus's entry for the upgrade response before the screen opens; the screen's
		// upgrade check then gives the mandatory-upgrade dialog with the versions published above.
		EventBus.getInstance().clear(MclGetClientUpgradeResponse.class);
		try {
			SignInActivity signIn = openSignIn();
			assertEquals(signIn.getString(R.string.upgrade_mandatory), dialogMessage());
			// While the dialog is up the form stays hidden; only the positive button shows it.
			assertNotEquals(View.VISIBLE, signIn.findViewById(R.id.scroll_view).getVisibility());
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TefHost.run(300);
			assertEquals(View.VISIBLE, signIn.findViewById(R.id.scroll_view).getVisibility());
		} finally {
			// MrsServer.shared() outlives this test, so the earlier versions are published again
			// even when an assertion fails.
			MrsServer.shared().publishVersions("yaap", "2.4.0", "2.0");
		}
	}

	@Test
	public void registerWithAreaTermsAndBirthDate() throws Exception {
		SignInActivity signIn = openSignIn();
		signIn.findViewById(R.id.tap_here_to_sign_up).performClick();
		Intent next = shadowOf(signIn).getNextStartedActivity();
		RegistrationFormActivity form = Robolectric.buildActivity(RegistrationFormActivity.class, next).setup().get();
		TefHost.run(1500);
		// the areas and the terms (a link) have loaded
		Spinner areas = (Spinner) form.findViewById(R.id.reg_location_spinner);
		// Index 1 is the first area after whatever row the spinner holds at 0; the same index is
		// selected below.
		assertEquals("Madrid", areas.getItemAtPosition(1).toString());
		TextView terms = (TextView) form.findViewById(R.id.reg_term_conds);
		// Exactly one URLSpan means the terms text was loaded as a link and not as plain text.
		assertEquals(1, ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class).length);

		type(form, R.id.et_username, "Ana Lopez");
		type(form, R.id.et_msisdn, "+34612345678");
		type(form, R.id.et_email, "ana.lopez@correo.example");
		type(form, R.id.et_pwd, PASSWORD);
		type(form, R.id.et_repeat_pwd, PASSWORD);
		// the terms ticked before the area and the birth date, which are chosen last
		CheckBox acceptTerms = (CheckBox) form.findViewById(R.id.chkAcceptTerms);
		acceptTerms.setChecked(true);
		// The second argument turns the selection animation off.
		areas.setSelection(1, false);
		TefHost.run(200);

		// the birth date comes from DatePickerActivity
		form.findViewById(R.id.reg_dob_spinner).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// An ACTION_UP touch on the birth-date spinner starts DatePickerActivity for a result, and
		// this takes that request.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, pick).setup().get();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is May and the form later shows
		// 17/05/1990.
		dialog.updateDate(1990, 4, 17);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TefHost.run(200);
		assertTrue(picker.isFinishing());
		// The picker's result is handed to the form by hand, because Robolectric does not pass
		// results between activities here.
		shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Spinner birthDate = (Spinner) form.findViewById(R.id.reg_dob_spinner);
		assertEquals("17/05/1990", birthDate.getItemAtPosition(0).toString());
		View submit = form.findViewById(R.id.registration_contin);
		// Every field, the terms, the area and the date are valid now, so the submit button is
		// enabled; the next checks break one rule at a time.
		assertTrue(submit.isEnabled());

		// harmless mistakes: the terms not accepted, then passwords that differ
		acceptTerms.setChecked(false);
		assertFalse(submit.isEnabled());
		acceptTerms.setChecked(true);
		assertTrue(submit.isEnabled());
		// Repeating a different password disables the button again; the right one is typed back
		// before submitting.
		type(form, R.id.et_repeat_pwd, "Secreto2");
		assertFalse(submit.isEnabled());
		type(form, R.id.et_repeat_pwd, PASSWORD);

		submit.performClick();
		next = TefHost.runUntilStarted(form, 5000);
		// A successful registration ends on the activation screen and finishes the form.
		assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(form.isFinishing());
		// the stand-in has the consumer and has sent the code to its phone
		assertNotNull(MrsServer.shared().handsetCode("ana.lopez@correo.example"));
	}

	@Test
	public void activationCodeAfterAResendAndAnOldCode() throws Exception {
		// a consumer just registered (as the registration screen leaves it): the home asks for the code
		String email = "eva@correo.example";
		// The registration runs without a UI; the token and phone number set next are what the
		// home reads to send the user to activation.
		MclRegisterConsumerResponse registered = new RegisterConsumerRequest("Eva Ruiz", "34612345679", email,
				"01/02/1990", PASSWORD, PASSWORD, true, "MAD").execute();
		TelefonicaApplication app = TelefonicaApplication.getInstance();
		app.setSessionToken(registered.getConsumerCreation().getSecurityToken());
		// Stored in a spaced form unlike the registered 34612345679, so the check on the
		// activation text shows the screen prints the stored value.
		app.setMsisdn("+34 612 345 679");
		MainActivity home = TefHost.launch();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
		ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, next).setup().get();
		assertTrue(text(activation, R.id.confirm_registration_sent_sms).contains("+34 612 345 679"));

		// a harmless mistake: a code too short to confirm
		type(activation, R.id.confirm_registration_code, "12");
		// Two digits are too few, so confirm stays disabled.
		assertFalse(activation.findViewById(R.id.btn_confirm).isEnabled());

		String first = MrsServer.shared().handsetCode(email);
		activation.findViewById(R.id.btn_resend).performClick();
		TefHost.run(1500);
		String second = MrsServer.shared().handsetCode(email);
		// A resend makes the server issue a new code, so the first one is now old.
		assertNotEquals(first, second);

		// the old code is refused with its message
		type(activation, R.id.confirm_registration_code, first);
		activation.findViewById(R.id.btn_confirm).performClick();
		TefHost.run(1500);
		assertEquals(activation.getString(R.string.error_1008), dialogMessage());
		// After the refusal the screen shows the error_1008 text and clears the code field.
		assertEquals("", text(activation, R.id.confirm_registration_code));

		type(activation, R.id.confirm_registration_code, second);
		activation.findViewById(R.id.btn_confirm).performClick();
		next = TefHost.runUntilStarted(activation, 5000);
		assertEquals(AddCardActivity.class.getName(), next.getComponent().getClassName());
		// Activation goes on to adding a card with the registration greeting flag set, and leaves
		// a session.
		assertTrue(next.getBooleanExtra("ShowRegistrationGreetings", false));
		assertTrue(app.hasSession());
	}

	@Test
	public void forgottenPassword() throws Exception {
		String email = registered("luis");
		SignInActivity signIn = openSignIn();
		signIn.findViewById(R.id.btn_forgot_password).performClick();
		Intent next = shadowOf(signIn).getNextStartedActivity();
		ForgottenPasswordActivity forgotten =
				Robolectric.buildActivity(ForgottenPasswordActivity.class, next).setup().get();

		// a harmless mistake: an email without its domain is not sent
		type(forgotten, R.id.email_value, "luis@correo");
		// luis@correo has no dot in its domain; the screen must stay open, meaning nothing was
		// sent.
		forgotten.findViewById(R.id.btn_reset_password).performClick();
		TefHost.run(1000);
		assertFalse(forgotten.isFinishing());

		type(forgotten, R.id.email_value, email);
		forgotten.findViewById(R.id.btn_reset_password).performClick();
		TefHost.run(1500);
		assertTrue(forgotten.isFinishing());
		// The toast joins the resource text and the email with one space.
		assertEquals(forgotten.getString(R.string.sent_a_link_to_email) + " " + email,
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordDialogSignsInAgainAndTheSessionIsKeptAlive() throws Exception {
		String email = registered("rosa");
		signIn(email);
		// the server's session has ended: the home's first request asks for the password
		CookieManager.getInstance().emptyCookieJar();
		MainActivity home = TefHost.launch();
		PasswordDialogFragment dialog = awaitPasswordDialog(home);

		// The home's first request finds no session and opens PasswordDialogFragment; a wrong
		// password shows the incorrect-password message.
		type(dialog.getView(), R.id.password_value, "Secreto9");
		dialog.getView().findViewById(R.id.btn_pw_ok).performClick();
		TefHost.run(1500);
		assertEquals(home.getString(R.string.error_incorrect_password), dialogMessage());

		type(dialog.getView(), R.id.password_value, PASSWORD);
		dialog.getView().findViewById(R.id.btn_pw_ok).performClick();
		TefHost.run(1500);
		// With the right password the dialog fragment is removed, so the lookup finds none.
		assertNull(passwordDialog(home));
		// the stand-in has a session again
		new AccountsRequest().execute();

		// the user's touches keep it alive (SessionRefresher: getSession)
		touch(home);
		// A touch on the activity makes the session be refreshed; with the server still having it,
		// hasSession stays true.
		TefHost.run(1000);
		assertTrue(TelefonicaApplication.getInstance().hasSession());
	}

	@Test
	public void sessionTheServerNoLongerHasIsForgotten() throws Exception {
		signIn(registered("jose"));
		MainActivity home = TefHost.launch();
		// The jar is emptied after launch, so the home opened with a session and only the touch's
		// refresh can find it gone.
		CookieManager.getInstance().emptyCookieJar();
		touch(home);
		TefHost.run(1000);
		// The refresh failing clears the app's session instead of asking for the password.
		assertFalse(TelefonicaApplication.getInstance().hasSession());
	}

	@Test
	public void passwordDialogLogsOutAnAccountLockedByWrongPasswords() throws Exception {
		signIn(registered("pilar"));
		CookieManager.getInstance().emptyCookieJar();
		MainActivity home = TefHost.launch();
		PasswordDialogFragment dialog = awaitPasswordDialog(home);
		// Three wrong passwords in a row; the third answer is the locked-account error and not the
		// incorrect-password one.
		for (int i = 0; i < 3; i++) {
			type(dialog.getView(), R.id.password_value, "Secreto9");
			dialog.getView().findViewById(R.id.btn_pw_ok).performClick();
			TefHost.run(1500);
		}
		assertEquals(home.getString(R.string.error_26002), dialogMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the lock message signs out and restarts MainActivity.
		Intent next = TefHost.runUntilStarted(home, 2000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TASK set means the old screens are dropped from the task.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertFalse(TelefonicaApplication.getInstance().hasSession());
	}

	// ---- the rules

	@Test
	public void busDeliversToTheRightCallbacksAndNothingAfterUnregister() throws Exception {
		EventBus bus = EventBus.getInstance();
		Object screen = new Object();
		List<String> areas = new ArrayList<String>();
		List<String> code = new ArrayList<String>();
		// The same screen object owns both registrations; each listener records only the callbacks
		// for its own response class.
		bus.register(MclAreas.class, screen, recorder(areas, MclAreas.class), new DefaultRequests.AreasRequest(), false);
		// without a session the stand-in refuses the code with 1020
		bus.register(MclValidateHvcResponse.class, screen, recorder(code, MclValidateHvcResponse.class),
				new ValidateHvcRequest("123456"), false);
		TefHost.run(1500);
		assertEquals(Arrays.asList("start", "success", "finish"), areas);
		// An error still comes between start and finish, with the error code in the recorded text.
		assertEquals(Arrays.asList("start", "error 1020", "finish"), code);

		areas.clear();
		List<String> gone = new ArrayList<String>();
		Object closed = new Object();
		// A second areas request under another owner, unregistered before the app is run.
		bus.register(MclAreas.class, closed, recorder(gone, MclAreas.class), new DefaultRequests.AreasRequest(), false);
		bus.unregister(closed);
		TefHost.run(1500);
		// The screen's listener, still registered for MclAreas, sees the full sequence again,
		// while the unregistered owner's listener sees nothing.
		assertEquals(Arrays.asList("start", "success", "finish"), areas);
		assertTrue(gone.isEmpty());
	}

	@Test
	public void errorMessageChosenForTheCode() {
		Context context = TelefonicaApplication.getInstance();
		assertEquals(context.getString(R.string.error_1008),
				ErrorMessageResolver.getErrorMessage(new MclError(1008, "Invalid activation code"), context));
		// A code with no message of its own falls back to the generic text.
		assertEquals(context.getString(R.string.error_generic),
				ErrorMessageResolver.getErrorMessage(new MclError(4321, "Unknown"), context));
		// A negative code with a null message also gives the generic text.
		assertEquals(context.getString(R.string.error_generic),
				ErrorMessageResolver.getErrorMessage(new MclError(-1, null), context));
	}

	// ---- helpers

	/** A consumer registered and activated with the app's own requests, signed out again. */
	private static String registered(String name) throws Exception {
		String email = name + "@correo.example";
		new RegisterConsumerRequest(name + " test", "34612345678", email, "01/02/1990", PASSWORD, PASSWORD, true,
				"MAD").execute();
		// The code is read from the server for this email; validation runs while the
		// registration's cookies are still in the jar, then the jar is emptied to sign out.
		new ValidateHvcRequest(MrsServer.shared().handsetCode(email)).execute();
		CookieManager.getInstance().emptyCookieJar();
		return email;
	}

	private static Intent openMenuEntry(MainActivity home, int position) throws Exception {
		ListView menu = TefHost.menu(home);
		// getChildAt needs the row laid out; position is passed as both the position and the id.
		menu.performItemClick(menu.getChildAt(position), position, position);
		return TefHost.runUntilStarted(home, 2000);
	}

	/**
	 * Signs in without a screen: the login request runs at once and its response is stored on the
	 * application instance.
	 */
	private static void signIn(String email) throws Exception {
		TelefonicaApplication.getInstance().storeLoginResponse(new LoginWithEmailRequest(email, PASSWORD).execute());
	}

	/**
	 * Scans the support fragment manager; null entries fail instanceof, and null comes back when
	 * no password dialog is attached.
	 */
	private static PasswordDialogFragment passwordDialog(MainActivity home) {
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PasswordDialogFragment) {
				return (PasswordDialogFragment) fragment;
			}
		}
		return null;
	}

	private static PasswordDialogFragment awaitPasswordDialog(MainActivity home) throws Exception {
		// Polls up to 50 rounds of TefHost.run(100); it returns null, not an exception, if the
		// dialog never appears.
		for (int i = 0; i < 50 && passwordDialog(home) == null; i++) {
			TefHost.run(100);
		}
		return passwordDialog(home);
	}

	private static void touch(Activity activity) {
		// An ACTION_DOWN at 10,10 sent through the activity, enough to count as a user touch.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	/**
	 * Turns each callback into a string in call order, so a test compares one list, such as start,
	 * error 1020, finish.
	 */
	private static <T> ResponseListener<T> recorder(final List<String> events, Class<T> clazz) {
		return new ResponseListener<T>() {
			@Override
			public void onStart(Request<T> request) {
				events.add("start");
			}

			@Override
			public void onSuccess(Request<T> request, T response) {
				events.add("success");
			}

			@Override
			public void onError(Request<T> request, MclException exception) {
				events.add("error " + exception.getCode());
			}

			@Override
			public void onFinish(Request<T> request) {
				events.add("finish");
			}
		};
	}

	private static SignInActivity openSignIn() throws Exception {
		MainActivity home = TefHost.launch();
		// The row index equal to the number of Destination values is the first row after the
		// destination entries; the test uses the Intent that row starts to open SignInActivity.
		Intent next = openMenuEntry(home, Destination.values().length);
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
		TefHost.run(1000);
		return signIn;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the message view of the latest dialog only, so it must be called right after the
	 * dialog in question appears.
	 */
	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * setText runs the field's text watchers, which is how the buttons' enabled states in the
	 * tests get updated.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * The same as the activity form, for a dialog fragment's root view.
	 */
	private static void type(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
