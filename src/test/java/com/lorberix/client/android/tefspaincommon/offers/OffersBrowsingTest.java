/*
 * Drives the offers-browsing screens with Robolectric from a fresh launch: the home's city picker
 * and category bubbles, offers-list search, sort and pull-to-refresh, near-me, the shop map,
 * merchant and store pages, offer detail and favourites. Each screen is started from the intent
 * the previous screen queued, read with shadowOf(...).getNextStartedActivity(). Screens are built
 * with start, or with a controller when their lifecycle must be cycled around a result. Tests that
 * need a signed-in consumer create one with register, which leaves no session behind, and then
 * sign in through signIn or the side menu. Checks compare exact visible texts from texts, and
 * views finds controls by id or class in depth-first order.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.model.LatLng;
import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.TefHost;
import com.lorberix.client.android.tefspaincommon.activity.ActivityDelegateImpl;
import com.lorberix.client.android.tefspaincommon.activity.BaseActivity;
import com.lorberix.client.android.tefspaincommon.activity.MainActivity;
import com.lorberix.client.android.tefspaincommon.activity.NearMeActivity;
import com.lorberix.client.android.tefspaincommon.activity.OffersListActivity;
import com.lorberix.client.android.tefspaincommon.activity.OpenMapActivity;
import com.lorberix.client.android.tefspaincommon.activity.SignInActivity;
import com.lorberix.client.android.tefspaincommon.activity.TopLevelActivity;
import com.lorberix.client.android.tefspaincommon.map.LocationProvider;
import com.lorberix.client.android.tefspaincommon.marketing.MarketingActivity;
import com.lorberix.client.android.tefspaincommon.navigation.Destination;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.network.CookieManager;
import com.lorberix.mrs.client.android.sdk.common.network.MclSSLEnvironment;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategories;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategory;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;
import com.lorberix.mrs.client.sdk.commerce.models.MclRegisterConsumer;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRegisterConsumerRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdateCategoriesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclValidateHvcRequest;

import java.util.ArrayList;
import java.util.List;

import mrsstub.MrsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The offer browsing jobs of the offers app, each from its start against the MRS stand-in: my city
 * and the marketing pages, the offers list (search, sort), near me, the map of shops, merchant,
 * store, offer detail and favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersBrowsingTest {

	@Test
	public void myCityShowsTheCityOffersAfterTheMarketingPages() throws Exception {
		// The first start of the home queues the marketing pages ahead of anything else.
		MainActivity main = TefHost.launch();
		Intent marketing = shadowOf(main).getNextStartedActivity();
		assertEquals(MarketingActivity.class.getName(), marketing.getComponent().getClassName());
		MarketingActivity pages = start(MarketingActivity.class, marketing);
		assertTrue(texts(pages).contains("Saltar"));
		((ViewPager) pages.findViewById(R.id.pager)).setCurrentItem(3);
		// Page index 3 is expected to be the last, where the action button reads close_marketing
		// instead of the skip label.
		TefHost.run(300);
		assertTrue(texts(pages).contains(pages.getString(R.string.close_marketing)));
		pages.findViewById(R.id.bt_marketing_action).performClick();
		// The action button must finish the marketing screen and return to the home.
		assertTrue(pages.isFinishing());

		List<String> home = texts(main);
		// Before a city is picked the home counts 8 offers; picking the first city brings the
		// count to 7.
		assertTrue(home.contains("8 ofertas en tu ciudad"));
		// a first-time guest picks a city; the side menu opens once it is picked
		assertFalse(sideMenuOpens(main));
		pickCity(main, 0);
		assertTrue(texts(main).contains("7 ofertas en tu ciudad"));
		assertTrue(sideMenuOpens(main));
		// views collects the bubbles depth-first, so the indices follow their order in the
		// city_layout tree.
		List<View> bubbles = views(main.findViewById(R.id.city_layout), R.id.city_count_bubble);
		// the bubbles in the order of the city's categories: fashion, food and drink
		assertEquals("2", ((TextView) bubbles.get(4)).getText().toString());
		assertEquals("3", ((TextView) bubbles.get(5)).getText().toString());
		// Tapping bubble index 4 must open the offers list, with the bubble's category code in the
		// CATEGORY extra.
		bubbles.get(4).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(OffersListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("FASH", list.getStringExtra("CATEGORY"));
	}

	@Test
	public void myCitySearchesSignedInAndPicksACitySignedOut() throws Exception {
		// register clears the cookie jar after registering, so the app still starts signed out.
		String email = register();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		TefHost.run(1000);
		MainActivity main = home.get();
		// The entry one past the last Destination signs in while signed out, and signs out once
		// signed in.
		Intent signIn = navigate(main, Destination.values().length);
		// The home is paused and stopped while the sign-in screen runs, then restarted and resumed
		// as on a real return.
		home.pause().stop();
		signIn(signIn, email);
		home.restart().resume();
		TefHost.run(1500);
		// Once signed in, the home shows Añadir tarjeta and counts the offers of the account's
		// city without any pick.
		assertTrue(texts(main).contains("Añadir tarjeta"));
		// the city of the account: Madrid
		assertTrue(texts(main).contains("7 ofertas en tu ciudad"));
		// The search action is clicked first so that a SearchView exists in the tree before a
		// query is set.
		views(main.getWindow().getDecorView(), R.id.action_search).get(0).performClick();
		TefHost.run(300);
		((SearchView) views(main.getWindow().getDecorView(), SearchView.class).get(0)).setQuery("café", true);
		// setQuery with submit set to true fires the search, which must start OffersListActivity
		// with the term in SEARCH_TERM.
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals("café", search.getStringExtra("SEARCH_TERM"));
		ActivityController<OffersListActivity> found = Robolectric.buildActivity(OffersListActivity.class, search).setup();
		TefHost.run(1500);
		List<String> shown = texts(found.get());
		assertTrue(shown.contains("3 ofertas"));
		assertTrue(shown.contains("Café gratis con tu desayuno"));
		// The results screen is paused and stopped before the home is used again.
		found.pause().stop();

		// signed out, a tap on the city offers the cities; a turn of the device closes them
		ActivityController<MainActivity> guest = Robolectric.buildActivity(MainActivity.class,
				navigate(main, Destination.values().length)).setup();
		// The same menu entry now signs out, and the MainActivity it starts is built as a guest
		// home.
		TefHost.run(1500);
		guest.get().findViewById(R.id.city_layout).performClick();
		TefHost.run(300);
		// recreate acts like a rotation; afterwards the dialog that the city tap opened must no
		// longer be showing.
		guest.recreate();
		TefHost.run(1500);
		main = guest.get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// On the recreated home, row 1 picks the second city, which counts 2 offers.
		pickCity(main, 1);
		assertTrue(texts(main).contains("2 ofertas en tu ciudad"));
	}

	@Test
	public void offersListIsSearchedAndSorted() throws Exception {
		// Bubble index 5 counted 3 after Madrid was picked in the first test, which matches the 3
		// ofertas on this list.
		OffersListActivity offers = offersOf(TefHost.launch(), 5);
		List<String> shown = texts(offers);
		assertTrue(shown.contains("3 ofertas"));
		// newest first
		assertTrue(shown.indexOf("15% en meriendas y catas") < shown.indexOf("Menú del día por 9 €"));
		assertTrue(shown.indexOf("Menú del día por 9 €") < shown.indexOf("Café gratis con tu desayuno"));

		offers.findViewById(R.id.offer_sort).performClick();
		TefHost.run(300);
		AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
		// The sort dialog's item at position 1 is chosen and confirmed with the positive button.
		sort.getListView().performItemClick(null, 1, 1);
		sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TefHost.run(1500);
		shown = texts(offers);
		// expiring soon
		assertTrue(shown.indexOf("Café gratis con tu desayuno") < shown.indexOf("15% en meriendas y catas"));
		assertTrue(shown.indexOf("15% en meriendas y catas") < shown.indexOf("Menú del día por 9 €"));

		// pulled down, the list asks again
		ListView list = (ListView) offers.findViewById(R.id.list);
		// The pull starts at y 50 and moves in 40 steps of 15 px, reaching 50 + 40 × 15 = 650,
		// where the finger is lifted. Loading must show while the finger is still down.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int i = 1; i <= 40; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 15, 0));
		}
		assertTrue(texts(offers).contains("Loading"));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 100, 650, 0));
		TefHost.run(1500);
		shown = texts(offers);
		assertFalse(shown.contains("Loading"));
		assertTrue(shown.contains("3 ofertas"));
		// After the refresh, the count and the category header must still report 3 offers.
		assertTrue(shown.contains("Comida y bebida (3)"));

		// The search is opened once, and the same SearchView then receives two queries in turn.
		views(offers.getWindow().getDecorView(), R.id.action_search).get(0).performClick();
		TefHost.run(300);
		SearchView search = (SearchView) views(offers.getWindow().getDecorView(), SearchView.class).get(0);
		search.setQuery("menú", true);
		TefHost.run(1500);
		shown = texts(offers);
		// One match gives the singular 1 oferta, and offers that do not match must drop out of the
		// list.
		assertTrue(shown.contains("1 oferta"));
		assertTrue(shown.contains("Menú del día por 9 €"));
		assertFalse(shown.contains("Café gratis con tu desayuno"));

		search.setQuery("patinete", true);
		TefHost.run(1500);
		// A query that matches nothing shows the empty-search message.
		assertTrue(texts(offers).contains("No hay ofertas que coincidan con tu búsqueda."));
	}

	@Test
	public void nearMeListsTheOffersByDistance() throws Exception {
		// The location fix is set before the app launches, so near-me opens with it.
		locateAt(40.4155, -3.7074);
		MainActivity main = TefHost.launch();
		NearMeActivity near = start(NearMeActivity.class, navigate(main, Destination.NEAR_ME));
		TefHost.run(1500);
		// The toggle switches near-me from its map to its list, whose texts are read.
		shadowOf(near).clickMenuItem(R.id.action_map_list_toggle);
		TefHost.run(1500);
		List<String> shown = texts(near);
		assertTrue(shown.toString(), shown.contains("Cerca de mí"));
		// The count covers all 8 offers, but texts only holds what is rendered. So the missing
		// title is one sorted beyond the visible rows, not one left out of the count.
		assertTrue(shown.contains("8 ofertas"));
		// by distance, the nearest first: Madrid's shops, Barcelona's far below
		assertTrue(shown.contains("Café gratis con tu desayuno"));
		assertFalse(shown.contains("5 € de descuento en juegos de mesa"));
	}

	@Test
	public void mapShowsTheOffersOfATappedShop() throws Exception {
		OffersListActivity offers = offersOf(TefHost.launch(), 5);
		// Toggling to the map places the offers map fragment, tagged TAG_OFFERS_MAP, among the
		// current fragment's children.
		shadowOf(offers).clickMenuItem(R.id.action_map_list_toggle);
		TefHost.run(1500);
		Fragment map = offers.getCurrentFragment().getChildFragmentManager()
				.findFragmentByTag(ActivityDelegateImpl.TAG_OFFERS_MAP);
		// tapMarker taps the pin at these coordinates, after which the tapped shop's details and
		// offers are shown.
		tapMarker(map, 40.4155, -3.7074);
		TefHost.run(1500);
		List<String> shown = texts(offers);
		assertTrue(shown.contains("Café Sol Puerta del Sol"));
		assertTrue(shown.contains("2 ofertas"));
		assertTrue(shown.contains("Menú del día por 9 €"));

		// A tap inside the store details panel must open the store screen, identified by the ID
		// extra.
		tap(map.getView().findViewById(R.id.rl_store_details), 5, 5);
		Intent store = shadowOf(offers).getNextStartedActivity();
		assertEquals("S003", store.getStringExtra("ID"));
	}

	@Test
	public void merchantShowsItsShopsOffersAndMap() throws Exception {
		OfferDetailActivity offer = detailOf(TefHost.launch(), "OF001");
		// The merchant block opens another OfferDetailActivity, this time showing the merchant.
		offer.findViewById(R.id.inc_merchant).performClick();
		OfferDetailActivity merchant = start(OfferDetailActivity.class, shadowOf(offer).getNextStartedActivity());
		List<String> shown = texts(merchant);
		assertTrue(shown.contains("Moda Centro"));
		assertTrue(shown.contains("Moda Centro Preciados"));
		assertTrue(shown.contains("Moda Centro Serrano"));

		((TabHost) merchant.findViewById(R.id.tabHost)).setCurrentTab(1);
		// Tab 1 lists the merchant's offers, and tab 0 lists its shops.
		TefHost.run(300);
		shown = texts(merchant);
		assertTrue(shown.contains("20% en la nueva colección"));
		assertTrue(shown.contains("Vale de 50 € por 40 €"));

		((TabHost) merchant.findViewById(R.id.tabHost)).setCurrentTab(0);
		((ViewGroup) merchant.findViewById(R.id.tab1_list)).getChildAt(0).performClick();
		// The first row of the shops tab starts OpenMapActivity. Tapping a pin by its coordinates
		// must show that shop's name.
		OpenMapActivity map = start(OpenMapActivity.class, shadowOf(merchant).getNextStartedActivity());
		tapMarker(map.getCurrentFragment(), 40.43, -3.684);
		TefHost.run(1500);
		assertTrue(texts(map).contains("Moda Centro Serrano"));
	}

	@Test
	public void storeShowsItsOffersAndTheWayThere() throws Exception {
		OfferDetailActivity offer = detailOf(TefHost.launch(), "OF003");
		offer.findViewById(R.id.inc_merchant).performClick();
		OfferDetailActivity merchant = start(OfferDetailActivity.class, shadowOf(offer).getNextStartedActivity());
		// the first row is the map's
		((ViewGroup) merchant.findViewById(R.id.tab1_list)).getChildAt(1).performClick();
		// Row 1 of tab1_list is the first shop, and tapping it opens the store as another
		// OfferDetailActivity.
		OfferDetailActivity store = start(OfferDetailActivity.class, shadowOf(merchant).getNextStartedActivity());
		List<String> shown = texts(store);
		assertTrue(shown.contains("Café Sol Puerta del Sol"));
		assertTrue(shown.contains("L-D 08:00-23:00"));
		ListView offers = (ListView) store.findViewById(R.id.shop_offers);
		// Selecting the last position scrolls the shop's offers so the last offer is laid out and
		// its text can be read.
		offers.setSelection(offers.getCount() - 1);
		TefHost.run(300);
		shown = texts(store);
		assertTrue(shown.contains("Menú del día por 9 €"));

		store.findViewById(R.id.bt_guide_me).performClick();
		Intent way = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, way.getAction());
		// The navigation URI carries the store's latitude and longitude, the same point the map
		// test taps for this shop.
		assertEquals("google.navigation:q=40.4155,-3.7074", way.getDataString());
	}

	@Test
	public void offerDetailShowsTheOfferOpenedFromTheList() throws Exception {
		// Bubble index 4 is the one whose list carried the category code FASH in the first test.
		OffersListActivity offers = offersOf(TefHost.launch(), 4);
		ListView list = (ListView) offers.findViewById(R.id.list);
		// the first row after the count
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent detail = shadowOf(offers).getNextStartedActivity();
		assertEquals("OF001", detail.getStringExtra("ID"));
		OfferDetailActivity offer = start(OfferDetailActivity.class, detail);
		List<String> shown = texts(offer);
		assertTrue(shown.contains("20% en la nueva colección"));
		assertTrue(shown.contains("Moda Centro"));
		assertTrue(shown.contains("Del 01/03/2024 al 30/06/2030"));
		assertTrue(shown.contains("Descuento del 20% en toda la nueva colección de primavera."));
		assertTrue(shown.contains("No acumulable a otras promociones."));
		assertTrue(shown.contains("Moda Centro Preciados"));
		// A guest sees the sign-in prompt in place of the offer's action.
		assertTrue(shown.contains("Entra o regístrate para disfrutar de esta oferta."));
	}

	@Test
	public void favouritesAreSavedAndRemovedOnTheOfferListedAndDeleted() throws Exception {
		String email = register();
		MainActivity main = TefHost.launch();
		shadowOf(main).getNextStartedActivity(); // the marketing pages
		ActivityController<OfferDetailActivity> detail = Robolectric.buildActivity(OfferDetailActivity.class,
				new Intent(main, OfferDetailActivity.class).putExtra("ID", "OF003")).setup();
		TefHost.run(1500);
		OfferDetailActivity offer = detail.get();
		// a guest signs in first; the offer is saved on coming back
		shadowOf(offer).clickMenuItem(R.id.action_save_favourite);
		// For a guest, saving a favourite starts SignInActivity instead of saving.
		Intent signIn = shadowOf(offer).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		detail.pause().stop();
		// The sign-in result code is delivered by hand, with no data intent, while the detail is
		// stopped; resuming afterwards saves the pending favourite.
		shadowOf(offer).receiveResult(signIn, signIn(signIn, email), null);
		detail.restart().resume();
		TefHost.run(2000);
		// and removed again
		shadowOf(offer).clickMenuItem(R.id.action_save_favourite);
		TefHost.run(1500);
		detail.pause().stop();

		ActivityController<OfferDetailActivity> other = Robolectric.buildActivity(OfferDetailActivity.class,
				new Intent(main, OfferDetailActivity.class).putExtra("ID", "OF004")).setup();
		TefHost.run(1500);
		shadowOf(other.get()).clickMenuItem(R.id.action_save_favourite);
		TefHost.run(1500);
		// Now that the consumer is signed in, saving OF004 must not start any screen.
		assertEquals(null, shadowOf(other.get()).getNextStartedActivity());
		other.pause().stop();

		MainActivity favourites = start(MainActivity.class, navigate(main, Destination.FAVOURITES));
		List<String> shown = texts(favourites);
		// Only OF004 is still a favourite, because OF003 was saved and then removed again.
		assertTrue(shown.contains("Tienes 1 ofertas favoritas\nPuedes guardar hasta 20 ofertas."));
		assertTrue(shown.contains("Menú del día por 9 €"));
		assertFalse(shown.contains("Café gratis con tu desayuno"));

		// The first trash icon found depth-first deletes the only favourite once the dialog is
		// confirmed.
		views(favourites.getWindow().getDecorView(), R.id.iv_trashbin).get(0).performClick();
		TefHost.run(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TefHost.run(1500);
		assertTrue(texts(favourites).contains("Todavía no tienes ofertas favoritas."));
	}

	// ------------------------------------------------------------------------------------------

	/** The offers list opened from the home's bubble of this index, once a first-time guest has picked Madrid. */
	static OffersListActivity offersOf(MainActivity main, int bubble) throws Exception {
		// City row 0 is picked before the bubble is tapped, so the bubble counts are those of that
		// city.
		pickCity(main, 0);
		views(main.findViewById(R.id.city_layout), R.id.city_count_bubble).get(bubble).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		// Other queued intents, such as the marketing pages, are skipped until the offers list's
		// intent appears; if none is queued, list becomes null and the loop throws.
		while (!OffersListActivity.class.getName().equals(list.getComponent().getClassName())) {
			list = shadowOf(main).getNextStartedActivity();
		}
		return start(OffersListActivity.class, list);
	}

	/** Taps the home's city and picks the city of this row of the list it offers. */
	static void pickCity(MainActivity main, int row) throws Exception {
		main.findViewById(R.id.city_layout).performClick();
		TefHost.run(300);
		AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
		// The city names are the first ListView inside the dialog's view tree.
		ListView names = (ListView) views(cities.getWindow().getDecorView(), ListView.class).get(0);
		// The row's view is passed along with the position, so the click reaches the list with
		// both.
		names.performItemClick(names.getChildAt(row), row, row);
		TefHost.run(1500);
	}

	/** Whether the side menu can be opened. */
	static boolean sideMenuOpens(MainActivity main) {
		// Unlocked means the drawer can be opened; the first test expects it to stay locked until
		// a city is picked.
		return TefHost.sideMenu(main.getWindow().getDecorView()).getDrawerLockMode(GravityCompat.START)
				== DrawerLayout.LOCK_MODE_UNLOCKED;
	}

	/** The detail of this offer, opened from the home as the list would. */
	static OfferDetailActivity detailOf(MainActivity main, String offerId) throws Exception {
		((BaseActivity) main).getPresenter().openOffer(offerId);
		// openOffer on the home's presenter queues the detail intent, possibly behind others,
		// which the loop skips.
		Intent detail = shadowOf(main).getNextStartedActivity();
		while (!OfferDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
			detail = shadowOf(main).getNextStartedActivity();
		}
		return start(OfferDetailActivity.class, detail);
	}

	/** Signs in on the sign-in screen this intent starts; the screen's result code. */
	static int signIn(Intent signIn, String email) throws Exception {
		// The password is fixed here and must match the one register uses.
		SignInActivity screen = start(SignInActivity.class, signIn);
		((EditText) screen.findViewById(R.id.et_signin_username)).setText(email);
		((EditText) screen.findViewById(R.id.et_signin_password)).setText("Secreto12");
		screen.findViewById(R.id.but_sign_in).performClick();
		TefHost.run(2000);
		assertTrue(screen.isFinishing());
		// The result code is returned so the caller can deliver it to the screen that started
		// sign-in.
		return shadowOf(screen).getResultCode();
	}

	/** The intent the side menu's entry for the destination starts. */
	static Intent navigate(TopLevelActivity screen, Destination destination) {
		// This relies on the menu listing the destinations in Destination order, so an ordinal is
		// also a position.
		return navigate(screen, destination.ordinal());
	}

	/** The intent the side menu's entry at this position starts (after the destinations: sign in or out). */
	static Intent navigate(TopLevelActivity screen, int entry) {
		ListView menu = TefHost.menu(screen);
		// The click passes a null view and id 0; only the position selects the entry.
		menu.performItemClick(null, entry, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Marketing pages queued by the home are skipped; if nothing else is queued, next becomes
		// null and the loop throws.
		while (next.getComponent().getClassName().equals(MarketingActivity.class.getName())) {
			next = shadowOf(screen).getNextStartedActivity();
		}
		return next;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// The wait after setup lets the screen's requests complete before its texts are read.
		TefHost.run(1500);
		return activity;
	}

	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		TefHost.visibleTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	/** The views of the tree with this id, or of this class. */
	static List<View> views(View view, Object idOrClass) {
		List<View> found = new ArrayList<View>();
		// An Integer id matches through equals with the boxed view id, and a Class matches the
		// exact class or any instance of it. A parent is added before its children, so list
		// indices follow the layout.
		if (idOrClass.equals(view.getId()) || idOrClass == view.getClass()
				|| (idOrClass instanceof Class && ((Class<?>) idOrClass).isInstance(view))) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) view).getChildAt(i), idOrClass));
			}
		}
		return found;
	}

	/** Gives the device a location fix here, and the app the update its location listener gets. */
	static void locateAt(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The fix is given the GPS provider and the current time.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		// The shadowed LocationManager reports GPS as enabled, with this fix as its last known
		// location.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// the provider is made once per process (an earlier test's application may hold it)
		LocationProvider.getInstance(RuntimeEnvironment.getApplication()).onLocationChanged(here);
	}

	/** Taps the pin of the shop at this place on the map of a MapShopFragment. */
	static void tapMarker(Fragment mapShop, double latitude, double longitude) {
		SupportMapFragment map = (SupportMapFragment) mapShop.getChildFragmentManager().findFragmentById(R.id.map_root);
		// The map's projection turns the shop's latitude and longitude into a pixel point within
		// the map view.
		Point at = map.getMap().getProjection().toScreenLocation(new LatLng(latitude, longitude));
		// the pin stands on the point, a little to its right
		float pin = 10 * mapShop.getResources().getDisplayMetrics().density;
		tap(map.getView(), at.x + pin, at.y - pin);
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap on the view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * A consumer registered and verified at the stand-in, with these categories of interest; its
	 * email (password Secreto12).
	 */
	static String register(String... interests) throws Exception {
		// Registers through its own MclCommerceManager, outside the app's screens, using the same
		// host and SSL setting as the other requests.
		MclCommerceManager commerce = new MclCommerceManager(new MclConfiguration(RuntimeEnvironment.getApplication(),
				MrsServer.host(), "test", null, 60000L, "test", MclSSLEnvironment.getByValue("test")));
		// The nanoTime suffix keeps each registered email unique on the shared server.
		String email = "ana" + System.nanoTime() + "@example.com";
		MclRegisterConsumer consumer = new MclRegisterConsumer();
		consumer.setAlias("Ana");
		consumer.setEmail(email);
		consumer.setMsisdn("+34600111222");
		consumer.setDateOfBirth("1985-05-20");
		consumer.setPassword("Secreto12");
		consumer.setConfirmPassword("Secreto12");
		consumer.setAcceptTermsAndConditionsFlag(true);
		consumer.setAreaCode("MAD");
		MclRegisterConsumerRequest register = new MclRegisterConsumerRequest();
		register.setRegisterConsumer(consumer);
		assertEquals(null, commerce.registerConsumer(register).getMclError());
		MclHandsetVerification code = new MclHandsetVerification();
		// The handset code comes from MrsServer, and validating it completes the registration.
		code.setHvcCode(MrsServer.shared().handsetCode(email));
		MclValidateHvcRequest validate = new MclValidateHvcRequest();
		validate.setHandsetVerification(code);
		assertEquals(null, commerce.validateHvc(validate).getMclError());
		// Categories of interest are sent only when some are given; with none, this step is
		// skipped.
		if (interests.length > 0) {
			MclConsumerCategory[] categories = new MclConsumerCategory[interests.length];
			for (int i = 0; i < interests.length; i++) {
				categories[i] = new MclConsumerCategory();
				categories[i].setCategoryCode(interests[i]);
			}
			MclConsumerCategories chosen = new MclConsumerCategories();
			chosen.setConsumerCategories(categories);
			MclUpdateCategoriesRequest update = new MclUpdateCategoriesRequest();
			update.setConsumerCategories(chosen);
			assertEquals(null, commerce.updateCategories(update).getMclError());
		}
		// the registration's session stays with that client
		CookieManager.getInstance().emptyCookieJar();
		return email;
	}
}
