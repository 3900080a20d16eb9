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
	private static final String PASSWORD = "Secreto12";
	/** Rows of the details tab and of the account tab (the picture row first). */
	private static final int NAME = 0, DATE = 1, EMAIL = 2, TELEPHONE = 3, MARKETING = 4;
	private static final int PICTURE = 0, ALIAS = 1, LOCATION = 2, CHANGE_PASSWORD = 3;

	private MrsServer server;
	private MclCommerceManager commerce;
	private String email;
	private ActivityController<MainActivity> profile;

	@Before
	public void registerAConsumer() throws Exception {
		// a consumer with a validated telephone, registered as the sign-up screens do
		server = MrsServer.shared();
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
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lucia", "Madrid", "es",
				screen.getString(R.string.tab_categories), "20/05/1985", email)));

		// the account tab; its first row picks a picture from the gallery
		showTab(screen, 2);
		texts = texts(screen);
		assertTrue(texts.toString(), texts.contains(screen.getString(R.string.mydetails_username)));
		clickRow(screen, R.id.account_list, PICTURE);
		IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		Intent wanted = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
		assertEquals("image/*", wanted.getType());
		Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(new File(screen.getFilesDir(), "profile_picture.png").isFile());
		// back on the profile, the header shows the saved picture in place of the placeholder
		ImageView picture = (ImageView) screen.findViewById(R.id.profile_pic);
		Drawable placeholder = picture.getDrawable();
		profile.pause().resume();
		TefHost.run(500);
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
		assertNotSame(placeholder, picture.getDrawable());
	}

	// ---- helpers

	/** From the launcher: the side menu's profile entry, the sign-in screen, and on to the profile. */
	private MainActivity openProfile() throws Exception {
		MainActivity home = TefHost.launch();
		ListView menu = (ListView) home.getMenuDrawer().getChildAt(1);
		menu.performItemClick(null, Destination.PROFILE.ordinal(), 0);
		Intent signIn = shadowOf(home).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		Intent next = signIn(Robolectric.buildActivity(SignInActivity.class, signIn).setup().get(), email, PASSWORD);
		profile = Robolectric.buildActivity(MainActivity.class, next).setup();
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
		return details != null && details.getAdapter() != null && details.getAdapter().getCount() > 0;
	}

	/** Signs in on the sign-in screen; the screen it goes on to (null when none). */
	private static Intent signIn(SignInActivity screen, String email, String password) throws Exception {
		TefHost.run(1000);
		((TextView) screen.findViewById(R.id.et_signin_username)).setText(email);
		((TextView) screen.findViewById(R.id.et_signin_password)).setText(password);
		screen.findViewById(R.id.but_sign_in).performClick();
		return TefHost.runUntilStarted(screen, 10000);
	}

	private static void showTab(MainActivity screen, int tab) throws Exception {
		((TabHost) screen.findViewById(R.id.tabHost)).setCurrentTab(tab);
		TefHost.run(1500);
	}

	/** The value a row of a list shows under its label. */
	private static String rowValue(Activity screen, int listId, int row) {
		ListView list = (ListView) screen.findViewById(listId);
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(android.R.id.text2)).getText().toString();
	}

	private static void clickRow(Activity screen, int listId, int row) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(null, row, row);
	}

	/** Taps a row that opens the detail's editor, and starts the editor. */
	private static Activity openRow(Activity screen, int listId, int row) throws Exception {
		clickRow(screen, listId, row);
		Activity editor = startNext(screen);
		assertTrue(editor instanceof EditMyDetailsActivity);
		TefHost.run(1500);
		return editor;
	}

	/** Starts the activity the screen started last, as Android would. */
	@SuppressWarnings("unchecked")
	private static Activity startNext(Activity screen) throws Exception {
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertNotNull(next);
		return Robolectric.buildActivity(activityClass(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> activityClass(Intent intent) throws Exception {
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
		return commerce.loginWithEmailAndPassword(login).getMclError() == null;
	}

	private static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		TefHost.visibleTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}
}
