/*
 * Runs the app's home screen: a drawer side menu, a looping pager of action "balls", a pager of
 * personalized messages, and weather, date, province and offer-count headers, all drawn from the
 * shared User singleton and MasterData. onAttach fires the background web-service requests. Each
 * reply comes back through onEvent, which hands it to a process method. That method checks the
 * send result, the response class and a zero response code, stores the data, then redraws the
 * matching part of the screen. Taps on balls, buttons, drawer rows and notification replies push
 * other fragments into R.id.frame, each added to the back stack under its BackStackName tag. The
 * static drawer, province flag and pending shop-card id are shared between instances, so the order
 * of onCreateView, onResume and closeSideMenuIfOpen matters.
 */
package com.lanrara.yaapshopping.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.LogActivity;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.adapters.BolasPagerAdapter;
import com.lanrara.yaapshopping.adapters.PersonalizedMessagesAdapter;
import com.lanrara.yaapshopping.beans.BallType;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Action;
import com.lanrara.yaapshopping.business.data.Ball;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Notification;
import com.lanrara.yaapshopping.business.data.OffersByCountry;
import com.lanrara.yaapshopping.business.data.PersonalizedMessage;
import com.lanrara.yaapshopping.business.data.Province;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.data.UserState;
import com.lanrara.yaapshopping.business.data.Weather;
import com.lanrara.yaapshopping.business.request.offer.GetDetailStoreRequest;
import com.lanrara.yaapshopping.business.request.user.ResendEmailValidationRequest;
import com.lanrara.yaapshopping.business.response.location.GetLocationTimeRefreshResponse;
import com.lanrara.yaapshopping.business.response.location.GetWeatherResponse;
import com.lanrara.yaapshopping.business.response.notification.GetNotificationsResponse;
import com.lanrara.yaapshopping.business.response.offer.GetDetailStoreResponse;
import com.lanrara.yaapshopping.business.response.offer.GetOffersByCountryResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.GetDefaultBallsResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.GetPersonalizedMessageResponse;
import com.lanrara.yaapshopping.business.response.user.ResendEmailValidationResponse;
import com.lanrara.yaapshopping.event.NotificationManagerYaap;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.gps.GeoCoder;
import com.lanrara.yaapshopping.gps.ServicioGPS;
import com.lanrara.yaapshopping.ui.MultiInfiniteViewPager.InfinitePagerAdapter;
import com.lanrara.yaapshopping.ui.MultiInfiniteViewPager.InfiniteViewPager;
import com.lanrara.yaapshopping.ui.MultiInfiniteViewPager.PagerContainer;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.MyViewPager;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements Constants so that HOME_SIMPLE_DATE_FORMAT, SharedPreference and BackStackName can be
 * used without a prefix; as a View.OnClickListener it handles every fixed button of the layout in
 * one switch.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener,
		Constants {

	/**
	 * PROPERTIES
	 */

	private static final String TAG = MainFragment.class.getSimpleName();
	/**
	 * Looping ball carousel; its current item is an index into the wrapping adapter and is always
	 * reduced modulo the ball count before it is used in the ball list.
	 */
	private InfiniteViewPager pagerBolas;

	/**
	 * Filled by updateWeather; it stays hidden while no Weather object is stored.
	 */
	private ImageView temperatureIcon;
	/**
	 * Stays null until onCreateView runs; updateWeather uses that null as its sign that the screen
	 * is not built yet.
	 */
	private TextView temperatureText;
	private TextView dateText;

	/**
	 * Static so that closeSideMenuIfOpen can reach it without an instance; it holds the drawer of
	 * the last view created, so that method needs onCreateView to have run at least once.
	 */
	private static DrawerLayout sideMenu;

	/**
	 * Static so it outlives the instance whose view pushed the province selector: set when the
	 * selector is opened, then cleared on the next onCreateView that finds a postal code, which is
	 * also when the location data is requested again.
	 */
	private static boolean isProvinceBeingSelected;

	/**
	 * Despite its name, updatePersonalizedMessages binds this indicator to the messages pager, not
	 * to the ball pager.
	 */
	private CirclePageIndicator indicatorBolas;

	/*
	 * Positions of the side menu items
	 */
	static final int kHome = 1;
	/**
	 * Each of these values is a row index in the drawer list, where row 0 is the header; row n
	 * shows SideMenuItem.values()[n - 1], so kPerfil (2) is MI_PERFIL.
	 */
	static final int kPerfil = 2;
	static final int kTarjetas = 3;
	static final int kCerrarSesion = 4;
	static final int kLog = 5;
	static final int kLogWS = 6;

	/*
	 * Touch coordinates used to tell a tap on a ball from a swipe
	 */
	float xTouch;
	/**
	 * Raw screen coordinates from the last ACTION_DOWN on the ball pager; on ACTION_UP they are
	 * compared with the lift point to tell a tap from a swipe.
	 */
	float yTouch;
	final int CLICK_ACTION_THRESHHOLD = 100;
	/*
	 * When set, the shop card with this id is requested when the view is
	 * created
	 */
	public static String shopCard_id;

	/*
	 * Used to know when a ball is scrolled or is interpreted as a click
	 */
	private Boolean ballScrolling = false;
	/*
	 * Last selected ball and message, used for the tracking events
	 */
	private int selectedBall = 0;
	/**
	 * Index of the last personalized message page shown; it decides whether a page change is
	 * reported as a left or a right slide.
	 */
	private int selectedMessage = 0;

	/*
	 * Used to show the splash only once
	 */
	private Boolean splashDialogShown = false;

	/**
	 * Required by BaseFragment; the home screen has no form to cancel, so it does nothing.
	 */
	@Override
	public void sendCancelForm() {
		// Nothing for the moment

	}

	@Override
	public void onAttach(Activity activity) {
		// An empty saved password marks the user as logged out. Any other value, including null,
		// marks them as logged in, and the drawer, buttons and welcome text all read this flag.
		super.onAttach(activity);
		String savedPass = Utils.getSharedPreferences(activity,
				SharedPreference.PASSWORD);
		if ("".equals(savedPass)) {
			User.getInstance(getActivity()).setUserLogged(false);
		} else {
			User.getInstance(getActivity()).setUserLogged(true);
		}

		// Started here, before any view exists, so replies can arrive early; updateProvince and
		// updateWeather check for a missing view for that reason.
		requestBackgroundData();
		setScreenName(YaapTagManager.homeScreen);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Cleared before the base call so the base class never sees the view of a previous
		// creation.
		rootView = null;
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.activity_main, container, false);
		Utils.hideKeyboard(rootView);

		/*
		 * Initialize properties that need to be part of the screen
		 */

		sideMenu = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);

		// The drawer callbacks only send tracking events. The event names depend on the login
		// state read when the drawer opens or closes.
		sideMenu.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				if (User.getInstance(getActivity()).isUserLogged()) {
					YaapTagManager.getInstance().sendOpenScreen(getActivity(),
							YaapTagManager.homeMenu);
				} else {
					YaapTagManager.getInstance().sendOpenScreen(getActivity(),
							YaapTagManager.homeMenuNotLogged);
				}

			}

			@Override
			public void onDrawerClosed(View drawerView) {
				if (User.getInstance(getActivity()).isUserLogged()) {
					YaapTagManager.getInstance().sendButtonClick(getActivity(),
							YaapTagManager.menu_close,
							YaapTagManager.homeMenu);
				} else {
					YaapTagManager.getInstance().sendButtonClick(getActivity(),
							YaapTagManager.menu_return,
							YaapTagManager.homeMenuNotLogged);
				}

			}

		});
		// The adapter and the listener read the login state at the moment they run, so the same
		// ListView shows three rows when logged out and five when logged in.
		ListView lv = (ListView) rootView.findViewById(R.id.left_drawer);
		lv.setAdapter(new DrawerAdapter());
		lv.setOnItemClickListener(new SideMenuListener());

		// Passes the activity field from BaseFragment, which is assumed to be set by the time the
		// view is created.
		Utils.setOverScrollGlow(activity, R.color.green_yaap_1);
		pagerBolas = (InfiniteViewPager) rootView.findViewById(R.id.pager_bolas);
		indicatorBolas = (CirclePageIndicator) rootView.findViewById(R.id.indicator_bolas);

		dateText = (TextView) rootView.findViewById(R.id.dateText);
		temperatureText = (TextView) rootView.findViewById(R.id.tempText);
		temperatureIcon = (ImageView) rootView.findViewById(R.id.weatherIcon);

		rootView.findViewById(R.id.iconMenu).setOnClickListener(this);
		rootView.findViewById(R.id.notifications).setOnClickListener(this);

		rootView.findViewById(R.id.numberOffers).setOnClickListener(this);
		rootView.findViewById(R.id.offerName).setOnClickListener(this);

		/*
		 * Retrieve user info for later use
		 */
		User user = User.getInstance(getActivity());
		/*
		 * If there is weather info saved, load its background
		 */
		if (user.getWeather() != null && !TextUtils.isEmpty(user.getWeather().getBgImageURL())) {
			// Draws the last stored weather background right away, before any fresh weather data
			// can arrive.
			ImageView ivBackground = (ImageView) rootView.findViewById(R.id.background);
			UIUtils.loadImage(getActivity(), user.getWeather().getBgImageURL(), ivBackground, null);
		}

		/*
		 * We retrieve the no scrolling buttons (Register / Login / Cards)
		 */
		showBottomButtons();

		/*
		 * Fill screen with user data or select province if not known
		 */
		if (TextUtils.isEmpty(user.getPostalCode())) {
			/*
			 * The user does not have a province --> we need to ask him
			 */
			isProvinceBeingSelected = true;
			// The selector replaces this fragment and returns early, so the coordinate lookup and
			// the pending shop-card request below wait until a postal code exists; shopCard_id is
			// not cleared on this path.
			Bundle bundle = new Bundle();
			bundle.putInt("fragment_title_id", R.string.province_selector_title);
			bundle.putBoolean("is_back_enabled", false);
			Fragment fragment = BaseFragment.newInstance(ProvinceSelector.class,
					bundle);
			FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
			ft.replace(R.id.frame, fragment,
					Constants.BackStackName.PROVINCE_SELECTOR.toString());
			ft.addToBackStack(Constants.BackStackName.PROVINCE_SELECTOR
					.toString());
			ft.commit();

			return rootView;
		}

		/*
		 * Retrieve the coordinates from the postal code if none are known
		 */
		if (user.getLatitud() == 0 && user.getLongitud() == 0) {
			// Coordinates of exactly 0,0 count as unknown and are worked out from the postal code;
			// if GeoCoder returns null they stay at zero and the lookup is tried again on the next
			// view creation.
			double[] loc = GeoCoder.getLocationFromCP(getActivity(),
					user.getPostalCode(), true);
			if (loc != null) {
				User.getInstance(getActivity()).setLatitud(loc[0]);
				User.getInstance(getActivity()).setLongitud(loc[1]);
			}
		}

		/*
		 * Request to the server the data that changes according to location
		 * only when coming back from the province selector
		 */
		if (isProvinceBeingSelected) {
			// Cleared before the request so that later view creations, for example when coming
			// back from another screen, do not ask for the location data again.
			isProvinceBeingSelected = false;
			requestBackgroundData();
		}

		// A pending shop-card id, set from outside, is requested once the province is known; the
		// reply opens ShopCardFragment through processOfferGetDetailStore.
		if (MainFragment.shopCard_id != null) {

			GetDetailStoreRequest request = new GetDetailStoreRequest(shopCard_id);
			WSType wsType;

			// The registered variant of the detail request is used for logged-in users. onEvent
			// routes both variants to processOfferGetDetailStore.
			if (user.isUserLogged()) {
				wsType = WSType.OFFER_GET_DETAIL_STORE_REGISTERED;
			} else {
				wsType = WSType.OFFER_GET_DETAIL_STORE;
			}

			// A send failure shows a dialog at once; a failure reported later by the server
			// arrives as an event and is handled in processOfferGetDetailStore.
			try {
				WSConnection.send(wsType, getActivity(), request);
			} catch (Exception e) {
				Log.w(TAG, "Error sending get detail store request", e);
				Utils.showDialog(activity, null, R.string.error_sending_data,
						R.string.button_accept, null);
			}
			// Cleared whether or not the send succeeded, so the same card is never requested
			// twice.
			MainFragment.shopCard_id = null;

		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Removes the host activity, not this fragment, from the EventBus; the isRegistered check
		// avoids unregistering an object that was never registered.
		if (EventBus.getDefault().isRegistered(activity)) {
			EventBus.getDefault().unregister(activity);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The drawer is closed on every resume so that returning from a screen opened through the
		// menu shows the home view.
		super.onResume();
		sideMenu.closeDrawer(Gravity.START);

		// Push-notification actions are held back while the province selector is pending, so they
		// do not navigate away before a province is chosen.
		if (!isProvinceBeingSelected) {
			processPushNotification();
		}

		setScreenData();
		// Index 0 is the pager's start position, so only a ball the user slid to is restored, with
		// a smooth scroll to the saved index.
		if (selectedBall != 0) {
			pagerBolas.setCurrentItem(selectedBall, true);
		}
	}

	/**
	 * Shows the splash dialog with the user's name and the money saved
	 * 
	 * @param activity
	 */
	private Dialog showSplashDialog(final Activity activity, String nombre,
			String ahorrado) {
		// The screen name is switched to the splash while the dialog is open. The OK handler reads
		// getScreenName before switching it back, so the click is tracked under the splash screen.
		setScreenName(YaapTagManager.homeSplashScreen);
		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_splash);

		TextView tvNombre = (TextView) dialog.findViewById(R.id.splash_nombre);
		tvNombre.setText(getString(R.string.home_enhorabuena) + nombre
				+ getString(R.string.home_enhorabuena1));

		final TextView tvAhorrado = (TextView) dialog
				.findViewById(R.id.splash_dinero_ahorrado);
		// ahorrado is already formatted with its euro suffix by getMenuHeaderLogged; it is shown
		// as given.
		tvAhorrado.setText(String.valueOf(ahorrado));

		dialog.findViewById(R.id.tvButton_round_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						YaapTagManager.getInstance().sendButtonClick(
								getActivity(), YaapTagManager.menu_acceptSplash,
								MainFragment.this.getScreenName());
						MainFragment.this.setScreenName(YaapTagManager.homeScreen);
					}
				});

		// The animation style is set on the window before show() so that it applies when the
		// dialog appears.
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.show();
		return dialog;
	}

	/**
	 * Response of the shop card detail request
	 */
	public void processOfferGetDetailStore(WSConnectionEvent event) {

		// Three checks run in order and each ends the method with an error dialog: transport
		// result, response class, then a non-zero server code, which is turned into text by
		// WSConnection.getServiceErrorMessage.
		ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: " + result);
			Utils.showDialog(activity, R.string.error,
					R.string.error_receiving_data, R.string.button_accept, null);
			return;
		}

		Object responseObject = event.getResponse();
		if (!(responseObject instanceof GetDetailStoreResponse)) {
			Log.e(TAG, "Response is not valid");
			Utils.showDialog(activity, R.string.error,
					R.string.error_receiving_data, R.string.button_accept, null);
			return;
		}

		GetDetailStoreResponse response = (GetDetailStoreResponse) responseObject;

		int responseCode = response.getResponseInfo().getCode();
		if (responseCode != 0) {
			Log.e(TAG, "ResponseInfo Code: " + responseCode);
			String errorMessage = WSConnection.getServiceErrorMessage(response,
					activity);
			Utils.showDialog(activity, R.string.error, errorMessage,
					R.string.button_accept, null);

			return;
		}

		Log.d("Action", "called");
		/*
		 * Every thing ok --> we can fill the screen with the response data
		 */
		ListStore store;
		// The store goes into the bundle as a Serializable, with position 0 because it is one card
		// and not an entry of a loaded list.
		store = response.getStore();
		Bundle bundle = new Bundle();
		bundle.putString("fragment_title_string", store.getName());
		bundle.putBoolean("is_back_enabled", true);
		bundle.putSerializable("shop_card", store);
		bundle.putInt("shop_position", 0);
		Fragment fragment = BaseFragment.newInstance(ShopCardFragment.class,
				bundle);
		FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
		ft.replace(R.id.frame, fragment, Constants.BackStackName.SHOP_CARD
				.toString());
		ft.addToBackStack(Constants.BackStackName.SHOP_CARD.toString());
		ft.commit();

	}

	/**
	 * This method cares of showing the register, login, verify email and add
	 * card buttons depending on the user's login status
	 * 
	 */
	private void showBottomButtons() {

		/*
		 * Catch the buttons in order to set click listeners
		 */
		rootView.findViewById(R.id.registerButton).setOnClickListener(this);
		// Listeners are set on every button whatever the login state, because visibility alone
		// decides which of them can be tapped.
		rootView.findViewById(R.id.loginButton).setOnClickListener(this);
		rootView.findViewById(R.id.cardButton).setOnClickListener(this);
		rootView.findViewById(R.id.emailVerifyButton).setOnClickListener(this);
		rootView.findViewById(R.id.close_emailVerify).setOnClickListener(this);

		User user = User.getInstance(getActivity());
		// When logged in, a PENDING account gets the verify-email bar unless a resend already
		// succeeded (isVerifyCliked). Otherwise, including when UserInfo is null, a user without
		// cards gets the add-card bar.
		if (user.isUserLogged()) {
			rootView.findViewById(R.id.registerAndLoginButtonsLayout)
					.setVisibility(View.GONE);
			if (user.getUserInfo() != null
					&& user.getUserInfo().getUserState() == UserState.PENDING) {
				if (!User.getInstance(activity).isVerifyCliked()) {
					rootView.findViewById(R.id.llverifybutton).setVisibility(
							View.VISIBLE);
				}
			}
			else
			{
				if(!user.hasCards())
				{
					rootView.findViewById(R.id.lladdCard).setVisibility(
							View.VISIBLE);
				}
			}
		} else {
			// When logged out, both logged-in bars are hidden explicitly, because the logged-in
			// branch only ever shows them and never hides them.
			rootView.findViewById(R.id.registerAndLoginButtonsLayout)
					.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.lladdCard)
					.setVisibility(View.GONE);
			rootView.findViewById(R.id.llverifybutton)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the screen with the user info and the dynamic data such as
	 * location, weather and personalized messages
	 */
	private void setScreenData() {
		// The order is fixed: the balls are redrawn first, then the welcome text, date and
		// notification badge, then the three data sections that are also refreshed on their own by
		// the web-service replies.
		String welcome;
		User user = User.getInstance(getActivity());
		final UserInfo userInfo = user.getUserInfo();

		pintarBolas();

		// The generic greeting is used both when logged out and when logged in but without a
		// UserInfo yet.
		if (!user.isUserLogged() || userInfo == null) {
			/*
			 * User not logged in or no personal data available at the moment -->
			 * we set standard way of welcoming
			 */
			welcome = getString(R.string.home_welcome);
		} else {
			/*
			 * User is logged in and we have personal data saved --> we welcome
			 * with the user name and time of the day
			 */
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(new Date());
			// Hours follow the device clock in 24-hour form: 6 to 12 use the morning text, 13 to
			// 19 the afternoon text, and 20 to 5 the night text, so 05:30 (hora 5) is greeted as
			// night.
			int hora = calendar.get(Calendar.HOUR_OF_DAY);
			if ((5 < hora)
					&& (hora <= 12)) {
				welcome = getString(R.string.home_welcome_user_dias);
			} else if ((12 < hora)
					&& (hora <= 19)) {
				welcome = getString(R.string.home_welcome_user_tardes);
			} else {
				welcome = getString(R.string.home_welcome_user_noches);
			}

			// A first name longer than 25 characters is cut to its first 25 plus "..."; a
			// 30-character name becomes 28 characters. The "{name}" placeholder in the chosen
			// string is then replaced.
			String name = userInfo.getFirstName();
			if (name.length() > 25) {
				name = name.substring(0, 25) + "...";
			}
			welcome = welcome.replace("{name}", name);
		}
		TextView etWelcome = (TextView) rootView.findViewById(R.id.welcome);
		etWelcome.setText(welcome);

		Date date = new Date();
		String dateStr = HOME_SIMPLE_DATE_FORMAT.format(date);
		// Only the first character is upper-cased, since the pattern may give a lower-case
		// weekday; a result of one character or less leaves the date text unchanged.
		if (dateStr.length() > 1) {
			dateStr = dateStr.substring(0, 1).toUpperCase() + dateStr.substring(1);
			dateText.setText(dateStr);
		}

		// Number of notifications
		int notifications = 0;
		// A negative count from the server is treated as 0, and 0 hides the badge altogether, so
		// only positive counts are ever shown.
		if (userInfo != null) {
			notifications = userInfo.getNotification();	
			if (notifications < 0) {
				notifications = 0;
			}
		}
		TextView etNotifications = (TextView) rootView.findViewById(R.id.numberOfNotifications);
		if (notifications == 0) {
			etNotifications.setVisibility(View.GONE);
		} else {
			String notificationsStr = String.valueOf(notifications);
			etNotifications.setText(notificationsStr);
			etNotifications.setVisibility(View.VISIBLE);

		}
		// updateProvince reads offersByCountryMap, updateWeather reads the stored Weather, and
		// updatePersonalizedMessages reads the stored messages; each shows whatever has arrived so
		// far.
		updateProvince();
		updateWeather();
		updatePersonalizedMessages();

	}

	/**
	 * Builds the ball carousel from the user's own balls when UserInfo has them, else from the
	 * default balls stored by processDefaultBallsResponse; with neither, the pager is left
	 * untouched. Each call replaces the adapter and both listeners.
	 */
	private void pintarBolas() {
		List<Ball> balls;
		User user = User.getInstance(getActivity());
		UserInfo userInfo = user.getUserInfo();
		if (userInfo != null && userInfo.getBalls() != null) {
			balls = userInfo.getBalls();
		} else {
			balls = user.getBalls();
		}
		if (balls != null) {
			/*
			 * Create the viewpager
			 */
			BolasPagerAdapter bolasAdapter = new BolasPagerAdapter(
					getActivity(), balls);
			// The real adapter is wrapped in InfinitePagerAdapter, which is why every pager index
			// below is reduced with % list.size().
			PagerAdapter wrappedAdapter = new InfinitePagerAdapter(bolasAdapter);

			PagerContainer container = (PagerContainer) rootView
					.findViewById(R.id.pager_container);

			pagerBolas.setAdapter(wrappedAdapter);

			Display display = this.getActivity().getWindowManager()
					.getDefaultDisplay();
			final int marginLeft;
			final int wSize;
			FrameLayout.LayoutParams prms = (FrameLayout.LayoutParams) pagerBolas
					.getLayoutParams();
			// Sizes the pager to half the screen width plus two twentieths. On a 1080 px wide
			// display: wSize = 540 + 54 * 2 = 648, marginLeft = (1080 - 648) / 2 = 216, height =
			// 540. The side balls then lie in the 216 px strips to the left and right.
			wSize = display.getWidth() / 2 + (display.getWidth() / 20) * 2;
			marginLeft = (display.getWidth() - wSize) / 2;
			prms.width = wSize;
			prms.height = display.getWidth() / 2;
			pagerBolas.setLayoutParams(prms);
			// Four pages are kept on each side of the current one so the neighbouring balls stay
			// drawn in the visible margins.
			pagerBolas.setOffscreenPageLimit(4);

			/*
			 * Detect the press on a ball in order to perform the action of each
			 * ball
			 */
			final List<Ball> list = balls;

			// Tap detection sits on raw touch events because a tap may land on a neighbouring ball
			// outside the current page; onTouch returns false so the pager still gets every event
			// and can swipe.
			pagerBolas.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The down point is kept in fields and not as locals, because every later
					// event of the same gesture arrives in a separate call.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						xTouch = event.getRawX();
						yTouch = event.getRawY();

					} else {
						float movedX, movedY;
						movedX = Math.abs(event.getRawX() - xTouch);
						movedY = Math.abs(event.getRawY() - yTouch);

						// Only a lift less than 5 px from the down point in both axes counts as a
						// tap; any larger move is left to the pager as a swipe.
						if ((event.getAction() == MotionEvent.ACTION_UP)
								&& (movedX < 5) && (movedY < 5)) {
							Log.d("Touch0", "called");

							/*
							 * Touch does not have movement --> we execute
							 * functionality according to the region
							 */
							int position;

							// The x position picks a ball. Left of marginLeft is the previous one,
							// up to marginLeft + wSize the current one, and beyond that the next
							// one, with wrap-around. With 5 balls and current item 10, pos is 0,
							// so a left tap selects 4 and a right tap selects 1.
							if (event.getRawX() < marginLeft) {
								int pos = pagerBolas.getCurrentItem() % list.size();
								if (pos == 0) {
									position = list.size() - pos - 1;
								} else {
									position = pos - 1;
								}
							} else {
								if (event.getRawX() < marginLeft + wSize) {
									position = pagerBolas.getCurrentItem() % list.size();
								} else {
									if ((pagerBolas.getCurrentItem() % list
											.size()) == list.size() - 1) {
										position = 0;
									} else {
										position = (pagerBolas
												.getCurrentItem() % list.size()) + 1;
									}
								}
							}
							Log.d("BOLA", "pos " + position);
							// The ball's identifier is mapped to a BallType, which supplies the
							// target fragment class, titles, menu layout, search event and
							// back-stack tag.
							Ball ball = list.get(position);
							// The tracking label joins the ball title and the list index, for
							// example "title_pos2".
							BallType ballType = BallType.parse(ball.getIdentifier());
							YaapTagManager.getInstance().sendButtonClick(
									activity,
									activity.getString(ballType
											.getBallTitleId())
											+ "_pos" + position, "Home");

							// A BallType without a fragment class only shows the not-implemented
							// dialog and opens nothing.
							Class<? extends BaseFragment> clazz = ballType
									.getClazz();
							if (clazz == null) {
								Log.i(TAG, "Functionality not implemented yet");
								Utils.showDialog(activity, null,
										R.string.error_ball_not_implemented,
										R.string.accept, null);
							} else {
								Bundle bundle = new Bundle();
								bundle.putInt("fragment_title_id",
										ballType.getActionbarTitleId());
								bundle.putBoolean("is_back_enabled",
										ballType.getBackEnabled());
								bundle.putInt("menu_layout_id",
										ballType.getMenuLayoutId());
								bundle.putSerializable("from_ball",
										ballType.getSearchEvent());

								// Before a shop list opens, the stored shops are cleared and the
								// ball's search event is saved on the User, so the list is loaded
								// again for that ball.
								if (clazz == ShopListFragment.class) {
									MasterData.clearStores();
									User.getInstance(activity)
											.setSearchEvent(
													ballType.getSearchEvent());
								}

								Fragment fragment = BaseFragment.newInstance(
										clazz, bundle);
								FragmentTransaction ft = Utils
										.getFragmentTransaction(activity);
								ft.replace(R.id.frame, fragment, ballType
										.getBackStackName().toString());
								ft.addToBackStack(ballType.getBackStackName()
										.toString());
								ft.commit();
							}

						}
					}
					return false;
				}

			});
			
			

			// Slide tracking: onPageScrolled raises ballScrolling, and onPageSelected only reports
			// a change when that flag is set and the index differs from selectedBall. A page set
			// without a scroll callback therefore goes unreported.
			pagerBolas.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					ballScrolling = true;
					
				}

				@Override
				public void onPageSelected(int position) {
					// The flag is cleared before reporting so that each scroll gives at most one
					// event; setCurrentItem from onResume also scrolls and can be reported the
					// same way.
					if ((selectedBall != position) && ballScrolling) {
						ballScrolling = false;
						BallType ballType = BallType
								.parse(list.get(position % list.size())
										.getIdentifier());
						Log.d("Sending", "name "
								+ getString(ballType.getBallTitleId()));
						// A higher index than before is reported as a left slide. The shown
						// position is ((position - 1) % size) + 1: with 5 balls, index 7 gives (6
						// % 5) + 1 = 2, and index 5 gives 5.
						if (selectedBall < position) {
							YaapTagManager.getInstance().sendButtonClick(
									getActivity(),
									YaapTagManager.slideBubble_left
											+ getString(ballType.getBallTitleId()) + "_pos "
											+ (((position - 1) % list.size()) +1) + " of "
											+ list.size(),
											getScreenName());
						} else {
							YaapTagManager.getInstance().sendButtonClick(
									getActivity(),
									YaapTagManager.slideBubble_right
											+ getString(ballType.getBallTitleId())
											+ "_pos "
											+ (((position - 1) % list.size()) +1)  + " of "
											+ list.size(),
											getScreenName());
						}
						// The raw pager index is kept, not the modulo, because onResume passes it
						// back to setCurrentItem.
						selectedBall = position;
					}

				}

				@Override
				public void onPageScrollStateChanged(int state) {
					
				}

			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/*
		 * Button "Menu"
		 */
		case R.id.iconMenu:
			Log.i(TAG, "Click button Menu");

			// The menu button toggles the drawer, and the tracking event is sent only when the
			// drawer opens.
			if (sideMenu.isDrawerOpen(Gravity.START)) {
				sideMenu.closeDrawer(Gravity.START);
			} else {
				YaapTagManager.getInstance().sendButtonClick(getActivity(),
						YaapTagManager.menu, getScreenName());
				sideMenu.openDrawer(Gravity.START);
			}
			break;

		/*
		 * Button Number Of Offers / Offer name: opens the shop list
		 */
		case R.id.numberOffers:
		case R.id.offerName:
			Log.i(TAG, "Click button Offer Name / Number of Offers");

			// Clearing the stores and the search event makes the shop list load again with no ball
			// filter, unlike a list opened from a ball.
			MasterData.clearStores();
			User.getInstance(getActivity())
					.setSearchEvent(null);
			Bundle bundle = new Bundle();
			bundle.putInt("fragment_title_id", R.string.shop_list_title);
			bundle.putBoolean("is_back_enabled", false);
			bundle.putInt("menu_layout_id", R.layout.shop_list_menu);

			Fragment fragment = BaseFragment.newInstance(ShopListFragment.class,
					bundle);
			FragmentTransaction ft = Utils.getFragmentTransaction(activity);
			ft.replace(R.id.frame, fragment,
					Constants.BackStackName.SHOP_LIST.toString());
			ft.addToBackStack(Constants.BackStackName.SHOP_LIST.toString());
			ft.commit();

			break;

		/*
		 * Button to access the notification box
		 */
		case R.id.notifications:

			Log.i(TAG, "Click button Notifications");

			User user = User.getInstance(getActivity());
			YaapTagManager.getInstance().sendButtonClick(getActivity(),
					"Notifications", getScreenName());
			// Logged-out users get a dialog and no request is made.
			if (user.isUserLogged()) {
				if (user.getUserInfo() != null) {
					// The count is reset and the badge hidden as soon as the button is tapped,
					// before the reply arrives, so they stay cleared even if the request fails.
					user.getUserInfo().setNotification(0);
				}
				rootView.findViewById(R.id.numberOfNotifications).setVisibility(
						View.GONE);
				try {
					WSConnection.send(WSType.NOTIFICATION_GET_NOTIFICATION, activity,
							null);
				} catch (Exception e) {
					Log.w(TAG, "Error sending get notification request", e);
					Utils.showDialog(activity, null, R.string.error_sending_data,
							R.string.button_accept, null);
				}
			} else {
				Utils.showDialog(activity, null, R.string.home_debe_logearse,
						R.string.button_accept, null);
			}

			break;

		/*
		 * Button "Register" located at the bottom of the screen
		 */
		case R.id.registerButton:
			Log.i(TAG, "Click button Register");
			YaapTagManager.getInstance().sendButtonClick(getActivity(),
					YaapTagManager.menu_registration, getScreenName());

			// Here the register screen opens on top of the host activity, while the register
			// button in the drawer also finishes it.
			Intent intent = new Intent(activity, RegisterActivity.class);

			startActivity(intent);

			break;

		/*
		 * Button "Login" located at the bottom of the screen
		 */
		case R.id.loginButton:
			Log.i(TAG, "Click button Login");
			YaapTagManager.getInstance().sendButtonClick(getActivity(),
					YaapTagManager.menu_login, getScreenName());

			Intent intent1 = new Intent(activity, LoginActivity.class);

			startActivity(intent1);

			break;

		/*
		 * Button "Tarjetas" located at the bottom of the screen
		 */
		case R.id.cardButton:
			Log.i(TAG, "Click button Card");
			YaapTagManager.getInstance().sendButtonClick(getActivity(),
					YaapTagManager.menu_addCard, getScreenName());

			// openMyCards sends its own menu_cards event, so this tap produces two tracking
			// events.
			openMyCards();
			break;

		/*
		 * Button "Verificar correo"
		 */
		case R.id.emailVerifyButton:
			Log.i(TAG, "Click button Email Verify");
			YaapTagManager.getInstance().sendButtonClick(getActivity(),
					YaapTagManager.menu_closeEmail, getScreenName());

			// The bar slides away as soon as the resend is requested. Whether it comes back later
			// depends on showBottomButtons, which only shows it again while isVerifyCliked is
			// false.
			View llVerifyButton = rootView.findViewById(R.id.llverifybutton);
			UIUtils.animate(activity, llVerifyButton, R.anim.anim_down);

			// WebService connection
			ResendEmailValidationRequest request = new ResendEmailValidationRequest(
					User.getInstance(getActivity()).getEmail());
			// The email comes from the stored User; the outcome arrives as an event in
			// processGetResendEmailValidationResponse.
			try {
				WSConnection.send(WSType.USER_RE_SEND_EMAIL_VALIDATION,
						activity, request);
			} catch (Exception e) {
				Log.w(TAG, "Error sending re-send email validation request", e);
				Utils.showDialog(activity, null, R.string.error_sending_data,
						R.string.button_accept, null);
			}

			break;

		/*
		 * Button to close the email validation button
		 */
		case R.id.close_emailVerify:

			Log.i(TAG, "Click button close Email Verify");
			YaapTagManager.getInstance().sendButtonClick(getActivity(),
					YaapTagManager.menu_closeEmail, getScreenName());

			// Closing only hides the bar for this view, with no request and no change to
			// isVerifyCliked, so a new view shows it again for a pending account.
			llVerifyButton = rootView.findViewById(R.id.llverifybutton);
			UIUtils.animate(activity, llVerifyButton, R.anim.anim_down);

			break;

		default:
			Log.i(TAG, "Click not processed");
		}
	}

	private void requestBackgroundData() {
		// Background requests never show dialogs: a failed send is only logged, and their replies
		// update the screen quietly.
		User user = User.getInstance(getActivity());
		UserInfo userInfo = user.getUserInfo();

		/*
		 * Request the default balls list if there is no custom ball list loaded
		 */
		if (userInfo == null || userInfo.getBalls() == null) {
			// The defaults are asked for only while UserInfo has no ball list of its own, because
			// pintarBolas prefers that list when it exists.
			try {
				WSConnection.send(WSType.PERSONALINFO_GET_DEFAULT_BALLS, activity,
						null);
			} catch (Exception e) {
				Log.w(TAG, "Error sending get default balls request", e);
			}
		}
		Integer provinceId = user.getProvince();

		// Offers and personalized messages depend on the province, so with no province the method
		// stops after the balls request; onCreateView calls it again after a province is chosen.
		if (provinceId == null) {
			return;
		}

		/*
		 * Retrieve the offers for the current province
		 */
		try {
			// The request carries no body, so the server side must get the province from
			// elsewhere; the reply fills the map keyed by province id in
			// processGetOffersByCountry.
			WSConnection.send(WSType.OFFER_GET_OFFER_BY_COUNTRY, activity, null);
		} catch (Exception e) {
			Log.w(TAG, "Error sending get offers by country", e);
		}

		/*
		 * Retrieve the personalized messages for the current province
		 */
		try {
			WSConnection.send(WSType.PERSONALINFO_GET_PERSONALIZED_MESSAGE,
					activity, null);
		} catch (Exception e) {
			Log.w(TAG, "Error sending get personalized message", e);
		}
	}

	/**
	 * Receives every WSConnectionEvent handed to this fragment and sends it by WSType to the
	 * matching process method; types not listed are only logged, so a new request type needs a
	 * case here.
	 */
	@Override
	public void onEvent(WSConnectionEvent event) {

		WSType eventType = event.getEventType();

		Log.i("Event Received", eventType.toString());

		switch (eventType) {
		case OFFER_GET_OFFER_BY_COUNTRY:
			processGetOffersByCountry(event);
			break;
		case PERSONALINFO_GET_DEFAULT_BALLS:
			processDefaultBallsResponse(event);
			break;
		case PERSONALINFO_GET_PERSONALIZED_MESSAGE:
			processGetPersonalizedMessages(event);
			break;
		case NOTIFICATION_GET_NOTIFICATION:
			processNotificationResponse(event);
			break;
		case USER_RE_SEND_EMAIL_VALIDATION:
			processGetResendEmailValidationResponse(event);
			break;
		case OFFER_GET_DETAIL_STORE:
		// Both variants of the detail request, chosen by login state in onCreateView, share one
		// handler.
		case OFFER_GET_DETAIL_STORE_REGISTERED:
			processOfferGetDetailStore(event);
			break;
		default:
			Log.i(TAG, "Event not processed: " + eventType.toString());
		}
	}

	/**
	 * Response of the notifications
	 */
	public void processNotificationResponse(WSConnectionEvent event) {

		// Errors here show a dialog, because the request follows a tap on the notifications
		// button.
		ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: " + result);
			Utils.showDialog(activity, R.string.error,
					R.string.error_requesting_notification,
					R.string.button_accept, null);
			return;
		}

		Object responseObject = event.getResponse();
		if (!(responseObject instanceof GetNotificationsResponse)) {
			Log.e(TAG, "Response is not valid");
			Utils.showDialog(activity, R.string.error,
					R.string.error_requesting_notification,
					R.string.button_accept, null);
			return;
		}

		// Response code 0 is success; any other code is shown with the server's message text.
		GetNotificationsResponse response = (GetNotificationsResponse) responseObject;

		int responseCode = response.getResponseInfo().getCode();
		if (responseCode != 0) {
			Log.e(TAG, "ResponseInfo Code: " + responseCode);
			String errorMessage = WSConnection.getServiceErrorMessage(response,
					activity);
			Utils.showDialog(activity, R.string.error, errorMessage,
					R.string.button_accept, null);
			return;
		}

		/*
		 * Every thing ok --> we can fill the screen with the response data
		 */
		ArrayList<Notification> mNotifications = new ArrayList<Notification>(
				response.getNotifications());
		// An empty list shows a "no notifications" dialog and opens nothing; otherwise the list is
		// stored on the User for NotificationsFragment to read.
		if (mNotifications.size() <= 0) {
			Utils.showDialog(activity, null, R.string.home_no_notificaciones,
					R.string.button_accept, null);
			return;
		}
		User.getInstance(activity).setNotifications(mNotifications);
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_title_id", R.string.notifications_title);
		bundle.putBoolean("is_back_enabled", true);

		Fragment fragment = BaseFragment.newInstance(
				NotificationsFragment.class, bundle);
		FragmentTransaction ft = Utils
				.getFragmentTransaction(getActivity());
		ft.replace(R.id.frame, fragment,
				Constants.BackStackName.NOTIFICATIONS.toString());
		ft.addToBackStack(Constants.BackStackName.NOTIFICATIONS.toString());
		ft.commit();

	}

	/**
	 * Response of the location update frequencies and distance
	 */
	public void processGetLocationRefreshTimeResponse(WSConnectionEvent event) {

		// Failures are only logged and the GPS timers keep their current values.
		ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: " + result);
			return;
		}

		Object responseObject = event.getResponse();
		if (!(responseObject instanceof GetLocationTimeRefreshResponse)) {
			Log.e(TAG, "Response is not valid");
			return;
		}

		GetLocationTimeRefreshResponse response = (GetLocationTimeRefreshResponse) responseObject;

		int responseCode = response.getResponseInfo().getCode();
		if (responseCode != 0) {
			Log.e(TAG, "ResponseInfo Code: " + responseCode);
			return;
		}

		/*
		 * Every thing ok --> we can extract the data
		 */
		int updateDistance;
		int updateFrequencyNoShift;
		int updateFrequencyShift;

		updateDistance = response.getDistance();
		updateFrequencyNoShift = response.getRefreshTimeNoShift();
		updateFrequencyShift = response.getRefreshTimeShift();

		// The arguments go in the order refreshTimers takes them: the no-shift frequency, the
		// shift frequency, then the distance.
		ServicioGPS.getInstance().refreshTimers(updateFrequencyNoShift,
				updateFrequencyShift, updateDistance);

	}

	/**
	 * Response of the verify account button
	 */
	public void processGetResendEmailValidationResponse(WSConnectionEvent event) {

		// Every outcome, failures included, is reported to the tag manager as a server response,
		// KO with the reason or OK, under the menu_closeEmail event.
		ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: " + result);
			YaapTagManager.getInstance().sendServerResponse(getActivity(),
					YaapTagManager.menu_closeEmail, getScreenName(),
					YaapTagManager.emailVerifyKO + result);
			Utils.showDialog(activity, R.string.error,
					R.string.error_receiving_data, R.string.button_accept, null);
			return;
		}

		Object responseObject = event.getResponse();
		if (!(responseObject instanceof ResendEmailValidationResponse)) {
			Log.e(TAG, "Response is not valid");
			YaapTagManager.getInstance().sendServerResponse(getActivity(),
					YaapTagManager.menu_closeEmail, getScreenName(),
					YaapTagManager.emailVerifyKO + "Response is not valid");
			Utils.showDialog(activity, R.string.error,
					R.string.error_receiving_data, R.string.button_accept, null);
			return;
		}

		ResendEmailValidationResponse response = (ResendEmailValidationResponse) responseObject;

		int responseCode = response.getResponseInfo().getCode();
		if (responseCode != 0) {
			Log.e(TAG, "ResponseInfo Code: " + responseCode);
			String errorMessage = WSConnection.getServiceErrorMessage(response,
					activity);
			YaapTagManager.getInstance().sendServerResponse(getActivity(),
					YaapTagManager.menu_closeEmail, getScreenName(),
					YaapTagManager.emailVerifyKO + errorMessage);
			Utils.showDialog(activity, R.string.error, errorMessage,
					R.string.button_accept, null);
			return;
		}

		/*
		 * Every thing ok --> we can fill the screen with the response data
		 */
		YaapTagManager.getInstance().sendServerResponse(getActivity(),
				YaapTagManager.menu_closeEmail, getScreenName(),
				YaapTagManager.emailVerifyOK);
		// After a successful resend the flag stops showBottomButtons from showing the verify bar
		// again.
		User.getInstance(activity).setVerifyCliked(true);
		Utils.showDialog(activity, R.string.info,
				R.string.email_verification_resend_ok, R.string.button_accept,
				null);

		return;
	}

	/**
	 * Response of the default balls
	 */
	public void processDefaultBallsResponse(WSConnectionEvent event) {

		// Unlike the other handlers, no response code is checked; only a null ball list is
		// rejected.
		ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: " + result);
			return;
		}

		Object responseObject = event.getResponse();
		if (!(responseObject instanceof GetDefaultBallsResponse)) {
			Log.e(TAG, "Response is not valid");
			return;
		}

		GetDefaultBallsResponse response = (GetDefaultBallsResponse) responseObject;

		if (response.getBalls() == null) {
			Log.w(TAG, "Default balls object received is null");
			return;
		}

		// The defaults are stored on the User and the carousel is rebuilt at once; pintarBolas
		// still prefers the UserInfo balls if they have arrived in the meantime.
		User.getInstance(getActivity()).setBalls(response.getBalls());

		pintarBolas();

	}

	/**
	 * Stores a non-null weather reply and redraws the weather area; failures leave the previous
	 * weather on screen.
	 */
	public void processWeatherResponse(WSConnectionEvent event) {

		ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: " + result);
			return;
		}

		Object responseObject = event.getResponse();
		if (!(responseObject instanceof GetWeatherResponse)) {
			Log.e(TAG, "Response is not valid");
			return;
		}

		GetWeatherResponse response = (GetWeatherResponse) responseObject;

		if (response.getMyWeather() == null) {
			Log.i(TAG, "Weather object received is null");
			return;
		}

		User.getInstance(getActivity()).setWeather(response.getMyWeather());
		updateWeather();
	}

	/**
	 * A successful reply replaces the offer counts in MasterData and redraws the province header,
	 * which reads them by province id.
	 */
	private void processGetOffersByCountry(WSConnectionEvent event) {

		ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: " + result);
			return;
		}

		Object responseObject = event.getResponse();
		if (!(responseObject instanceof GetOffersByCountryResponse)) {
			Log.e(TAG, "Response is not valid");
			return;
		}

		GetOffersByCountryResponse response = (GetOffersByCountryResponse) responseObject;
		int responseCode = response.getResponseInfo().getCode();
		if (responseCode != 0) {
			Log.e(TAG, "ResponseInfo Code: " + responseCode);
			return;
		}

		/*
		 * Everything ok --> we can load the data in the HashMap
		 */
		MasterData.setOffersByCountry(response.getList());
		updateProvince();
	}

	/**
	 * A successful reply stores the messages on the User and rebuilds the message pager; a failure
	 * leaves the current pages in place.
	 */
	private void processGetPersonalizedMessages(WSConnectionEvent event) {

		ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: " + result);
			return;
		}

		Object responseObject = event.getResponse();
		if (!(responseObject instanceof GetPersonalizedMessageResponse)) {
			Log.e(TAG, "Response is not valid");
			return;
		}

		GetPersonalizedMessageResponse response = (GetPersonalizedMessageResponse) responseObject;
		int responseCode = response.getResponseInfo().getCode();
		if (responseCode != 0) {
			Log.e(TAG, "ResponseInfo Code: " + responseCode);
			return;
		}

		/*
		 * Everything ok --> we can fill the pager with the different messages
		 */
		User.getInstance(getActivity()).setPersonalizedMessages(
				response.getPersonalizedMessages());
		updatePersonalizedMessages();
	}

	/**
	 * Opens the cards screen from either the bottom card button or the drawer row. The tracking
	 * event is always tagged with homeMenu, whichever of the two started it.
	 */
	private void openMyCards() {
		YaapTagManager.getInstance().sendButtonClick(getActivity(),
				YaapTagManager.menu_cards, YaapTagManager.homeMenu);

		Bundle bundle = new Bundle();
		bundle.putInt("fragment_title_id",
				R.string.credit_card_title_mistarjetas);
		bundle.putBoolean("is_back_enabled", true);
		Fragment fragment = BaseFragment.newInstance(CreditCardFragment.class,
				bundle);
		FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
		ft.replace(R.id.frame, fragment,
				Constants.BackStackName.CREDIT_CARDS.toString());
		ft.addToBackStack(Constants.BackStackName.CREDIT_CARDS.toString());
		ft.commit();
	}

	/**
	 * The settings item is consumed and does nothing; any other item goes to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Looks views up through the activity, so it returns quietly when the layout is not attached
	 * yet, which can happen when offers arrive soon after onAttach.
	 */
	private void updateProvince() {

		TextView etCity = (TextView) activity.findViewById(R.id.cityName);
		if (etCity == null) {
			Log.i(TAG, "Screen not ready yet");
			return;
		}
		Integer provinceInt = User.getInstance(getActivity()).getProvince();

		if (provinceInt == null) {
			/*
			 * Province not available
			 */
			Log.w(TAG, "Province not available");
			return;
		}
		// An id missing from provincesMap shows an empty city name instead of stopping the update.
		Province province = MasterData.provincesMap.get(provinceInt);
		String city = "";
		if (province != null) {
			city = province.getProvinceName();
		}
		etCity.setText(city);

		OffersByCountry offersByCountry = MasterData.offersByCountryMap
				.get(provinceInt);
		// The count uses the default locale's grouping, so 12345 becomes "12,345" in English; with
		// no entry for the province, the text is cleared.
		String numberOffersStr = "";
		if (offersByCountry != null) {
			int numberOffers = offersByCountry.getOffersNum();
			numberOffersStr = String.format("%,d", numberOffers);
		}
		TextView etNumberOffers = (TextView) activity
				.findViewById(R.id.numberOffers);
		etNumberOffers.setText(numberOffersStr);
	}

	private void updateWeather() {

		Weather weather = User.getInstance(getActivity()).getWeather();
		// No stored weather hides the icon; the temperature text and background are left as they
		// are.
		if (weather==null){
			rootView.findViewById(R.id.weatherIcon).setVisibility(View.GONE);
			return;
		}
		if (temperatureText == null) {
			Log.i(TAG, "Screen not ready yet");
			return;
		}
		Double temperature = weather.getTemperature();
		// intValue truncates toward zero: 21.8 shows as "21º" and -3.7 as "-3º".
		temperatureText.setText(temperature.intValue() + "º");
		String imageUrl = weather.getWeatherIcon();
		UIUtils.loadImage(getActivity(), imageUrl, temperatureIcon, null);

		String backgroundUrl = weather.getBgImageURL();
		// The background is only replaced when a URL is given, so an empty one keeps the last
		// image.
		if (!TextUtils.isEmpty(backgroundUrl)) {
			ImageView ivBackground = (ImageView) rootView
					.findViewById(R.id.background);
			UIUtils.loadImage(getActivity(), backgroundUrl, ivBackground, null);
		}
		rootView.findViewById(R.id.weatherIcon).setVisibility(View.VISIBLE);
	}

	private void updatePersonalizedMessages() {
		Log.d(TAG, "updatePersonal Messages");

		final List<PersonalizedMessage> personalizedMessages = User
				.getInstance(getActivity()).getPersonalizedMessages();
		// With a null or empty list nothing is touched, so a previous adapter and listener stay in
		// place.
		if (personalizedMessages != null
				&& personalizedMessages.size() != 0) {
			MyViewPager pagermessages = (MyViewPager) rootView.findViewById(R.id.pager_messages);
			// The adapter gets only the context, so it must read the messages itself; a new
			// adapter is set on every update.
			pagermessages.setAdapter(new PersonalizedMessagesAdapter(getActivity()));
			indicatorBolas.setViewPager(pagermessages);
			// The listener is set on the indicator, which is bound to the pager and passes page
			// changes on; indexes here are 0-based, so the third of five messages is reported as
			// "_pos 2 of 5".
			indicatorBolas.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}

				@Override
				public void onPageSelected(int position) {
					PersonalizedMessage msg = personalizedMessages.get(position);
					if (selectedMessage < position) {
						YaapTagManager.getInstance().sendButtonClick(
								getActivity(),
								YaapTagManager.notifications_left + "_id_"
										+ msg.getIdentifier() + "_pos "
										+ position + " of "
										+ personalizedMessages.size(),
										getScreenName());
					} else {
						YaapTagManager.getInstance().sendButtonClick(
								getActivity(),
								YaapTagManager.notifications_right + "_id_"
										+ msg.getIdentifier() + "_pos "
										+ position + " of "
										+ personalizedMessages.size(),
										getScreenName());
					}
					selectedMessage = position;
					
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
			// White is used for both the fill and the stroke, so the current dot stands apart from
			// the others only by its fill.
			int colorIndicatorBolas = getResources().getColor(R.color.white);
			indicatorBolas.setFillColor(colorIndicatorBolas);			
			indicatorBolas.setStrokeColor(colorIndicatorBolas);
		} else {
			Log.i(TAG, "No personalized messages available");
		}
	}

	/**
	 * Builds every drawer row from scratch. The row count and each row's layout are chosen by the
	 * login state read at that moment, and convertView is never reused, so each call inflates a
	 * new row.
	 */
	class DrawerAdapter extends BaseAdapter {

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			// Logged in gives 5 rows: the header plus INICIO, MI_PERFIL, MIS_TARJETAS and
			// CERRAR_SESION. Logged out gives 3: an empty header, INICIO, and the register/login
			// block.
			return User.getInstance(getActivity()).isUserLogged() ? SideMenuItem
					.values().length - 1 : 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return User.getInstance(getActivity()).isUserLogged() ? getMenuItemLogged(position)
					: getMenuItemNotLogged(position);
		}

		/**
		 * Positions 0 to 2 match the three rows counted for a logged-out user; any other position
		 * logs an error and returns null.
		 */
		private View getMenuItemNotLogged(int position) {
			ViewGroup vg = null;
			switch (position) {
			case 0:
				vg = (ViewGroup) ((LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.sidemenu_header, null);
				// The header layout is reused only for its size; its content is hidden because
				// there is no user to show.
				vg.findViewById(R.id.headerContent).setVisibility(View.INVISIBLE);
				break;
			case 1:
				vg = (ViewGroup) ((LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.sidemenu_item, null);
				ImageView img = (ImageView) vg.findViewById(R.id.imageView);
				img.setImageResource(SideMenuItem.INICIO.getImage_id());
				TextView tv = (TextView) vg.findViewById(R.id.textView);
				tv.setText(getString(SideMenuItem.INICIO.getTitle()));
				break;

			case 2:

				vg = (ViewGroup) ((LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.sidemenu_not_logged, null);
				vg.findViewById(R.id.regButton).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.i(TAG, "Click button Register");
								YaapTagManager.getInstance().sendButtonClick(
										getActivity(),
										YaapTagManager.menu_register,
										YaapTagManager.homeMenuNotLogged);

								Intent intent = new Intent(activity,
										RegisterActivity.class);

								// The drawer's register button finishes the host activity after
								// starting registration, while its login button leaves it running.
								startActivity(intent);
								getActivity().finish();
							}
						});
				vg.findViewById(R.id.loginButton).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.i(TAG, "Click button Login");
								YaapTagManager.getInstance().sendButtonClick(
										getActivity(),
										YaapTagManager.menu_login,
										YaapTagManager.homeMenuNotLogged);

								Intent intent = new Intent(activity,
										LoginActivity.class);

								startActivity(intent);
							}
						});

				break;

			default:
				Log.e(TAG, "Menu position not controlled!!!");
			}
			return vg;
		}

		/**
		 * Row 0 is the user header; row n shows SideMenuItem.values()[n - 1], so row 1 is INICIO
		 * and row 4 is CERRAR_SESION.
		 */
		private View getMenuItemLogged(int position) {
			View vg;
			if (position == 0) {
				vg = getMenuHeaderLogged();
			} else {
				vg = (ViewGroup) ((LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.sidemenu_item, null);
				ImageView img = (ImageView) vg.findViewById(R.id.imageView);
				img.setImageResource(SideMenuItem.values()[position - 1]
						.getImage_id());
				TextView tv = (TextView) vg.findViewById(R.id.textView);
				tv.setText(getString(SideMenuItem.values()[position - 1]
						.getTitle()));

			}
			return vg;
		}

		/**
		 * Builds the header from UserInfo: the first name plus any non-blank surnames, cut to 25
		 * characters plus "...", and the saved amount. The first time it runs with a non-zero
		 * saved amount, it also opens the splash dialog.
		 */
		private View getMenuHeaderLogged() {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.sidemenu_header,
					null);

			User user = User.getInstance(getActivity());
			String name = "";
			final UserInfo userInfo = user.getUserInfo();
			if (userInfo != null) {
				name = userInfo.getFirstName();
				String surname1 = userInfo.getLastName1().trim();
				if (!"".equals(surname1)) {
					name = name + " " + surname1;
				}
				String surname2 = userInfo.getLastName2().trim();
				if (!"".equals(surname2)) {
					name = name + " " + surname2;
				}
				if (name.length() > 25) {
					name = name.substring(0, 25) + "...";
				}
			}
			TextView tvName = (TextView) vg.findViewById(R.id.name);
			tvName.setText(name);

			String saved = "";
			if (userInfo != null) {
				double benefits = User.getInstance(getActivity())
						.getUserInfo().getBenefits();
				// "%,f" always prints six decimals, and the cut keeps the text up to two digits
				// after the default locale's decimal separator. Example: 1234.5 formats as
				// "1.234,500000" and is shown as "1.234,50" followed by the euro string.
				String result = String.format(Locale.getDefault(), "%,f", benefits);
				int comaIndex = result.indexOf(DecimalFormatSymbols.getInstance(
						Locale.getDefault()).getDecimalSeparator());
				// comaIndex + 3 keeps the separator and two decimals; the euro string is then
				// appended.
				saved = result.substring(0, comaIndex + 3)
						+ getString(R.string.euro);
			}
			TextView tvSaved = (TextView) vg.findViewById(R.id.saved);
			tvSaved.setText(saved);

			/*
			 * Check if splash dialog needs to appear
			 */
			if (!splashDialogShown) {
				// Shown at most once per fragment instance, and only when the saved amount is not
				// zero; it gets the already cut name and formatted amount from this header.
				if (userInfo != null && User.getInstance(getActivity()).getUserInfo()
						.getBenefits() != 0) {
					showSplashDialog(activity, name, saved);
					splashDialogShown = true;
				}
			}
			return vg;
		}
	}

	/**
	 * Items of the side menu, in the order they are shown
	 */
	enum SideMenuItem {
		/**
		 * The order of these constants is the drawer order: values()[n - 1] is drawn at row n, and
		 * the k constants of the listener use the same row numbers.
		 */
		INICIO(R.string.SMInicio, R.drawable.icon_inicio),
		MI_PERFIL(R.string.SMPerfil, R.drawable.icon_perfil),
		MIS_TARJETAS(R.string.SMTarjetas, R.drawable.icon_inicio_tarjeta),
		CERRAR_SESION(R.string.SMCerrarSesion, R.drawable.icon_cerrar_sesion),

		MOSTRAR_LOG_GTM(R.string.SMLog, R.drawable.icon_visible),
		MOSTRAR_LOG_WS(R.string.SMLogWS, R.drawable.icon_visible),;

		private int title;
		private int image_id;

		private SideMenuItem(int title, int image_id) {
			this.title = title;
			this.image_id = image_id;
		}

		public int getTitle() {
			return title;
		}

		public int getImage_id() {
			return image_id;
		}
		
	}

	/**
	 * Handles taps on drawer rows by the row numbers of the k constants. When logged out, only row
	 * 1 goes through to the switch, which just closes the drawer. Every other tap sends a
	 * menu_home event and does nothing else.
	 */
	class SideMenuListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			/*
			 * You have to be logged in to press the menu
			 */
			if (!User.getInstance(getActivity()).isUserLogged() && position != 1) {
				YaapTagManager.getInstance().sendButtonClick(getActivity(),
						YaapTagManager.menu_home, YaapTagManager.homeMenu);
				Log.w(TAG, "Click on menu not processed");
				return;
			}
			switch (position) {

			// Home is already on screen, so only the drawer closes.
			case kHome:
				YaapTagManager.getInstance().sendButtonClick(getActivity(),
						YaapTagManager.menu_home, YaapTagManager.homeMenu);
				sideMenu.closeDrawer(Gravity.START);
				break;

			case kPerfil:
				YaapTagManager.getInstance().sendButtonClick(getActivity(),
						YaapTagManager.menu_profile, YaapTagManager.homeMenu);
				Bundle bundle = new Bundle();
				bundle.putInt("fragment_title_id", R.string.profile_title);
				bundle.putBoolean("is_back_enabled", true);

				Fragment fragment = BaseFragment.newInstance(ProfileFragment.class,
						bundle);
				FragmentTransaction ft = Utils
						.getFragmentTransaction(getActivity());
				ft.replace(R.id.frame, fragment,
						Constants.BackStackName.PROFILE.toString());
				ft.addToBackStack(Constants.BackStackName.PROFILE.toString());
				ft.commit();
				break;

			case kTarjetas:
				openMyCards();

				break;

			// Logging out clears the stored preferences, opens the login screen and finishes the
			// host activity, so the home screen is not left behind it.
			case kCerrarSesion:
				YaapTagManager.getInstance().sendButtonClick(getActivity(),
						YaapTagManager.menu_closeSession,
						YaapTagManager.homeMenu);
				Utils.clearSharedPreferences(activity);

				Intent intent = new Intent(activity, LoginActivity.class);
				startActivity(intent);

				activity.finish();

				break;

			case kLog:

				Intent intentLog = new Intent(activity, LogActivity.class);
				startActivity(intentLog);

				break;

			// Opens the same log screen as kLog, with the extra show_log_ws set.
			case kLogWS:
				Intent intentLogWS = new Intent(activity, LogActivity.class);
				intentLogWS.putExtra("show_log_ws", true);
				startActivity(intentLogWS);

				break;

			default:

				break;
			}
		}

	}

	/**
	 * Called for the hardware back key: returns true when it closed an open drawer, meaning the
	 * key was used, and false when the drawer was already closed. It relies on sideMenu set by the
	 * last onCreateView.
	 */
	public static boolean closeSideMenuIfOpen() {
		/*
		 * for pulsing the hardware back key, the side menu must be closed
		 */
		if (sideMenu.isDrawerOpen(Gravity.START)) {
			sideMenu.closeDrawer(Gravity.START);
			return true;
		} else {
			return false;
		}

	}



	/**
	 * Runs, once, the action of the push notification that opened the app
	 * (PushNotificationActivity passes it in the activity's intent).
	 */
	private void processPushNotification() {
		// The extra is removed before the action runs, so a later resume with the same intent does
		// not run the action a second time.
		Action action = (Action) activity.getIntent().getSerializableExtra("action");
		if (action != null) {
			activity.getIntent().removeExtra("action");
			NotificationManagerYaap.doAction(activity, action);
		}
	}

}
