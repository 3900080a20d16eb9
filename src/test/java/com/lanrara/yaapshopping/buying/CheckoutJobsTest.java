package com.lanrara.yaapshopping.buying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ShoppingHost;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.activities.SplashActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Card;
import com.lanrara.yaapshopping.fragments.CheckoutFragment;
import com.lanrara.yaapshopping.fragments.DeliveryAddressFragment;
import com.lanrara.yaapshopping.fragments.MainMVPFragment;
import com.lanrara.yaapshopping.fragments.MicrositeNativeFragment;
import com.lanrara.yaapshopping.fragments.MyBookingsFragment;
import com.lanrara.yaapshopping.fragments.OfferFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying and reserving products against the stand-in: from the home's product list or a shop's
 * microsite to the checkout (the login it asks for first), collect or home delivery with the
 * postal code check and the delivery address, a coupon code, paying with a new card (saved or not)
 * or a saved one, the confirmation; then the user's bookings from the side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
	@Rule
	public TestName test = new TestName();
	private ActivityController<MainActivity> home;

	@Before
	public void openTheHome() throws Exception {
		// no one signed in from an earlier test of this process
		User.clearUser();
		SplashActivity splash = ShoppingHost.launch().get();
		home = Robolectric.buildActivity(MainActivity.class, ShoppingHost.runUntilStarted(splash, 20000)).setup();
		ShoppingHost.run(1000);
		// the welcome promotion the home shows to a visitor is closed
		Dialog promotion = ShadowDialog.getLatestDialog();
		if (promotion != null && promotion.isShowing() && promotion.findViewById(R.id.close) != null) {
			promotion.findViewById(R.id.close).performClick();
		}
	}

	// ---- the jobs

	@Test
	public void buyForHomeDeliveryWithACouponAndANewCardThenReserveInAShopWithTheSavedCard() throws Exception {
		// the jacket from the home's product list, size M: the checkout asks to log in first
		View page = openFromTheProductList("Chaqueta vaquera");
		buy(page, "M");
		CheckoutFragment checkout = logInAsANewUser();
		List<String> shown = texts(checkout.getView());
		assertTrue(shown.contains("Chaqueta vaquera"));
		assertTrue(shown.contains("Talla: M"));
		assertEquals("45,00€", text(checkout, R.id.price));
		assertEquals("60,00€", text(checkout, R.id.oldPrice));
		assertEquals("45,00€", text(checkout, R.id.priceDropdownTotal));

		// home delivery to the islands: not delivered, the app offers another postal code
		click(checkout, R.id.rbDelivery);
		postalCode("07001");
		assertEquals("No hacemos envíos a Baleares, Canarias, Ceuta ni Melilla", message());
		assertEquals(string(R.string.change_postal_code), dialogButton(R.id.button1));
		assertEquals(string(R.string.collect), dialogButton(R.id.button2));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		ShoppingHost.run(300);
		postalCode("28004");

		// the delivery address: the postal code and its city filled in, the shop's next delivery day
		DeliveryAddressFragment address = (DeliveryAddressFragment) shown();
		assertEquals("28004", text(address, R.id.postalCode));
		assertEquals("Madrid", text(address, R.id.city));
		assertFalse(address.getView().findViewById(R.id.rbImmediate).isEnabled()); // ready in 3 days
		assertTrue(((RadioButton) address.getView().findViewById(R.id.rbLater)).isChecked());
		String day = text(address, R.id.rbLater).replaceAll(".* ", "");
		// a harmless mistake: the address left empty
		click(address, R.id.btContinue);
		assertEquals(string(R.string.checkout_not_enough_data), readMessage());
		type(address, R.id.name, "Lucía");
		type(address, R.id.surname, "Serrano Gil");
		type(address, R.id.address, "Calle de Alcalá 100, 3º B");
		type(address, R.id.phone, "600111222");
		((Spinner) address.getView().findViewById(R.id.scheduleTime)).setSelection(1);
		click(address, R.id.btContinue);
		ShoppingHost.run(500);

		// back on the checkout: the address, the day, the shipping in the total
		assertSame(checkout, shown());
		assertEquals("Calle de Alcalá 100, 3º B, 28004 Madrid", text(checkout, R.id.deliveryAddress));
		assertEquals("Entrega el " + day + " a las 12:00", text(checkout, R.id.deliveryTimetable));
		assertEquals("Envío a domicilio (2,95€)", text(checkout, R.id.rbDelivery));
		assertEquals("47,95€", text(checkout, R.id.priceDropdownTotal));

		// a coupon of 5 €
		applyCoupon(checkout, "REBAJA5");
		assertTrue(checkout.getView().findViewById(R.id.imgPromoOK).isShown());
		assertEquals("42,95€", text(checkout, R.id.priceDropdownTotal));

		// a new card, to be saved: first a number too short
		click(checkout, R.id.tvAddNewCard);
		newCard(checkout, "Lucía Serrano", "4111 1111", "12/35", "123");
		((CheckBox) checkout.getView().findViewById(R.id.cbSaveCard)).setChecked(true);
		click(checkout, R.id.purchase);
		assertEquals(string(R.string.credit_card_format_error), readMessage());
		type(checkout, R.id.edNewCardNumber, "4111111111111111");
		click(checkout, R.id.purchase);
		ShoppingHost.run(2500);

		// the confirmation: what was paid and where it goes
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals("Chaqueta vaquera", ((TextView) done.findViewById(R.id.title)).getText().toString());
		assertEquals("42,95€", ((TextView) done.findViewById(R.id.price)).getText().toString());
		assertEquals("Dirección de entrega: Calle de Alcalá 100, 3º B, 28004 Madrid",
				((TextView) done.findViewById(R.id.address)).getText().toString());
		assertEquals("Entrega el " + day + " a las 12:00", ((TextView) done.findViewById(R.id.timetable)).getText().toString());
		assertEquals("Si tienes cualquier duda sobre el envío llama a la tienda: 910 000 002",
				((TextView) done.findViewById(R.id.paragraph_2b)).getText().toString());
		// the card is the user's now, its number masked
		List<Card> cards = User.getInstance(null).getUserInfo().getCard();
		assertEquals(1, cards.size());
		assertEquals("411111******1111", cards.get(0).getPan());
		done.findViewById(R.id.close).performClick();
		ShoppingHost.run(500);
		assertTrue(shown() instanceof MainMVPFragment);

		// then, in Café La Tertulia's microsite, six cupcakes to collect, paid with that card
		page = openFromTheShop("Café La Tertulia", "Caja de 6 magdalenas");
		buy(page, null);
		ShoppingHost.run(500);
		checkout = (CheckoutFragment) shown();
		assertEquals("Café La Tertulia", text(checkout, R.id.storeLink));
		click(checkout, R.id.rbCollect);
		assertEquals("Calle Mayor 12, 28013 Madrid", text(checkout, R.id.collectAddress));
		assertEquals("Horario: L-V 8:00-20:00, S-D 9:00-14:00", text(checkout, R.id.collectTimetable));
		type(checkout, R.id.collectName, "Lucía");
		type(checkout, R.id.collectSurname, "Serrano Gil");
		// the saved card, with its security code
		RadioButton saved = (RadioButton) checkout.getView().findViewById(R.id.rbCards).findViewById(1001);
		assertEquals("****1111", saved.getText().toString());
		saved.performClick();
		View cvv = checkout.getView().findViewById(R.id.lyLntEditCVVs).findViewById(2001);
		assertTrue(cvv.getVisibility() == View.VISIBLE);
		((EditText) cvv.findViewById(R.id.edCVV)).setText("123");
		// a harmless mistake: no phone to reach the user
		click(checkout, R.id.purchase);
		assertEquals(string(R.string.checkout_not_enough_data), readMessage());
		type(checkout, R.id.collectPhone, "600111222");
		click(checkout, R.id.purchase);
		ShoppingHost.run(1500);
		done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals("6,50€", ((TextView) done.findViewById(R.id.price)).getText().toString());
		assertEquals("Tu compra en Café La Tertulia está pagada. Ya puedes recogerla en la tienda.",
				((TextView) done.findViewById(R.id.paragraph_1)).getText().toString());
		assertEquals("Si tienes cualquier duda llama a la tienda: 910 000 001",
				((TextView) done.findViewById(R.id.paragraph_2)).getText().toString());
		done.findViewById(R.id.close).performClick();
		ShoppingHost.run(500);
		assertTrue(shown() instanceof MicrositeNativeFragment);
	}

	@Test
	public void myBookingsListTheBookingsJustMadeWithTheirDetails() throws Exception {
		// six cupcakes to collect, paid with a card not saved
		buy(openFromTheProductList("Caja de 6 magdalenas"), null);
		CheckoutFragment checkout = logInAsANewUser();
		click(checkout, R.id.rbCollect);
		// where and when to collect it: the shop's, looked up by the checkout
		assertEquals("Café La Tertulia", text(checkout, R.id.storeLink));
		assertEquals("Calle Mayor 12, 28013 Madrid", text(checkout, R.id.collectAddress));
		assertEquals("Horario: L-V 8:00-20:00, S-D 9:00-14:00", text(checkout, R.id.collectTimetable));
		type(checkout, R.id.collectName, "Pablo");
		type(checkout, R.id.collectSurname, "Ortega");
		type(checkout, R.id.collectPhone, "611222333");
		click(checkout, R.id.tvAddNewCard);
		newCard(checkout, "Pablo Ortega", "5555555555554444", "11/37", "321");
		click(checkout, R.id.purchase);
		ShoppingHost.run(1500);
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		done.findViewById(R.id.close).performClick();
		ShoppingHost.run(500);

		// a T-shirt sent to Barcelona: only national delivery, within three working days
		buy(openFromTheProductList("Camiseta estampada"), "L");
		checkout = (CheckoutFragment) shown();
		click(checkout, R.id.rbDelivery);
		postalCode("08001");
		DeliveryAddressFragment address = (DeliveryAddressFragment) shown();
		assertEquals("Barcelona", text(address, R.id.city));
		assertFalse(address.getView().findViewById(R.id.rgDeliveryOptions).isShown());
		assertTrue(address.getView().findViewById(R.id.tvOnlyNational).isShown());
		type(address, R.id.name, "Pablo");
		type(address, R.id.surname, "Ortega");
		type(address, R.id.address, "Carrer de Balmes 5");
		type(address, R.id.phone, "611222333");
		click(address, R.id.btContinue);
		ShoppingHost.run(500);
		assertEquals(string(R.string.checkout_delivery_time_three_days), text(checkout, R.id.deliveryTimetable));
		assertEquals("Envío a domicilio (4,95€)", text(checkout, R.id.rbDelivery));
		assertEquals("23,95€", text(checkout, R.id.priceDropdownTotal));
		click(checkout, R.id.tvAddNewCard);
		newCard(checkout, "Pablo Ortega", "5555555555554444", "11/37", "321");
		click(checkout, R.id.purchase);
		ShoppingHost.run(1500);
		done = ShadowDialog.getLatestDialog();
		assertEquals("Dirección de entrega: Carrer de Balmes 5, 08001 Barcelona",
				((TextView) done.findViewById(R.id.address)).getText().toString());
		assertFalse(done.findViewById(R.id.timetable).isShown());
		done.findViewById(R.id.close).performClick();
		ShoppingHost.run(500);

		// side menu > My bookings: the newest first
		MyBookingsFragment bookings = openMyBookings();
		RecyclerView list = (RecyclerView) bookings.getView().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getItemCount());
		View row = row(list, 0);
		assertEquals("Camiseta estampada", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Moda Malasaña", ((TextView) row.findViewById(R.id.storeLink)).getText().toString());
		assertEquals("Talla: L", ((TextView) row.findViewById(R.id.size)).getText().toString());
		assertEquals("23,95€", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals(string(R.string.my_bookings_status_pending_delivery), ((TextView) row.findViewById(R.id.status)).getText().toString());

		// its details: where it goes and whom to ask
		row.findViewById(R.id.details).performClick();
		ShoppingHost.run(300);
		Dialog details = ShadowDialog.getLatestDialog();
		assertTrue(details.isShowing());
		assertEquals("Carrer de Balmes 5, 08001 Barcelona", ((TextView) details.findViewById(R.id.address)).getText().toString());
		assertEquals("900 000 000", ((TextView) details.findViewById(R.id.phone)).getText().toString());
		assertEquals("reservas@shopping.example", ((TextView) details.findViewById(R.id.email)).getText().toString());
		details.findViewById(R.id.close).performClick();
		ShoppingHost.run(300);

		row = row(list, 1);
		assertEquals("Caja de 6 magdalenas", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("6,50€", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals(string(R.string.my_bookings_status_pending_collection), ((TextView) row.findViewById(R.id.status)).getText().toString());
		row.findViewById(R.id.details).performClick();
		ShoppingHost.run(300);
		details = ShadowDialog.getLatestDialog();
		assertEquals("Café La Tertulia", ((TextView) details.findViewById(R.id.storeName)).getText().toString());
		assertEquals("Calle Mayor 12, 28013 Madrid", ((TextView) details.findViewById(R.id.address)).getText().toString());
		assertEquals("L-V 8:00-20:00, S-D 9:00-14:00", ((TextView) details.findViewById(R.id.timetable)).getText().toString());
		assertEquals("910 000 001", ((TextView) details.findViewById(R.id.phone)).getText().toString());
		// the shop's name opens its microsite
		details.findViewById(R.id.storeName).performClick();
		ShoppingHost.run(1500);
		assertFalse(details.isShowing());
		Fragment microsite = shown();
		assertTrue(microsite instanceof MicrositeNativeFragment);
		assertEquals("Café La Tertulia", text(microsite, R.id.shopName));

		// back on the bookings, a booking's shop name opens that shop too
		home.get().onBackPressed();
		ShoppingHost.run(1500);
		bookings = (MyBookingsFragment) shown();
		list = (RecyclerView) bookings.getView().findViewById(R.id.list);
		row(list, 0).findViewById(R.id.storeLink).performClick();
		ShoppingHost.run(1500);
		microsite = shown();
		assertTrue(microsite instanceof MicrositeNativeFragment);
		assertEquals("Moda Malasaña", text(microsite, R.id.shopName));
	}

	// ---- the rules

	@Test
	public void theTotalIsThePriceLessTheCouponPlusTheShipping() throws Exception {
		buy(openFromTheProductList("Chaqueta vaquera"), "S");
		CheckoutFragment checkout = logInAsANewUser();
		// no coupon box before choosing how to receive it
		assertFalse(checkout.getView().findViewById(R.id.checkoutPromo).isShown());

		// collected: 10 % off the price
		click(checkout, R.id.rbCollect);
		applyCoupon(checkout, "BIENVENIDA10");
		assertEquals("40,50€", text(checkout, R.id.priceDropdownTotal));
		click(checkout, R.id.totalPriceContainer); // the breakdown
		assertEquals("45,00€", text(checkout, R.id.priceDropdownSubtotal));
		assertEquals("10% de descuento", text(checkout, R.id.priceDropdownDiscountTitle));
		assertEquals("-4,50€", text(checkout, R.id.priceDropdownDiscount));
		assertFalse(checkout.getView().findViewById(R.id.priceDropdownShippingCostContainer).isShown());

		// a shipping coupon is refused for a collection, an unknown one too: no discount left
		applyCoupon(checkout, "ENVIOGRATIS");
		assertEquals("Este código solo vale para envíos a domicilio", readMessage());
		assertTrue(checkout.getView().findViewById(R.id.imgPromoKO).isShown());
		assertEquals("45,00€", text(checkout, R.id.priceDropdownTotal));
		assertFalse(checkout.getView().findViewById(R.id.priceDropdownDiscountContainer).isShown());
		applyCoupon(checkout, "NOEXISTE");
		assertEquals("El código promocional no existe", readMessage());
		assertEquals("45,00€", text(checkout, R.id.priceDropdownTotal));

		// delivered in the shop's province: the shipping is added; 5 € off
		click(checkout, R.id.rbDelivery);
		postalCode("28013");
		DeliveryAddressFragment address = (DeliveryAddressFragment) shown();
		type(address, R.id.name, "Marina");
		type(address, R.id.surname, "Vega");
		type(address, R.id.address, "Calle del Arenal 3");
		type(address, R.id.phone, "622333444");
		click(address, R.id.btContinue);
		ShoppingHost.run(500);
		assertEquals("47,95€", text(checkout, R.id.priceDropdownTotal));
		applyCoupon(checkout, "rebaja5");
		assertEquals("42,95€", text(checkout, R.id.priceDropdownTotal));
		click(checkout, R.id.totalPriceContainer);
		assertEquals("45,00€", text(checkout, R.id.priceDropdownSubtotal));
		assertEquals("2,95€", text(checkout, R.id.priceDropdownShippingCost));
		assertEquals("-5,00€", text(checkout, R.id.priceDropdownDiscount));

		// a changed code drops the discount until it is applied; free shipping takes the shipping off
		type(checkout, R.id.edCheckPromo, "ENVIOGRATI");
		assertEquals("47,95€", text(checkout, R.id.priceDropdownTotal));
		applyCoupon(checkout, "ENVIOGRATIS");
		assertEquals("Envío gratis", text(checkout, R.id.priceDropdownDiscountTitle));
		assertEquals("-2,95€", text(checkout, R.id.priceDropdownDiscount));
		assertEquals("45,00€", text(checkout, R.id.priceDropdownTotal));

		// the booking is made at that total, and listed at it
		click(checkout, R.id.tvAddNewCard);
		newCard(checkout, "Marina Vega", "4111111111111111", "10/36", "456");
		click(checkout, R.id.purchase);
		ShoppingHost.run(1500);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("45,00€", ((TextView) done.findViewById(R.id.price)).getText().toString());
		done.findViewById(R.id.close).performClick();
		ShoppingHost.run(500);
		View row = row((RecyclerView) openMyBookings().getView().findViewById(R.id.list), 0);
		assertEquals("45,00€", ((TextView) row.findViewById(R.id.price)).getText().toString());
	}

	@Test
	public void theCheckoutChecksTheCardNumberAndItsExpiry() throws Exception {
		buy(openFromTheProductList("Caja de 6 magdalenas"), null);
		CheckoutFragment checkout = logInAsANewUser();
		click(checkout, R.id.rbCollect);
		type(checkout, R.id.collectName, "Hugo");
		type(checkout, R.id.collectSurname, "Prieto");
		type(checkout, R.id.collectPhone, "633444555");
		click(checkout, R.id.tvAddNewCard);

		// the app's own checks: 16 to 20 characters (a 15-digit American Express card is not
		// taken), a 3-digit security code
		newCard(checkout, "Hugo Prieto", "4111 1111 1111", "12/35", "123");
		click(checkout, R.id.purchase);
		assertEquals(string(R.string.credit_card_format_error), readMessage());
		type(checkout, R.id.edNewCardNumber, "378282246310005");
		click(checkout, R.id.purchase);
		assertEquals(string(R.string.credit_card_format_error), readMessage());
		type(checkout, R.id.edNewCardNumber, "4111111111111111");
		type(checkout, R.id.edNewCardCVV, "12");
		click(checkout, R.id.purchase);
		assertEquals(string(R.string.credit_card_format_error), readMessage());
		type(checkout, R.id.edNewCardCVV, "123");

		// the number checked by the stand-in: a mistyped digit fails the card's check digit
		type(checkout, R.id.edNewCardNumber, "4111111111111112");
		click(checkout, R.id.purchase);
		ShoppingHost.run(1000);
		assertEquals("El número de tarjeta no es válido", readMessage());

		// the expiry as typed: no month 13, no date in the past (the field is emptied)
		EditText expiry = (EditText) checkout.getView().findViewById(R.id.edNewCardExpiration);
		newCard(checkout, "Hugo Prieto", "5555555555554444", "13", "123");
		assertEquals("1", expiry.getText().toString());
		newCard(checkout, "Hugo Prieto", "5555555555554444", "01/20", "123");
		assertEquals(string(R.string.error_card_date), readMessage());
		assertEquals("", expiry.getText().toString());
		// a card that expired at the end of last month
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		newCard(checkout, "Hugo Prieto", "5555555555554444", new SimpleDateFormat("MM/yy", Locale.ROOT).format(lastMonth.getTime()), "123");
		assertEquals(string(R.string.error_card_date), readMessage());
		assertEquals("", expiry.getText().toString());

		// a Mastercard valid until the end of 2035: the reservation is paid, the card not saved
		newCard(checkout, "Hugo Prieto", "5555 5555 5555 4444", "12/35", "123");
		assertEquals("12/35", expiry.getText().toString());
		click(checkout, R.id.purchase);
		ShoppingHost.run(1500);
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals("6,50€", ((TextView) done.findViewById(R.id.price)).getText().toString());
		assertEquals(0, User.getInstance(null).getUserInfo().getCard().size());
	}

	// ---- driving the screens

	/** Side menu (signed in) > My bookings. */
	private MyBookingsFragment openMyBookings() throws Exception {
		home.get().findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		ListView menu = (ListView) home.get().findViewById(R.id.left_drawer);
		assertEquals(string(R.string.SMMyBookings), ((TextView) menu.getAdapter().getView(2, null, menu).findViewById(R.id.textView)).getText().toString());
		shadowOf(menu).performItemClick(2);
		ShoppingHost.run(1500);
		return (MyBookingsFragment) shown();
	}

	/** The row of a list at this position, brought on screen. */
	private static View row(RecyclerView list, int position) throws Exception {
		list.scrollToPosition(position);
		ShoppingHost.run(300);
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("row " + position + " on screen", holder);
		return holder.itemView;
	}


	/** The app's screen in the home's frame. */
	private Fragment shown() {
		return home.get().getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	/** Home > Products: the product's page of the product pager. */
	private View openFromTheProductList(String title) throws Exception {
		RecyclerView list = (RecyclerView) home.get().findViewById(R.id.recycler_view);
		for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
			ShoppingHost.run(200);
			// (the list takes the first answer that comes after its request: one for another
			// screen leaves it empty, and a tap on its "no products" asks again)
			View none = home.get().findViewById(R.id.noData);
			if (i % 10 == 9 && none.isShown()) {
				none.performClick();
			}
		}
		tapTheRowOf(list, title);
		ShoppingHost.run(500);
		return page((OfferFragment) shown(), title);
	}

	/** Home > Shops > the shop: its microsite, its product's page. */
	private View openFromTheShop(String shop, String title) throws Exception {
		((ViewPager) home.get().findViewById(R.id.pager)).setCurrentItem(1);
		ShoppingHost.run(1000);
		ListView shops = (ListView) home.get().findViewById(R.id.list);
		for (int i = 0; i < shops.getAdapter().getCount(); i++) {
			View row = shops.getAdapter().getView(i, null, shops);
			if (shop.equals(((TextView) row.findViewById(R.id.shopName)).getText().toString())) {
				shadowOf(shops).performItemClick(i);
			}
		}
		ShoppingHost.run(1500);
		Fragment microsite = shown();
		assertTrue(microsite instanceof MicrositeNativeFragment);
		// its products come below its header
		RecyclerView products = (RecyclerView) microsite.getView().findViewById(R.id.recycler_view);
		products.scrollToPosition(1);
		ShoppingHost.run(300);
		tapTheRowOf(products, title);
		ShoppingHost.run(500);
		return page((OfferFragment) shown(), title);
	}

	private static View page(OfferFragment offers, String title) {
		ViewPager pager = (ViewPager) offers.getView().findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (title.equals(((TextView) page.findViewById(R.id.title)).getText().toString())) {
				return page;
			}
		}
		throw new AssertionError("no page of " + title);
	}

	/** "Comprar" on a product's page, choosing the size the app then asks for. */
	private static void buy(View page, String size) throws Exception {
		assertTrue(page.findViewById(R.id.purchase).performClick());
		if (size != null) {
			Spinner sizes = (Spinner) page.findViewById(R.id.size);
			for (int i = 1; i < sizes.getAdapter().getCount(); i++) {
				if (size.equals(sizes.getAdapter().getItem(i).toString())) {
					sizes.setSelection(i);
				}
			}
		}
		ShoppingHost.run(500);
	}

	/**
	 * The login the checkout asks for: from the login screen, a new account ("Crea tu cuenta"),
	 * registered as a new user; back on the home the checkout goes on.
	 */
	private CheckoutFragment logInAsANewUser() throws Exception {
		assertEquals(string(R.string.request_login_for_checkout), message());
		assertEquals(string(R.string.button_access), dialogButton(R.id.button1));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		home.pause();
		ActivityController<LoginActivity> login = opened(home.get(), LoginActivity.class);
		click(shown(login.get()), R.id.create);
		login.pause();
		ActivityController<RegisterActivity> register = opened(login.get(), RegisterActivity.class);
		Fragment start = shown(register.get());
		// an email of this test's own, so the tests sharing the stand-in don't meet
		String name = test.getMethodName().toLowerCase();
		type(start, R.id.email, name.substring(0, Math.min(30, name.length())) + "@correo.example");
		((CheckBox) start.getView().findViewById(R.id.cb_accept_terms)).setChecked(true);
		click(start, R.id.create);
		ShoppingHost.run(1500);
		Fragment form = shown(register.get());
		type(form, R.id.password, "compra2024");
		((Spinner) form.getView().findViewById(R.id.securityQuestion)).setSelection(1);
		type(form, R.id.securityAnswer, "Luna");
		click(form, R.id.save);
		ShoppingHost.run(1500);
		assertTrue(register.get().isFinishing());
		register.pause().stop().destroy();
		login.resume();
		assertTrue(login.get().isFinishing());
		login.pause().stop().destroy();
		home.resume();
		ShoppingHost.run(1000);
		assertTrue(User.getInstance(null).isUserLogged());
		return (CheckoutFragment) shown();
	}

	/** The postal code asked for a home delivery. */
	private static void postalCode(String code) throws Exception {
		ShoppingHost.run(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.postalCode)).setText(code);
		dialog.findViewById(R.id.btContinue).performClick();
		ShoppingHost.run(1000);
	}

	private static void applyCoupon(Fragment checkout, String code) throws Exception {
		type(checkout, R.id.edCheckPromo, code);
		click(checkout, R.id.btnCheckPromo);
		ShoppingHost.run(1000);
	}

	/** The new card's fields; the expiry typed as a user does, a character at a time. */
	private static void newCard(Fragment checkout, String name, String number, String expiry, String cvv) {
		type(checkout, R.id.edNewCardName, name);
		type(checkout, R.id.edNewCardNumber, number);
		EditText expiration = (EditText) checkout.getView().findViewById(R.id.edNewCardExpiration);
		expiration.setText("");
		for (char c : expiry.replace("/", "").toCharArray()) {
			expiration.append(String.valueOf(c));
		}
		type(checkout, R.id.edNewCardCVV, cvv);
	}

	/** Taps the row (of a list or a grid) that shows this text. */
	private static void tapTheRowOf(ViewGroup list, String text) {
		View view = find(list, text);
		assertNotNull("a row of " + text, view);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The activity the app opens from this one, of this class, on screen. */
	private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " is opened", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	private static void type(Fragment screen, int id, String text) {
		((EditText) screen.getView().findViewById(id)).setText(text);
	}

	private static void click(Fragment screen, int id) throws Exception {
		assertTrue(screen.getView().findViewById(id).performClick());
		ShoppingHost.run(200);
	}

	private static String text(Fragment screen, int id) {
		return ((TextView) screen.getView().findViewById(id)).getText().toString();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The message of the dialog on screen. */
	private static String message() throws Exception {
		ShoppingHost.run(200);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("a message is shown", dialog != null && dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	private static String dialogButton(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** The message shown, closed with its button as the user would. */
	private static String readMessage() throws Exception {
		String shown = message();
		ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
		return shown;
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		ShoppingHost.visibleTexts(view, texts);
		return texts;
	}

}
