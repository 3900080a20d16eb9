package com.lanrara.yaapshopping.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ShoppingHost;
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
import com.lanrara.yaapshopping.fragments.MapShopFragment;
import com.lanrara.yaapshopping.fragments.MicrositeNativeFragment;
import com.lanrara.yaapshopping.fragments.MyShopsFragment;
import com.lanrara.yaapshopping.fragments.OfferFragment;
import com.lanrara.yaapshopping.fragments.ShopCardFragment;
import com.lanrara.yaapshopping.fragments.register.RegisterNewUser;
import com.lanrara.yaapshopping.gps.ServicioGPS;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

/**
 * A shop's detail against the stand-in: the microsite the shop list opens (header, sections,
 * contacts, map, share), the older shop card (rating, favourite, check-in, promotions, timetable,
 * map) hosted in the home's frame as its callers open it, and following shops: the login asked
 * first, the side menu's "my shops" and unfollowing. Tests that change a shop's state register
 * their own account through the app and put the shop back as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailJobsTest {
	private static final String PASSWORD = "clave1234";
	private static int accounts;

	private ActivityController<MainActivity> home;

	@Before
	public void newAppProcess() throws Exception {
		// the app keeps its user in a static; a new process starts without one
		User.clearUser();
		// the user lets the app locate the device, which is at the Puerta del Sol
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Robolectric.buildService(ServicioGPS.class).create();
		Location sol = new Location(LocationManager.NETWORK_PROVIDER);
		sol.setLatitude(40.4169);
		sol.setLongitude(-3.7035);
		sol.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(sol);
		ShoppingHost.run(100);
	}

	@After
	public void forgetTheDevicePosition() {
		// kept in the app's process-wide user: the next tests of this run start without one, as before
		User.getInstance(null).setLatitud(0);
		User.getInstance(null).setLongitud(0);
	}

	// ---- the jobs

	@Test
	public void theMicrositeShowsTheShopItsSectionsAndItsContacts() throws Exception {
		startApp();
		MicrositeNativeFragment microsite = openShop("Moda Malasaña");
		View page = microsite.getView();

		// the header: name, address, distance from the device, not followed by a visitor
		List<String> header = texts(page);
		assertTrue(header.contains("Moda Malasaña"));
		assertTrue(header.contains("Calle del Espíritu Santo 20, 28004 Madrid"));
		assertTrue(header.contains("1.03 km"));
		assertTrue(page.findViewById(R.id.follow).isShown());
		assertFalse(page.findViewById(R.id.unfollow).isShown());

		// the sections, products first: the stand-in's products, campaigns and discounts of the shop
		assertEquals(list("Chaqueta vaquera", "Camiseta estampada"), rows(microsite));
		page.findViewById(R.id.campaignsButton).performClick();
		assertEquals(list("Nueva colección de otoño"), rows(microsite));
		page.findViewById(R.id.discountsButton).performClick();
		assertEquals(list("10 € de regalo en tiendas Yaap"), rows(microsite));

		// "read more": description, timetable, phone and mail
		page.findViewById(R.id.readMore).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		assertTrue(more.isShowing());
		List<String> about = texts(more.getWindow().getDecorView());
		assertTrue(about.contains("Ropa de diseñadores locales y prendas vintage seleccionadas."));
		assertTrue(about.contains("L-S 10:30-14:00 y 17:00-21:00"));
		// call: the dialer with the shop's number
		more.findViewById(R.id.phone).performClick();
		Intent call = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:910 000 002", call.getData().toString());
		// mail: a message to the shop's address, through the chooser of mail apps
		more.findViewById(R.id.email).performClick();
		Intent chooser = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("hola@modamalasana.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		more.findViewById(R.id.close).performClick();
		assertFalse(more.isShowing());

		// the distance opens the route in the maps app
		page.findViewById(R.id.distanceContainer).performClick();
		Intent route = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("https://maps.google.com/maps?daddr=40.4262,-3.7038", route.getData().toString());

		// the address opens the shop on the map, centred on it; back returns to the microsite
		page.findViewById(R.id.shopAddress).performClick();
		assertTrue(until(() -> shown(home.get()) instanceof MapShopFragment));
		CameraPosition camera = camera(R.id.mapFragmentHole);
		assertEquals(40.4262, camera.target.latitude, 1e-6);
		assertEquals(-3.7038, camera.target.longitude, 1e-6);
		assertEquals(18f, camera.zoom, 0f);
		home.get().onBackPressed();
		assertTrue(until(() -> shown(home.get()) instanceof MicrositeNativeFragment));

		// share: a campaign's detail shares the shop
		microsite = (MicrositeNativeFragment) shown(home.get());
		microsite.getView().findViewById(R.id.campaignsButton).performClick();
		row(microsite, 0).performClick();
		assertTrue(until(() -> shown(home.get()) instanceof OfferFragment));
		View share = shown(home.get()).getView().findViewById(R.id.share);
		assertTrue(share.isShown());
		share.performClick();
		chooser = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(home.get().getString(R.string.share_shop), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, text.getAction());
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT), text.getStringExtra(Intent.EXTRA_TEXT)
				.matches("Mira Moda Malasaña en Yaap Shopping: http://localhost:\\d+/tienda/modamalasana"));
	}

	@Test
	public void theOldShopCardRatesFavouritesAndChecksIn() throws Exception {
		registerNewUser("rocio");
		ShopCardFragment card = openShopCard("S3");
		View page = card.getView();

		// the shop, its rating (3.8 shown as three stars), its promotion, timetable and conditions
		List<String> shown = texts(page);
		assertTrue(shown.contains("Zapatería Retiro"));
		assertTrue(shown.contains("Calle de Ibiza 8, 28009 Madrid"));
		assertTrue(shown.contains("Pisa fuerte"));
		assertEquals(3f, ((RatingBar) page.findViewById(R.id.rating)).getRating(), 0f);
		assertTrue(shown.contains("10% en sandalias"));
		assertTrue(shown.contains("Lunes a Viernes"));
		assertTrue(shown.contains("10:00-20:00\n"));
		assertTrue(shown.contains("Compra mínima de 60 €."));
		assertTrue(shown.contains("Hasta el 31/12/2030"));

		// its map: the shop on a small map; the route and the phone
		CameraPosition camera = camera(R.id.shop_card_mapFragment);
		assertEquals(40.4152, camera.target.latitude, 1e-6);
		assertEquals(-3.684, camera.target.longitude, 1e-6);
		page.findViewById(R.id.navigation).performClick();
		Intent route = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("http://maps.google.com/maps?daddr=40.4152,-3.684", route.getData().toString());
		page.findViewById(R.id.shop_card_text_telefono).performClick();
		Intent call = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:910 000 003", call.getData().toString());

		// not yet rated, checked in or favourite
		ImageView rate = (ImageView) page.findViewById(R.id.rate);
		ImageView check = (ImageView) page.findViewById(R.id.check);
		ImageView like = (ImageView) page.findViewById(R.id.like);
		assertEquals(R.drawable.icon_estrella_sel, drawable(rate));
		assertEquals(R.drawable.icon_visto_sel, drawable(check));
		assertEquals(R.drawable.icon_corazon_sel, drawable(like));

		// five stars: the shop's average goes up on the stand-in, shown when the card is opened again
		rate.performClick();
		Dialog rating = ShadowDialog.getLatestDialog();
		assertEquals(0f, ((RatingBar) rating.findViewById(R.id.userRating)).getRating(), 0f);
		((RatingBar) rating.findViewById(R.id.userRating)).setRating(5);
		rating.findViewById(R.id.button).performClick();
		assertTrue(until(() -> drawable(rate) == R.drawable.icon_estrella));

		// check-in, once
		check.performClick();
		assertTrue(until(() -> drawable(check) == R.drawable.icon_visto));
		assertFalse(check.hasOnClickListeners());

		// favourite
		like.performClick();
		assertTrue(until(() -> drawable(like) == R.drawable.icon_corazon));

		home.get().onBackPressed();
		card = openShopCard("S3");
		page = card.getView();
		assertEquals(4f, ((RatingBar) page.findViewById(R.id.rating)).getRating(), 0f);
		assertEquals(R.drawable.icon_estrella, drawable((ImageView) page.findViewById(R.id.rate)));
		assertEquals(R.drawable.icon_corazon, drawable((ImageView) page.findViewById(R.id.like)));

		// the rating dialog opens on the user's five stars; taken back (no stars) and the favourite
		// undone, the shop is as it was
		page.findViewById(R.id.rate).performClick();
		rating = ShadowDialog.getLatestDialog();
		assertEquals(5f, ((RatingBar) rating.findViewById(R.id.userRating)).getRating(), 0f);
		((RatingBar) rating.findViewById(R.id.userRating)).setRating(0);
		rating.findViewById(R.id.button).performClick();
		ImageView rateAgain = (ImageView) page.findViewById(R.id.rate);
		assertTrue(until(() -> drawable(rateAgain) == R.drawable.icon_estrella_sel));
		ImageView likeAgain = (ImageView) page.findViewById(R.id.like);
		likeAgain.performClick();
		assertTrue(until(() -> drawable(likeAgain) == R.drawable.icon_corazon_sel));
		home.get().onBackPressed();
		page = openShopCard("S3").getView();
		assertEquals(3f, ((RatingBar) page.findViewById(R.id.rating)).getRating(), 0f);
		assertEquals(R.drawable.icon_corazon_sel, drawable((ImageView) page.findViewById(R.id.like)));
	}

	@Test
	public void followedShopsAreListedInMyShopsAndUnfollowedThere() throws Exception {
		registerNewUser("hugo");

		// two shops followed from their microsites
		MicrositeNativeFragment microsite = openShop("Moda Malasaña");
		follow(microsite);
		back();
		microsite = openShop("Zapatería Retiro");
		follow(microsite);
		back();

		// the side menu's "Mis tiendas": the shops followed, in that order
		MyShopsFragment myShops = openMyShops();
		ListView list = (ListView) myShops.getView().findViewById(R.id.listView);
		assertEquals(list("Moda Malasaña", "Zapatería Retiro"), names(list));

		// a followed shop opens its microsite, followed
		shadowOf(list).performItemClick(1);
		assertTrue(until(() -> shown(home.get()) instanceof MicrositeNativeFragment));
		assertEquals("Zapatería Retiro", ((TextView) shown(home.get()).getView().findViewById(R.id.shopName)).getText().toString());
		assertTrue(shown(home.get()).getView().findViewById(R.id.unfollow).isShown());
		back();

		// unfollowed from the list, after saying yes
		myShops = (MyShopsFragment) shown(home.get());
		list = (ListView) myShops.getView().findViewById(R.id.listView);
		list.getAdapter().getView(0, null, list).findViewById(R.id.favouriteButton).performClick();
		assertEquals("¿Quieres dejar de seguir a Moda Malasaña?", dialogMessage());
		answer(home.get().getString(R.string.button_unfollow_no));
		ShoppingHost.run(1000);
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.favouriteButton).performClick();
		answer(home.get().getString(R.string.button_unfollow_yes));
		ListView rows = list;
		assertTrue(until(() -> rows.getAdapter().getCount() == 1));
		assertEquals(list("Zapatería Retiro"), names(list));

		// the stand-in keeps it: opened again, the list has one shop; the last one unfollowed
		back();
		myShops = openMyShops();
		list = (ListView) myShops.getView().findViewById(R.id.listView);
		assertEquals(list("Zapatería Retiro"), names(list));
		list.getAdapter().getView(0, null, list).findViewById(R.id.favouriteButton).performClick();
		answer(home.get().getString(R.string.button_unfollow_yes));
		View noData = myShops.getView().findViewById(R.id.noData);
		assertTrue(until(() -> noData.isShown()));
		back();
		myShops = openMyShops();
		assertTrue(myShops.getView().findViewById(R.id.noData).isShown());
		assertFalse(myShops.getView().findViewById(R.id.listView).isShown());
	}

	// ---- the rules

	@Test
	public void followingAShopAsksAVisitorToLogInFirst() throws Exception {
		// an account of the stand-in, signed out
		String email = registerNewUser("lucia");
		logOut();

		MicrositeNativeFragment microsite = openShop("TecnoChamberí");
		View follow = microsite.getView().findViewById(R.id.followContainer);

		// not logged: the login is asked, and cancelled nothing is followed
		follow.performClick();
		assertEquals(home.get().getString(R.string.request_login_for_follow), dialogMessage());
		answer(home.get().getString(R.string.button_cancel));
		assertNull(shadowOf(home.get()).getNextStartedActivity());
		assertTrue(microsite.getView().findViewById(R.id.follow).isShown());

		// accepted: the login screen; after logging in, back on the shop, the follow goes through
		follow.performClick();
		answer(home.get().getString(R.string.button_access));
		home.pause();
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
		View form = shown(login.get()).getView();
		((EditText) form.findViewById(R.id.email)).setText(email);
		((EditText) form.findViewById(R.id.password)).setText(PASSWORD);
		form.findViewById(R.id.login_entrar).performClick();
		assertTrue(until(() -> login.get().isFinishing()));
		login.pause().stop().destroy();
		home.resume();
		View page = microsite.getView();
		assertTrue(until(() -> page.findViewById(R.id.unfollow).isShown()));
		assertFalse(page.findViewById(R.id.follow).isShown());

		// the stand-in has it: the shop is in the user's shops; unfollowed from the microsite
		back();
		MyShopsFragment myShops = openMyShops();
		assertEquals(list("TecnoChamberí"), names((ListView) myShops.getView().findViewById(R.id.listView)));
		back();
		microsite = openShop("TecnoChamberí");
		View followed = microsite.getView();
		assertTrue(followed.findViewById(R.id.unfollow).isShown());
		followed.findViewById(R.id.followContainer).performClick();
		assertEquals("¿Quieres dejar de seguir a TecnoChamberí?", dialogMessage());
		answer(home.get().getString(R.string.button_unfollow_yes));
		assertTrue(until(() -> followed.findViewById(R.id.follow).isShown()));
	}

	// ---- the app's own ways in

	/** The splash, then the home it opens (signed in when the preferences hold a password). */
	private void startApp() throws Exception {
		SplashActivity splash = ShoppingHost.launch().get();
		Intent next = ShoppingHost.runUntilStarted(splash, 20000);
		assertNotNull("the splash opens the home", next);
		home = Robolectric.buildActivity(MainActivity.class, next).setup();
		ShoppingHost.run(1000);
	}

	/** A new user registered through the side menu's register button; back on the home, signed in. */
	private String registerNewUser(String name) throws Exception {
		String email = name + "." + (++accounts) + "." + System.currentTimeMillis() % 100000 + "@correo.example";
		startApp();
		ListView menu = (ListView) home.get().findViewById(R.id.left_drawer);
		menu.getAdapter().getView(0, null, menu).findViewById(R.id.regButton).performClick();
		home.pause();
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class, intent).setup();

		View start = shown(register.get()).getView();
		((EditText) start.findViewById(R.id.email)).setText(email);
		((CheckBox) start.findViewById(R.id.cb_accept_terms)).setChecked(true);
		start.findViewById(R.id.create).performClick();
		assertTrue(until(() -> shown(register.get()) instanceof RegisterNewUser));

		View newUser = shown(register.get()).getView();
		((EditText) newUser.findViewById(R.id.password)).setText(PASSWORD);
		((Spinner) newUser.findViewById(R.id.securityQuestion)).setSelection(1);
		((EditText) newUser.findViewById(R.id.securityAnswer)).setText("Toby");
		newUser.findViewById(R.id.save).performClick();
		assertTrue("the registration ends", until(() -> register.get().isFinishing()));
		register.pause().stop().destroy();
		home.resume();
		assertTrue(User.getInstance(null).isUserLogged());
		ShoppingHost.run(500);
		return email;
	}

	/** Side menu > Cerrar sesión (the login screen it opens is left). */
	private void logOut() throws Exception {
		home.get().findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		shadowOf((ListView) home.get().findViewById(R.id.left_drawer)).performItemClick(5);
		assertFalse(User.getInstance(null).isUserLogged());
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		ShoppingHost.run(500);
	}

	/** The home's shops tab, the shop of this name tapped: its microsite. */
	private MicrositeNativeFragment openShop(String name) throws Exception {
		MainActivity main = home.get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		ListView shops = (ListView) main.findViewById(R.id.list);
		assertTrue(name + " is listed", until(() -> position(shops, name) >= 0));
		shadowOf(shops).performItemClick(position(shops, name));
		assertTrue(until(() -> shown(main) instanceof MicrositeNativeFragment));
		return (MicrositeNativeFragment) shown(main);
	}

	/** The position of the shop of this name in the shop list, -1 if it isn't there. */
	private static int position(ListView shops, String name) {
		for (int i = 0; shops.getAdapter() != null && i < shops.getAdapter().getCount(); i++) {
			TextView shopName = (TextView) shops.getAdapter().getView(i, null, shops).findViewById(R.id.shopName);
			if (shopName != null && shopName.getText().toString().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** The side menu's "Mis tiendas", its list loaded. */
	private MyShopsFragment openMyShops() throws Exception {
		home.get().findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		ListView menu = (ListView) home.get().findViewById(R.id.left_drawer);
		assertEquals(home.get().getString(R.string.SMMyShops),
				((TextView) menu.getAdapter().getView(3, null, menu).findViewById(R.id.textView)).getText().toString());
		shadowOf(menu).performItemClick(3);
		assertTrue(until(() -> shown(home.get()) instanceof MyShopsFragment));
		assertTrue("the followed shops come", answered());
		return (MyShopsFragment) shown(home.get());
	}

	/**
	 * The old shop card, opened as MainFragment, MapFragment and ShopSearch open it: the shop's
	 * detail asked for (the registered call for a logged user), then the card in the home's frame.
	 */
	private ShopCardFragment openShopCard(String idStore) throws Exception {
		MainActivity main = home.get();
		DetailStore reply = new DetailStore();
		EventBus.getDefault().register(reply);
		WSConnection.send(User.getInstance(main).isUserLogged() ? WSType.OFFER_GET_DETAIL_STORE_REGISTERED
				: WSType.OFFER_GET_DETAIL_STORE, main, new GetDetailStoreRequest(idStore));
		boolean answered = until(() -> reply.store != null);
		EventBus.getDefault().unregister(reply);
		assertTrue("the shop's detail comes", answered);

		Bundle bundle = new Bundle();
		bundle.putString("fragment_title_string", reply.store.getName());
		bundle.putBoolean("is_back_enabled", true);
		bundle.putSerializable("shop_card", reply.store);
		bundle.putInt("shop_position", 0);
		Fragment fragment = BaseFragment.newInstance(ShopCardFragment.class, bundle);
		FragmentTransaction ft = Utils.getFragmentTransaction(main);
		ft.replace(R.id.frame, fragment, Constants.BackStackName.SHOP_CARD.toString());
		ft.addToBackStack(Constants.BackStackName.SHOP_CARD.toString());
		ft.commit();
		assertTrue(until(() -> shown(main) instanceof ShopCardFragment));
		ShoppingHost.run(500);
		return (ShopCardFragment) shown(main);
	}

	/** Receives the shop's detail as the card's callers do. */
	public static class DetailStore {
		ListStore store;

		public void onEvent(WSConnectionEvent event) {
			if ((event.getEventType() == WSType.OFFER_GET_DETAIL_STORE_REGISTERED
					|| event.getEventType() == WSType.OFFER_GET_DETAIL_STORE)
					&& event.getSendResult() == ConnectionSendResult.OK
					&& ((GetDetailStoreResponse) event.getResponse()).getResponseInfo().getCode() == 0) {
				store = ((GetDetailStoreResponse) event.getResponse()).getStore();
			}
		}
	}

	/** The microsite's "Seguir", the user logged: "Siguiendo" is shown. */
	private static void follow(MicrositeNativeFragment microsite) throws Exception {
		View page = microsite.getView();
		assertTrue(page.findViewById(R.id.follow).isShown());
		page.findViewById(R.id.followContainer).performClick();
		assertTrue(until(() -> page.findViewById(R.id.unfollow).isShown()));
	}

	/** Back, as the device's button. */
	private void back() throws Exception {
		home.get().onBackPressed();
		ShoppingHost.run(500);
	}

	// ---- what the screens show

	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	/**
	 * Lets the app run until the condition holds (its requests answered), at most ten seconds;
	 * whether it holds.
	 */
	private static boolean until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			ShoppingHost.run(100);
		}
		ShoppingHost.run(100);
		return condition.call();
	}

	/** Lets the app run until its requests on screen are answered (no "connecting" progress shown). */
	private static boolean answered() throws Exception {
		return until(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof ProgressDialog && dialog.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	private static List<String> list(String... items) {
		List<String> list = new ArrayList<String>();
		for (String item : items) {
			list.add(item);
		}
		return list;
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		ShoppingHost.visibleTexts(view, texts);
		return texts;
	}

	/** The row of the microsite's list at this position (after its header), scrolled to. */
	private static View row(MicrositeNativeFragment microsite, int position) throws Exception {
		RecyclerView recycler = (RecyclerView) microsite.getView().findViewById(R.id.recycler_view);
		recycler.scrollToPosition(position + 1);
		ShoppingHost.run(200);
		RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position + 1);
		assertNotNull("row " + position + " is laid out", holder);
		return holder.itemView;
	}

	/** The titles of the microsite's rows below its header. */
	private static List<String> rows(MicrositeNativeFragment microsite) throws Exception {
		RecyclerView recycler = (RecyclerView) microsite.getView().findViewById(R.id.recycler_view);
		ShoppingHost.run(200);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < recycler.getAdapter().getItemCount() - 1; i++) {
			titles.add(((TextView) row(microsite, i).findViewById(R.id.title)).getText().toString());
		}
		recycler.scrollToPosition(0);
		ShoppingHost.run(200);
		return titles;
	}

	/** The shop names of the "my shops" list. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	private static int drawable(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** The camera of the map in this container, once the map is ready. */
	private CameraPosition camera(int container) throws Exception {
		ShoppingHost.run(300);
		Fragment map = null;
		for (Fragment screen : home.get().getSupportFragmentManager().getFragments()) {
			if (map == null && screen != null && screen.isAdded()) {
				map = screen.getChildFragmentManager().findFragmentById(container);
			}
		}
		assertTrue("a map is shown", map instanceof SupportMapFragment);
		final CameraPosition[] camera = new CameraPosition[1];
		((SupportMapFragment) map).getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				camera[0] = googleMap.getCameraPosition();
			}
		});
		assertTrue(until(() -> camera[0] != null));
		return camera[0];
	}

	/** The message of the dialog on screen. */
	private static String dialogMessage() throws Exception {
		ShoppingHost.run(200);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	/** The button of this label, of the dialog on screen. */
	private static void answer(String label) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button }) {
			TextView button = (TextView) dialog.findViewById(id);
			if (button != null && label.equals(button.getText().toString())) {
				button.performClick();
				ShoppingHost.run(200);
				return;
			}
		}
		throw new AssertionError("no button " + label + " on the dialog");
	}
}
