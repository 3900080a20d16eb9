/*
 * Drives the app's card screens end to end under Robolectric against the MrsServer. Each test
 * starts from a newly registered, handset-verified consumer and sets up its state straight through
 * the SDK managers (adding cards, saving offers). It then walks the real activities by clicks,
 * touch events and typed text, and checks both the screens and the server's records. Robolectric
 * does not start an activity that another one asks for, so each step takes the Intent from
 * TefHost.runUntilStarted and builds the next activity from it. TefHost.run gives the looper time
 * for the app's requests to finish.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.TefHost;
import com.lorberix.client.android.tefspaincommon.activity.ActivityDelegateImpl;
import com.lorberix.client.android.tefspaincommon.activity.AddCardActivity;
import com.lorberix.client.android.tefspaincommon.activity.CardAddedActivity;
import com.lorberix.client.android.tefspaincommon.activity.EditCardActivity;
import com.lorberix.client.android.tefspaincommon.activity.MainActivity;
import com.lorberix.client.android.tefspaincommon.activity.PayNowActivity;
import com.lorberix.client.android.tefspaincommon.activity.SignInActivity;
import com.lorberix.client.android.tefspaincommon.activity.ValidateCardActivity;
import com.lorberix.client.android.tefspaincommon.history.HistoryActivity;
import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.navigation.Destination;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.offers.OfferDetailActivity;
import com.lorberix.client.android.tefspaincommon.offers.PurchasedOfferFragment;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.view.CardView;
import com.lorberix.client.android.tefspaincommon.view.CollectionView;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.MclSSLEnvironment;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;
import com.lorberix.mrs.client.sdk.commerce.models.MclRegisterConsumer;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRegisterConsumerRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclValidateHvcRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPurchaseVoucherResponse;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferActionRequestModel;
import com.lorberix.mrs.client.sdk.offer.models.MclRedeemableItemDetails;
import com.lorberix.mrs.client.sdk.offer.requests.MclListRedeemableItemsRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSaveToMyOffersRequest;
import com.lorberix.mrs.client.sdk.security.MclSecurityManager;
import com.lorberix.mrs.client.sdk.security.requests.MclCloseSessionRequest;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclVerificationStrategy;
import com.lorberix.mrs.client.sdk.vault.requests.MclAddAccountRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclDeleteAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountListRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclVerifyAccountDetailsRequest;

import java.util.Calendar;

import mrsstub.MrsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The card jobs from the app's start against the MRS stand-in: a consumer signs in through the
 * app's sign-in screen on the way to "Mis tarjetas", then lists, adds, edits, validates and deletes
 * cards and pays for an offer.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsJobsTest {
	/**
	 * Used for registration, for the sign-in screen and for the password dialog in the
	 * purchase-error test, so all three must stay the same value.
	 */
	private static final String PASSWORD = "Secreto12";

	/**
	 * Shared server instance. It gives the values this consumer cannot get through the SDK calls
	 * here: the handset code and a card's verification digits.
	 */
	private MrsServer server;
	/**
	 * Built once per test. Every helper's manager is created on it, so the helpers' calls and the
	 * app share one consumer session. That is why closing the session through it in
	 * thePurchaseErrorsThePayScreenSwitchesOn makes the app's next purchase meet the timed-out
	 * session.
	 */
	private MclConfiguration sdk;
	/**
	 * Unique per test through System.nanoTime, so repeated registrations on the shared server do
	 * not clash. It is also the sign-in user name and appears in the purchase confirmation
	 * message.
	 */
	private String email;

	@Before
	public void registerAConsumer() throws Exception {
		// The shared server is fetched before the configuration below, which points at
		// MrsServer.host().
		server = MrsServer.shared();
		sdk = new MclConfiguration(RuntimeEnvironment.getApplication(), MrsServer.host(), "test", null, 60000L, "test",
				MclSSLEnvironment.getByValue("test"));
		email = "cards" + System.nanoTime() + "@correo.example";
		MclRegisterConsumer consumer = new MclRegisterConsumer();
		consumer.setAlias("Lucia");
		consumer.setEmail(email);
		consumer.setMsisdn("+34600111222");
		consumer.setDateOfBirth("1985-05-20");
		consumer.setPassword(PASSWORD);
		consumer.setConfirmPassword(PASSWORD);
		consumer.setAcceptTermsAndConditionsFlag(true);
		consumer.setAreaCode("MAD");
		MclRegisterConsumerRequest register = new MclRegisterConsumerRequest();
		register.setRegisterConsumer(consumer);
		MclCommerceManager commerce = new MclCommerceManager(sdk);
		// Each SDK step asserts a null error, so a failed setup stops the test before any screen
		// is opened.
		assertEquals(null, commerce.registerConsumer(register).getMclError());
		MclHandsetVerification code = new MclHandsetVerification();
		// The handset code is looked up on the server by the email registered above, so both calls
		// must use the same email.
		code.setHvcCode(server.handsetCode(email));
		MclValidateHvcRequest validate = new MclValidateHvcRequest();
		validate.setHandsetVerification(code);
		assertEquals(null, commerce.validateHvc(validate).getMclError());
	}

	@Test
	public void listMyCards() throws Exception {
		// The card is added unvalidated before the app starts, so the vault finds it on its first
		// load.
		addCard("Mi Visa", "4111111111111111", false);
		MainActivity vault = openMyCards().get();
		VaultFragment fragment = (VaultFragment) vault.getCurrentFragment();
		// One card added means exactly one adapter row, and its alias must match.
		assertEquals(1, fragment.adapter.getCount());
		assertEquals("Mi Visa", ((MclAccountDetail) fragment.adapter.getItem(0)).getAlias());
		CollectionView carousel = (CollectionView) vault.findViewById(R.id.carousel);
		assertTrue(carousel.isShown());
		// The carousel draws each card as a CardView child.
		assertTrue(carousel.getChildAt(0) instanceof CardView);
		// one card: no position indicator
		assertFalse(vault.findViewById(R.id.VaultCurrentPositionIndicatorText).isShown());
	}

	@Test
	public void addACard() throws Exception {
		// No card is added first, so the vault starts empty.
		MainActivity vault = openMyCards().get();
		vault.findViewById(R.id.add_card).performClick();
		// The click only records the start request. runUntilStarted hands back its Intent, and the
		// activity is then built from that Intent.
		AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, TefHost.runUntilStarted(vault, AddCardActivity.class)).setup().get();
		// Gives the new form time on the looper before its fields are filled.
		TefHost.run(1000);
		// harmless mistakes: a short number, a past expiry date, no alias
		fill(add, "LUCIA PEREZ", "411111111111", "01", "20", "123", "");
		// The add button stays disabled while any field fails its check.
		assertFalse(add.findViewById(R.id.add_card).isEnabled());
		// Month 12 and year 30 give the expiry shown later as 12/30.
		fill(add, "LUCIA PEREZ", "4111111111111111", "12", "30", "123", "Mi Visa");
		assertTrue(add.findViewById(R.id.add_card).isEnabled());
		add.findViewById(R.id.add_card).performClick();
		// Skips any other screens started on the way and waits up to ten seconds for the
		// confirmation screen.
		Intent addedIntent = TefHost.runUntilStarted(add, CardAddedActivity.class);
		assertTrue(add.isFinishing());
		// Reads the server's vault to check that the add really reached it, not just the screen.
		assertEquals("Mi Visa", cards()[0].getAlias());

		CardAddedActivity added = Robolectric.buildActivity(CardAddedActivity.class, addedIntent).setup().get();
		// The confirmation screen shows only the last four digits of the number typed in.
		assertEquals("1111", text(added, R.id.card_ending_digits));
		assertEquals("12/30", text(added, R.id.expiry_date_date));
		added.findViewById(R.id.add_another_card).performClick();
		// Adding another card starts the add form again and closes the confirmation screen.
		assertNotNull(TefHost.runUntilStarted(added, AddCardActivity.class));
		assertTrue(added.isFinishing());
	}

	@Test
	public void editACardThenDeleteIt() throws Exception {
		// Both cards are validated, so tapping one opens EditCardActivity. In the validation test,
		// unvalidated cards open ValidateCardActivity instead.
		addCard("Mi Visa", "4111111111111111", true);
		addCard("Mi Master", "5555555555554444", true);
		ActivityController<MainActivity> controller = openMyCards();
		MainActivity vault = controller.get();
		// With two cards and the first selected, the indicator reads 1/2.
		assertEquals("1/2", text(vault, R.id.VaultCurrentPositionIndicatorText));

		// Position 1 is the second card added, because the carousel and the server list keep the
		// order of adding.
		EditCardActivity edit = Robolectric.buildActivity(EditCardActivity.class, tapCard(vault, 1, EditCardActivity.class)).setup().get();
		assertEquals("Mi Master", text(edit, R.id.vault_aliasET));
		assertFalse(((CheckBox) edit.findViewById(R.id.vault_isDefaultCB)).isChecked());
		((TextView) edit.findViewById(R.id.vault_aliasET)).setText("Compras");
		((CheckBox) edit.findViewById(R.id.vault_isDefaultCB)).setChecked(true);
		edit.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		assertTrue(edit.isFinishing());
		// The edit screen confirms the save with this toast.
		assertEquals(edit.getString(R.string.vault_card_edited), ShadowToast.getTextOfLatestToast());
		// Making the second card the default clears the flag on the first on the server, so both
		// flags are checked.
		MclAccountDetail[] cards = cards();
		assertEquals("Mi Visa", cards[0].getAlias());
		assertFalse(cards[0].getDefaultAccount());
		assertEquals("Compras", cards[1].getAlias());
		assertTrue(cards[1].getDefaultAccount());

		controller.pause().resume();
		TefHost.run(2000);
		Intent editIntent = tapCard(vault, 1, EditCardActivity.class);
		assertEquals("Compras", editIntent.getStringExtra("alias"));
		edit = Robolectric.buildActivity(EditCardActivity.class, editIntent).setup().get();
		edit.findViewById(R.id.vault_DeleteCardBT).performClick();
		// The delete button asks first; the latest alert dialog is that confirmation.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(edit.getString(R.string.vault_delete_card_msg), shadowOf(confirm).getMessage());
		// On the edit screen the positive button confirms the deletion.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TefHost.run(2000);
		assertTrue(edit.isFinishing());
		// After deleting, the edit screen finishes with result code 3.
		assertEquals(3, shadowOf(edit).getResultCode());
		assertEquals(1, cards().length);
		assertEquals("Mi Visa", cards()[0].getAlias());

		// Robolectric does not pass a result between activities built this way, so the code is
		// handed to the vault by hand before it reloads.
		shadowOf(vault).receiveResult(editIntent, 3, null);
		controller.pause().resume();
		TefHost.run(2000);
		assertEquals(1, ((VaultFragment) vault.getCurrentFragment()).adapter.getCount());
	}

	@Test
	public void validateACardWithTheSmallChargeRenameAndDeleteOne() throws Exception {
		// Both cards are left unvalidated, so every tap here opens the validation screen.
		addCard("Mi Visa", "4111111111111111", false);
		addCard("Mi Master", "5555555555554444", false);
		ActivityController<MainActivity> controller = openMyCards();
		MainActivity vault = controller.get();

		// renaming a card that waits for its validation
		ValidateCardActivity validate = Robolectric.buildActivity(ValidateCardActivity.class, tapCard(vault, 1, ValidateCardActivity.class)).setup().get();
		assertEquals("Mi Master", text(validate, R.id.vault_aliasET));
		((TextView) validate.findViewById(R.id.vault_aliasET)).setText("Compras");
		// Saving on the validation screen renames the card without validating it.
		validate.findViewById(R.id.save_btn).performClick();
		TefHost.run(2000);
		assertTrue(validate.isFinishing());
		// Index 1 is still the second card added.
		assertEquals("Compras", cards()[1].getAlias());

		// deleting it
		controller.pause().resume();
		TefHost.run(2000);
		Intent validateIntent = tapCard(vault, 1, ValidateCardActivity.class);
		validate = Robolectric.buildActivity(ValidateCardActivity.class, validateIntent).setup().get();
		assertEquals("Compras", text(validate, R.id.vault_aliasET));
		validate.findViewById(R.id.vault_DeleteCardBT).performClick();
		// On this screen it is the dialog's negative button that goes ahead with the deletion; the
		// result code and card count below confirm it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TefHost.run(2000);
		assertEquals(3, shadowOf(validate).getResultCode());
		assertEquals(1, cards().length);
		// As on the edit screen, result code 3 is passed back to the vault by hand.
		shadowOf(vault).receiveResult(validateIntent, 3, null);

		// validating the other with the small amount charged to it
		controller.pause().resume();
		TefHost.run(2000);
		// After the deletion, position 0 holds the only card left, the first one added.
		validateIntent = tapCard(vault, 0, ValidateCardActivity.class);
		validate = Robolectric.buildActivity(ValidateCardActivity.class, validateIntent).setup().get();
		assertEquals("Mi Visa", text(validate, R.id.vault_aliasET));
		// The first verification digits the server gives for this card are typed after "0,".
		String cents = server.verificationDigits(email, "Mi Visa")[0];
		// a harmless mistake: an amount over the small charge's 0,99
		((TextView) validate.findViewById(R.id.vault_ValitateET)).setText("1,50");
		// The validate button stays disabled while the amount fails the screen's check.
		assertFalse(validate.findViewById(R.id.vault_ValitateBT).isEnabled());
		((TextView) validate.findViewById(R.id.vault_ValitateET)).setText("0," + cents);
		assertTrue(validate.findViewById(R.id.vault_ValitateBT).isEnabled());
		validate.findViewById(R.id.vault_ValitateBT).performClick();
		TefHost.run(2000);
		// The server marks the card ACTIVE once the right amount is accepted.
		assertEquals("ACTIVE", cards()[0].getAccountStatus().getStatusEnum());
		AlertDialog validated = ShadowAlertDialog.getLatestAlertDialog();
		// The message only ends with the validated text, so endsWith is checked rather than
		// equality.
		assertTrue(shadowOf(validated).getMessage().toString().endsWith(validate.getString(R.string.card_validated_msg)));
		validated.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TefHost.run(100);
		// Confirming the dialog finishes the screen with result code 100.
		assertEquals(100, shadowOf(validate).getResultCode());
		assertTrue(validate.isFinishing());
		// on to the history
		shadowOf(vault).receiveResult(validateIntent, 100, null);
		// Given result code 100, the vault goes on to start HistoryActivity.
		assertNotNull(TefHost.runUntilStarted(vault, HistoryActivity.class));
	}

	@Test
	public void payForAnOffer() throws Exception {
		// A validated card already in the vault lets the pay screen list it at once.
		addCard("Mi Visa", "4111111111111111", true);
		// The offer is saved through the SDK so it shows among the favourites.
		saveOffer("OF004");
		OfferDetailActivity detail = openFavourite(openMyCards().get(), "OF004");
		detail.findViewById(R.id.btnBuyIt).performClick();
		ActivityController<PayNowActivity> controller = Robolectric.buildActivity(PayNowActivity.class, TefHost.runUntilStarted(detail, PayNowActivity.class)).setup();
		PayNowActivity pay = controller.get();
		TefHost.run(2000);
		// Title and price are the server's data for offer OF004, shown as formatted by the pay
		// screen.
		assertEquals("Menú del día por 9 €", text(pay, R.id.pnOfferTitle));
		assertEquals("9,00€", text(pay, R.id.pnOfferPrice));
		// One row for the one validated card.
		assertEquals(1, ((PayNowFragment) pay.getCurrentFragment()).cardAdapter.getCount());

		// another card, added on the way, and back to the purchase
		pay.findViewById(R.id.add_new_card).performClick();
		// The add form is started from the pay screen, and that shapes the confirmation screen
		// below.
		AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, TefHost.runUntilStarted(pay, AddCardActivity.class)).setup().get();
		TefHost.run(1000);
		fill(add, "LUCIA PEREZ", "5555555555554444", "12", "30", "123", "Mi Master");
		add.findViewById(R.id.add_card).performClick();
		CardAddedActivity added = Robolectric.buildActivity(CardAddedActivity.class, TefHost.runUntilStarted(add, CardAddedActivity.class)).setup().get();
		// When the add began on the pay screen, the confirmation's back button reads as a return
		// to the purchase.
		assertEquals(added.getString(R.string.return_to_purchase_cap), text(added, R.id.back_to_vault));
		added.findViewById(R.id.back_to_vault).performClick();
		assertTrue(added.isFinishing());
		// The pay screen reloads on resume and then lists both cards.
		controller.pause().resume();
		TefHost.run(2000);
		assertEquals(2, ((PayNowFragment) pay.getCurrentFragment()).cardAdapter.getCount());

		pay.findViewById(R.id.make_payment).performClick();
		TefHost.run(2000);
		// Paying leaves exactly one voucher for OF004 on the server.
		assertEquals(1, vouchers("OF004").length);
		AlertDialog confirmed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pay.getString(R.string.purchase_confirmed_msg, email), shadowOf(confirmed).getMessage());
		// The negative button closes the pay screen and leads on to the bought voucher's detail.
		confirmed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TefHost.run(100);
		assertTrue(pay.isFinishing());
		// on to the bought voucher
		assertEquals(PurchasedOfferFragment.class.getName(), TefHost.runUntilStarted(pay, OfferDetailActivity.class).getStringExtra("target.frag"));
	}

	@Test
	public void addACardAndPay() throws Exception {
		// No card is added, so the offer's detail offers to add a card and pay.
		saveOffer("OF002");
		OfferDetailActivity detail = openFavourite(openMyCards().get(), "OF002");
		detail.findViewById(R.id.bt_add_card).performClick();
		AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, TefHost.runUntilStarted(detail, AddCardActivity.class)).setup().get();
		TefHost.run(1000);
		// Started this way, the add form shows the offer's title and its button reads as the
		// payment button.
		assertEquals("Vale de 50 € por 40 €", text(add, R.id.pnOfferTitle));
		assertEquals(add.getString(R.string.make_payment), text(add, R.id.add_card));
		fill(add, "LUCIA PEREZ", "5555555555554444", "12", "30", "123", "Mi Master");
		add.findViewById(R.id.add_card).performClick();
		// One click adds the card and buys the voucher, so it gets more time than a single
		// request.
		TefHost.run(3000);
		assertEquals("Mi Master", cards()[0].getAlias());
		assertEquals(1, vouchers("OF002").length);
		AlertDialog confirmed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(add.getString(R.string.purchase_confirmed_msg, email), shadowOf(confirmed).getMessage());
	}

	// ---- the rules the jobs rest on

	@Test
	public void theCardFormsChecks() throws Exception {
		// The add form is opened straight away with the FROMVAULT extra set, without going through
		// the app's screens.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class).putExtra("FROMVAULT", true);
		AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, intent).setup().get();
		PatternMatchingEditText number = (PatternMatchingEditText) add.findViewById(R.id.card_number);
		// the card's scheme by its pattern: 0 Visa, 1 Mastercard, -1 none
		number.setText("4111111111111111");
		// getInvalidIndex gives the index of the first pattern the text matches, 0 or above, or -1
		// when none matches.
		assertEquals(0, number.getInvalidIndex());
		number.setText("5555555555554444");
		assertEquals(1, number.getInvalidIndex());
		// Fifteen digits with an accepted first digit still fail.
		number.setText("411111111111111");
		assertEquals(-1, number.getInvalidIndex());
		// A sixteen-digit number with other first digits fails.
		number.setText("5655555555554444");
		assertEquals(-1, number.getInvalidIndex());
		number.setText("378282246310005");
		assertEquals(-1, number.getInvalidIndex());

		// the expiry month and year: not past, the month counted within the current year
		PatternMatchingEditText month = (PatternMatchingEditText) add.findViewById(R.id.expiry_mm);
		PatternMatchingEditText year = (PatternMatchingEditText) add.findViewById(R.id.expiry_yy);
		Calendar now = Calendar.getInstance();
		// The two-digit form of the year, for example 31 for 2031.
		String thisYear = String.format("%02d", now.get(Calendar.YEAR) % 100);
		String thisMonth = String.format("%02d", now.get(Calendar.MONTH) + 1);
		// Last year's two digits, for example 30 in 2031, are refused.
		year.setText(String.format("%02d", now.get(Calendar.YEAR) % 100 - 1));
		assertEquals(-1, year.getInvalidIndex());
		year.setText(thisYear);
		// The current year is accepted.
		assertEquals(0, year.getInvalidIndex());
		month.setText(thisMonth);
		// The current month is accepted while the year field holds the current year.
		assertEquals(0, month.getInvalidIndex());
		// In January there is no earlier month in the same year. For March, for example, MONTH is
		// 2, so "02" is typed and refused.
		if (now.get(Calendar.MONTH) > 0) {
			month.setText(String.format("%02d", now.get(Calendar.MONTH)));
			assertEquals(-1, month.getInvalidIndex());
		}
		// Next year is set so that month 01 must pass whatever the current month is.
		year.setText(String.format("%02d", now.get(Calendar.YEAR) % 100 + 1));
		month.setText("01");
		assertEquals(0, month.getInvalidIndex());
		// 13 is out of range, and "7" is refused for having a single digit.
		month.setText("13");
		assertEquals(-1, month.getInvalidIndex());
		month.setText("7");
		assertEquals(-1, month.getInvalidIndex());

		// the security code, the name and the alias
		PatternMatchingEditText cvv = (PatternMatchingEditText) add.findViewById(R.id.security_code);
		// Two digits fail and three pass for the security code.
		cvv.setText("12");
		assertEquals(-1, cvv.getInvalidIndex());
		cvv.setText("123");
		assertEquals(0, cvv.getInvalidIndex());
		PatternMatchingEditText name = (PatternMatchingEditText) add.findViewById(R.id.name_on_card);
		// A digit in the name makes it fail.
		name.setText("LUCIA P3REZ");
		assertEquals(-1, name.getInvalidIndex());
		PatternMatchingEditText alias = (PatternMatchingEditText) add.findViewById(R.id.card_nickname);
		// A hyphen fails the alias check, while letters, digits and spaces pass.
		alias.setText("Visa-2");
		assertEquals(-1, alias.getInvalidIndex());
		alias.setText("Mi Visa 2");
		assertEquals(0, alias.getInvalidIndex());
	}

	@Test
	public void thePurchaseErrorsThePayScreenSwitchesOn() throws Exception {
		// Same start as payForAnOffer: a validated card, a saved offer and the pay screen open.
		addCard("Mi Visa", "4111111111111111", true);
		saveOffer("OF004");
		OfferDetailActivity detail = openFavourite(openMyCards().get(), "OF004");
		detail.findViewById(R.id.btnBuyIt).performClick();
		ActivityController<PayNowActivity> controller = Robolectric.buildActivity(PayNowActivity.class, TefHost.runUntilStarted(detail, PayNowActivity.class)).setup();
		PayNowActivity pay = controller.get();
		TefHost.run(2000);

		// 1103: nothing is shown
		EventBus.getInstance().registerForActivity(pay, MclPurchaseVoucherResponse.class, new Request<MclPurchaseVoucherResponse>() {
			@Override
			public MclPurchaseVoucherResponse execute() throws MclException {
				throw new MclException(1103, "Purchase already in progress");
			}
		}, false);
		TefHost.run(1000);
		// For 1103 no dialog appears and the pay button stays enabled.
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertTrue(pay.findViewById(R.id.make_payment).isEnabled());

		// 1020, the session timed out: the password is asked for and the purchase is made again
		// when the screen comes back
		new MclSecurityManager(sdk).closeSession(new MclCloseSessionRequest());
		pay.findViewById(R.id.make_payment).performClick();
		TefHost.run(2000);
		// The latest dialog is the password prompt.
		Dialog password = ShadowDialog.getLatestDialog();
		((TextView) password.findViewById(R.id.password_value)).setText(PASSWORD);
		password.findViewById(R.id.btn_pw_ok).performClick();
		TefHost.run(2000);
		// A correct password closes the prompt.
		assertFalse(password.isShowing());
		// The purchase is made again when the screen resumes.
		controller.pause().resume();
		TefHost.run(2000);
		// The retried purchase leaves one voucher.
		assertEquals(1, vouchers("OF004").length);
		AlertDialog confirmed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pay.getString(R.string.purchase_confirmed_msg, email), shadowOf(confirmed).getMessage());
		confirmed.dismiss();

		// any other code (the card was deleted meanwhile: 2101): the payment failed
		MclDeleteAccountDetailsRequest delete = new MclDeleteAccountDetailsRequest();
		delete.setAlias("Mi Visa");
		assertEquals(null, new MclVaultManager(sdk).deleteAccountDetails(delete).getMclError());
		pay.findViewById(R.id.make_payment).performClick();
		TefHost.run(2000);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pay.getString(R.string.purchase_failed_msg), shadowOf(failed).getMessage());
		// The failed attempt adds no voucher, so the count stays at one.
		assertEquals(1, vouchers("OF004").length);
	}

	// ---- helpers

	/** The consumer's vouchers of this offer as the stand-in holds them. */
	private MclRedeemableItemDetails[] vouchers(String offerCode) throws Exception {
		MclListRedeemableItemsRequest list = new MclListRedeemableItemsRequest();
		list.setRedemptionState("");
		list.setRedemptionType("");
		list.setRetailerOfferCode(offerCode);
		list.setRecordIndex(0L);
		// At most twenty records are asked for, plenty for the counts of one checked here.
		list.setNumberOfRecordsToReturn(20L);
		list.setPaginationReference("");
		// The response's voucher array is returned as it comes, for the callers to index and
		// count.
		return new MclOfferManager(sdk).listRedeemableItems(list).getListRedeemableItemsResponseModel().getRedeemableItemDetails();
	}

	/** Saves an offer to the consumer's favourites as another device would. */
	private void saveOffer(String offerCode) throws Exception {
		MclOfferActionRequestModel offer = new MclOfferActionRequestModel();
		offer.setRetailerOfferCode(offerCode);
		MclSaveToMyOffersRequest save = new MclSaveToMyOffersRequest();
		save.setOfferActionRequestModel(offer);
		// A null error means the server saved the offer.
		assertEquals(null, new MclOfferManager(sdk).saveToMyOffers(save).getMclError());
	}

	/** From a top-level screen's menu to the favourites, and the offer's detail from there. */
	private static OfferDetailActivity openFavourite(MainActivity screen, String offerCode) throws Exception {
		// The side menu's list of the given top-level screen.
		ListView menu = TefHost.menu(screen);
		// The menu row's position equals the destination's ordinal, and getChildAt expects that
		// row to be laid out.
		int position = Destination.FAVOURITES.ordinal();
		menu.performItemClick(menu.getChildAt(position), position, position);
		// The favourites open as a new MainActivity, built from the Intent the menu click
		// produced.
		Intent favouritesIntent = TefHost.runUntilStarted(screen, MainActivity.class);
		MainActivity favourites = Robolectric.buildActivity(MainActivity.class, favouritesIntent).setup().get();
		// Gives the favourites list time to load before it is searched.
		TefHost.run(3000);
		ListView list = (ListView) favourites.findViewById(R.id.list);
		// Every row with the matching offer id is clicked. With none, nothing is clicked and
		// runUntilStarted waits its full ten seconds.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Offer && offerCode.equals(((Offer) item).getOfferId())) {
				list.performItemClick(null, i, i);
			}
		}
		OfferDetailActivity detail = Robolectric.buildActivity(OfferDetailActivity.class, TefHost.runUntilStarted(favourites, OfferDetailActivity.class)).setup().get();
		TefHost.run(3000);
		return detail;
	}

	/** Brings the card at this position of the vault's carousel to the middle and taps it; returns the screen it starts. */
	private static Intent tapCard(MainActivity vault, int position, Class<? extends Activity> screen) throws Exception {
		// The carousel is the vault's card strip; selecting a position and waiting lets the chosen
		// card settle before the tap.
		CollectionView carousel = (CollectionView) vault.findViewById(R.id.carousel);
		carousel.setSelected(position);
		TefHost.run(1000);
		// the selected card sits in the middle
		float x = carousel.getWidth() / 2f;
		float y = carousel.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, form a single tap.
		carousel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		carousel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		return TefHost.runUntilStarted(vault, screen);
	}

	/**
	 * The year goes in before the month because the month's check depends on the year, as
	 * theCardFormsChecks shows; for example, month 01 passes when the year is next year.
	 */
	private static void fill(Activity screen, String name, String number, String month, String year, String cvv, String alias) {
		((TextView) screen.findViewById(R.id.name_on_card)).setText(name);
		((TextView) screen.findViewById(R.id.card_number)).setText(number);
		((TextView) screen.findViewById(R.id.expiry_yy)).setText(year);
		((TextView) screen.findViewById(R.id.expiry_mm)).setText(month);
		((TextView) screen.findViewById(R.id.security_code)).setText(cvv);
		((TextView) screen.findViewById(R.id.card_nickname)).setText(alias);
	}

	/**
	 * Reads a view's text by id; the view must be a TextView.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The consumer's cards as the stand-in holds them. */
	private MclAccountDetail[] cards() throws Exception {
		// Cards come back in the order they were added, which is what the tests' indexes rely on.
		return new MclVaultManager(sdk).getAccountList(new MclGetAccountListRequest()).getAccountList().getAccountDetail();
	}

	/** Adds a card to the consumer's vault as another device would (the session is the app's). */
	private void addCard(String alias, String pan, boolean validated) throws Exception {
		MclAccountDetail card = new MclAccountDetail();
		card.setAlias(alias);
		card.setNameOnCard("LUCIA PEREZ");
		card.setPan(pan);
		// The expiry is given as month then year, which the confirmation screen would show as
		// 12/30.
		card.setCardExpiryDate("1230");
		card.setCvv("123");
		MclAddAccountRequest add = new MclAddAccountRequest();
		add.setAccountDetail(card);
		assertEquals(null, new MclVaultManager(sdk).addAccount(add).getMclError());
		// Validation uses the server's first verification digits for this card's alias, as the
		// validation screen does.
		if (validated) {
			MclVerificationStrategy amount = new MclVerificationStrategy();
			amount.setTranDigitSeq1(server.verificationDigits(email, alias)[0]);
			MclVerifyAccountDetailsRequest verify = new MclVerifyAccountDetailsRequest();
			verify.setAlias(alias);
			verify.setVerificationStrategy(amount);
			// A null error means the card is verified, so the app treats it as validated.
			assertEquals(null, new MclVaultManager(sdk).verifyAccountDetails(verify).getMclError());
		}
	}

	/** From the home's menu to "Mis tarjetas", signing in on the way. */
	private ActivityController<MainActivity> openMyCards() throws Exception {
		// Each call starts the app again from its launcher activity.
		MainActivity home = TefHost.launch();
		ListView menu = TefHost.menu(home);
		// The payment destination needs a signed-in consumer, so choosing it leads to the sign-in
		// screen.
		int position = Destination.PAYMENT.ordinal();
		menu.performItemClick(menu.getChildAt(position), position, position);
		Intent signInIntent = TefHost.runUntilStarted(home, SignInActivity.class);
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
		TefHost.run(2000);
		((TextView) signIn.findViewById(R.id.et_signin_username)).setText(email);
		((TextView) signIn.findViewById(R.id.et_signin_password)).setText(PASSWORD);
		// Signs in as the consumer registered in the setup.
		signIn.findViewById(R.id.but_sign_in).performClick();
		Intent next = TefHost.runUntilStarted(signIn, MainActivity.class);
		// After sign-in the app goes on to the payment destination it was heading for, carried in
		// this extra.
		assertEquals(Destination.PAYMENT.ordinal(), next.getIntExtra(ActivityDelegateImpl.EXTRA_DESTINATION, -1));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		TefHost.run(2000);
		assertTrue(main.get().getCurrentFragment() instanceof VaultFragment);
		// The controller is returned so that tests can pause and resume the vault to make it
		// reload.
		return main;
	}
}
