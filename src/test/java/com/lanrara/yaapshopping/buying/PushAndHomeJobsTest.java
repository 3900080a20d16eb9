package com.lanrara.yaapshopping.buying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.Log.LogManager;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ShoppingHost;
import com.lanrara.yaapshopping.SpanishGeocoder;
import com.lanrara.yaapshopping.activities.EasterEggActivity;
import com.lanrara.yaapshopping.activities.LogActivity;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.PushNotificationActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.activities.SplashActivity;
import com.lanrara.yaapshopping.beans.ActionType;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Action;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.CreditCardFragment;
import com.lanrara.yaapshopping.fragments.MainFragment;
import com.lanrara.yaapshopping.fragments.MicrositeNativeFragment;
import com.lanrara.yaapshopping.fragments.NotificationsFragment;
import com.lanrara.yaapshopping.fragments.ProfileFragment;
import com.lanrara.yaapshopping.fragments.ProvinceSelector;
import com.lanrara.yaapshopping.fragments.ShopCardFragment;
import com.lanrara.yaapshopping.fragments.ShopListFragment;
import com.lanrara.yaapshopping.ui.MultiInfiniteViewPager.InfinitePagerAdapter;
import com.lanrara.yaapshopping.utils.Utils;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import shopstub.ShopServer;

/**
 * Push notifications that open a screen (GCM and OneSignal), the older home of balls, province
 * offers, personalized messages and notifications with its province selector, and the hidden
 * screens, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpanishGeocoder.class)
public class PushAndHomeJobsTest {
	private static int freshUsers;
	private Application app;
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void signedOutWithTheLocationOff() {
		// the user is the app's process-wide session: each test starts signed out
		User.clearUser();
		app = RuntimeEnvironment.getApplication();
		// the device's location is off (with it on, the province selector waits for the GPS first)
		shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
	}

	/**
	 * The screens of the test are closed: their subscriptions to the app's event bus (a static one)
	 * end with them, so no screen of this test answers the requests of the next.
	 */
	@After
	public void closeTheScreens() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			try {
				screens.get(i).destroy();
			} catch (RuntimeException alreadyClosed) {
				// finished by the app itself
			}
		}
	}

	/** The app started from its launcher, closed after the test. */
	private SplashActivity launch() throws Exception {
		ActivityController<SplashActivity> splash = ShoppingHost.launch();
		screens.add(splash);
		return splash.get();
	}

	/** The activity on screen, closed after the test. */
	private <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen;
	}

	private LocationManager locations() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	// ---- the jobs

	@Test
	public void aGcmPushOpensTheScreenOfItsAction() throws Exception {
		ActivityController<MainActivity> home = openTheHome();
		registerFreshUser(home);

		push("{\"title\":\"Tus tarjetas\",\"message\":\"Añade una tarjeta y reserva\",\"type\":\"TYPE_1\","
				+ "\"action\":{\"type\":\"IN_APP\",\"subtype\":\"PROFILE\",\"context\":\"CARDS\"}}");
		Notification notification = onlyNotification();
		assertEquals("Tus tarjetas", shadowOf(notification).getContentTitle().toString());
		assertEquals("Añade una tarjeta y reserva", shadowOf(notification).getContentText().toString());

		// the user opens it: signed in, the home opens at once (the notification gone) ...
		MainActivity main = openTheNotification(notification, MainActivity.class);
		assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
		// ... and the older home runs the action once its province is known
		showTheOlderHome(main);
		assertTrue(shown(main) instanceof ProvinceSelector);
		chooseProvince(main, "28013");
		assertTrue(shown(main) instanceof CreditCardFragment);
		assertEquals(main.getString(R.string.credit_card_title_mistarjetas), main.getSupportActionBar().getTitle());
	}

	@Test
	public void aGcmPushOfAShopOpensTheShop() throws Exception {
		openTheHome();
		push("{\"title\":\"Café La Tertulia\",\"message\":\"Tu café gratis te espera\",\"type\":\"TYPE_2\","
				+ "\"action\":{\"type\":\"IN_SHOP\",\"subtype\":\"SHOP\",\"context\":\"S1\"}}");

		// signed out, the notification opens the splash, which opens the home with the action
		SplashActivity splash = openTheNotification(onlyNotification(), SplashActivity.class);
		MainActivity main = show(MainActivity.class, ShoppingHost.runUntilStarted(splash, 20000)).get();
		showTheOlderHome(main);
		chooseProvince(main, "28013");
		// the shop's detail is asked for and its card opens
		Fragment card = shown(main);
		assertTrue(card instanceof ShopCardFragment);
		assertEquals("Café La Tertulia", ((TextView) card.getView().findViewById(R.id.shopName)).getText().toString());
	}

	@Test
	public void aGcmPushRefreshesTheLocation() throws Exception {
		ActivityController<MainActivity> home = openTheHome();
		registerFreshUser(home);
		showTheOlderHome(home.get());
		chooseProvince(home.get(), "28013");
		assertEquals("Madrid", text(home.get(), R.id.cityName));

		// the device has moved to Barcelona: the GPS service reads it when it starts
		shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(41.3809, 2.1700));
		ShoppingHost.run(500);
		assertEquals("28013", User.getInstance(home.get()).getPostalCode());
		push("{\"title\":\"Yaap\",\"message\":\"Actualizando tu zona\",\"type\":\"TYPE_1\","
				+ "\"action\":{\"type\":\"LOCATION_REFRESH\",\"subtype\":\"GPS\"}}");
		MainActivity main = openTheNotification(onlyNotification(), MainActivity.class);
		showTheOlderHome(main);
		// the GPS service is restarted and finds the new postal code
		assertEquals("08001", User.getInstance(main).getPostalCode());
		assertEquals(Integer.valueOf(8), User.getInstance(main).getProvince());
	}

	@Test
	public void aOneSignalNotificationOpensItsShopAfterTheShopsLoad() throws Exception {
		SplashActivity splash = launch();
		// the user opens a notification whose url names the shop (the SDK hands it to the app's handler)
		OneSignal.openNotification("Nuevos zapatos en Zapatería Retiro",
				new JSONObject().put("title", "Zapatería Retiro").put("url", "yaap://push?action=INSHOP&p1=S3"));
		assertEquals(ActionType.INSHOP, User.getInstance(null).getNotificationAction().getActionType());

		// the home loads the shops of the city: the shop's microsite opens
		MainActivity main = show(MainActivity.class, ShoppingHost.runUntilStarted(splash, 20000)).get();
		ShoppingHost.run(2000);
		Fragment shop = shown(main);
		assertTrue(shop instanceof MicrositeNativeFragment);
		assertEquals("Zapatería Retiro", ((TextView) shop.getView().findViewById(R.id.shopName)).getText().toString());
		assertNull(User.getInstance(null).getNotificationAction());
	}

	@Test
	public void theOlderHomeShowsBallsOffersAndMessagesOfTheProvince() throws Exception {
		MainActivity main = openTheHome().get();
		showTheOlderHome(main);

		// no postal code yet: the province selector, and its own check of the code
		assertTrue(shown(main) instanceof ProvinceSelector);
		type(shown(main), R.id.CPField, "99999");
		shown(main).getView().findViewById(R.id.buttonSave).performClick();
		assertEquals(main.getString(R.string.error_postal_code_invalid), readMessage());
		assertTrue(shown(main) instanceof ProvinceSelector);
		chooseProvince(main, "28013");

		// the province and its offers, the default balls, the personalized messages
		assertTrue(shown(main) instanceof MainFragment);
		assertEquals("Madrid", text(main, R.id.cityName));
		assertEquals("5", text(main, R.id.numberOffers));
		ViewPager balls = (ViewPager) main.findViewById(R.id.pager_bolas);
		assertEquals(13, ((InfinitePagerAdapter) balls.getAdapter()).getRealCount());
		ViewPager messages = (ViewPager) main.findViewById(R.id.pager_messages);
		assertEquals(3, messages.getAdapter().getCount());
		assertEquals("Tiendas cerca de ti", ((TextView) messages.getChildAt(0).findViewById(R.id.pm_title)).getText().toString());
		// signed out: no counter, and the notifications ask for a login
		assertFalse(main.findViewById(R.id.numberOfNotifications).isShown());
		main.findViewById(R.id.notifications).performClick();
		assertEquals(main.getString(R.string.home_debe_logearse), readMessage());

		// a tap on the ball in the middle, the first one: the shops
		int middle = main.getWindowManager().getDefaultDisplay().getWidth() / 2;
		balls.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, middle, 100, 0));
		balls.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, middle, 100, 0));
		ShoppingHost.run(1500);
		assertTrue(shown(main) instanceof ShopListFragment);
		assertEquals(main.getString(R.string.shop_list_title), main.getSupportActionBar().getTitle());
		main.onBackPressed();
		ShoppingHost.run(1000);

		// a tap on a message runs its action: the card of its shop
		messages = (ViewPager) main.findViewById(R.id.pager_messages);
		messages.setCurrentItem(1);
		ShoppingHost.run(300);
		View message = null;
		for (int i = 0; i < messages.getChildCount(); i++) {
			if ("Café La Plaza".equals(((TextView) messages.getChildAt(i).findViewById(R.id.pm_title)).getText().toString())) {
				message = messages.getChildAt(i);
			}
		}
		message.performClick();
		ShoppingHost.run(1500);
		assertTrue(shown(main) instanceof ShopCardFragment);
		assertEquals("Café La Tertulia", ((TextView) shown(main).getView().findViewById(R.id.shopName)).getText().toString());
	}

	@Test
	public void theOlderHomeCountsTheUnreadNotificationsAndOpensThem() throws Exception {
		ActivityController<MainActivity> home = openTheHome();
		registerFreshUser(home);
		MainActivity main = home.get();
		showTheOlderHome(main);
		chooseProvince(main, "28013");

		// the welcome notification is unread
		TextView counter = (TextView) main.findViewById(R.id.numberOfNotifications);
		assertTrue(counter.isShown());
		assertEquals("1", counter.getText().toString());
		main.findViewById(R.id.notifications).performClick();
		ShoppingHost.run(1500);
		Fragment list = shown(main);
		assertTrue(list instanceof NotificationsFragment);
		ListView notifications = (ListView) list.getView().findViewById(R.id.listView_notifications);
		assertEquals(1, notifications.getAdapter().getCount());

		// back on the home, they are read
		main.onBackPressed();
		ShoppingHost.run(500);
		assertFalse(main.findViewById(R.id.numberOfNotifications).isShown());
	}

	@Test
	public void theProvinceSelectorTakesThePostalCodeOfTheLocation() throws Exception {
		ActivityController<MainActivity> home = openTheHome();
		MainActivity main = home.get();
		showTheOlderHome(main);
		// the location off: the selector sends the user to the settings
		assertTrue(shown(main) instanceof ProvinceSelector);
		shown(main).getView().findViewById(R.id.tvubicacion).performClick();
		assertEquals("Activa el GPS!", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// the user turns it on there and comes back: the selector waits for the GPS service
		home.pause().stop();
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ShoppingHost.run(500);
		home.restart().start().resume();
		ShoppingHost.run(500);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		// the first fix
		shadowOf(locations()).simulateLocation(LocationManager.GPS_PROVIDER, at(41.3809, 2.1700));
		shadowOf(locations()).simulateLocation(LocationManager.NETWORK_PROVIDER, at(41.3809, 2.1700));
		ShoppingHost.run(2500);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shown(main) instanceof MainFragment);
		assertEquals("08001", User.getInstance(main).getPostalCode());
		assertEquals("Barcelona", text(main, R.id.cityName));
	}

	@Test
	public void threeTapsOnTheClosingNoticeOpenTheEasterEgg() throws Exception {
		ShopServer.shared().notice = new JSONObject().put("action", "close").put("title", "Cerrado")
				.put("text", "La aplicación ya no está disponible").put("textButton", "Salir");
		try {
			SplashActivity splash = launch();
			assertNull(ShoppingHost.runUntilStarted(splash, 3000));
			Dialog notice = ShadowDialog.getLatestDialog();
			notice.findViewById(R.id.title).performClick();
			notice.findViewById(R.id.message).performClick();
			assertNull(shadowOf(app).peekNextStartedActivity());
			notice.findViewById(R.id.title).performClick();
			Intent egg = shadowOf(app).getNextStartedActivity();
			assertEquals(EasterEggActivity.class.getName(), egg.getComponent().getClassName());

			// the sounds the screen plays (the host's media: Robolectric plays only what it knows)
			final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
			for (int sound : new int[] {R.raw.coin, R.raw.banjoparradeath}) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
						new ShadowMediaPlayer.MediaInfo(1000, 0));
			}
			ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
			EasterEggActivity screen = show(EasterEggActivity.class, egg).get();
			assertEquals(2, players.size());
			MediaPlayer coin = players.get(0), banjo = players.get(1);

			View logo = screen.findViewById(R.id.imgLogoDeath);
			for (int tap = 1; tap <= 4; tap++) {
				logo.performClick();
				assertTrue(coin.isPlaying());
				assertEquals(View.VISIBLE, screen.findViewById(R.id.imgLogoClicked).getVisibility());
				assertFalse(banjo.isPlaying());
			}
			logo.performClick();
			assertEquals(View.GONE, logo.getVisibility());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.gifDeathParra).getVisibility());
			assertTrue(banjo.isPlaying());
		} finally {
			ShadowMediaPlayer.setCreateListener(null);
			ShopServer.shared().notice = new JSONObject().put("action", "");
		}
	}

	@Test
	public void theLogScreenListsTheWebServiceCalls() throws Exception {
		MainActivity main = openTheHome().get();
		// its side menu rows (kLog, kLogWS) are past the count of both homes' menus: hosted directly
		ListView menu = (ListView) main.findViewById(R.id.left_drawer);
		assertEquals(1, menu.getAdapter().getCount());

		Intent wsLog = new Intent(main, LogActivity.class).putExtra("show_log_ws", true);
		LogActivity log = show(LogActivity.class, wsLog).get();
		ListView rows = (ListView) log.findViewById(R.id.loglistview);
		assertEquals(LogManager.getInstance().getLogWS().size(), rows.getAdapter().getCount());
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			texts.add(((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString());
		}
		assertTrue(texts.stream().anyMatch(row -> row.contains("DATA_GET_INITIAL_CONFIG request")));

		LogActivity tagLog = show(LogActivity.class, new Intent(main, LogActivity.class)).get();
		assertEquals(LogManager.getInstance().getLogGTM().size(),
				((ListView) tagLog.findViewById(R.id.loglistview)).getAdapter().getCount());
	}

	// ---- the rules

	@Test
	public void aGcmMessageIsReadAsAnAction() throws Exception {
		// without a "json" extra, or with one that isn't an action, nothing is shown
		push(null);
		push("not json");
		assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());

		push("{\"title\":\"Tus gustos\",\"message\":\"Elige tus categorías\",\"type\":\"TYPE_3\","
				+ "\"action\":{\"type\":\"IN_APP\",\"subtype\":\"PROFILE\",\"context\":\"GUSTOS\",\"url\":\"\"}}");
		Notification notification = onlyNotification();
		assertEquals("Tus gustos", shadowOf(notification).getContentTitle().toString());
		assertEquals("Elige tus categorías", shadowOf(notification).getContentText().toString());
		// the notification opens PushNotificationActivity with the action and its own id
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PushNotificationActivity.class.getName(), opens.getComponent().getClassName());
		Action action = (Action) opens.getSerializableExtra("action");
		assertEquals("TYPE_3", action.type);
		assertEquals("IN_APP", action.action.type);
		assertEquals("PROFILE", action.action.subtype);
		assertEquals("GUSTOS", action.action.context);
		assertNotNull(shadowOf(notificationManager()).getNotification(opens.getIntExtra("notification_id_yaap", 0)));
	}

	// ---- driving the screens

	private ActivityController<MainActivity> openTheHome() throws Exception {
		SplashActivity splash = launch();
		return show(MainActivity.class, ShoppingHost.runUntilStarted(splash, 20000));
	}

	/** The older home in MainActivity's frame, as MainActivity places its home screen. */
	private static void showTheOlderHome(MainActivity main) throws Exception {
		Bundle args = new Bundle();
		args.putInt("fragment_title_id", 0);
		args.putBoolean("is_back_enabled", false);
		Fragment home = BaseFragment.newInstance(MainFragment.class, args);
		FragmentTransaction ft = Utils.getFragmentTransaction(main);
		ft.replace(R.id.frame, home);
		ft.addToBackStack(null);
		ft.commit();
		ShoppingHost.run(1000);
	}

	/** ProvinceSelector: the postal code typed and saved; back on the older home. */
	private static void chooseProvince(MainActivity main, String postalCode) throws Exception {
		assertTrue(shown(main) instanceof ProvinceSelector);
		type(shown(main), R.id.CPField, postalCode);
		shown(main).getView().findViewById(R.id.buttonSave).performClick();
		ShoppingHost.run(1500);
	}

	private static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(20);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Side menu (signed out) > Registro: a new user, signed in on the home. */
	private void registerFreshUser(ActivityController<MainActivity> home) throws Exception {
		String email = "push.home" + (++freshUsers) + "." + System.currentTimeMillis() + "@correo.example";
		home.get().findViewById(R.id.iconMenu).performClick();
		ListView menu = (ListView) home.get().findViewById(R.id.left_drawer);
		menu.getChildAt(0).findViewById(R.id.regButton).performClick();
		home.pause();
		RegisterActivity register = opened(home.get(), RegisterActivity.class).get();
		Fragment start = shown(register);
		type(start, R.id.email, email);
		((CheckBox) start.getView().findViewById(R.id.cb_accept_terms)).setChecked(true);
		start.getView().findViewById(R.id.create).performClick();
		ShoppingHost.run(1500);
		Fragment form = shown(register);
		type(form, R.id.password, "push2024");
		((Spinner) form.getView().findViewById(R.id.securityQuestion)).setSelection(1);
		type(form, R.id.securityAnswer, "Luna");
		form.getView().findViewById(R.id.save).performClick();
		ShoppingHost.run(1500);
		assertTrue(register.isFinishing());
		assertTrue(User.getInstance(null).isUserLogged());
		home.resume();

		// its name, in the profile of the side menu (the register screens don't ask for it)
		home.get().findViewById(R.id.iconMenu).performClick();
		ShoppingHost.run(300);
		shadowOf((ListView) home.get().findViewById(R.id.left_drawer)).performItemClick(1);
		ShoppingHost.run(1500);
		ProfileFragment profile = (ProfileFragment) shown(home.get());
		View myData = profile.getChildFragmentManager().findFragmentByTag("tag1").getView();
		((EditText) myData.findViewById(R.id.name)).setText("Lucía");
		myData.findViewById(R.id.done).performClick();
		ShoppingHost.run(1500);
		assertEquals(home.get().getString(R.string.modify_data_send_ok), readMessage());
		assertEquals("Lucía", User.getInstance(null).getUserInfo().getFirstName());
		home.get().onBackPressed();
		ShoppingHost.run(500);
	}

	/**
	 * A GCM message for the app, delivered as Android delivers it: to the receiver the manifest
	 * declares for its action, as an ordered broadcast. (Robolectric reads this build's manifest
	 * from the resource package, which its package manager resolves but which registers no
	 * receiver, so the host registers the declared one for the delivery.)
	 */
	private void push(String json) throws Exception {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.setPackage(app.getPackageName());
		message.putExtra("from", "YOUR_GCM_SENDER_ID");
		if (json != null) {
			message.putExtra("json", json);
		}
		List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(message, 0);
		assertEquals(1, declared.size());
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(declared.get(0).activityInfo.name).newInstance();
		app.registerReceiver(receiver, new IntentFilter(message.getAction()));
		app.sendOrderedBroadcast(message, null);
		shadowOf(Looper.getMainLooper()).idle();
		app.unregisterReceiver(receiver);
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification onlyNotification() {
		List<Notification> posted = shadowOf(notificationManager()).getAllNotifications();
		assertEquals(1, posted.size());
		return posted.get(0);
	}

	/**
	 * The user taps the notification: its intent opens PushNotificationActivity, which opens the
	 * next one (of this class), on screen.
	 */
	private <T extends Activity> T openTheNotification(Notification notification, Class<T> next) throws Exception {
		notification.contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		assertEquals(PushNotificationActivity.class.getName(), tapped.getComponent().getClassName());
		ActivityController<PushNotificationActivity> controller = Robolectric.buildActivity(PushNotificationActivity.class, tapped).create();
		screens.add(controller);
		PushNotificationActivity push = controller.get();
		assertTrue(push.isFinishing());
		return opened(push, next).get();
	}

	private <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " is opened", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return show(type, next);
	}

	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	private static void type(Fragment screen, int id, String text) {
		((EditText) screen.getView().findViewById(id)).setText(text);
	}

	/** The message on screen, closed with its button as the user would. */
	private static String readMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("a message is shown", dialog != null && dialog.isShowing());
		String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		dialog.findViewById(R.id.button).performClick();
		return message;
	}
}
