package com.lanrara.yaapshopping.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.optimizely.Optimizely;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ContainerHolderSingleton;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.response.data.GetInitialConfig;
import com.lanrara.yaapshopping.business.response.end.EndOfTimesResponse;
import com.lanrara.yaapshopping.business.response.user.LoginResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.gps.ServicioGPS;
import com.lanrara.yaapshopping.managers.PromotionManager;
import com.lanrara.yaapshopping.managers.TestABManager;
import com.lanrara.yaapshopping.push.onesignal.OneSignalManager;
import com.lanrara.yaapshopping.ui.FontsOverride;
import com.lanrara.yaapshopping.ui.TagActivity;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.MasterDataUtils;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.Helpers;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.Entorno;
import com.lanrara.yaapshopping.ws.WSConstants;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends TagActivity implements Constants, View.OnClickListener {

	private static final String TAG = SplashActivity.class.getSimpleName();
	private Dialog mDialog;

	private GoogleCloudMessaging gcm = null;

	// This EXPIRATION TIME applies to the APP REGISTERED on GCM: app in PRODUCTION or DEVELOPMENT/DEBUGGING
	// 7 DAYS (EXPIRATION_TIME) in milliseconds = 7*24*60*60 * 1000 = 7 * 86400000 ms
	private static long EXPIRATION_TIME = 604800000;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	boolean clicked = false;
	boolean activateClosing = false;
	boolean sendBIDestroySplashScreen = true;

	// flag para esperar a los resultados de TestAB
	private boolean goToMain;

	// endOfTimesResponse
	private EndOfTimesResponse endOfTimesResponse;
	private int resultCheckJsonOfTheDeath;

	private ImageView imgLogoSplash;
	private GifImageView gifParra;
	private ScaleAnimation scaleInitialAnimationDown;
	private ScaleAnimation scaleFinalAnimationDown;

	private boolean startParraCounting = false;
	private boolean backKillEnabled = false;

	private int parraClicksCounter = 0;	// Parra puzzle solved!!

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		gifParra = (GifImageView) findViewById(R.id.gifParra);

		imgLogoSplash = (ImageView) findViewById(R.id.imgLogoSplash);
		imgLogoSplash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (startParraCounting) {
					parraClicksCounter++;
					// The third tap and every later one swap the logo for the GIF.
					if (parraClicksCounter > 2) {
						imgLogoSplash.setVisibility(View.GONE);
						gifParra.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getApplicationContext(), "Estas a " + (5 - parraClicksCounter) + " pasos de desbloquear a un desarrollador", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// the backend and the notice are those the settings name
		Entorno.getInstance().setDomainEndPoint(getString(R.string.ws_domain_end_point));
		WSConstants.URL_END_OF_TIMES = getString(R.string.url_end_of_times);
		requestEndOfTimes();

	}

	protected void onStart() {
		super.onStart();
		OneSignalManager.init(this);
	}

	public void execStartLogic() {

		// Registration is guarded because this method can run more than once. It must happen
		// before any WSConnection request, or the replies to autologin and initial config are
		// missed.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		Utils.logDeviceIds(this);

		FontsOverride.loadFontsManual(getApplicationContext(), "fonts/Lato-Regular.ttf", "fonts/Lato-Bold.ttf", "fonts/Lato-Italic.ttf");

		Intent i = new Intent(this, ServicioGPS.class);
		startService(i);

		PackageInfo pInfo;

		try {
			pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			User.getInstance(this).setApp_version(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException nnfe) {
			Log.w(TAG, "Error getting package name", nnfe);
		}

		setIMEI();

		// Verificar los servicios de Google Play
		// Si encuentra error, muestra el dialogo correspondiente
		// Si no, obtiene el registration ID (y lo registra en GCM si no existe o ha caducado)

		if (checkPlayServices(this)) {

			// 1. Obtener la instancia de GoogleCloudMessaging
			// 2. Obtener el registration ID guardado
			// 3. Si no existe, registrar en GCM y guardar el registration ID
			try {

				gcm = GoogleCloudMessaging.getInstance(this);

				String regId = getRegistrationId(getApplicationContext());
				// An empty id means missing, a different app versionCode, or expired. In all three
				// cases a fresh registration runs in the background.
				if ("".equals(regId)) {

					TareaRegistroGCM tareaRegistroGCM = new TareaRegistroGCM();
					tareaRegistroGCM.execute();
				}

			} catch (Exception e) {
				Log.d(TAG, "Error getting GCM info");
			}

		}

		// CALL TAGMANAGER!!!
		// Preloads a default containter: gtm_5gx4vp

		TagManager.getInstance(this).setVerboseLoggingEnabled(true);
		PendingResult<ContainerHolder> pending = TagManager.getInstance(this)
				.loadContainerPreferNonDefault("GTM-5GX4VP", R.raw.gtm_5gx4vp);

		// 2 second timeout to fetch container
		pending.setResultCallback(new ResultCallback<ContainerHolder>() {
			@Override
			public void onResult(ContainerHolder containerHolder) {

				// Sets a local static singleton (ContainerHolderSingleton) with the resolved container (downloaded or default) 
				ContainerHolderSingleton.setContainerHolder(containerHolder);

				// Only a successful load continues to startSplashLogic. On failure the splash
				// stays without master data or animation.
				if (!containerHolder.getStatus().isSuccess()) {
					Log.e("GoogleTagManager", "failure loading container");
				} else {

					ContainerHolderSingleton.setContainerHolder(containerHolder);

					// Here launches the logic of the "StartSplash"
					startSplashLogic();
				}
			}
		}, 2, TimeUnit.SECONDS);

	}

	public void showPopUpOfTheDeath(Activity activityA) {

		// Hago este cambio para poder pasar la activity como parametro
		final Activity finalActivity = activityA;
		// Marks the splash as closable so onBackPressed finishes it. The dialog button finishes
		// the passed activity, not necessarily this one.
		activateClosing = true;

		View.OnClickListener listenerClose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalActivity.finish();
			}
		};

		Utils.showDeathDialog(
				this,
				endOfTimesResponse.getTitle(),
				endOfTimesResponse.getText(),
				endOfTimesResponse.getTextButton(),
				listenerClose,
				this, true);
	}

	public void showSemiPopUpOfTheDeath(Activity activityA) {

		// Hago este cambio para poder pasar la activity como parametro
		final Activity finalActivity = activityA;

		View.OnClickListener listenerClose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				imgLogoSplash.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				// These flags clear the task, so back from MainActivity does not return to the
				// splash. This matches the normal exit path.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// the action of a push notification that opened the app goes on to the home
				intent.putExtras(getIntent());
				startActivity(intent);
				finalActivity.finish();

			}
		};

		Utils.showDeathDialog(
				this,
				endOfTimesResponse.getTitle(),
				endOfTimesResponse.getText(),
				endOfTimesResponse.getTextButton(),
				listenerClose,
				this, false);
	}

	@Override
	protected void onDestroy() {

		// Unregister before super so no event reaches a destroyed activity.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);

		// The flag is true unless the splash is leaving for MainActivity through
		// launchMainActivity.
		if (sendBIDestroySplashScreen) {
			YaapTagManager.getInstance().sendButtonClick(getApplicationContext(), YaapTagManager.SPLASH_CLOSE, YaapTagManager.splashScreen);
		}

		super.onDestroy();
	}

	@Override
	public void sendCancelForm() {
	}

	@Override
	public void onClick(View v) {
		clicked = true;
	}

	private void startSplashLogic() {

		Optimizely.startOptimizelyWithAPIToken("YOUR_OPTIMIZELY_API_TOKEN", this.getApplication());

		// Set the corresponding screenName
		setScreenName(YaapTagManager.splashScreen);

		Log.i(TAG, "Requesting master data");
		// Requests are issued before the polling thread starts, so readiness and errors are
		// reported through MasterData and MasterDataUtils state.
		requestMasterData();

		clearData();

		// Reset before the animation starts so the first cycles keep pulsing until the config flow
		// finishes.
		goToMain = false;

		findViewById(R.id.actionItem).setOnClickListener(this);

		createInitialAnimation();
		createFinalAnimation();

		imgLogoSplash.startAnimation(scaleInitialAnimationDown);

	}

	/**
	 * Gets the current registration id for application on GCM service.
	 * <p>
	 * If result is empty, the app needs to register.
	 *
	 * @return registration id, or empty string if there is no valid registration.
	 */
	private String getRegistrationId(Context context) {

		String registrationId = Utils.getSharedPreferences(getApplicationContext(), SharedPreference.PROPERTY_REG_ID);
		if (TextUtils.isEmpty(registrationId)) {

			Log.i(TAG, "Registro GCM no encontrado.");
			registrationId = "";

		} else {

			// The defaults are Integer.MIN_VALUE and -1, so a stored id without a stored version
			// or expiry is always treated as invalid.
			int registeredVersion = Utils
					.getIntSharedPreferences(getApplicationContext(), SharedPreference.PROPERTY_APP_VERSION, Integer.MIN_VALUE);
			long expirationTime = Utils.getLongSharedPreferences(getApplicationContext(), SharedPreference.PROPERTY_EXPIRATION_TIME, -1);

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
			String expirationDate = sdf.format(new Date(expirationTime));

			Log.i(TAG, "Registro GCM encontrado (version=" + registeredVersion + ", expira=" + expirationDate + ")");

			int currentVersion = getAppVersion(context);
			if (registeredVersion != currentVersion) {

				Log.i(TAG, "Nueva versión de la aplicación.");
				registrationId = "";

			} else if (System.currentTimeMillis() > expirationTime) {

				Log.i(TAG, "Registro GCM expirado.");
				registrationId = "";

			} else {
				// Side effect: a still-valid id is also published as the push token here.
				User.getInstance(this).setPushToken(registrationId);
			}
		}

		return registrationId;

	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Error al obtener versión: " + e);
		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	public static boolean checkPlayServices(Context activity) {

		boolean isAvailable = false;

		// Check that Google Play services is available:

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode == ConnectionResult.SUCCESS) {

			// User has a compatible version of the PlayServices:

			isAvailable = true;

		} else {
			// Google Play services was not available for some reason!
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// The cast requires callers to pass an Activity whenever the error is recoverable.
				// The method still returns false after showing the dialog.
				GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("Developer", "This device is not supported.");
			}
		}

		return isAvailable;
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param regId   registration ID
	 */
	private void setRegistrationId(Context context, String regId) {
		int appVersion = getAppVersion(context);
		// Expiration time in milliseconds from the current time of the phone
		long expirationTime = System.currentTimeMillis() + EXPIRATION_TIME;

		Utils.setSharedPreferences(getApplicationContext(), SharedPreference.PROPERTY_REG_ID, regId);
		Utils.setSharedPreferences(getApplicationContext(), SharedPreference.PROPERTY_APP_VERSION, appVersion);
		Utils.setSharedPreferences(getApplicationContext(), SharedPreference.PROPERTY_EXPIRATION_TIME, expirationTime);
	}

	public String getUsername() {
		// Only the part before "@" of the first Google account is returned. Null is returned when
		// there is no account or no "@".
		final AccountManager manager = AccountManager.get(this);
		final Account[] accounts = manager.getAccountsByType("com.google");
		final List<String> possibleEmails = new LinkedList<String>();

		for (final Account account : accounts) {
			possibleEmails.add(account.name);
		}

		if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
			final String email = possibleEmails.get(0);
			final String[] parts = email.split("@");

			if (parts.length > 1)
				return parts[0];
		}
		return null;
	}

	/**
	 * Request that MasterDataService get available data from the server app
	 */
	private void requestMasterData() {

		Log.i(TAG, "Requesting Master Data...");

		final MasterDataUtils masterDataUtils = MasterDataUtils.getInstance(this);

		masterDataUtils.requestCheckVersion();
		masterDataUtils.requestCancelReasons();
		masterDataUtils.requestSecurityQuestions();
		masterDataUtils.requestProvinces();
		masterDataUtils.requestCategories();

		// Start the miniscule timing thread
		checkMasterDataLoaded();
	}

	/**
	 * Checks if Master Data is available. Starts a background thread that polls until Master Data is available. In case
	 * of error, stops polling and processes the error
	 */
	private void checkMasterDataLoaded() {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				MasterDataUtils masterDataUtils = MasterDataUtils.getInstance(SplashActivity.this);

				// Max 20 intentos espaciados 2 segundos. En total 40 segundos
				for (int i = 1; i <= 20; i++) {

					try {
						Thread.sleep(2000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					Log.i(TAG, "Checking if Master Data is available, iteration: " + i);

					// Check if master data is available
					if (MasterData.isMasterDataReady()) {

						Log.i(TAG, "Master Data is available");
						break; // Exit the for cycle
					} else if (masterDataUtils.isErrorDetected()) {

						Log.i(TAG, "Master Data Utils detected an error");
						break; // Exit the for cycle
					}
				}

				// Has an error occurred?

				if (masterDataUtils.isErrorDetected()) {

					Log.w(TAG, "Processing error");

					int errorCode = masterDataUtils.getErrorCode();
					processError(errorCode);

				} else if (MasterData.isMasterDataReady()) {

					Log.i(TAG, "Launching initial activity");

					// Launch the activity
					launchActivity();

				} else {

					// Not retrieved on specified interval
					Log.w(TAG, "Master Data not retrieved on specified interval");

					int textId = R.string.error_getting_master_data;

					showErrorAndFinish(textId);
				}
			}
		});
		thread.start();
	}

	private void showErrorAndFinish(final int textId) {

		runOnUiThread(new Runnable() {
			public void run() {
				View.OnClickListener onClickAccept = new View.OnClickListener() {
					public void onClick(View v) {
						mDialog.dismiss();
						finish();

					}
				};

				mDialog = Utils.showDialog(SplashActivity.this, R.string.error, textId, R.string.button_accept,
						onClickAccept);
			}
		});
	}

	private void launchActivity() {

		runOnUiThread(new Runnable() {
			public void run() {
				// Do we have login & password?
				String password = Utils.getSharedPreferences(SplashActivity.this, SharedPreference.PASSWORD);
				// A stored password is the only trigger for autologin. The email and password are
				// copied into User before the request, because the autologin request is sent with
				// a null payload.
				if (TextUtils.isEmpty(password)) {
					// Empty password - Launch the app Home
					launchGetInitialConfig();
				} else {
					// Autologin
					User user = User.getInstance(SplashActivity.this);
					user.setEmail(Utils.getSharedPreferences(SplashActivity.this, SharedPreference.EMAIL));
					user.setPassword(Utils.getSharedPreferences(SplashActivity.this, SharedPreference.PASSWORD));

					doAutoLogin();
				}
			}
		});
	}

	private void doAutoLogin() {

		Log.i(TAG, "Doing autologin");

		try {

			WSConnection.send(WSType.USER_AUTO_LOGIN, this, null);

		} catch (Exception e) {
			Log.w(TAG, "Error sending login request", e);

			// Cannot send message - Autologin as Guest
			launchGetInitialConfig();
		}
	}

	/**
	 * Called by EventBus for WSConnectionEvent while the activity is registered. Only autologin
	 * and initial-config replies move the start flow forward.
	 */
	public void onEvent(WSConnectionEvent event) {
		WSType eventType = event.getEventType();
		switch (eventType) {
		case USER_AUTO_LOGIN:
			processLoginResponse(event);
			break;
		case DATA_GET_INITIAL_CONFIG:
			processGetInitialConfig(event);
			break;
		default:
			Log.i(TAG, "Event not processed: " + eventType);
			break;
		}
	}

	private void processGetInitialConfig(WSConnectionEvent event) {
		WSType eventType = event.getEventType();
		Log.i(TAG, "Processing event: " + eventType);
		// Check if there are any errors while sending the request
		ConnectionSendResult result = event.getSendResult();
		// On a failed send or an invalid response, the splash still moves on to MainActivity
		// without the config.
		if (result != ConnectionSendResult.OK) {

			Log.i(TAG, "Error received: " + result);
			// TODO: process this error -  Ver como se va a hacer este caso
			launchMainActivity();

		} else {
			// We look at response from server
			Object responseObject = event.getResponse();
			if (!(responseObject instanceof GetInitialConfig)) {

				Log.e(TAG, "Response is not valid");
				// TODO: process this error -  Ver como se va a hacer este caso
				launchMainActivity();

			} else {
				// Cast to Response object
				GetInitialConfig response = (GetInitialConfig) responseObject;

				// The config is stored and A/B tests are handed over only when present. Either way
				// the splash then moves on to MainActivity.
				if (response != null && response.getConfig() != null) {
					MasterData.configInitial = response.getConfig();
				}
				int responseCode = response.getResponseInfo().getCode();
				Log.i(TAG, "ResponseInfo Code: " + responseCode);

				if (response.getConfig() != null) {
					TestABManager.testReceived(getApplicationContext(), response.getConfig().getTestsAB());
				}

				launchMainActivity();
			}
		}
	}

	private void processLoginResponse(WSConnectionEvent event) {
		WSType eventType = event.getEventType();
		Log.i(TAG, "Processing event: " + eventType);
		// Check if there are any errors while sending the request
		ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {

			Log.i(TAG, "Error received: " + result);
			// TODO - Ver si se va a mostrar un mensaje de comunicación con el servidor

			// DISCUSIÓN: hemos acordado hacer autologin como guest antes de ir al inicio
			launchGetInitialConfig();

		} else {

			// We look at response from server
			Object responseObject = event.getResponse();
			if (!(responseObject instanceof LoginResponse)) {

				Log.e(TAG, "Response is not valid");
				// DISCUSIÓN: hemos acordado hacer autologin como guest antes de ir al inicio
				launchGetInitialConfig();

			} else {
				// Cast to Response object
				LoginResponse response = (LoginResponse) responseObject;

				int responseCode = response.getResponseInfo().getCode();
				Log.i(TAG, "ResponseInfo Code: " + responseCode);

				LoginResponse.ResponseType responseType = LoginResponse.ResponseType.parseResponseCode(responseCode);

				// LOGIN_OK and NEW_TERMS_AND_CONDITIONS are both treated as logged in. Every path,
				// including failures, then requests the initial config as a guest or logged user.
				switch (responseType) {
				case LOGIN_OK:
				case NEW_TERMS_AND_CONDITIONS:

					Log.i(TAG, "Login OK: " + responseType);

					UserInfo userInfo = response.getUserInfo();

					// We store the user info in User class
					User user = User.getInstance(this);

					user.setUserInfo(userInfo);
					user.setUserLogged(true);

					//  TAGMANAGER
					YaapTagManager.getInstance().push(this, YaapTagManager.cd_user_id, response.getUserInfo().getIdentifier());
					YaapTagManager.getInstance().push(this, YaapTagManager.cd_user_type, YaapTagManager.userType_shopping);
					YaapTagManager.getInstance().push(this, YaapTagManager.cd_login, YaapTagManager.loged);

					YaapTagManager.getInstance().sendServerResponse(this, YaapTagManager.loginEnter, getScreenName(), "Login_OK");

					OneSignalManager.login(user);

					break;

				default:
					Log.i(TAG, "Login NOK: " + responseType);

					// TODO: Login in NOT OK - Process error
					// DISCUSIÓN: hemos acordado hacer autologin como guest antes de ir al inicio

					break;
				}

				// This runs for both the OK and NOK cases, so login status never blocks reaching
				// MainActivity.
				launchGetInitialConfig();
			}
		}
	}

	private void processError(int errorCode) {
		// 100 shows a dialog that still allows continuing. 101 only offers the update. Any other
		// code shows the generic master data error and finishes.
		switch (errorCode) {
		case 100:
			Log.i(TAG, "Check Version NOK: should update client (warning)");
			showVersionWarning();
			break;

		case 101:
			Log.i(TAG, "Check Version NOK: must update cliente (error)");
			showVersionError();
			break;

		default:
			Log.i(TAG, "Check Version NOK: " + errorCode);

			int textId = R.string.error_getting_master_data;

			showErrorAndFinish(textId);
			break;
		}
	}

	private void showVersionWarning() {

		activateClosing = true;

		runOnUiThread(new Runnable() {
			public void run() {
				View.OnClickListener onClickContinue = new View.OnClickListener() {
					public void onClick(View v) {
						mDialog.dismiss();
						// Continue goes straight to the login/config step and does not poll master
						// data again.
						launchActivity();
					}
				};

				View.OnClickListener onClickUpdate = new View.OnClickListener() {
					public void onClick(View v) {
						mDialog.dismiss();
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanrara.yaapshopping"));
						startActivity(i);

						finish();
					}
				};

				mDialog = Utils
						.showDialog2Buttons(SplashActivity.this, R.string.check_version_update_warning_title,
								R.string.check_version_update_warning_message, R.string.button_continue, R.string.button_update,
								onClickContinue, onClickUpdate);
			}
		});
	}

	private void showVersionError() {

		activateClosing = true;

		runOnUiThread(new Runnable() {
			public void run() {
				View.OnClickListener onClickUpdate = new View.OnClickListener() {
					public void onClick(View v) {
						mDialog.dismiss();
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanrara.yaapshopping"));
						startActivity(i);

						finish();
					}
				};

				mDialog = Utils.showDialog(SplashActivity.this, R.string.check_version_update_error_title,
						R.string.check_version_update_error_message, R.string.button_update, onClickUpdate);
			}
		});
	}

	private void launchGetInitialConfig() {

		try {
			WSConnection.send(WSType.DATA_GET_INITIAL_CONFIG, this, null);

		} catch (Exception e) {
			Log.e(TAG, "Error sending request initial config", e);

			launchMainActivity();
		}
	}

	private void launchMainActivity() {

		// Not-logged users are reported as "NotRegistered" with their IMEI before leaving.
		if (!User.getInstance(this).isUserLogged())
			reportUserNotLogged();

		// Leaving for MainActivity is not a splash close, so onDestroy must skip the close event.
		sendBIDestroySplashScreen = false;
		// Setting the flag is the only way to leave the splash in the normal flow. The running
		// animation loop sees it at the end of its next up-scale.
		goToMain = true;
	}

	private void reportUserNotLogged() {
		YaapTagManager.getInstance().push(this, YaapTagManager.cd_user_type, "NotRegistered");
		YaapTagManager.getInstance().push(this, YaapTagManager.cd_imei, User.getInstance(this).getImei());
	}

	private void setIMEI() {

		// Here, this is the current activity
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Permission is not granted
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_PHONE_STATE)) {

				// Only logged: the user must grant the permission from the system settings
				Log.i(TAG, "Permission already requested but not granted by user (cannot request again). Explain to the user where to grant the permission");

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_PHONE_STATE},
						0 );
			}
		} else {

			// Permission was previously granted by the user- It's OK to read IMEI
			User.getInstance(this).setImei(Helpers.getIMEI(this));
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Only a blocking pop-up, a version dialog or a warning enables this extra finish.
		if (backKillEnabled||activateClosing) {
			finish();
		}
	}

	// Callback with the request result
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {

		String imei = "";

		switch (requestCode) {

			// 'READ_PHONE_STATE' permission result
			case 0: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// permission was granted, yay!
					Log.i(TAG, "READ_PHONE_STATE: granted");

					imei = Helpers.getIMEI(this);

				} else {

					// permission denied, boo!
					Log.i(TAG, "READ_PHONE_STATE: NOT granted");
				}
				// A denial stores "", so the IMEI is set in both outcomes of request 0.
				User.getInstance(this).setImei(imei);

				break;
			}

			default: {

				Log.i(TAG, "Permission request result not processed!");

				break;
			}
		}
	}

	private void clearData(){
		PromotionManager.clearPromotionStatus(this);
	}

	private void createInitialAnimation(){

		// DOWN
		scaleInitialAnimationDown = new ScaleAnimation(1f, .5f, 1f, .5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleInitialAnimationDown.setStartOffset(1500);
		scaleInitialAnimationDown.setDuration(200);
		// Fill-after keeps the last frame, so the logo does not jump back to full size between
		// chained animations.
		scaleInitialAnimationDown.setFillAfter(true);

		// UP
		final ScaleAnimation scaleInitialAnimationUp = new ScaleAnimation(.5f, 1f, .5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleInitialAnimationUp.setDuration(300);
		scaleInitialAnimationUp.setFillAfter(true);

		scaleInitialAnimationDown.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imgLogoSplash.startAnimation(scaleInitialAnimationUp);
			}
		});

		scaleInitialAnimationUp.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// goToMain is checked once per cycle: 1500 ms offset plus 200 ms down plus 300 ms
				// up, about 2000 ms. Once launchMainActivity sets the flag, the exit takes about
				// 860 ms more (300 ms shrink, then the 560 ms set). Until the flag is set, the
				// pulse repeats.
				if(goToMain)
					imgLogoSplash.startAnimation(scaleFinalAnimationDown);
				else
					imgLogoSplash.startAnimation(scaleInitialAnimationDown);
			}
		});
	}

	private void createFinalAnimation(){

		// true makes both animations share one interpolator, so the grow and fade stay in step
		// over the same 560 ms.
		final AnimationSet animationFinalSet = new AnimationSet(true);

		scaleFinalAnimationDown = new ScaleAnimation(1f, .4f, 1f, .4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleFinalAnimationDown.setDuration(300);
		scaleFinalAnimationDown.setFillAfter(true);

		scaleFinalAnimationDown.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imgLogoSplash.startAnimation(animationFinalSet);
			}
		});



		// The final scale grows from the 0.4 left by the shrink up to 25 times, while the alpha
		// fades to 0.1.
		final ScaleAnimation scaleFinalAnimationUp = new ScaleAnimation(.4f, 25, .4f, 25, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleFinalAnimationUp.setDuration(560);
		scaleFinalAnimationUp.setFillAfter(true);

		Animation fadeIn = new AlphaAnimation(1, 0.1f);
		fadeIn.setDuration(560);
		fadeIn.setFillAfter(true);

		animationFinalSet.addAnimation(scaleFinalAnimationUp);
		animationFinalSet.addAnimation(fadeIn);

		final Activity activity = this;

		animationFinalSet.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {

				// A value of 1 means the server sent a non-close action. The user sees its dialog,
				// and its button then opens MainActivity. Any other value goes straight to
				// MainActivity.
				if (resultCheckJsonOfTheDeath != 1) {
					imgLogoSplash.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// the action of a push notification that opened the app goes on to the home
					intent.putExtras(getIntent());
					startActivity(intent);
					finish();

				} else {
					showSemiPopUpOfTheDeath(activity);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}

		});
	}

	private void requestEndOfTimes() {
		// This runs first. The whole start flow waits for this response, or for its failure.
		new MyAsyncTask().execute();
	}

	class MyAsyncTask extends AsyncTask<String, String, String> {
		InputStream is = null;
		String result = "";

		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... params) {

			String url_select = WSConstants.URL_END_OF_TIMES;

			Log.w("DEATH URL", url_select);

			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			try {
				// Defined URL.
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httppost = new HttpGet(url_select);

				HttpResponse httpResponse = httpclient.execute(httppost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return result;

			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException", e.toString());
				e.printStackTrace();
				return result;

			} catch (IllegalStateException e) {
				Log.e("IllegalStateException", e.toString());
				e.printStackTrace();
				return result;

			} catch (IOException e) {
				Log.e("IOException", e.toString());
				e.printStackTrace();
				return result;

			}
			try {
				// readLine drops line endings, so each line gets "\n" added back. The 8 is the
				// reader's buffer size in characters.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();

				result = sb.toString();
			} catch (Exception e) {
				result = "";
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						Log.e("IOException", e.toString());
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A failed download leaves result as "", which JSONObject rejects, so the start
				// continues through the catch.
				JSONObject jObject = new JSONObject(result);

				endOfTimesResponse = new EndOfTimesResponse();

				// Missing keys leave the matching field unset, and the death dialogs read those
				// fields as they are.
				if (jObject.has("action")) {
					endOfTimesResponse.setAction(jObject.getString("action"));
				}
				if (jObject.has("title")) {
					endOfTimesResponse.setTitle(jObject.getString("title"));
				}
				if (jObject.has("text")) {
					endOfTimesResponse.setText(jObject.getString("text"));
				}
				if (jObject.has("textButton")) {
					endOfTimesResponse.setTextButton(jObject.getString("textButton"));
				}
				if (jObject.has("deeplink")) {
					endOfTimesResponse.setDeeplink(jObject.getString("deeplink"));
				}


				// resultCheckJsonOfTheDeath ends up as 2 when action is "close", 1 for any other
				// non-empty action, and stays 0 when action is missing or empty. 0 means a normal
				// start, 1 means the semi pop-up is shown after the exit animation, and 2 means
				// the app is blocked.
				if (endOfTimesResponse.getAction() != null) {
					if (endOfTimesResponse.getAction().equals("close")) {
						resultCheckJsonOfTheDeath = 2;
					} else if (endOfTimesResponse.getAction().length() > 0) {
						resultCheckJsonOfTheDeath = 1;
					}
				}

				startTheEnd();


			} catch (JSONException e) {
				execStartLogic();
				Log.e("JSONException", "Error: " + e.toString());
			}

		}
	}

	public void startTheEnd(){
		// Any value other than 2 continues the normal start. Only "close" (2) stops here and shows
		// the blocking pop-up instead of loading the app.
		if (resultCheckJsonOfTheDeath != 2){
			execStartLogic();
		}else{
			// Logo taps only count after a "close" response. The counter is reset here.
			startParraCounting = true;
			parraClicksCounter = 0;
			backKillEnabled = true;
			showPopUpOfTheDeath(this);
		}
	}

	private class TareaRegistroGCM extends AsyncTask<Void, Integer, String> {

		@Override
		protected String doInBackground(Void... params) {
			String regId = "";

			try {
				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
				}
				// On IOException regId stays "". It is still saved, but getRegistrationId treats
				// an empty id as missing, so registration is retried on the next start.
				regId = gcm.register("YOUR_GCM_SENDER_ID");

				Log.i(TAG, "Registrado en GCM: registration_id = " + regId);

			} catch (IOException e) {
				Log.w(TAG, "Error registro en GCM", e);
			}
			return regId;
		}

		@Override
		protected void onPostExecute(String regId) {
			// The token is set even when it is empty.
			User.getInstance(null).setPushToken(regId);
			setRegistrationId(getApplicationContext(), regId);
		}
	}

}
