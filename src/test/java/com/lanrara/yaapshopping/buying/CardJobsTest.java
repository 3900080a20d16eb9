package com.lanrara.yaapshopping.buying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ShoppingHost;
import com.lanrara.yaapshopping.activities.CreditCardAdd;
import com.lanrara.yaapshopping.activities.EmailVerificationActivity;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.fragments.CreditCardEditFragment;
import com.lanrara.yaapshopping.fragments.CreditCardFragment;
import com.lanrara.yaapshopping.fragments.register.RegisterNewUser;
import com.lanrara.yaapshopping.gps.ServicioGPS;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user's cards against the stand-in: adding one after registering (the promotion My cards
 * shows) and from My cards' add button, the form's checks (number, card type, expiry), making a
 * card the default and removing one. Each test registers its own account through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
	private static final String VISA = "4111111111111111", MASTERCARD = "5555555555554444", AMEX = "378282246310005";
	private static int accounts;
	private ActivityController<MainActivity> home;

	@Before
	public void openTheHome() throws Exception {
		// no one signed in from an earlier test of this process
		User.clearUser();
		ShoppingHost.launch();
		Robolectric.buildService(ServicioGPS.class).create();
		home = Robolectric.buildActivity(MainActivity.class).setup();
		ShoppingHost.run(1500);
		closePromotion();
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

	/** The promotions the app may show (web dialogs with a close button), closed. */
	private static void closePromotion() {
		for (Dialog promotion : ShadowDialog.getShownDialogs()) {
			if (promotion.isShowing() && promotion.findViewById(R.id.close) != null) {
				promotion.findViewById(R.id.close).performClick();
			}
		}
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

	/** The message of the latest message dialog on screen, or null. */
	private static String message() {
		Dialog dialog = alert(0);
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	/** Lets the app run until it shows a message after this many dialogs; its text, closed with its button. */
	private static String readMessage(int since) throws Exception {
		assertTrue("a message is shown", until(() -> alert(since) != null));
		Dialog dialog = alert(since);
		String shown = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		dialog.findViewById(R.id.button).performClick();
		return shown;
	}

	/** Clicks and lets the app run until it shows a message; its text, closed with its button. */
	private static String answerTo(View button) throws Exception {
		int since = ShadowDialog.getShownDialogs().size();
		assertTrue(button.performClick());
		return readMessage(since);
	}

	/** Types the text key by key, as the keyboard does (the expiry field reacts to each key). */
	private static void typeKeys(EditText field, String keys) {
		field.requestFocus();
		for (char key : keys.toCharArray()) {
			field.append(String.valueOf(key));
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The drawable resource an image view shows, 0 for none. */
	private static int image(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The activity the app opens from this one, of this class, on screen. */
	private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " is opened", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	/** A new user registered from the side menu, back on the home signed in (its email to verify). */
	private void registerNewUser(String name) throws Exception {
		String email = name + "." + (++accounts) + "." + System.currentTimeMillis() % 100000 + "@correo.example";
		home.get().findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		ListView menu = (ListView) home.get().findViewById(R.id.left_drawer);
		menu.getChildAt(0).findViewById(R.id.regButton).performClick();
		home.pause();
		ActivityController<RegisterActivity> register = opened(home.get(), RegisterActivity.class);
		View start = shown(register.get()).getView();
		((EditText) start.findViewById(R.id.email)).setText(email);
		((CheckBox) start.findViewById(R.id.cb_accept_terms)).setChecked(true);
		start.findViewById(R.id.create).performClick();
		assertTrue(until(() -> shown(register.get()) instanceof RegisterNewUser));
		View form = shown(register.get()).getView();
		((EditText) form.findViewById(R.id.password)).setText("tarjeta1234");
		((Spinner) form.findViewById(R.id.securityQuestion)).setSelection(1);
		((EditText) form.findViewById(R.id.securityAnswer)).setText("Luna");
		form.findViewById(R.id.save).performClick();
		assertTrue("registered", until(() -> register.get().isFinishing()));
		register.pause().stop().destroy();
		home.resume();
		assertTrue(User.getInstance(null).isUserLogged());
	}

	/** Side menu > Tarjetas: My cards. */
	private static CreditCardFragment openMyCards(MainActivity home) throws Exception {
		home.findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(4);
		assertTrue(until(() -> shown(home) instanceof CreditCardFragment));
		// (its promotion check answered)
		ShoppingHost.run(1000);
		return (CreditCardFragment) shown(home);
	}

	/** The rows of My cards: number, expiry, status label ("" when none). */
	private static String[][] rows(CreditCardFragment cards) {
		ListView list = (ListView) cards.getView().findViewById(R.id.listView_gestionTarjetas);
		String[][] rows = new String[list.getAdapter().getCount()][];
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			View status = row.findViewById(R.id.textView_card_status);
			rows[i] = new String[] {text(row, R.id.textView_card_number), text(row, R.id.textView_card_date),
					status.getVisibility() == View.VISIBLE ? text(row, R.id.textView_card_status) : ""};
		}
		return rows;
	}

	/** An expiry still to come: December, this many years ahead, as MM/yy. */
	private static String expiry(int yearsAhead) {
		return String.format(Locale.ROOT, "12/%02d", (Calendar.getInstance().get(Calendar.YEAR) + yearsAhead) % 100);
	}

	/** The card form filled in: holder, number, expiry typed key by key, CVV. */
	private static void fillCard(CreditCardAdd form, String number, String expiry) {
		((EditText) form.findViewById(R.id.name_holder)).setText("Marina Gil");
		EditText numberField = (EditText) form.findViewById(R.id.card_number);
		numberField.requestFocus();
		numberField.setText(number);
		EditText date = (EditText) form.findViewById(R.id.credit_showMyDate);
		date.setText("");
		typeKeys(date, expiry.replace("/", ""));
		((EditText) form.findViewById(R.id.credit_cvv)).setText("123");
	}

	/** Adds the card from the form: checked, then added; the "card added" message's text, continued. */
	private static String addCard(CreditCardAdd form, String number, String expiry) throws Exception {
		fillCard(form, number, expiry);
		return answerTo(form.findViewById(R.id.credit_ok));
	}

	// ---- the jobs

	@Test
	public void aCardIsAddedAfterRegistering() throws Exception {
		registerNewUser("alta");

		// My cards shows the promotion of the step after registering: add a card
		openMyCards(home.get());
		Dialog promotion = ShadowDialog.getLatestDialog();
		assertTrue(promotion.isShowing());
		TextView addCard = (TextView) promotion.findViewById(R.id.button);
		assertEquals(home.get().getString(R.string.button_add_card), addCard.getText().toString());
		addCard.performClick();
		home.pause();
		ActivityController<CreditCardAdd> card = opened(home.get(), CreditCardAdd.class);
		CreditCardAdd form = card.get();
		// the registration's form: it can be skipped, not cancelled
		assertTrue(form.findViewById(R.id.credit_omitir).isShown());
		assertFalse(form.findViewById(R.id.credit_cancelar).isShown());

		// the form's own check: a number too short
		fillCard(form, "41111111111", expiry(2));
		assertEquals(form.getString(R.string.error_card_number_too_short), answerTo(form.findViewById(R.id.credit_ok)));

		// a number of the right length that the check call refuses (its last digit is wrong):
		// nothing is added
		assertEquals("El número de tarjeta no es válido", addCard(form, "4111111111111112", expiry(2)));
		assertFalse(form.isFinishing());

		// the card's number checked and the card added; then on to verifying the email
		assertEquals(form.getString(R.string.add_another_card_message), addCard(form, VISA, expiry(2)));
		assertTrue(form.isFinishing());
		ActivityController<EmailVerificationActivity> verification = opened(form, EmailVerificationActivity.class);
		assertTrue(verification.get().getIntent().getBooleanExtra("cardAdded", false));

		// the user goes shopping: My cards lists the card, the default one being the only one
		verification.get().findViewById(R.id.explore_shops).performClick();
		home = opened(verification.get(), MainActivity.class);
		ShoppingHost.run(1000);
		CreditCardFragment cards = openMyCards(home.get());
		closePromotion();
		String[][] rows = rows(cards);
		assertEquals(1, rows.length);
		assertEquals("****1111", rows[0][0]);
		assertEquals(expiry(2), rows[0][1]);
		assertEquals(home.get().getString(R.string.credit_card_predeterminada), rows[0][2]);
		ListView list = (ListView) cards.getView().findViewById(R.id.listView_gestionTarjetas);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(R.drawable.icon_visa_tarjetas, image((ImageView) row.findViewById(R.id.icon_type_card)));
	}

	@Test
	public void theCardTypeAndTheExpiryAreCheckedAsTheyAreTyped() throws Exception {
		registerNewUser("reglas");
		CreditCardFragment cards = openMyCards(home.get());
		closePromotion();
		cards.getView().findViewById(R.id.credit_card_anadir).performClick();
		home.pause();
		CreditCardAdd form = opened(home.get(), CreditCardAdd.class).get();
		EditText number = (EditText) form.findViewById(R.id.card_number);
		EditText holder = (EditText) form.findViewById(R.id.name_holder);
		EditText date = (EditText) form.findViewById(R.id.credit_showMyDate);
		ImageView type = (ImageView) form.findViewById(R.id.icon_type_card);

		// the card type's icon follows the number when the user leaves the field
		assertFalse(type.isShown());
		typeKeys(number, VISA);
		assertFalse(type.isShown());
		holder.requestFocus();
		assertTrue(type.isShown());
		assertEquals(R.drawable.icon_visa_tarjetas, image(type));
		number.requestFocus();
		assertFalse("hidden while the number is edited", type.isShown());
		number.setText(MASTERCARD);
		holder.requestFocus();
		assertTrue(type.isShown());
		assertEquals(R.drawable.icon_mastercard, image(type));
		// a brand the app has no icon for, and a number typed with spaces: no icon
		number.requestFocus();
		number.setText(AMEX);
		holder.requestFocus();
		assertFalse(type.isShown());
		number.requestFocus();
		number.setText("4111 1111 1111 1111");
		holder.requestFocus();
		assertFalse(type.isShown());

		// the expiry is MM/yy: a month can't start with 2-9 nor be 13, the slash comes by itself
		typeKeys(date, "5");
		assertEquals("", date.getText().toString());
		typeKeys(date, "13");
		assertEquals("1", date.getText().toString());
		typeKeys(date, "2");
		assertEquals("12/", date.getText().toString());
		// a past expiry is refused with a message and typed again
		typeKeys(date, "20");
		assertEquals(form.getString(R.string.error_card_date), readMessage(0));
		assertEquals("", date.getText().toString());
		// one to come is kept, and the security code is next
		typeKeys(date, expiry(1).replace("/", ""));
		assertEquals(expiry(1), date.getText().toString());
		assertTrue(form.findViewById(R.id.credit_cvv).hasFocus());
	}

	@Test
	public void myCardsAddsCardsMakesOneTheDefaultAndRemovesOne() throws Exception {
		registerNewUser("tarjetas");
		CreditCardFragment cards = openMyCards(home.get());
		closePromotion();
		assertEquals(0, rows(cards).length);

		// two cards from My cards' add button: the form closes back on the list each time
		for (String[] card : new String[][] {{VISA, expiry(2)}, {MASTERCARD, expiry(3)}}) {
			cards.getView().findViewById(R.id.credit_card_anadir).performClick();
			home.pause();
			ActivityController<CreditCardAdd> add = opened(home.get(), CreditCardAdd.class);
			assertFalse(add.get().findViewById(R.id.credit_omitir).isShown());
			assertTrue(add.get().findViewById(R.id.credit_cancelar).isShown());
			assertEquals(add.get().getString(R.string.add_another_card_message), addCard(add.get(), card[0], card[1]));
			assertTrue(add.get().isFinishing());
			add.pause().stop().destroy();
			home.resume();
			ShoppingHost.run(1000);
			closePromotion();
		}
		String predeterminada = home.get().getString(R.string.credit_card_predeterminada);
		String[][] rows = rows(cards);
		assertEquals(2, rows.length);
		assertEquals("****1111", rows[0][0]);
		assertEquals(predeterminada, rows[0][2]);
		assertEquals("****4444", rows[1][0]);
		assertEquals(expiry(3), rows[1][1]);
		assertEquals("", rows[1][2]);

		// the second card, made the default: its switch, then OK
		shadowOf((ListView) cards.getView().findViewById(R.id.listView_gestionTarjetas)).performItemClick(1);
		ShoppingHost.run(300);
		CreditCardEditFragment edit = (CreditCardEditFragment) shown(home.get());
		View screen = edit.getView();
		assertEquals("****4444", text(screen, R.id.textView_card_number));
		assertEquals(expiry(3), text(screen, R.id.textView_card_date));
		assertEquals(R.drawable.icon_mastercard, image((ImageView) screen.findViewById(R.id.icon_type_card)));
		// the card is pending validation on the stand-in: the screen offers its validation
		assertTrue(screen.findViewById(R.id.ll_validar).isShown());
		assertTrue(screen.findViewById(R.id.ll_microcargo).isShown());
		Switch makeDefault = (Switch) screen.findViewById(R.id.credit_card_edit_switch);
		assertFalse(makeDefault.isChecked());
		makeDefault.performClick();
		int since = ShadowDialog.getShownDialogs().size();
		assertTrue(shadowOf(home.get()).clickMenuItem(R.id.credit_card_menu_ok));
		assertEquals(home.get().getString(R.string.credit_card_edit_textopredeterminada), readMessage(since));
		assertTrue(until(() -> shown(home.get()) instanceof CreditCardFragment));
		cards = (CreditCardFragment) shown(home.get());
		rows = rows(cards);
		assertEquals("", rows[0][2]);
		assertEquals(predeterminada, rows[1][2]);

		// the default card's switch is on and can't be turned off
		shadowOf((ListView) cards.getView().findViewById(R.id.listView_gestionTarjetas)).performItemClick(1);
		ShoppingHost.run(300);
		makeDefault = (Switch) shown(home.get()).getView().findViewById(R.id.credit_card_edit_switch);
		assertTrue(makeDefault.isChecked());
		assertFalse(makeDefault.isEnabled());
		home.get().onBackPressed();
		assertTrue(until(() -> shown(home.get()) instanceof CreditCardFragment));

		// the first card removed, once the user confirms
		cards = (CreditCardFragment) shown(home.get());
		shadowOf((ListView) cards.getView().findViewById(R.id.listView_gestionTarjetas)).performItemClick(0);
		ShoppingHost.run(300);
		shown(home.get()).getView().findViewById(R.id.credit_eliminar).performClick();
		Dialog confirm = alert(0);
		assertEquals(home.get().getString(R.string.credit_card_message_remove), message());
		assertEquals(home.get().getString(R.string.credit_card_si_eliminar),
				((TextView) confirm.findViewById(R.id.button2)).getText().toString());
		since = ShadowDialog.getShownDialogs().size();
		confirm.findViewById(R.id.button2).performClick();
		assertEquals(home.get().getString(R.string.credit_card_edit_textoeliminada), readMessage(since));
		assertTrue(until(() -> shown(home.get()) instanceof CreditCardFragment));
		rows = rows((CreditCardFragment) shown(home.get()));
		assertEquals(1, rows.length);
		assertEquals("****4444", rows[0][0]);
		assertEquals(predeterminada, rows[0][2]);
	}
}
