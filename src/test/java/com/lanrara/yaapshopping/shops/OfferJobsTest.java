package com.lanrara.yaapshopping.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ShoppingHost;
import com.lanrara.yaapshopping.activities.CreditCardAdd;
import com.lanrara.yaapshopping.activities.EmailVerificationActivity;
import com.lanrara.yaapshopping.activities.ImageFullScreenActivity;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.activities.SplashActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.request.offer.GetDetailStoreRequest;
import com.lanrara.yaapshopping.business.response.offer.GetDetailStoreResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.CreditCardFragment;
import com.lanrara.yaapshopping.fragments.MicrositeNativeFragment;
import com.lanrara.yaapshopping.fragments.MyDiscountsFragment;
import com.lanrara.yaapshopping.fragments.OfferFragment;
import com.lanrara.yaapshopping.fragments.ShopCardFragment;
import com.lanrara.yaapshopping.fragments.ShopListPromoFragment;
import com.lanrara.yaapshopping.fragments.register.RegisterNewUser;
import com.lanrara.yaapshopping.utils.Constants.SharedPreference;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import shopstub.ShopServer;

/**
 * The offers of the shops against the stand-in: the offer and product pages with their images in
 * full screen, reserving a coupon (after logging in and adding a card), my coupons and cancelling
 * a reservation, the shops of a universal coupon's promotion and the promotion splash of each
 * step; the rules of the offer and award types and of the checks before a reservation.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferJobsTest {
	private ActivityController<MainActivity> home;

	@Before
	public void openTheHome() throws Exception {
		// no one signed in from an earlier test of this process
		User.clearUser();
		unsubscribeScreensLeftOpen();
		SplashActivity splash = ShoppingHost.launch().get();
		home = Robolectric.buildActivity(MainActivity.class, ShoppingHost.runUntilStarted(splash, 20000)).setup();
		// the shops of the home's second tab are loaded, then the promotion of a visitor is shown
		until(() -> promotionShown() != null);
	}

	@After
	public void closeTheApp() throws Exception {
		unsubscribeScreensLeftOpen();
	}

	// ---- the jobs

	@Test
	public void offerAndProductPagesShowTheirDataAndImagesFullScreen() throws Exception {
		closePromotion();
		Fragment microsite = openShop("Moda Malasaña");

		// its products (the list the microsite opens with): one page each, swiped
		OfferFragment offers = openRow(microsite, "Chaqueta vaquera");
		ViewPager pages = (ViewPager) offers.getView().findViewById(R.id.viewPager);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(0, pages.getCurrentItem());
		View jacket = page(offers, "P3");
		assertEquals("Chaqueta vaquera", text(jacket, R.id.title));
		assertEquals("Chaqueta vaquera vintage lavada a la piedra.", text(jacket, R.id.description));
		assertEquals("en Moda Malasaña", text(jacket, R.id.shopName));
		assertEquals("45,00€", text(jacket, R.id.price1));
		assertEquals("60,00€", text(jacket, R.id.oldPrice1));
		assertEquals("2 fotos", text(jacket, R.id.numberOfImages));
		assertEquals("Hasta el 31/12/2030", text(jacket, R.id.offerEnd));
		assertEquals("Comprar", text(jacket, R.id.purchase));
		// the sizes S, M, L after the prompt
		Spinner sizes = (Spinner) jacket.findViewById(R.id.size);
		assertEquals(4, sizes.getAdapter().getCount());
		assertEquals("L", sizes.getAdapter().getItem(3).toString());
		pages.setCurrentItem(1);
		ShoppingHost.run(300);
		View shirt = page(offers, "P4");
		assertEquals("Camiseta estampada", text(shirt, R.id.title));
		assertEquals("19,00€", text(shirt, R.id.price1));

		// the product's images, full screen
		shirt.findViewById(R.id.image).performClick();
		ActivityController<ImageFullScreenActivity> images = opened(home.get(), ImageFullScreenActivity.class);
		ViewPager imagePages = (ViewPager) images.get().findViewById(R.id.viewPager);
		assertEquals(2, imagePages.getAdapter().getCount());
		assertTrue(image(imagePages, 0).endsWith("/img/p4-1.jpg"));
		assertTrue(image(imagePages, 1).endsWith("/img/p4-2.jpg"));
		assertTrue(images.get().findViewById(R.id.indicatorViewPager).isShown());
		imagePages.setCurrentItem(1);
		images.get().findViewById(R.id.back).performClick();
		assertTrue(images.get().isFinishing());

		// back to the shop: its campaigns, an advertisement without a price
		offers.getView().findViewById(R.id.back).performClick();
		ShoppingHost.run(500);
		microsite = shown(home.get());
		assertTrue(microsite instanceof MicrositeNativeFragment);
		showList(microsite, R.id.campaignsButton);
		offers = openRow(microsite, "Nueva colección de otoño");
		View autumn = page(offers, "O3");
		assertEquals("Descubre las chaquetas y jerséis de la temporada.", text(autumn, R.id.description));
		assertEquals("Hasta el 30/11/2030", text(autumn, R.id.offerEnd));
		assertFalse(autumn.findViewById(R.id.totalPriceContainer).isShown());
		// its one image, full screen
		autumn.findViewById(R.id.image).performClick();
		images = opened(home.get(), ImageFullScreenActivity.class);
		imagePages = (ViewPager) images.get().findViewById(R.id.viewPager);
		assertEquals(1, imagePages.getAdapter().getCount());
		assertTrue(image(imagePages, 0).endsWith("/img/o3.jpg"));
	}

	@Test
	public void aCouponIsReservedAfterLoggingInAndAddingACardListedAndCancelled() throws Exception {
		closePromotion();
		Fragment microsite = openShop("Café La Tertulia");
		showList(microsite, R.id.discountsButton);
		OfferFragment offers = openRow(microsite, "Desayuno con 20% de descuento");
		View breakfast = page(offers, "O1");
		int[] before = reservedAndLeft(text(breakfast, R.id.couponStatus));
		assertEquals("Reservar descuento", text(breakfast, R.id.couponButton));

		// not logged in: to the login, where the user creates its account
		breakfast.findViewById(R.id.reserveContainer).performClick();
		assertEquals(home.get().getString(R.string.request_login_for_discount), answer(R.id.button1));
		home.pause();
		ActivityController<LoginActivity> login = opened(home.get(), LoginActivity.class);
		registerFromTheLogin(login, "cupon.reserva@correo.example", "cupon2024");

		// back on the offer, logged in without a card: to the card, added through the app
		home.resume();
		ShoppingHost.run(300);
		assertEquals(home.get().getString(R.string.request_add_card_for_discount), answer(R.id.button1));
		home.pause();
		ActivityController<CreditCardAdd> card = opened(home.get(), CreditCardAdd.class);
		// a harmless mistake: a number too short
		fillCard(card.get(), "4111 1111");
		card.get().findViewById(R.id.credit_ok).performClick();
		assertEquals(home.get().getString(R.string.error_card_number_too_short), answer(R.id.button));
		fillCard(card.get(), "4111111111111111");
		card.get().findViewById(R.id.credit_ok).performClick();
		settle();
		assertEquals(home.get().getString(R.string.add_another_card_message), answer(R.id.button));
		assertTrue(card.get().isFinishing());
		assertTrue(User.getInstance(null).hasCards());

		// back on the offer: reserved
		card.pause().stop().destroy();
		home.resume();
		// (the promotion of the next step comes over the confirmation)
		until(() -> promotionShown() != null);
		Dialog promotion = promotionShown();
		Dialog reserved = showing(home.get().getString(R.string.coupon_reserve_response_ok_title));
		assertTrue(texts(reserved.getWindow().getDecorView())
				.contains(home.get().getString(R.string.coupon_reserve_response_ok_message)));
		reserved.findViewById(R.id.button).performClick();
		assertEquals("Anular reserva", text(page(offers, "O1"), R.id.couponButton));

		// the promotion after adding a card: my coupons
		TextView myCoupons = (TextView) promotion.findViewById(R.id.button);
		assertEquals("Ver mis descuentos", myCoupons.getText().toString());
		myCoupons.performClick();
		settle();
		Fragment discounts = shown(home.get());
		assertTrue(discounts instanceof MyDiscountsFragment);
		ListView list = (ListView) discounts.getView().findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Desayuno con 20% de descuento", text(row, R.id.title));
		assertEquals("Café La Tertulia", text(row, R.id.shopName));
		assertEquals("Reservado", text(row, R.id.status));

		// the coupon: one more reserved, one less left on the stand-in
		shadowOf(list).performItemClick(0);
		ShoppingHost.run(500);
		offers = (OfferFragment) shown(home.get());
		breakfast = page(offers, "O1");
		int[] after = reservedAndLeft(text(breakfast, R.id.couponStatus));
		assertEquals(before[0] + 1, after[0]);
		assertEquals(before[1] - 1, after[1]);
		// shared from here too
		breakfast.findViewById(R.id.share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(home.get()).getNextStartedActivity().getAction());

		// cancelled
		assertEquals("Anular reserva", text(breakfast, R.id.couponButton));
		breakfast.findViewById(R.id.reserveContainer).performClick();
		assertEquals(home.get().getString(R.string.ask_unreserve_coupon), answer(R.id.button1));
		settle();
		assertEquals("Reservar descuento", text(breakfast, R.id.couponButton));
		offers.getView().findViewById(R.id.back).performClick();
		settle();
		discounts = shown(home.get());
		assertTrue(discounts instanceof MyDiscountsFragment);
		assertTrue(discounts.getView().findViewById(R.id.noData).isShown());
		assertEquals(0, ((ListView) discounts.getView().findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void aUniversalCouponListsTheShopsOfItsPromotion() throws Exception {
		closePromotion();
		Fragment microsite = openShop("Moda Malasaña");
		showList(microsite, R.id.discountsButton);
		OfferFragment offers = openRow(microsite, "10 € de regalo en tiendas Yaap");
		View coupon = page(offers, "U1");
		assertEquals("-10€", text(coupon, R.id.price));
		assertEquals("Compra mínima: 30€", text(coupon, R.id.minAmount));
		assertEquals("35 personas lo han reservado · quedan 200", text(coupon, R.id.couponStatus));
		assertEquals("Reservar descuento", text(coupon, R.id.couponButton));

		coupon.findViewById(R.id.accessShops).performClick();
		settle();
		Fragment promoted = shown(home.get());
		assertTrue(promoted instanceof ShopListPromoFragment);
		assertEquals(home.get().getString(R.string.title_shop_list_for_coupon), home.get().getSupportActionBar().getTitle());
		// the shops of promotion U1, Barcelona's too
		ListView shops = (ListView) promoted.getView().findViewById(R.id.list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < shops.getAdapter().getCount(); i++) {
			names.add(text(shops.getAdapter().getView(i, null, shops), R.id.shopName));
		}
		assertEquals(new HashSet<String>(Arrays.asList("Café La Tertulia", "Moda Malasaña", "Zapatería Retiro",
				"Perfumería Eixample")), new HashSet<String>(names));
		assertEquals(4, names.size());

		// one of them opens its microsite
		shadowOf(shops).performItemClick(names.indexOf("Perfumería Eixample"));
		settle();
		Fragment shop = shown(home.get());
		assertTrue(shop instanceof MicrositeNativeFragment);
		assertEquals("Perfumería Eixample", text(shop.getView(), R.id.shopName));
	}

	@Test
	public void thePromotionSplashOfEachStep() throws Exception {
		// a visitor's home: the promotion of the HOME step, its page and its button
		Dialog promotion = promotionShown();
		assertNotNull(promotion);
		WebView page = (WebView) promotion.findViewById(R.id.webView);
		assertEquals(promoUrl("HOME"), shadowOf(page).getLastLoadedUrl());
		TextView button = (TextView) promotion.findViewById(R.id.button);
		assertEquals("Regístrate", button.getText().toString());
		// shown once: the step is done
		assertEquals("DONE", Utils.getSharedPreferences(home.get(), SharedPreference.PROMO_STEP));
		button.performClick();
		assertFalse(promotion.isShowing());
		home.pause();
		ActivityController<RegisterActivity> register = opened(home.get(), RegisterActivity.class);
		registerNewUser(register, "promo.pasos@correo.example", "promo2024");
		assertEquals("REGISTER", Utils.getSharedPreferences(home.get(), SharedPreference.PROMO_STEP));

		// registered: My cards shows the REGISTER step's promotion, whose button adds a card
		home.resume();
		home.get().findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		shadowOf((ListView) home.get().findViewById(R.id.left_drawer)).performItemClick(4);
		until(() -> promotionShown() != null);
		assertTrue(shown(home.get()) instanceof CreditCardFragment);
		promotion = promotionShown();
		assertEquals(promoUrl("REGISTER"), shadowOf((WebView) promotion.findViewById(R.id.webView)).getLastLoadedUrl());
		button = (TextView) promotion.findViewById(R.id.button);
		assertEquals("Añadir tarjeta", button.getText().toString());
		button.performClick();
		home.pause();
		ActivityController<CreditCardAdd> card = opened(home.get(), CreditCardAdd.class);
		// a harmless mistake: a security code too short
		fillCard(card.get(), "4111111111111111");
		((EditText) card.get().findViewById(R.id.credit_cvv)).setText("12");
		card.get().findViewById(R.id.credit_ok).performClick();
		assertEquals(card.get().getString(R.string.error_cvv_too_short), answer(R.id.button));
		fillCard(card.get(), "4111111111111111");
		card.get().findViewById(R.id.credit_ok).performClick();
		settle();
		assertEquals(card.get().getString(R.string.add_another_card_message), answer(R.id.button));
		assertEquals("ADDCARD", Utils.getSharedPreferences(home.get(), SharedPreference.PROMO_STEP));

		// the email still to verify; to the shops: the ADDCARD step's promotion, and the step is done
		ActivityController<EmailVerificationActivity> verification = opened(card.get(), EmailVerificationActivity.class);
		verification.get().findViewById(R.id.explore_shops).performClick();
		ActivityController<MainActivity> shops = opened(verification.get(), MainActivity.class);
		((ViewPager) shops.get().findViewById(R.id.pager)).setCurrentItem(1);
		until(() -> "DONE".equals(Utils.getSharedPreferences(shops.get(), SharedPreference.PROMO_STEP)));
		settle();
		assertTrue(((ListView) shops.get().findViewById(R.id.list)).getAdapter().getCount() > 0);
		assertEquals(promoUrl("ADDCARD"), shadowOf((WebView) promotionShown().findViewById(R.id.webView)).getLastLoadedUrl());
	}

	// ---- the rules

	@Test
	public void offerAndAwardTypesAsTheDetailPagesShowThem() throws Exception {
		closePromotion();
		// Café La Tertulia has a coupon (type 5) and a fidelity card of the old type 2 (PREMIO):
		// the microsite lists the coupon only, with a DISCOUNT award as a percentage
		Fragment microsite = openShop("Café La Tertulia");
		assertFalse(microsite.getView().findViewById(R.id.campaignsButton).isShown());
		showList(microsite, R.id.discountsButton);
		assertEquals(list("Desayuno con 20% de descuento"), rowTitles(microsite));
		OfferFragment offers = openRow(microsite, "Desayuno con 20% de descuento");
		View coupon = page(offers, "O1");
		assertNull(coupon.findViewById(R.id.accessShops));
		assertEquals("-20%", text(coupon, R.id.price));
		assertEquals("Compra mínima: 3€", text(coupon, R.id.minAmount));

		// Zapatería Retiro: a coupon with an AMOUNT award, spent; its old type 1 (DESCUENTO) offer
		// is not listed
		home.get().onBackPressed();
		home.get().onBackPressed();
		ShoppingHost.run(500);
		microsite = openShop("Zapatería Retiro");
		assertFalse(microsite.getView().findViewById(R.id.campaignsButton).isShown());
		showList(microsite, R.id.discountsButton);
		assertEquals(list("15 € de descuento en botas"), rowTitles(microsite));
		coupon = page(openRow(microsite, "15 € de descuento en botas"), "O4");
		assertEquals("-15€", text(coupon, R.id.price));
		assertEquals("Descuentos agotados", text(coupon, R.id.couponButton));
		assertEquals("25 personas lo han reservado", text(coupon, R.id.couponStatus));

		// Moda Malasaña: an advertisement (type 0) and a universal coupon (type 100), each with its
		// own page
		home.get().onBackPressed();
		home.get().onBackPressed();
		ShoppingHost.run(500);
		microsite = openShop("Moda Malasaña");
		showList(microsite, R.id.campaignsButton);
		View advertisement = page(openRow(microsite, "Nueva colección de otoño"), "O3");
		assertNull(advertisement.findViewById(R.id.couponButton));
		home.get().onBackPressed();
		ShoppingHost.run(500);
		microsite = shown(home.get());
		showList(microsite, R.id.discountsButton);
		View universal = page(openRow(microsite, "10 € de regalo en tiendas Yaap"), "U1");
		assertTrue(universal.findViewById(R.id.accessShops).isShown());

		// a FREE_GIFT award has no price; an unlimited stock is not counted (Barcelona's bookshop)
		home.get().onBackPressed();
		home.get().onBackPressed();
		ShoppingHost.run(500);
		((Spinner) home.get().findViewById(R.id.city)).setSelection(1);
		settle();
		microsite = openShop("Librería El Gótico");
		showList(microsite, R.id.discountsButton);
		coupon = page(openRow(microsite, "2x1 en libros de bolsillo"), "O7");
		assertFalse(coupon.findViewById(R.id.price).isShown());
		assertEquals("5 personas lo han reservado", text(coupon, R.id.couponStatus));

		// the old shop card (hosted as the older home opens it, with the shop's detail) reads the
		// old types instead: the fidelity card (PREMIO, a gift) and the DESCUENTO, not the coupons
		Fragment card = openShopCard("S1");
		List<String> texts = texts(card.getView());
		assertTrue(texts.contains("Tarjeta de fidelidad"));
		assertFalse(texts.contains("Desayuno con 20% de descuento"));
		assertFalse(card.getView().findViewById(R.id.discount1).isShown());
		assertTrue(card.getView().findViewById(R.id.discount2).isShown());
		assertEquals(R.drawable.icono_regalo_repeticion,
				shadowOf(card.getView().findViewById(R.id.discount2).getBackground()).getCreatedFromResId());
		card = openShopCard("S3");
		texts = texts(card.getView());
		assertTrue(texts.contains("10% en sandalias"));
		assertFalse(texts.contains("15 € de descuento en botas"));
		assertEquals("-10%", text(card.getView(), R.id.discount2));
	}

	@Test
	public void aReservationAsksToLogInThenForACard() throws Exception {
		closePromotion();
		Fragment microsite = openShop("Café La Tertulia");
		showList(microsite, R.id.discountsButton);
		OfferFragment offers = openRow(microsite, "Desayuno con 20% de descuento");
		View coupon = page(offers, "O1");

		// not logged in: the login is asked; declined, nothing is reserved nor opened
		coupon.findViewById(R.id.reserveContainer).performClick();
		assertEquals(home.get().getString(R.string.request_login_for_discount), answer(R.id.button2));
		assertNull(shadowOf(home.get()).getNextStartedActivity());
		assertEquals("Reservar descuento", text(coupon, R.id.couponButton));
		// a universal coupon asks the same
		home.get().onBackPressed();
		home.get().onBackPressed();
		ShoppingHost.run(500);
		microsite = openShop("Moda Malasaña");
		showList(microsite, R.id.discountsButton);
		View universal = page(openRow(microsite, "10 € de regalo en tiendas Yaap"), "U1");
		universal.findViewById(R.id.reserveContainer).performClick();
		assertEquals(home.get().getString(R.string.request_login_for_discount), answer(R.id.button1));

		// logged in (a new account) without a card: the card is asked; declined, nothing happens
		home.pause();
		registerFromTheLogin(opened(home.get(), LoginActivity.class), "cupon.sin.tarjeta@correo.example", "tarjeta0");
		home.resume();
		ShoppingHost.run(300);
		assertEquals(home.get().getString(R.string.request_add_card_for_discount), answer(R.id.button2));
		assertNull(shadowOf(home.get()).getNextStartedActivity());
		assertEquals("Reservar descuento", text(universal, R.id.couponButton));
		universal.findViewById(R.id.reserveContainer).performClick();
		assertEquals(home.get().getString(R.string.request_add_card_for_discount), answer(R.id.button2));
		assertEquals("Reservar descuento", text(universal, R.id.couponButton));
	}

	// ---- driving the screens

	/**
	 * The screens a test leaves open are never destroyed, so they stay subscribed to the app's
	 * event bus and would take the next test's replies (a promotion reply, for one, is taken by
	 * every waiting PromotionManager, and the first marks the step done): unsubscribed, as a new
	 * start of the app has none.
	 */
	private static void unsubscribeScreensLeftOpen() throws Exception {
		Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
		subscribers.setAccessible(true);
		EventBus bus = EventBus.getDefault();
		for (Object subscriber : new ArrayList<Object>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
			bus.unregister(subscriber);
		}
	}

	/** Lets the app run until this is so (at most 20 s). */
	private static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call() && System.currentTimeMillis() < end) {
			ShoppingHost.run(100);
		}
	}

	/** Lets the app run until its requests have returned (no progress shown). */
	private static void settle() throws Exception {
		ShoppingHost.run(300);
		until(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof ProgressDialog && dialog.isShowing()) {
					return false;
				}
			}
			return true;
		});
		ShoppingHost.run(200);
	}

	/** The promotion splash on screen, or null. */
	private static Dialog promotionShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.webView) != null) {
				return dialog;
			}
		}
		return null;
	}

	/** The page of the stand-in's promotion for this step. */
	private static String promoUrl(String step) throws Exception {
		JSONArray promotions = ShopServer.shared().promotions();
		for (int i = 0; i < promotions.length(); i++) {
			if (step.equals(promotions.getJSONObject(i).optString("step"))) {
				return promotions.getJSONObject(i).getString("promoUrl");
			}
		}
		return null;
	}

	/** Closes the welcome promotion the home shows a visitor. */
	private static void closePromotion() {
		promotionShown().findViewById(R.id.close).performClick();
	}

	/** The home's Shops tab, the shop of this name tapped: its microsite. */
	private Fragment openShop(String name) throws Exception {
		MainActivity main = home.get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		final ListView shops = (ListView) main.findViewById(R.id.list);
		until(() -> shops.getAdapter().getCount() > 0);
		boolean found = false;
		for (int i = 0; i < shops.getAdapter().getCount() && !found; i++) {
			if (text(shops.getAdapter().getView(i, null, shops), R.id.shopName).equals(name)) {
				shadowOf(shops).performItemClick(i);
				found = true;
			}
		}
		assertTrue(name + " is listed", found);
		settle();
		Fragment shown = shown(main);
		assertTrue(shown instanceof MicrositeNativeFragment);
		return shown;
	}

	/** The microsite's list of this button (products, campaigns, discounts). */
	private static void showList(Fragment microsite, int button) throws Exception {
		assertTrue(microsite.getView().findViewById(button).performClick());
		ShoppingHost.run(500);
	}

	/** The titles of the rows of the microsite's list, each scrolled into view. */
	private static List<String> rowTitles(Fragment microsite) throws Exception {
		List<String> titles = new ArrayList<String>();
		RecyclerView rows = (RecyclerView) microsite.getView().findViewById(R.id.recycler_view);
		for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
			View row = row(rows, position);
			if (row != null && row.findViewById(R.id.title) != null && row.findViewById(R.id.shopAddress) == null) {
				titles.add(text(row, R.id.title));
			}
		}
		return titles;
	}

	private static View row(RecyclerView rows, int position) throws Exception {
		// the rows are below the shop's header: scrolled into view one by one
		rows.scrollToPosition(position);
		ShoppingHost.run(200);
		RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
		return holder == null ? null : holder.itemView;
	}

	/** Taps the row of the microsite's list with this title: the pager of its offers. */
	private OfferFragment openRow(Fragment microsite, String title) throws Exception {
		RecyclerView rows = (RecyclerView) microsite.getView().findViewById(R.id.recycler_view);
		for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
			View row = row(rows, position);
			TextView rowTitle = row == null ? null : (TextView) row.findViewById(R.id.title);
			if (rowTitle != null && rowTitle.getText().toString().equals(title)) {
				assertTrue(row.performClick());
				ShoppingHost.run(500);
				return (OfferFragment) shown(home.get());
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** The page of this offer or product in the pager. */
	private static View page(OfferFragment offers, String identifier) {
		View page = offers.getView().findViewWithTag("RESERVE-" + identifier);
		assertNotNull("page of " + identifier, page);
		return page;
	}

	/** The image a page of the full-screen pager loads. */
	private static String image(ViewPager pages, int position) {
		return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(position).getArguments().getString("item");
	}

	/** "N personas lo han reservado · quedan M": {N, M}. */
	private static int[] reservedAndLeft(String status) {
		Matcher m = Pattern.compile("(\\d+) personas lo han reservado · quedan (\\d+)").matcher(status);
		assertTrue(status, m.matches());
		return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
	}

	/**
	 * The old shop card of a shop, hosted in the home's frame as the older home opens it: with the
	 * shop's detail (OFFER_GET_DETAIL_STORE) sent by the app.
	 */
	private Fragment openShopCard(String idStore) throws Exception {
		final ListStore[] store = new ListStore[1];
		Object receiver = new DetailReceiver(store);
		EventBus.getDefault().register(receiver);
		try {
			WSConnection.send(WSType.OFFER_GET_DETAIL_STORE, home.get(), new GetDetailStoreRequest(idStore));
			until(() -> store[0] != null);
		} finally {
			EventBus.getDefault().unregister(receiver);
		}
		assertNotNull(store[0]);
		Bundle bundle = new Bundle();
		bundle.putString("fragment_title_string", store[0].getName());
		bundle.putBoolean("is_back_enabled", true);
		bundle.putSerializable("shop_card", store[0]);
		bundle.putInt("shop_position", 0);
		Fragment card = BaseFragment.newInstance(ShopCardFragment.class, bundle);
		Utils.getFragmentTransaction(home.get()).replace(R.id.frame, card).addToBackStack(null).commit();
		ShoppingHost.run(800);
		return shown(home.get());
	}

	/** Receives the shop's detail. */
	public static class DetailReceiver {
		private final ListStore[] store;

		DetailReceiver(ListStore[] store) {
			this.store = store;
		}

		public void onEvent(WSConnectionEvent event) {
			if (event.getEventType() == WSType.OFFER_GET_DETAIL_STORE && event.getResponse() instanceof GetDetailStoreResponse) {
				store[0] = ((GetDetailStoreResponse) event.getResponse()).getStore();
			}
		}
	}

	/** The login screen's "create account": a new user registered, back signed in. */
	private static void registerFromTheLogin(ActivityController<LoginActivity> login, String email, String password)
			throws Exception {
		Fragment start = shown(login.get());
		((EditText) start.getView().findViewById(R.id.email)).setText(email);
		start.getView().findViewById(R.id.create).performClick();
		login.pause();
		registerNewUser(opened(login.get(), RegisterActivity.class), email, password);
		// the login screen closes on its own once the user is in
		login.resume();
		assertTrue(login.get().isFinishing());
		login.pause().stop().destroy();
	}

	/** The register screen: email and terms, then password, security question and answer. */
	private static void registerNewUser(ActivityController<RegisterActivity> register, String email, String password)
			throws Exception {
		Fragment start = shown(register.get());
		((EditText) start.getView().findViewById(R.id.email)).setText(email);
		((CheckBox) start.getView().findViewById(R.id.cb_accept_terms)).setChecked(true);
		start.getView().findViewById(R.id.create).performClick();
		settle();
		Fragment form = shown(register.get());
		assertTrue(form instanceof RegisterNewUser);
		((EditText) form.getView().findViewById(R.id.password)).setText(password);
		((Spinner) form.getView().findViewById(R.id.securityQuestion)).setSelection(1);
		((EditText) form.getView().findViewById(R.id.securityAnswer)).setText("Luna");
		form.getView().findViewById(R.id.save).performClick();
		settle();
		assertTrue(register.get().isFinishing());
		assertTrue(User.getInstance(null).isUserLogged());
		register.pause().stop().destroy();
	}

	/** The card form: holder, number, a future expiry, security code. */
	private static void fillCard(Activity card, String number) {
		((EditText) card.findViewById(R.id.name_holder)).setText("Cliente Cupones");
		((EditText) card.findViewById(R.id.card_number)).setText(number);
		((EditText) card.findViewById(R.id.credit_showMyDate)).setText("12/30");
		((EditText) card.findViewById(R.id.credit_cvv)).setText("123");
	}

	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	/** The activity the app opens from this one, of this class, on screen. */
	private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " is opened", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	/** The message of the dialog on screen, answered with this button. */
	private static String answer(int button) throws Exception {
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
		String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		dialog.findViewById(button).performClick();
		return message;
	}

	/** The dialog on screen that shows this text. */
	private static Dialog showing(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
				return dialog;
			}
		}
		throw new AssertionError("no dialog shows " + text);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		ShoppingHost.visibleTexts(view, texts);
		return texts;
	}

	private static List<String> list(String... items) {
		return Arrays.asList(items);
	}
}
