/*
 * Drives the history, voucher-refund and account-cancellation screens through Robolectric against
 * the shared MrsServer. setUp prepares the account before every test: it registers a fresh
 * consumer, validates the handset, adds and verifies a card, buys an OF002 voucher and records a
 * 45 € card payment, so the account holds one purchase and one discount. Each test reaches its
 * screen through signedInAt, which launches MainActivity, picks a side-menu entry and signs in
 * with the setUp email and PASSWORD. cancelScreen builds on signedInAt to reach the profile's
 * account tab. Screens are checked against the visible texts that texts collects from the window's
 * decor view.
 */
package com.lorberix.client.android.tefspaincommon.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.TefHost;
import com.lorberix.client.android.tefspaincommon.accounts.AddCardRequest;
import com.lorberix.client.android.tefspaincommon.activity.ActivityDelegateImpl;
import com.lorberix.client.android.tefspaincommon.activity.MainActivity;
import com.lorberix.client.android.tefspaincommon.activity.SignInActivity;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.cancel.CancelVoucherRequest;
import com.lorberix.client.android.tefspaincommon.login.LoginWithEmailRequest;
import com.lorberix.client.android.tefspaincommon.navigation.Destination;
import com.lorberix.client.android.tefspaincommon.purchase.PurchaseVoucherRequest;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.MclSSLEnvironment;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;
import com.lorberix.mrs.client.sdk.commerce.models.MclRegisterConsumer;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRegisterConsumerRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclValidateHvcRequest;
import com.lorberix.mrs.client.sdk.offer.models.MclRedeemableItemDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclRedemptionStateEnum;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclVerificationStrategy;
import com.lorberix.mrs.client.sdk.vault.requests.MclAddAccountRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclVerifyAccountDetailsRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mrsstub.MrsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The history, purchased offer, refund and cancel-account jobs: each from the app's start (the menu,
 * then the sign-in screen it opens) against the MRS stand-in, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

	/**
	 * Used by the registration in setUp, the sign-in form in signedInAt and the login attempt
	 * after cancelling, so all three must agree.
	 */
	private static final String PASSWORD = "Secreto12";
	/**
	 * Set by setUp before each test and read by signedInAt and by the login check after the
	 * account is cancelled.
	 */
	private String email;

	/**
	 * A consumer with a verified card who has bought a voucher of OF002 (refundable) and enjoyed a
	 * discount of OF001.
	 */
	@Before
	public void setUp() throws Exception {
		// The shared server also hands back the handset code and the card verification digits that
		// the consumer needs to finish setting up.
		MrsServer server = MrsServer.shared();
		// The one configuration serves both the commerce and the vault managers below, so both
		// talk to the same host.
		MclConfiguration configuration = new MclConfiguration(RuntimeEnvironment.getApplication(), MrsServer.host(), "test", null, 60000L,
				"test", MclSSLEnvironment.getByValue("test"));
		// The nanoTime suffix gives each test its own consumer on the shared server, so a
		// cancelled account or refunded voucher from an earlier test cannot show up here.
		email = "history" + System.nanoTime() + "@example.com";
		MclCommerceManager commerce = new MclCommerceManager(configuration);
		MclRegisterConsumer consumer = new MclRegisterConsumer();
		consumer.setAlias("Historia");
		consumer.setEmail(email);
		consumer.setMsisdn("+34600111333");
		consumer.setDateOfBirth("1985-05-20");
		consumer.setPassword(PASSWORD);
		consumer.setConfirmPassword(PASSWORD);
		consumer.setAcceptTermsAndConditionsFlag(true);
		consumer.setAreaCode("MAD");
		MclRegisterConsumerRequest register = new MclRegisterConsumerRequest();
		register.setRegisterConsumer(consumer);
		// Each setup step asserts a null MclError, so a failed step stops the test at once instead
		// of showing up later as a missing screen text.
		assertNull(commerce.registerConsumer(register).getMclError());
		MclHandsetVerification code = new MclHandsetVerification();
		// The code comes from the server, not from a handset, and validation can only follow
		// registration.
		code.setHvcCode(server.handsetCode(email));
		MclValidateHvcRequest validate = new MclValidateHvcRequest();
		validate.setHandsetVerification(code);
		assertNull(commerce.validateHvc(validate).getMclError());

		MclVaultManager vault = new MclVaultManager(configuration);
		MclAccountDetail card = new MclAccountDetail();
		card.setAlias("Mi Visa");
		card.setNameOnCard("HISTORIA");
		card.setPan("4111111111111111");
		card.setCardExpiryDate("1299");
		card.setCvv("123");
		MclAddAccountRequest add = new MclAddAccountRequest();
		add.setAccountDetail(card);
		// The card is added first and then verified with the two digit sequences the server
		// reports for that alias. The history refuses to load while any card is unverified, as
		// theHistoryWaitsForEveryCardToBeValidated shows.
		assertNull(vault.addAccount(add).getMclError());
		String[] digits = server.verificationDigits(email, "Mi Visa");
		MclVerificationStrategy amounts = new MclVerificationStrategy();
		amounts.setTranDigitSeq1(digits[0]);
		amounts.setTranDigitSeq2(digits[1]);
		MclVerifyAccountDetailsRequest verify = new MclVerifyAccountDetailsRequest();
		verify.setAlias("Mi Visa");
		verify.setVerificationStrategy(amounts);
		assertNull(vault.verifyAccountDetails(verify).getMclError());

		// OF002 is the voucher that the refund and cancel tests find as still returnable.
		buy("OF002");
		// and paid 45 € with the card at Moda Centro Preciados, where OF001 takes 20 % off
		server.cardPayment(email, "Mi Visa", "S001", 45);
	}

	/** Buys a voucher of the offer with the card, as the pay screen's request does. */
	private void buy(String offerCode) throws Exception {
		// This runs before any screen is built, so the voucher is already in the account when the
		// first screen loads.
		new PurchaseVoucherRequest("Mi Visa", offerCode).execute();
	}

	@Test
	public void historyListsThePurchaseAndTheSaving() throws Exception {
		// signedInAt returns the intent that sign-in started for the history entry, and start
		// builds that activity.
		Activity history = start(signedInAt(R.string.nav_history));
		TefHost.run(3000);
		List<String> texts = texts(history);
		// The 19,00 € is the 10,00 € the voucher saves (50 € for 40 €) plus the 9,00 € taken off
		// the 45 € payment at 20 %.
		assertTrue(texts.toString(), texts.contains("Has ahorrado 19,00 €"));
		assertTrue(texts.toString(), texts.contains("Vale de 50 € por 40 €"));
		assertTrue(texts.toString(), texts.contains("Lista para canjear hasta el 31/12/2030"));
		assertTrue(texts.toString(), texts.contains("20% en la nueva colección"));
		assertTrue(texts.toString(), texts.contains("Has ahorrado 9,00 € · Usada 1 vez"));
	}

	@Test
	public void aPurchaseShowsItsVoucher() throws Exception {
		Activity history = start(signedInAt(R.string.nav_history));
		// Once the history has loaded, its item at position 1 is clicked; it is expected to be the
		// voucher purchase, and position 2 the discount.
		TefHost.run(3000);
		((ListView) history.findViewById(R.id.lv_summary_list)).performItemClick(null, 1, 1);
		// runUntilStarted yields the intent the click started, and the activity start builds from
		// it must be TypeFTransXActivity.
		Activity purchase = start(TefHost.runUntilStarted(history, 2000));
		TefHost.run(3000);
		assertEquals(TypeFTransXActivity.class, purchase.getClass());
		List<String> texts = texts(purchase);
		// The purchase screen shows only the voucher's own 10,00 € of the history total.
		assertTrue(texts.toString(), texts.contains("Has ahorrado 10,00 € · Usada 1 vez"));
		assertTrue(texts.toString(), texts.contains("Lista para canjear hasta el 31/12/2030"));
		assertTrue(texts.toString(), texts.contains("Moda Centro Preciados\nCalle de Preciados, 10, 28013 Madrid"));
	}

	@Test
	public void aDiscountShowsItsPayments() throws Exception {
		Activity history = start(signedInAt(R.string.nav_history));
		TefHost.run(3000);
		((ListView) history.findViewById(R.id.lv_summary_list)).performItemClick(null, 2, 2);
		// Position 2 opens the discount rather than the purchase.
		Activity discount = start(TefHost.runUntilStarted(history, 2000));
		TefHost.run(3000);
		assertEquals(TypeETransXActivity.class, discount.getClass());
		List<String> texts = texts(discount);
		assertTrue(texts.toString(), texts.contains("20% en la nueva colección"));
		// The 9,00 € is 20 % of the 45 € card payment made in setUp.
		assertTrue(texts.toString(), texts.contains("-9,00 € de 45,00 €"));
		assertTrue(texts.toString(), texts.contains("Moda Centro Preciados\nCalle de Preciados, 10, 28013 Madrid"));
	}

	@Test
	public void theDatesOfTheHistoryCanBeChanged() throws Exception {
		// A controller is kept rather than a bare activity, because the history must be paused,
		// stopped and resumed around the date editor's result.
		ActivityController<? extends Activity> controller = controller(signedInAt(R.string.nav_history));
		Activity history = controller.get();
		TefHost.run(3000);
		ActionBar bar = ((AppCompatActivity) history).getSupportActionBar();
		// On tab index 2, the first row of lv_purchases is what opens the date editor.
		bar.selectTab(bar.getTabAt(2));
		TefHost.run(500);
		((ListView) history.findViewById(R.id.lv_purchases)).getChildAt(0).performClick();
		Intent dates = TefHost.runUntilStarted(history, 2000);
		Activity edit = start(dates);
		TefHost.run(500);
		// DatePicker months are zero-based, so month 0 with days 1 and 31 covers the whole of
		// January, the range the history must then show.
		pick(edit, R.id.ll_start_date, 2026, 0, 1);
		pick(edit, R.id.ll_end_date, 2026, 0, 31);
		edit.findViewById(R.id.save_btn).performClick();
		// Saving must finish the editor. Robolectric does not pass results between activities
		// built on their own, so the editor's result code and intent are handed to the history
		// through receiveResult.
		assertTrue(edit.isFinishing());
		// The pause and stop before receiveResult, and the restart and resume after it, follow the
		// lifecycle of a real return from the editor.
		controller.pause().stop();
		shadowOf(history).receiveResult(dates, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		controller.restart().resume();
		TefHost.run(3000);
		// the voucher, bought today, is not in January's purchases
		List<String> texts = texts(history);
		assertTrue(texts.toString(), texts.contains("Del 01/01/2026 al 31/01/2026"));
		assertFalse(texts.toString(), texts.contains("Vale de 50 € por 40 €"));
	}

	@Test
	public void anOutstandingPurchaseIsReturned() throws Exception {
		// cancelScreen signs in, opens the profile's account tab and returns the cancel-account
		// screen with the outstanding purchases listed.
		Activity cancel = cancelScreen().get();
		// row finds an outstanding purchase by its status message; this message marks the OF002
		// voucher as still returnable.
		row(cancel, "Pulsa para pedir la devolución").performClick();
		Activity refund = start(TefHost.runUntilStarted(cancel, 2000));
		TefHost.run(3000);
		assertTrue(texts(refund).toString(), texts(refund).contains("Vale de 50 € por 40 €"));
		((Spinner) refund.findViewById(R.id.sp_reasons)).setSelection(1);
		// Selecting the reason at position 1 fills the form before save_btn is pressed.
		TefHost.run(300);
		refund.findViewById(R.id.save_btn).performClick();
		TefHost.run(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirmation dialog's positive button goes ahead with the refund. After the wait,
		// the latest dialog is the result message, and its positive button finishes the refund
		// screen.
		TefHost.run(3000);
		assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Devolución solicitada"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TefHost.run(300);
		// The server is then asked directly for OF002 items in READY state and must return none.
		assertTrue(refund.isFinishing());
		// the voucher can no longer be redeemed
		assertEquals(0, new PurchasedOfferRequest("OF002", MclRedemptionStateEnum.READY).execute()
				.getListRedeemableItemsResponseModel().getRedeemableItemDetails().length);
	}

	@Test
	public void aPurchaseNoLongerReturnableShowsItsVoucher() throws Exception {
		// OF004 is bought inside the test so the cancel screen lists a second purchase, one marked
		// as no longer returnable.
		buy("OF004");
		Activity cancel = cancelScreen().get();
		row(cancel, "Ya no se puede devolver").performClick();
		Activity purchased = start(TefHost.runUntilStarted(cancel, 2000));
		TefHost.run(3000);
		List<String> texts = texts(purchased);
		assertTrue(texts.toString(), texts.contains("Menú del día por 9 €"));
		// The purchase date is compared with today's date in the same dd/MM/yyyy pattern, since
		// the voucher was bought during this test.
		assertTrue(texts.toString(), texts.contains("Fecha de compra: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
		assertTrue(texts.toString(), texts.contains("Lista para canjear hasta el 31/03/2030"));
		// A voucher that can no longer be returned must hide the return button.
		assertFalse(purchased.findViewById(R.id.bt_ret_purchase).isShown());
	}

	@Test
	public void theAccountIsCancelled() throws Exception {
		Activity cancel = cancelScreen().get();
		((Spinner) cancel.findViewById(R.id.sp_reasons)).setSelection(1);
		TefHost.run(300);
		// A reason is set just before the button. theOutstandingPurchasesAreShownBeforeCancelling
		// shows that without one no dialog follows.
		cancel.findViewById(R.id.bt_cancel_account).performClick();
		TefHost.run(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TefHost.run(3000);
		assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Cuenta cancelada"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the result dialog is dismissed, the app must start MainActivity and the
		// application must no longer hold a session.
		Intent restart = TefHost.runUntilStarted(cancel, 2000);
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertFalse(TelefonicaApplication.getInstance().hasSession());
		// Signing in again with the app's own request must throw an MclException with the code
		// 1011 that this test expects; reaching fail means the account could still be used.
		try {
			new LoginWithEmailRequest(email, PASSWORD).execute();
			fail("a cancelled consumer signed in");
		} catch (MclException e) {
			assertEquals(1011, e.getCode());
		}
	}

	@Test
	public void theHistoryWaitsForEveryCardToBeValidated() throws Exception {
		AddCardRequest card = new AddCardRequest();
		card.setPan("5555555555554444");
		card.setNameOnCard("HISTORIA");
		card.setCardExpiryDate("1299");
		card.setCvv("321");
		card.setAlias("Mi Master");
		// A second card is added through the app's request and never verified. From then on the
		// history must hold back the purchase list and ask for the card to be validated.
		card.execute();
		Activity history = start(signedInAt(R.string.nav_history));
		TefHost.run(3000);
		assertFalse(texts(history).contains("Vale de 50 € por 40 €"));
		assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Valida tu tarjeta para ver el historial de compras."));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent cards = TefHost.runUntilStarted(history, 2000);
		assertEquals(MainActivity.class.getName(), cards.getComponent().getClassName());
		// The extra is read with a default of -1, so a missing destination fails the comparison
		// with PAYMENT's ordinal.
		assertEquals(Destination.PAYMENT.ordinal(), cards.getIntExtra(ActivityDelegateImpl.EXTRA_DESTINATION, -1));
	}

	@Test
	public void theOutstandingPurchasesAreShownBeforeCancelling() throws Exception {
		// The ready OF002 voucher is fetched so it can be cancelled directly by its redemption
		// code, which leaves the account with nothing outstanding.
		MclRedeemableItemDetails voucher = new PurchasedOfferRequest("OF002", MclRedemptionStateEnum.READY).execute()
				.getListRedeemableItemsResponseModel().getRedeemableItemDetails()[0];
		new CancelVoucherRequest(voucher.getRedemptionCodeValue(), "CHANGED_MIND", "").execute();
		ActivityController<? extends Activity> controller = cancelScreen();
		List<String> texts = texts(controller.get());
		assertTrue(texts.toString(), texts.contains("No tienes compras pendientes de canjear."));
		assertTrue(texts.toString(), texts.contains("Si cancelas tu cuenta se borrarán tus datos y tus tarjetas."));

		buy("OF004");
		buy("OF006");
		// Cycling the whole lifecycle lets the screen pick up the two purchases made after it was
		// first built.
		controller.pause().stop().restart().resume();
		TefHost.run(3000);
		texts = texts(controller.get());
		assertTrue(texts.toString(), texts.contains("Tienes 2 compras pendientes de canjear."));
		// row throws AssertionError when no row carries the message, so these two calls check that
		// one non-returnable and one returnable purchase are listed.
		row(controller.get(), "Ya no se puede devolver");
		row(controller.get(), "Pulsa para pedir la devolución");

		// no reason, no cancelling
		controller.get().findViewById(R.id.bt_cancel_account).performClick();
		TefHost.run(300);
		// getLatestDialog is null here only because no dialog was shown earlier in this test, so
		// any dialog opened by the button fails the check.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The cancel-account screen, from the profile's account tab. */
	private ActivityController<? extends Activity> cancelScreen() throws Exception {
		// Signing in through the nav_profile entry leads to the profile screen.
		Activity profile = start(signedInAt(R.string.nav_profile));
		TefHost.run(3000);
		// The first TabHost found in the view tree is switched to its third tab, the account tab.
		find(profile.getWindow().getDecorView(), TabHost.class).setCurrentTab(2);
		TefHost.run(2000);
		ListView list = (ListView) profile.findViewById(R.id.account_list);
		// Selecting the last position scrolls the list so its last entry is laid out. The click
		// then goes to the last visible child, which is expected to be the cancel-account entry.
		list.setSelection(list.getCount() - 1);
		TefHost.run(500);
		list.getChildAt(list.getChildCount() - 1).performClick();
		// The method returns the controller rather than the activity, so callers can still cycle
		// the screen's lifecycle.
		ActivityController<? extends Activity> cancel = controller(TefHost.runUntilStarted(profile, 2000));
		TefHost.run(3000);
		return cancel;
	}

	/** The row of the outstanding purchases that shows this message. */
	private static View row(Activity cancel, String message) {
		// Each child of ll_none_redeemed is one outstanding purchase, and its tv_messsage text
		// must equal the message exactly.
		ViewGroup rows = (ViewGroup) cancel.findViewById(R.id.ll_none_redeemed);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (message.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_messsage)).getText().toString())) {
				// The clickable part of the row is its inc_offer_general view, not the row itself.
				return rows.getChildAt(i).findViewById(R.id.inc_offer_general);
			}
		}
		// Failing here also serves as an assertion that the message is listed.
		throw new AssertionError("no row " + message);
	}

	private static View dialog() {
		// This dereferences the latest dialog, so it may only be called after an action that has
		// opened one.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static void pick(Activity screen, int row, int year, int month, int day) throws Exception {
		// Clicking the date row opens a DatePickerDialog, which is then set to the date and
		// confirmed with its positive button.
		screen.findViewById(row).performClick();
		TefHost.run(200);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TefHost.run(200);
	}

	private static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
		// The activity class is loaded by name from the intent's component, and setup takes the
		// activity through create, start and resume.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup();
	}

	/** From the app's start: the menu entry, the sign-in screen it opens, and the screen after it. */
	private Intent signedInAt(int menuLabel) throws Exception {
		// The empty loop below drains the queue of started activities, so the intent read after
		// the menu click is the one that click started.
		MainActivity main = TefHost.launch();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the marketing pages the home opens on a first start, which the user leaves
		}
		ListView menu = TefHost.menu(main);
		String label = main.getString(menuLabel);
		// Every entry whose text equals the label is clicked; the loop does not stop at the first
		// match.
		for (int i = 0; i < menu.getCount(); i++) {
			if (label.equals(menu.getItemAtPosition(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		Intent signIn = TefHost.runUntilStarted(main, 3000);
		// For a guest, the chosen menu entry must open SignInActivity first.
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
		TefHost.run(2000);
		((EditText) screen.findViewById(R.id.et_signin_username)).setText(email);
		((EditText) screen.findViewById(R.id.et_signin_password)).setText(PASSWORD);
		screen.findViewById(R.id.but_sign_in).performClick();
		// The intent started after signing in is the screen the menu entry asked for; null would
		// mean sign-in did not move on.
		Intent next = TefHost.runUntilStarted(screen, 5000);
		assertNotNull(next);
		return next;
	}

	/** Starts the activity of the intent (one another screen started). */
	private static Activity start(Intent intent) throws Exception {
		// The controller is dropped, so the lifecycle of the returned activity can no longer be
		// driven; tests that need to drive it use controller.
		return controller(intent).get();
	}

	private static <V> V find(View view, Class<V> type) {
		// The search is depth-first and checks the view itself before its children. The first
		// match is returned, and null when nothing matches.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> texts(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// TefHost.visibleTexts fills the list. Tests compare whole entries, so a partial text
		// never counts as present.
		TefHost.visibleTexts(view, texts);
		return texts;
	}
}
