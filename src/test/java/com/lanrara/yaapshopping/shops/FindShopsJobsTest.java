package com.lanrara.yaapshopping.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ShoppingHost;
import com.lanrara.yaapshopping.SpanishGeocoder;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.SplashActivity;
import com.lanrara.yaapshopping.beans.CategoryType;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.FilterFragment;
import com.lanrara.yaapshopping.fragments.MapFragment;
import com.lanrara.yaapshopping.fragments.MapShopFragment;
import com.lanrara.yaapshopping.fragments.MapShopListFragment;
import com.lanrara.yaapshopping.fragments.MicrositeNativeFragment;
import com.lanrara.yaapshopping.fragments.ShopCardFragment;
import com.lanrara.yaapshopping.fragments.ShopListFragment;
import com.lanrara.yaapshopping.fragments.ShopSearch;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Finding shops against the stand-in: the filter (province, categories, sort order) and the search
 * (categories, subcategories, shops, keywords, previous searches), both reached from the shops map
 * as the app routes to them, and the maps: the home's map of its shops, the map of one shop from
 * its microsite, and the shops map with its filter, search and shop card. The device is by the
 * Retiro park in Madrid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpanishGeocoder.class)
public class FindShopsJobsTest {
	private static final double LATITUDE = 40.4160, LONGITUDE = -3.6850;
	/** where the stand-in's shops are */
	private static final double[] ZAPATERIA_RETIRO = {40.4152, -3.684}, TECNOCHAMBERI = {40.4348, -3.7039},
			EIXAMPLE = {41.3917, 2.1649};

	private MainActivity main;
	private ActivityController<MainActivity> home;

	@Before
	public void openTheHomeByTheRetiro() throws Exception {
		// a fresh process: nobody logged in, no shops loaded by an earlier screen
		User.clearUser();
		MasterData.clearStores();
		// the device's location by network is on
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		SplashActivity splash = ShoppingHost.launch().get();
		home = Robolectric.buildActivity(MainActivity.class, ShoppingHost.runUntilStarted(splash, 20000)).setup();
		main = home.get();
		// the location service learns where the device is
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(LATITUDE);
		here.setLongitude(LONGITUDE);
		here.setTime(System.currentTimeMillis());
		here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		here.setAccuracy(20);
		shadowOf(locations).simulateLocation(here);
		ShoppingHost.run(500);
		assertEquals(LATITUDE, User.getInstance(main).getLatitud(), 1e-9);
		assertEquals("28001", User.getInstance(main).getPostalCode());
	}

	@After
	public void forgetThePositionAndTheSearch() {
		// the user and the shops cache live as long as the process: the next tests start without them
		User user = User.getInstance(null);
		user.setLatitud(0);
		user.setLongitud(0);
		user.setSearchEvent(null);
		User.clearUser();
		MasterData.clearStores();
	}

	// ---- the jobs

	@Test
	public void filterShopsByProvinceCategoryAndOrder() throws Exception {
		hostTheShopsMap();
		clickInActionBar(R.id.buttonFilter);
		FilterFragment filter = (FilterFragment) shown();

		// the provinces of the master data; the categories of the master data, the middle one centred
		Spinner province = (Spinner) filter.getView().findViewById(R.id.spinnerProvince);
		assertEquals(Arrays.asList("Madrid", "Barcelona", "Valencia"), spinnerTexts(province));
		ViewPager categories = (ViewPager) filter.getView().findViewById(R.id.pagerCategory);
		assertEquals(5, categories.getAdapter().getCount());
		assertEquals("Tecnología", text(filter.getView(), R.id.categoryCentered));

		// a harmless mistake: Valencia has no shops yet
		province.setSelection(2);
		click(filter.getView(), R.id.buttonBuscar);
		ShoppingHost.run(1000);
		assertEquals(main.getString(R.string.filter_no_data), dialogMessage());
		assertTrue(shown() instanceof FilterFragment);

		// fashion and restaurants anywhere (the first row means every province), nearest first
		province.setSelection(0);
		chooseCategory(categories, "Moda", CategoryType.MODA);
		chooseCategory(categories, "Restaurantes", CategoryType.RESTAURANTES);
		TabHost order = (TabHost) filter.getView().findViewById(R.id.tabHost);
		order.getTabWidget().getChildTabViewAt(1).performClick();
		assertEquals(1, order.getCurrentTab());
		click(filter.getView(), R.id.buttonBuscar);
		ShoppingHost.run(1500);

		assertTrue(shown() instanceof ShopListFragment);
		assertEquals(Arrays.asList("Zapatería Retiro", "Café La Tertulia", "Moda Malasaña", "Hamburguesería Gràcia",
				"Boutique Born"), shopsListed());

		// in Barcelona, the most recent offers first
		main.onBackPressed();
		ShoppingHost.run(500);
		assertTrue(shown() instanceof MapFragment);
		clickInActionBar(R.id.buttonFilter);
		filter = (FilterFragment) shown();
		((Spinner) filter.getView().findViewById(R.id.spinnerProvince)).setSelection(1);
		((TabHost) filter.getView().findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(2).performClick();
		click(filter.getView(), R.id.buttonBuscar);
		ShoppingHost.run(1500);
		assertEquals(Arrays.asList("Librería El Gótico", "Perfumería Eixample", "Hamburguesería Gràcia", "Boutique Born"),
				shopsListed());
	}

	@Test
	public void searchShopsCategoriesAndKeywords() throws Exception {
		hostTheShopsMap();
		clickInActionBar(R.id.buttonSearch);
		ShopSearch search = (ShopSearch) shown();

		// typing shows what matches in the master data: a subcategory with its category
		type(search, "ropa");
		assertEquals(Collections.singletonList("Ropa (Moda)"), searchRows());
		tapSearchRow(0);
		ShoppingHost.run(1500);
		assertTrue(shown() instanceof ShopListFragment);
		assertEquals(Arrays.asList("Moda Malasaña", "Boutique Born"), shopsListed());

		// the shops found are searched too: their names and keywords
		main.onBackPressed();
		ShoppingHost.run(500);
		clickInActionBar(R.id.buttonSearch);
		search = (ShopSearch) shown();
		type(search, "vint");
		assertEquals(Collections.singletonList("vintage"), searchRows());

		// a harmless mistake: a text no shop has
		type(search, "submarinos");
		assertTrue(search.getView().findViewById(R.id.altText).isShown());
		pressSearch(search);
		ShoppingHost.run(1000);
		assertEquals(main.getString(R.string.shop_search_no_data_found), dialogMessage());

		// a text typed and searched is kept for the next time
		type(search, "vintage");
		pressSearch(search);
		ShoppingHost.run(1500);
		assertEquals(Collections.singletonList("Moda Malasaña"), shopsListed());
		main.onBackPressed();
		ShoppingHost.run(500);
		clickInActionBar(R.id.buttonSearch);
		search = (ShopSearch) shown();
		type(search, "vin");
		assertTrue(searchRows().contains("vintage"));
		assertTrue(Utils.getSetSharedPreferences(main, Constants.SharedPreference.SEARCHS, null).contains("vintage"));

		// choosing a shop shows its card
		type(search, "malasa");
		assertEquals(Collections.singletonList("Moda Malasaña"), searchRows());
		tapSearchRow(0);
		ShoppingHost.run(1500);
		assertTrue(shown() instanceof ShopCardFragment);
		assertTrue(visibleTexts().contains("Calle del Espíritu Santo 20, 28004 Madrid"));
	}

	@Test
	public void theHomesShopsOnAMapAndOneShopsMap() throws Exception {
		// the shops of the home's city, Madrid, on the shops tab; its map icon
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		ShoppingHost.run(1500);
		main.findViewById(R.id.iconMap).performClick();
		ShoppingHost.run(1500);
		MapShopListFragment shopsMap = (MapShopListFragment) shown();
		View card = shopsMap.getView().findViewById(R.id.cardView);
		assertFalse(card.isShown());

		// tapping a marker shows the shop's card, with its coupon badge when it has coupons
		tapMarker(TECNOCHAMBERI, 0, 1);
		assertTrue(card.isShown());
		assertEquals("TecnoChamberí", text(card, R.id.shopName));
		assertFalse(card.findViewById(R.id.percentageDiscountContainer).isShown());
		// the device turns: the map keeps its markers, and a tap still shows the shop's card
		home.recreate();
		main = home.get();
		ShoppingHost.run(1500);
		tapMarker(ZAPATERIA_RETIRO, 0, 1);
		assertEquals("Zapatería Retiro", text(card, R.id.shopName));
		assertTrue(card.findViewById(R.id.percentageDiscountContainer).isShown());
		assertEquals(main.getString(R.string.button_start_buying), text(card, R.id.purchase));

		// the card opens the shop's microsite
		card.performClick();
		ShoppingHost.run(1500);
		MicrositeNativeFragment microsite = (MicrositeNativeFragment) shown();
		assertEquals("Zapatería Retiro", text(microsite.getView(), R.id.shopName));
		// the device turns back, with the shops map left behind
		home.recreate();
		main = home.get();
		ShoppingHost.run(1500);
		microsite = (MicrositeNativeFragment) shown();

		// and its address, the shop on a map
		microsite.getView().findViewById(R.id.shopAddress).performClick();
		ShoppingHost.run(1000);
		assertTrue(shown() instanceof MapShopFragment);
		GoogleMap map = map();
		assertEquals(ZAPATERIA_RETIRO[0], map.getCameraPosition().target.latitude, 1e-6);
		assertEquals(ZAPATERIA_RETIRO[1], map.getCameraPosition().target.longitude, 1e-6);
		assertEquals(18f, map.getCameraPosition().zoom, 0f);
	}

	@Test
	public void theShopsMapWithItsFilterSearchAndShopCard() throws Exception {
		MapFragment shopsMap = hostTheShopsMap();
		assertEquals(main.getString(R.string.shop_list_no_data), text(shopsMap.getView(), R.id.header));

		// a harmless mistake: asking for the shops of the whole world shown
		click(shopsMap.getView(), R.id.refresh);
		assertEquals(main.getString(R.string.warning_zoom_distance), dialogMessage());

		// the shops of Barcelona through the filter, then back from their list to the map
		clickInActionBar(R.id.buttonFilter);
		((Spinner) shown().getView().findViewById(R.id.spinnerProvince)).setSelection(1);
		click(shown().getView(), R.id.buttonBuscar);
		ShoppingHost.run(1500);
		assertEquals(4, shopsListed().size());
		main.onBackPressed();
		ShoppingHost.run(1000);
		shopsMap = (MapFragment) shown();
		assertEquals("4 tiendas en Barcelona", text(shopsMap.getView(), R.id.header));

		// more shops around the map's centre: the ones it has aren't repeated
		click(shopsMap.getView(), R.id.refresh);
		ShoppingHost.run(1500);
		clickInActionBar(R.id.buttonSearch);
		type((ShopSearch) shown(), "eixample");
		assertEquals(Collections.singletonList("Perfumería Eixample"), searchRows());
		main.onBackPressed();
		ShoppingHost.run(1000);
		shopsMap = (MapFragment) shown();

		// tapping a marker shows the shop's card; the card opens the shop
		View card = shopsMap.getView().findViewById(R.id.shopitem);
		assertFalse(card.isShown());
		tapMarker(EIXAMPLE, 0.5f, 1);
		assertTrue(card.isShown());
		assertEquals("Perfumería Eixample", text(card, R.id.title));
		assertEquals("Belleza", text(card, R.id.category));
		// its badge reads the older offer types: its coupon (5) is none of them
		assertFalse(card.findViewById(R.id.discount).isShown());
		card.performClick();
		ShoppingHost.run(1500);
		assertTrue(shown() instanceof ShopCardFragment);
		assertTrue(visibleTexts().contains("Carrer d'Enric Granados 30, 08008 Barcelona"));
	}

	// ---- rules

	@Test
	public void offerTypesGiveTheShopsTheirBadges() throws Exception {
		// the shop list: coupons and universal coupons show the coupon badge, an advertisement not
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		ShoppingHost.run(1500);
		assertEquals(Arrays.asList("Café La Tertulia: badge", "Moda Malasaña: badge", "TecnoChamberí: no badge",
				"Zapatería Retiro: badge"), shopBadges((ListView) main.findViewById(R.id.list)));

		// the older card reads the older types: a gift (2) and a discount (1) show theirs, the
		// coupons (5) none
		hostTheShopsMap();
		clickInActionBar(R.id.buttonFilter);
		click(shown().getView(), R.id.buttonBuscar);
		ShoppingHost.run(1500);
		assertEquals(8, shopsListed().size());
		openTheCardOf("Café La Tertulia");
		assertFalse(shown().getView().findViewById(R.id.discount1).isShown());
		TextView gift = (TextView) shown().getView().findViewById(R.id.discount2);
		assertTrue(gift.isShown());
		assertEquals("", gift.getText().toString());
		assertEquals(R.drawable.icono_regalo_repeticion, shadowOf(gift.getBackground()).getCreatedFromResId());
		openTheCardOf("Zapatería Retiro");
		assertFalse(shown().getView().findViewById(R.id.discount1).isShown());
		TextView discount = (TextView) shown().getView().findViewById(R.id.discount2);
		assertEquals("-10%", discount.getText().toString());
		assertEquals(R.drawable.icon_descuento, shadowOf(discount.getBackground()).getCreatedFromResId());
		assertFalse(shown().getView().findViewById(R.id.discount3).isShown());
	}

	// ---- helpers

	/** MapFragment in the home's frame, as the other screens are placed (no screen of the app opens it). */
	private MapFragment hostTheShopsMap() throws Exception {
		Bundle args = new Bundle();
		args.putInt("fragment_title_id", R.string.mapview_title);
		args.putBoolean("is_back_enabled", false);
		args.putInt("menu_layout_id", R.layout.shop_list_menu);
		Fragment map = BaseFragment.newInstance(MapFragment.class, args);
		FragmentTransaction ft = Utils.getFragmentTransaction(main);
		ft.replace(R.id.frame, map, Constants.BackStackName.MAPS.toString());
		ft.addToBackStack(Constants.BackStackName.MAPS.toString());
		ft.commit();
		ShoppingHost.run(500);
		return (MapFragment) shown();
	}

	/** From the shop list over the map, back to the map, and through the search to the shop's card. */
	private void openTheCardOf(String shop) throws Exception {
		while (!(shown() instanceof MapFragment)) {
			main.onBackPressed();
			ShoppingHost.run(500);
		}
		clickInActionBar(R.id.buttonSearch);
		type((ShopSearch) shown(), shop.toLowerCase(new Locale("es")));
		int row = searchRows().indexOf(shop);
		assertTrue(row >= 0);
		tapSearchRow(row);
		ShoppingHost.run(1500);
		assertTrue(shown() instanceof ShopCardFragment);
		assertTrue(visibleTexts().contains(shop));
	}

	/** "name: badge" or "name: no badge" for each shop in the list, by name. */
	private List<String> shopBadges(ListView list) {
		List<String> badges = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			boolean badge = row.findViewById(R.id.percentageDiscountContainer).getVisibility() == View.VISIBLE;
			badges.add(text(row, R.id.shopName) + (badge ? ": badge" : ": no badge"));
		}
		Collections.sort(badges);
		return badges;
	}

	/** The stand-in's map shown on the current screen. */
	private GoogleMap map() throws Exception {
		final GoogleMap[] found = new GoogleMap[1];
		for (Fragment fragment : fragments()) {
			if (fragment instanceof SupportMapFragment && fragment.getView() != null && fragment.getView().isShown()) {
				((SupportMapFragment) fragment).getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						found[0] = map;
					}
				});
			}
		}
		ShoppingHost.run(200);
		assertNotNull("no map on screen", found[0]);
		return found[0];
	}

	/** The activity's fragments and those nested in them, where a screen keeps its map. */
	private List<Fragment> fragments() {
		List<Fragment> fragments = new ArrayList<>();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isAdded()) {
				fragments.add(fragment);
				List<Fragment> nested = fragment.getChildFragmentManager().getFragments();
				if (nested != null) {
					fragments.addAll(nested);
				}
			}
		}
		return fragments;
	}

	private View mapView() {
		for (Fragment fragment : fragments()) {
			if (fragment instanceof SupportMapFragment && fragment.getView() != null && fragment.getView().isShown()) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no map on screen");
	}

	/**
	 * Taps the middle of the marker image at this place (48 dp, placed by its anchor), finding it on
	 * the map's view by the Web Mercator projection of the visible region.
	 */
	private void tapMarker(double[] place, float anchorU, float anchorV) throws Exception {
		View view = mapView();
		LatLngBounds visible = map().getProjection().getVisibleRegion().latLngBounds;
		double scale = view.getWidth() / (worldX(visible.northeast.longitude) - worldX(visible.southwest.longitude));
		float size = 48 * view.getResources().getDisplayMetrics().density;
		float x = (float) ((worldX(place[1]) - worldX(visible.southwest.longitude)) * scale) + (0.5f - anchorU) * size;
		float y = (float) (view.getHeight() - (worldY(visible.southwest.latitude) - worldY(place[0])) * scale)
				+ (0.5f - anchorV) * size;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
		ShoppingHost.run(1000);
	}

	private static double worldX(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	private static double worldY(double latitude) {
		double phi = Math.toRadians(latitude);
		return 0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI);
	}

	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	private void clickInActionBar(int id) throws Exception {
		main.getSupportActionBar().getCustomView().findViewById(id).performClick();
		ShoppingHost.run(500);
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		dialog.findViewById(R.id.button).performClick();
		return message;
	}

	private List<String> spinnerTexts(Spinner spinner) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			texts.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
		}
		return texts;
	}

	/** Brings the category to the centre of the pager and taps its icon. */
	private void chooseCategory(ViewPager pager, String name, CategoryType type) throws Exception {
		for (int i = 0; i < MasterData.categories.size(); i++) {
			if (MasterData.categories.get(i).getIdentifier().equals(type.getIdentifier())) {
				pager.setCurrentItem(i);
			}
		}
		ShoppingHost.run(300);
		assertEquals(name, text(shown().getView(), R.id.categoryCentered));
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView icon = (ImageView) pager.getChildAt(i).findViewById(R.id.icon);
			if (shadowOf(icon.getDrawable()).getCreatedFromResId() == type.getBigIconId().intValue()) {
				icon.performClick();
				return;
			}
		}
		throw new AssertionError("no page for " + name);
	}

	/** The names in the shop list, in order. */
	private List<String> shopsListed() {
		ListView list = (ListView) shown().getView().findViewById(R.id.list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.shopName));
		}
		return names;
	}

	private void type(ShopSearch search, String text) throws Exception {
		EditText field = (EditText) search.getView().findViewById(R.id.searchfield);
		field.setText(text);
		ShoppingHost.run(200);
	}

	private void pressSearch(ShopSearch search) {
		((EditText) search.getView().findViewById(R.id.searchfield)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private ListView searchList() {
		return (ListView) shown().getView().findViewById(R.id.searchlist);
	}

	private List<String> searchRows() {
		ListView list = searchList();
		List<String> rows = new ArrayList<>();
		if (list.isShown()) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
			}
		}
		return rows;
	}

	/** Taps the row shown at this position of the search's list. */
	private void tapSearchRow(int position) {
		ListView list = searchList();
		list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
	}

	private List<String> visibleTexts() {
		List<String> texts = new ArrayList<>();
		ShoppingHost.visibleTexts(shown().getView(), texts);
		return texts;
	}
}
