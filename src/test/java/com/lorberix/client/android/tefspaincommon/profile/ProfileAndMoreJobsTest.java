/*
 * Drives the profile and "more" screens end to end under Robolectric against MrsServer. An
 * MclCommerceManager on the same host registers a fresh, handset-validated consumer before each
 * test and reads back what the screens saved. openProfile signs that consumer in from the side
 * menu and keeps the MainActivity controller in profile; later steps pause and resume it to make
 * the screen reload. Editors are opened by tapping rows and building the started activity by hand.
 * Each save is checked on screen and through personal, account or categories, including a version
 * number that rises by one per accepted update.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.TefHost;
import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;
import com.lorberix.client.android.tefspaincommon.activity.MainActivity;
import com.lorberix.client.android.tefspaincommon.activity.SignInActivity;
import com.lorberix.client.android.tefspaincommon.navigation.Destination;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.network.MclSSLEnvironment;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategory;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;
import com.lorberix.mrs.client.sdk.commerce.models.MclEmailLoginRequestModel;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;
import com.lorberix.mrs.client.sdk.commerce.models.MclRegisterConsumer;
import com.lorberix.mrs.client.sdk.commerce.requests.MclGetAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclGetCategoriesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclLoginWithEmailAndPasswordRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclPersonalDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRegisterConsumerRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdatePersonalDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclValidateHvcRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mrsstub.MrsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile and "more" jobs against the MRS stand-in, from the app's start: a consumer signs in
 * through the side menu's profile entry and lands on the profile tabs, edits each detail (read
 * back from the stand-in with its version number) and opens the "more" screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndMoreJobsTest {
	/**
	 * The password every registered consumer signs in with; editPassword also types it as the
	 * correct current password.
	 */
	private static final String PASSWORD = "Secreto12";
	/** Rows of the details tab and of the account tab (the picture row first). */
	private static final int NAME = 0, DATE = 1, EMAIL = 2, TELEPHONE = 3, MARKETING = 4;
	/**
	 * These indexes are passed as positions to performItemClick and getView, so they must follow
	 * the order the app gives its rows.
	 */
	private static final int PICTURE = 0, ALIAS = 1, LOCATION = 2, CHANGE_PASSWORD = 3;

	/**
	 * The shared server, which is also queried for the handset code it issued to an email.
	 */
	private MrsServer server;
	/**
	 * Reads personal, account and category details outside the app's screens, so assertions see
	 * what the server stored rather than what a screen shows.
	 */
	private MclCommerceManager commerce;
	/**
	 * Gets a new System.nanoTime suffix at each registration; emailChecks swaps it back so the
	 * first consumer is the one signed in.
	 */
	private String email;
	/**
	 * Set only by openProfile, so tests pause and resume it only after opening the profile.
	 */
	private ActivityController<MainActivity> profile;

	@Before
	public void registerAConsumer() throws Exception {
		// a consumer with a validated telephone, registered as the sign-up screens do
		server = MrsServer.shared();
		// Built from the application context and MrsServer.host, so these calls bypass every
		// screen.
		commerce = new MclCommerceManager(new MclConfiguration(RuntimeEnvironment.getApplication(),
				MrsServer.host(), "test", null, 60000L, "test", MclSSLEnvironment.getByValue("test")));
		email = "perfil" + System.nanoTime() + "@correo.example";
		MclRegisterConsumer consumer = new MclRegisterConsumer();
		consumer.setAlias("Lucia");
		consumer.setEmail(email);
		consumer.setMsisdn("34600111222");
		consumer.setDateOfBirth("20/05/1985");
		consumer.setPassword(PASSWORD);
		consumer.setConfirmPassword(PASSWORD);
		consumer.setAcceptTermsAndConditionsFlag(true);
		consumer.setAreaCode("MAD");
		MclRegisterConsumerRequest register = new MclRegisterConsumerRequest();
		register.setRegisterConsumer(consumer);
		commerce.registerConsumer(register);
		MclHandsetVerification code = new MclHandsetVerification();
		// The code is read from the server instead of an SMS, and validating it completes the
		// registration that sign-in relies on.
		code.setHvcCode(server.handsetCode(email));
		MclValidateHvcRequest validate = new MclValidateHvcRequest();
		validate.setHandsetVerification(code);
		commerce.validateHvc(validate);
	}

	// ---- the jobs

	@Test
	public void profileTabsAndPictureFromTheGallery() throws Exception {
		MainActivity screen = openProfile();
		// header, interests tab and details tab
		List<String> texts = texts(screen);
		// Passing the text list as the message shows everything visible when an expected text is
		// missing.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lucia", "Madrid", "es",
				screen.getString(R.string.tab_categories), "20/05/1985", email)));

		// the account tab; its first row picks a picture from the gallery
		showTab(screen, 2);
		texts = texts(screen);
		assertTrue(texts.toString(), texts.contains(screen.getString(R.string.mydetails_username)));
		clickRow(screen, R.id.account_list, PICTURE);
		IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		// The picture row starts a chooser for a result, and the gallery request sits inside it
		// under EXTRA_INTENT.
		Intent wanted = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
		assertEquals("image/*", wanted.getType());
		Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		// The result carries a 120x120 bitmap under "data" and is delivered against the chooser
		// intent; handling it writes profile_picture.png to the files directory.
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(new File(screen.getFilesDir(), "profile_picture.png").isFile());
		// back on the profile, the header shows the saved picture in place of the placeholder
		ImageView picture = (ImageView) screen.findViewById(R.id.profile_pic);
		Drawable placeholder = picture.getDrawable();
		// The drawable taken before the pause and resume must afterwards be replaced by a
		// different BitmapDrawable, so the header reloads on resume.
		profile.pause().resume();
		TefHost.run(500);
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
		assertNotSame(placeholder, picture.getDrawable());
	}

	@Test
	public void editNameAndMarketingOptIn() throws Exception {
		MainActivity screen = openProfile();

		Activity editor = openRow(screen, R.id.details_list, NAME);
		Spinner titles = (Spinner) editor.findViewById(R.id.title_value_spinner);
		// Position 1 of the title spinner is what the server stores as "SRA", as asserted below.
		titles.setSelection(1, false);
		TefHost.run(300);
		((TextView) editor.findViewById(R.id.first_name_value)).setText("Lucia");
		((TextView) editor.findViewById(R.id.surname_value)).setText("Garcia");
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		// The editor finishes only once the save is accepted.
		assertTrue(editor.isFinishing());
		MclConsumerPersonalSettings saved = personal();
		assertEquals("SRA", saved.getTitle());
		assertEquals("Garcia", saved.getLastName());
		// Registration leaves version 1, so one accepted update makes it 2.
		assertEquals(2L, (long) saved.getVersionNumber());
		// Pausing and resuming the profile makes it reload, so the header joins title, first name
		// and last name with spaces.
		profile.pause().resume();
		TefHost.run(1500);
		assertTrue(texts(screen).toString(), texts(screen).contains("SRA Lucia Garcia"));

		// the opt-in is saved with the version read back after the name
		editor = openRow(screen, R.id.details_list, MARKETING);
		CheckBox optIn = (CheckBox) editor.findViewById(R.id.check_box);
		// Registration did not opt in, so the box starts unchecked.
		assertFalse(optIn.isChecked());
		optIn.setChecked(true);
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		assertTrue(editor.isFinishing());
		saved = personal();
		assertTrue(saved.getMarketingOptIn());
		assertEquals("Garcia", saved.getLastName());
		// The last name from the earlier update survives, so the opt-in save sends the full
		// current settings, and the version goes from 2 to 3.
		assertEquals(3L, (long) saved.getVersionNumber());
		profile.pause().resume();
		TefHost.run(1500);
		// The row's second text, read from a freshly built row view, must now be the opted-in
		// string.
		assertEquals(screen.getString(R.string.mydetails_opt_in_marketing), rowValue(screen, R.id.details_list, MARKETING));
	}

	@Test
	public void editDateOfBirthInThePicker() throws Exception {
		MainActivity screen = openProfile();
		clickRow(screen, R.id.details_list, DATE);
		// The date row starts a separate picker activity for a result, and its class is taken from
		// the intent.
		IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(activityClass(forResult.intent), forResult.intent).setup().get();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog shown at setup starts from the stored year of birth, 1985.
		assertEquals(1985, dialog.getDatePicker().getYear());
		// Months are zero-based here, so (1990, 2, 5) is 5 March, stored as "05/03/1990".
		dialog.updateDate(1990, 2, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TefHost.run(300);
		assertTrue(picker.isFinishing());
		// The picker's own result code and intent are handed back to the profile, which saves the
		// date during the long run that follows.
		shadowOf(screen).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		TefHost.run(2500);
		MclConsumerPersonalSettings saved = personal();
		assertEquals("05/03/1990", saved.getDateOfBirth());
		assertEquals(2L, (long) saved.getVersionNumber());
		assertTrue(texts(screen).toString(), texts(screen).contains("05/03/1990"));
	}

	@Test
	public void editEmailThenSignInWithIt() throws Exception {
		MainActivity screen = openProfile();
		clickRow(screen, R.id.details_list, EMAIL);
		IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
		Activity editor = Robolectric.buildActivity(activityClass(forResult.intent), forResult.intent).setup().get();
		TefHost.run(1000);
		TextView field = (TextView) editor.findViewById(R.id.email_value);
		assertEquals(email, field.getText().toString());

		// a harmless mistake: an address without a domain is not sent
		field.setText("lucia@correo");
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(1000);
		// The refused address leaves the editor open and the server unchanged.
		assertFalse(editor.isFinishing());
		assertEquals(email, personal().getEmail());

		// Prefixing the registered address keeps the new one unique and well-formed.
		String newEmail = "nuevo." + email;
		field.setText(newEmail);
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(newEmail, personal().getEmail());

		// back on the profile, a changed detail asks to sign in again: with the new email
		shadowOf(screen).receiveResult(forResult.intent, Activity.RESULT_OK, null);
		Intent signIn = TefHost.runUntilStarted(screen, SignInActivity.class);
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		// Signing in with the new address and the unchanged password must reach MainActivity.
		assertNotNull(signIn(Robolectric.buildActivity(SignInActivity.class, signIn).setup().get(), newEmail, PASSWORD));
	}

	@Test
	public void editTelephoneThenItsActivationCode() throws Exception {
		MainActivity screen = openProfile();
		clickRow(screen, R.id.details_list, TELEPHONE);
		Activity editor = startNext(screen);
		TefHost.run(1000);
		TextView phone = (TextView) editor.findViewById(R.id.et_msisdn);
		phone.setText("+34612345678");
		// The field reformats the number as it is typed, yet the server receives digits only,
		// without the plus or spaces: "34612345678".
		assertEquals("+34 612 345 678", phone.getText().toString());
		editor.findViewById(R.id.btn_continue).performClick();
		TefHost.run(2000);
		assertEquals("34612345678", personal().getMsisdn());

		// the new number gets its code by SMS, typed on the activation screen
		IntentForResult forResult = shadowOf(editor).getNextStartedActivityForResult();
		// Continuing starts the activation screen for a result, flagged as coming from the
		// profile.
		assertTrue(forResult.intent.getBooleanExtra("from_profile", false));
		Activity activation = Robolectric.buildActivity(activityClass(forResult.intent), forResult.intent).setup().get();
		TefHost.run(1000);
		((TextView) activation.findViewById(R.id.confirm_registration_code)).setText(server.handsetCode(email));
		activation.findViewById(R.id.btn_confirm).performClick();
		TefHost.run(2000);
		// After a confirmed code, the server holds none for this email.
		assertNull(server.handsetCode(email));
		assertTrue(activation.isFinishing());
		// Passing the activation result back to the telephone editor finishes it as well.
		shadowOf(editor).receiveResult(forResult.intent, shadowOf(activation).getResultCode(), null);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void editAliasAndLocation() throws Exception {
		MainActivity screen = openProfile();
		showTab(screen, 2);

		Activity editor = openRow(screen, R.id.account_list, ALIAS);
		TextView alias = (TextView) editor.findViewById(R.id.alias_value);
		assertEquals("Lucia", alias.getText().toString());
		alias.setText("LuciaG");
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		assertTrue(editor.isFinishing());
		MclConsumerAccountSettings saved = account();
		assertEquals("LuciaG", saved.getAlias());
		assertEquals(2L, (long) saved.getVersionNumber());

		// the area is saved with the version read back after the alias
		editor = openRow(screen, R.id.account_list, LOCATION);
		RadioGroup areas = (RadioGroup) editor.findViewById(R.id.locations_radio_group);
		// The registered area shows as the checked radio button.
		TextView madrid = (TextView) areas.findViewById(areas.getCheckedRadioButtonId());
		assertEquals("Madrid", madrid.getText().toString());
		// Radio button ids 0 and 1 are used directly: whichever is not checked gets picked,
		// whatever the registered area's position.
		int other = areas.getCheckedRadioButtonId() == 0 ? 1 : 0;
		String otherName = ((TextView) areas.findViewById(other)).getText().toString();
		areas.check(other);
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		assertTrue(editor.isFinishing());
		saved = account();
		assertEquals("LuciaG", saved.getAlias());
		// The alias from the earlier save survives, and the version goes from 2 to 3.
		assertEquals(3L, (long) saved.getVersionNumber());
		profile.pause().resume();
		TefHost.run(2000);
		List<String> texts = texts(screen);
		assertTrue(texts.toString(), texts.contains("LuciaG") && texts.contains(otherName));
	}

	@Test
	public void editPassword() throws Exception {
		MainActivity screen = openProfile();
		showTab(screen, 2);
		Activity editor = openRow(screen, R.id.account_list, CHANGE_PASSWORD);

		// a harmless mistake: a wrong current password is refused by the stand-in
		((TextView) editor.findViewById(R.id.current_pw_value)).setText("Otra1234");
		((TextView) editor.findViewById(R.id.new_password_1)).setText("Nueva123");
		((TextView) editor.findViewById(R.id.new_password_2)).setText("Nueva123");
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		// The refusal shows a dialog, keeps the editor open, and must not let the new password
		// work yet.
		assertFalse(editor.isFinishing());
		assertNotNull(ShadowDialog.getLatestDialog());
		ShadowDialog.getLatestDialog().dismiss();
		assertFalse(canLogIn("Nueva123"));

		((TextView) editor.findViewById(R.id.current_pw_value)).setText(PASSWORD);
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		assertTrue(editor.isFinishing());
		assertTrue(canLogIn("Nueva123"));
		// The refused attempt did not raise the version, so the one accepted change gives 2.
		assertEquals(2L, (long) account().getVersionNumber());
	}

	@Test
	public void editMyInterests() throws Exception {
		MainActivity screen = openProfile();
		screen.findViewById(R.id.edit_categories).performClick();
		Activity editor = startNext(screen);
		TefHost.run(1000);
		ListView list = (ListView) editor.findViewById(R.id.edit_category);
		// arts and fashion (rows 0 and 3)
		list.getAdapter().getView(0, null, list).performClick();
		list.getAdapter().getView(3, null, list).performClick();
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		assertTrue(editor.isFinishing());
		MclConsumerCategory[] chosen = categories();
		assertEquals(2, chosen.length);

		// again: one of them is kept (sent back with its version), the other is dropped
		screen.findViewById(R.id.edit_categories).performClick();
		editor = startNext(screen);
		TefHost.run(1000);
		list = (ListView) editor.findViewById(R.id.edit_category);
		// Clicking row 0 again drops the category chosen there, so the remaining one must match
		// chosen[1]; this relies on the server returning categories in row order.
		list.getAdapter().getView(0, null, list).performClick();
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		assertTrue(editor.isFinishing());
		assertEquals(chosen[1].getCategoryCode(), categories()[0].getCategoryCode());
		assertEquals(1, categories().length);
	}

	@Test
	public void moreInviteAboutAndSettings() throws Exception {
		MainActivity screen = openProfile();
		ListView menu = TefHost.menu(screen);
		// Menu items are clicked at their Destination ordinal as position.
		menu.performItemClick(null, Destination.MORE.ordinal(), 0);
		Activity more = startNext(screen);
		TefHost.run(1500);

		// invite: the share text carries my alias
		more.findViewById(R.id.more_invite_btn).performClick();
		Intent chooser = shadowOf(more).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Lucia"));

		// about: the FAQ page of the device language
		android.webkit.WebView faq = (android.webkit.WebView) more.findViewById(R.id.tv_faq);
		String language = more.getResources().getConfiguration().locale.getLanguage();
		// The FAQ URL is built from the configuration locale's language; opening the asset throws
		// if that language has no faq.htm.
		assertEquals("file:///android_asset/" + language + "/faq.htm", shadowOf(faq).getLastLoadedUrl());
		more.getAssets().open(language + "/faq.htm").close();

		// settings: the version and the notifications flag
		((android.support.v4.view.ViewPager) more.findViewById(R.id.pager)).setCurrentItem(2);
		TefHost.run(500);
		CheckBox notifications = (CheckBox) more.findViewById(R.id.more_notifications_cb);
		boolean enabled = notifications.isChecked();
		notifications.performClick();
		// Clicking toggles the box, and the stored flag must follow it at once.
		assertEquals(!enabled, com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication
				.getInstance().getPasswordStore().isNotificationsEnabled());
		assertTrue(((TextView) more.findViewById(R.id.tv_app_version_number)).getText().length() > 0);
	}

	// ---- the rules

	@Test
	public void eachUpdateSendsBackTheVersionItRead() throws Exception {
		MainActivity screen = openProfile();
		Activity editor = openRow(screen, R.id.details_list, NAME);

		// meanwhile the details change elsewhere (version 2): the copy the editor read is stale
		MclConsumerPersonalSettings elsewhere = personal();
		elsewhere.setFirstName("Otra");
		elsewhere.setLastName("Persona");
		MclUpdatePersonalDetailsRequest update = new MclUpdatePersonalDetailsRequest();
		update.setConsumerPersonalSettings(elsewhere);
		assertNull(commerce.updatePersonalDetails(update).getMclError());

		((TextView) editor.findViewById(R.id.first_name_value)).setText("Lucia");
		((TextView) editor.findViewById(R.id.surname_value)).setText("Garcia");
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		// refused: the editor stays open with its error, the stand-in keeps the other change
		assertFalse(editor.isFinishing());
		// The dialog shows the refusal, save is enabled again for another try, and the server
		// keeps version 2 with the other last name.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(editor.findViewById(R.id.save_btn).isEnabled());
		assertEquals("Persona", personal().getLastName());
		assertEquals(2L, (long) personal().getVersionNumber());
	}

	@Test
	public void emailChecks() throws Exception {
		// another consumer signs in with this address
		String mine = email;
		// Running the setup again registers a second consumer and overwrites email, so its address
		// is kept as taken and email is restored before signing in.
		registerAConsumer();
		String taken = email;
		email = mine;
		MainActivity screen = openProfile();
		Activity editor = openRow(screen, R.id.details_list, EMAIL);
		PatternMatchingEditText field = (PatternMatchingEditText) editor.findViewById(R.id.email_value);

		// a throw-away domain is refused on the screen
		field.setText("lucia@mailinator.com");
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(1000);
		// The field reports the domain error itself, so no request is made and the editor stays
		// open.
		assertEquals(editor.getString(R.string.error_invalid_domain_name), field.getErrorMessage().toString());
		assertFalse(editor.isFinishing());

		// an address in use is refused by the stand-in
		field.setText(taken);
		editor.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		assertFalse(editor.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The server still holds the first consumer's address.
		assertEquals(mine, personal().getEmail());
	}

	@Test
	public void dateOfBirthChecks() throws Exception {
		// the date-of-birth editor checks a typed date (the profile itself picks the date in
		// DatePickerActivity, which offers no date after today)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMyDetailsActivity.class)
				.putExtra(EditMyDetailsActivity.EXTRA_FRAGMENT_NAME, "DATE");
		Activity editor = Robolectric.buildActivity(EditMyDetailsActivity.class, intent).setup().get();
		TefHost.run(500);
		TextView error = (TextView) editor.findViewById(R.id.error_msg);
		View save = editor.findViewById(R.id.save_btn);

		// A one-digit day and month with a two-digit year is incomplete, so save stays disabled.
		typeDate(editor, "1", "1", "90");
		assertFalse(save.isEnabled());
		// All digits are present, but 31 February is not a calendar date.
		typeDate(editor, "31", "02", "1990");
		save.performClick();
		assertEquals("invalid date", error.getText().toString());
		// Next year lies after today, and 1899 is refused below with the same message.
		typeDate(editor, "01", "01", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
		save.performClick();
		assertEquals("Post date only", error.getText().toString());
		typeDate(editor, "01", "01", "1899");
		save.performClick();
		assertEquals("Post date only", error.getText().toString());
		assertFalse(editor.isFinishing());
		// 1988 is a leap year, so 29 February is valid, and only a valid date closes the editor.
		typeDate(editor, "29", "02", "1988");
		save.performClick();
		assertTrue(editor.isFinishing());
	}

	// ---- helpers

	/** From the launcher: the side menu's profile entry, the sign-in screen, and on to the profile. */
	private MainActivity openProfile() throws Exception {
		MainActivity home = TefHost.launch();
		ListView menu = TefHost.menu(home);
		menu.performItemClick(null, Destination.PROFILE.ordinal(), 0);
		Intent signIn = TefHost.runUntilStarted(home, SignInActivity.class);
		Intent next = signIn(Robolectric.buildActivity(SignInActivity.class, signIn).setup().get(), email, PASSWORD);
		profile = Robolectric.buildActivity(MainActivity.class, next).setup();
		// Waits up to 50 rounds of run(200) for the details list to fill, then returns either way,
		// leaving each test's asserts to fail.
		for (int i = 0; i < 50 && !showsDetails(profile.get()); i++) {
			TefHost.run(200);
		}
		return profile.get();
	}

	private static void typeDate(Activity editor, String day, String month, String year) {
		((TextView) editor.findViewById(R.id.et_dob_dd)).setText(day);
		((TextView) editor.findViewById(R.id.et_dob_mm)).setText(month);
		((TextView) editor.findViewById(R.id.et_dob_yyyy)).setText(year);
	}

	private static boolean showsDetails(MainActivity screen) {
		ListView details = (ListView) screen.findViewById(R.id.details_list);
		// The list or its adapter may not exist yet while the profile loads.
		return details != null && details.getAdapter() != null && details.getAdapter().getCount() > 0;
	}

	/** Signs in on the sign-in screen; the screen it goes on to (null when none). */
	private static Intent signIn(SignInActivity screen, String email, String password) throws Exception {
		TefHost.run(1000);
		((TextView) screen.findViewById(R.id.et_signin_username)).setText(email);
		((TextView) screen.findViewById(R.id.et_signin_password)).setText(password);
		screen.findViewById(R.id.but_sign_in).performClick();
		// runUntilStarted waits for the sign-in reply to start MainActivity.
		return TefHost.runUntilStarted(screen, MainActivity.class);
	}

	private static void showTab(MainActivity screen, int tab) throws Exception {
		((TabHost) screen.findViewById(R.id.tabHost)).setCurrentTab(tab);
		TefHost.run(1500);
	}

	/** The value a row of a list shows under its label. */
	private static String rowValue(Activity screen, int listId, int row) {
		ListView list = (ListView) screen.findViewById(listId);
		// A fresh view from the adapter shows the adapter's current data for that row.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(android.R.id.text2)).getText().toString();
	}

	private static void clickRow(Activity screen, int listId, int row) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		// The row index is passed both as the position and as the id.
		list.performItemClick(null, row, row);
	}

	/** Taps a row that opens the detail's editor, and starts the editor. */
	private static Activity openRow(Activity screen, int listId, int row) throws Exception {
		clickRow(screen, listId, row);
		Activity editor = startNext(screen);
		// Fails at once if the row opened some other screen than the details editor.
		assertTrue(editor instanceof EditMyDetailsActivity);
		TefHost.run(1500);
		return editor;
	}

	/** Starts the activity the screen started last, as Android would. */
	@SuppressWarnings("unchecked")
	private static Activity startNext(Activity screen) throws Exception {
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertNotNull(next);
		// Robolectric only records the started intent, so the target activity is built and set up
		// here.
		return Robolectric.buildActivity(activityClass(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> activityClass(Intent intent) throws Exception {
		// The class is loaded by name from the intent's component, so the intent must be explicit.
		return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** What the stand-in holds for the consumer. */
	private MclConsumerPersonalSettings personal() throws Exception {
		return commerce.personalDetails(new MclPersonalDetailsRequest()).getConsumerPersonalSettings();
	}

	private MclConsumerAccountSettings account() throws Exception {
		return commerce.getAccountDetails(new MclGetAccountDetailsRequest()).getConsumerAccountSettings();
	}

	private MclConsumerCategory[] categories() throws Exception {
		return commerce.getCategories(new MclGetCategoriesRequest()).getConsumerCategories().getConsumerCategories();
	}

	private boolean canLogIn(String password) throws Exception {
		MclEmailLoginRequestModel credentials = new MclEmailLoginRequestModel();
		credentials.setEmail(email);
		credentials.setPassword(password);
		MclLoginWithEmailAndPasswordRequest login = new MclLoginWithEmailAndPasswordRequest();
		login.setEmailLoginRequestModel(credentials);
		// A null error means the login with this password succeeded.
		return commerce.loginWithEmailAndPassword(login).getMclError() == null;
	}

	private static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		// Collects into the list the texts TefHost.visibleTexts finds under the window's decor
		// view.
		TefHost.visibleTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}
}
