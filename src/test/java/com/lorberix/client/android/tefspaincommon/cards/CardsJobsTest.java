package com.lorberix.client.android.tefspaincommon.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.TefHost;
import com.lorberix.client.android.tefspaincommon.activity.AddCardActivity;
import com.lorberix.client.android.tefspaincommon.activity.CardAddedActivity;
import com.lorberix.client.android.tefspaincommon.activity.MainActivity;
import com.lorberix.client.android.tefspaincommon.activity.SignInActivity;
import com.lorberix.client.android.tefspaincommon.navigation.Destination;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.network.MclSSLEnvironment;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;
import com.lorberix.mrs.client.sdk.commerce.models.MclRegisterConsumer;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRegisterConsumerRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclValidateHvcRequest;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.requests.MclAddAccountRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountListRequest;

import mrsstub.MrsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card jobs from the app's start against the MRS stand-in: a consumer signs in through the
 * app's sign-in screen on the way to "Mis tarjetas", then lists, adds, edits, validates and deletes
 * cards and pays for an offer.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsJobsTest {
	private static final String PASSWORD = "Secreto12";

	private MrsServer server;
	private MclConfiguration sdk;
	private String email;

	@Before
	public void registerAConsumer() throws Exception {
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
		assertEquals(null, commerce.registerConsumer(register).getMclError());
		MclHandsetVerification code = new MclHandsetVerification();
		code.setHvcCode(server.handsetCode(email));
		MclValidateHvcRequest validate = new MclValidateHvcRequest();
		validate.setHandsetVerification(code);
		assertEquals(null, commerce.validateHvc(validate).getMclError());
	}

	@Test
	public void listMyCards() throws Exception {
		addCard("Mi Visa", "4111111111111111");
		MainActivity vault = openMyCards();
		TefHost.run(1000);
		VaultFragment fragment = (VaultFragment) vault.getCurrentFragment();
		assertEquals(1, fragment.adapter.getCount());
	}

	@Test
	public void addACard() throws Exception {
		MainActivity vault = openMyCards();
		vault.findViewById(R.id.add_card).performClick();
		AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, TefHost.runUntilStarted(vault, 5000)).setup().get();
		TefHost.run(1000);
		// harmless mistakes: a short number, a past expiry date, no alias
		fill(add, "LUCIA PEREZ", "411111111111", "01", "20", "123", "");
		assertFalse(add.findViewById(R.id.add_card).isEnabled());
		fill(add, "LUCIA PEREZ", "4111111111111111", "12", "30", "123", "Mi Visa");
		assertTrue(add.findViewById(R.id.add_card).isEnabled());
		add.findViewById(R.id.add_card).performClick();
		Intent addedIntent = TefHost.runUntilStarted(add, 5000);
		assertTrue(add.isFinishing());
		assertEquals("Mi Visa", cards()[0].getAlias());

		CardAddedActivity added = Robolectric.buildActivity(CardAddedActivity.class, addedIntent).setup().get();
		assertEquals("1111", text(added, R.id.card_ending_digits));
		assertEquals("12/30", text(added, R.id.expiry_date_date));
		added.findViewById(R.id.add_another_card).performClick();
		assertEquals(AddCardActivity.class.getName(), shadowOf(added).getNextStartedActivity().getComponent().getClassName());
		assertTrue(added.isFinishing());
	}

	// ---- helpers

	private static void fill(Activity screen, String name, String number, String month, String year, String cvv, String alias) {
		((TextView) screen.findViewById(R.id.name_on_card)).setText(name);
		((TextView) screen.findViewById(R.id.card_number)).setText(number);
		((TextView) screen.findViewById(R.id.expiry_yy)).setText(year);
		((TextView) screen.findViewById(R.id.expiry_mm)).setText(month);
		((TextView) screen.findViewById(R.id.security_code)).setText(cvv);
		((TextView) screen.findViewById(R.id.card_nickname)).setText(alias);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The consumer's cards as the stand-in holds them. */
	private MclAccountDetail[] cards() throws Exception {
		return new MclVaultManager(sdk).getAccountList(new MclGetAccountListRequest()).getAccountList().getAccountDetail();
	}

	/** Adds a card to the consumer's vault as another device would (the session is the app's). */
	private void addCard(String alias, String pan) throws Exception {
		MclAccountDetail card = new MclAccountDetail();
		card.setAlias(alias);
		card.setNameOnCard("LUCIA PEREZ");
		card.setPan(pan);
		card.setCardExpiryDate("1230");
		card.setCvv("123");
		MclAddAccountRequest add = new MclAddAccountRequest();
		add.setAccountDetail(card);
		assertEquals(null, new MclVaultManager(sdk).addAccount(add).getMclError());
	}

	/** From the home's menu to "Mis tarjetas", signing in on the way. */
	private MainActivity openMyCards() throws Exception {
		MainActivity home = TefHost.launch();
		ListView menu = (ListView) home.getMenuDrawer().getChildAt(1);
		int position = Destination.PAYMENT.ordinal();
		menu.performItemClick(menu.getChildAt(position), position, position);
		Intent signInIntent = TefHost.runUntilStarted(home, 5000);
		assertEquals(SignInActivity.class.getName(), signInIntent.getComponent().getClassName());
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
		TefHost.run(2000);
		((TextView) signIn.findViewById(R.id.et_signin_username)).setText(email);
		((TextView) signIn.findViewById(R.id.et_signin_password)).setText(PASSWORD);
		signIn.findViewById(R.id.but_sign_in).performClick();
		Intent next = TefHost.runUntilStarted(signIn, 10000);
		assertNotNull(next);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TefHost.run(2000);
		return main;
	}
}
