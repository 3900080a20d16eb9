/*
 * Runs the first login screen. It checks the email and password fields, asks the server which kind
 * of account the email belongs to, and then logs in directly, opens a follow-up fragment or shows
 * an error. Requests go out through WSConnection.send, and their results come back later as
 * WSConnectionEvent objects delivered to onEvent. onEvent dispatches each one by WSType to a
 * matching process method. The User singleton receives the typed email and password in checkEmail
 * before any login request is sent. Other buttons open registration or the shop list, and a long
 * press opens the walkthrough.
 */
package com.lanrara.yaapshopping.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.activities.WalkthroughActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.beans.UserType;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.request.user.CheckEmailRequest;
import com.lanrara.yaapshopping.business.request.user.ForgotPasswordRequest;
import com.lanrara.yaapshopping.business.response.user.CheckEmailResponse;
import com.lanrara.yaapshopping.business.response.user.ForgotPasswordResponse;
import com.lanrara.yaapshopping.business.response.user.LoginResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.push.onesignal.OneSignalManager;
import com.lanrara.yaapshopping.ui.TagTextView;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

public class LoginStart extends LoginBaseFragment implements Constants, View.OnClickListener, View.OnLongClickListener {

	private static final String TAG = LoginStart.class.getSimpleName();

	private EditText mEmail;
	private EditText mPassword;
	private TagTextView mVerTiendas;

	/**
	 * True when the fragment arguments contain the key login_not_show_shops, whatever its value;
	 * it hides the shop-list button.
	 */
	private boolean mNotShowShops;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		setScreenName(YaapTagManager.loginScreenName);

		// Only the presence of the key matters, and getArguments() must not be null here, so this
		// fragment has to be created with an arguments bundle.
		mNotShowShops = getArguments().containsKey("login_not_show_shops");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The stored user is cleared every time the view is built, before the saved email is
		// prefilled below.
		User.clearUser();

		// rootView is nulled before the superclass call and assigned only after it, so the
		// superclass runs with no view left from an earlier creation.
		rootView = null;

		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.login_start, container, false);
		// A long press anywhere on the screen opens the walkthrough (see onLongClick).
		rootView.setOnLongClickListener(this);

		rootView.findViewById(R.id.login_entrar).setOnClickListener(this);
		rootView.findViewById(R.id.passwordForgotten).setOnClickListener(this);
		rootView.findViewById(R.id.create).setOnClickListener(this);

		mVerTiendas = (TagTextView) rootView.findViewById(R.id.button_ver_tiendas);
		mVerTiendas.setOnClickListener(this);

		mEmail = (EditText) rootView.findViewById(R.id.email);
		mPassword = (EditText) rootView.findViewById(R.id.password);

		// Prefills the email that processLoginResponse saved after a successful login and moves
		// focus to the password field; a null or empty value leaves both fields untouched.
		String mail = Utils.getSharedPreferences(getActivity(), SharedPreference.EMAIL);

		if (mail != null && mail.length() > 0) {

			Log.d("FOUND", "Mail " + mail);

			mEmail.setText(mail);

			mPassword.requestFocus();
		}

		ImageView showPasswordButton = (ImageView) rootView.findViewById(R.id.passwordVisible);
		Utils.managePasswordField(showPasswordButton, mPassword, getScreenName(), getActivity());

		mVerTiendas.setVisibility(mNotShowShops ? View.GONE : View.VISIBLE);

		return rootView;
	}

	/**
	 * This screen reports nothing when the form is abandoned, unlike the follow-up fragments.
	 */
	@Override
	public void sendCancelForm() {
	}

	@Override
	public void onResume() {

		super.onResume();

		// On every resume, an email held by the User singleton replaces the field and clears the
		// password, for example the email stored there by the create-account click.
		final String email = User.getInstance(getActivity()).getEmail();

		if (!TextUtils.isEmpty(email)) {
			mEmail.setText(email);
			mPassword.setText("");
		}
	}

	@Override
	public void onClick(View view) {

		final String email = mEmail.getText().toString().trim();

		switch (view.getId()) {

		case R.id.login_entrar:

			Log.i(TAG, "Click Enter");
			Utils.hideKeyboard(rootView);

			if (isFormReady()) {
				// Si todos los campos rellenos
				Utils.clearSharedPreferences(activity);
				checkEmail();
			} else {
				// Dialogo para rellenar campos vacíos
				Utils.showDialog(activity, R.string.error, mErrorTextId, R.string.button_accept, null);
			}

			break;

		case R.id.passwordForgotten:

			Log.i(TAG, "Click Password Forgotten");

			// Only the email is validated here; the password field plays no part in a reset
			// request.
			if (isEmailReady()) {

				forgotPassword(email);

			} else {

				// Cuadro de error
				Utils.showDialog(activity, R.string.error, mErrorTextId, R.string.button_accept, null);
			}

			break;

		case R.id.create:

			Log.i(TAG, "Click Create Account");

			Utils.clearSharedPreferences(activity);

			// The trimmed email, which may be empty, is passed to registration through the User
			// singleton.
			User.getInstance(getActivity()).setEmail(email);

			final Intent intent = new Intent(activity, RegisterActivity.class);

			// LANZAMOS la clase Register
			if (EventBus.getDefault().isRegistered(this)) {
				// After unregistering, this fragment no longer receives WSConnectionEvent objects
				// while registration is in front.
				EventBus.getDefault().unregister(this);
			}
			startActivity(intent);

			break;

		case R.id.button_ver_tiendas:

			Log.i(TAG, "Click Ver Tiendas");

			Utils.hideKeyboard(rootView);

			Utils.clearSharedPreferences(activity);

			final Intent intentVerTiendas = new Intent(activity, MainActivity.class);

			// Combined, these flags start MainActivity as the root of a new task and discard the
			// login activity, so back does not return here.
			intentVerTiendas.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentVerTiendas);

			break;

		default:
			Log.e(TAG, "Click not processed");
			break;

		}
	}

	@Override
	public boolean onLongClick(View v) {

		Intent intent = new Intent(activity, WalkthroughActivity.class);

		startActivity(intent);

		// The login activity is closed, so backing out of the walkthrough does not land on this
		// screen.
		activity.finish();

		// Returning false reports the long press as not consumed.
		return false;
	}

	/**
	 * Checks in order: empty email, malformed email, then a trimmed password shorter than 4
	 * characters. The first failure sets mErrorTextId for the dialog in onClick. For example, a
	 * password of "abc" fails with error_password_too_short, while "  abcd " passes. The email is
	 * checked untrimmed here.
	 */
	private boolean isFormReady() {
		// Se chequean los campos de email y password
		boolean ready = false;
		final String email = mEmail.getText().toString();

		if (TextUtils.isEmpty(email)) {

			mErrorTextId = R.string.error_debe_rellenar_email;

		} else if (!Utils.isEmailValid(email)) {

			mErrorTextId = R.string.error_email_invalido;

		} else {

			final String password = mPassword.getText().toString().trim();

			if (password.length() < 4) {

				mErrorTextId = R.string.error_password_too_short;

			} else {

				ready = true;
			}
		}

		return ready;
	}

	/**
	 * Applies the same email rules as isFormReady but uses Utils.isFormFieldReady for the
	 * emptiness test; the forgot-password path needs no password.
	 */
	private boolean isEmailReady() {

		boolean ready = Utils.isFormFieldReady(true, mEmail);

		if (!ready) {

			mErrorTextId = R.string.error_debe_rellenar_email;

		} else {

			final String email = mEmail.getText().toString();

			if (!Utils.isEmailValid(email)) {

				mErrorTextId = R.string.error_email_invalido;
				ready = false;

			} else {

				ready = true;
			}
		}

		return ready;
	}

	/**
	 * Stores the trimmed credentials on the User singleton, then asks the server whether the email
	 * exists. The answer arrives later in processCheckEmailResponse, which may call login().
	 */
	private void checkEmail() {

		final String email = mEmail.getText().toString().trim();
		final String password = mPassword.getText().toString().trim();

		final User user = User.getInstance(getActivity());

		user.setEmail(email);
		user.setPassword(password);

		final CheckEmailRequest request = new CheckEmailRequest(email);

		Log.i(TAG, "Checking email " + email);

		try {
			WSConnection.send(WSType.USER_CHECK_EMAIL, activity, request);
		} catch (Exception e) {
			Log.w(TAG, "Error sending check email request", e);
			Utils.showDialog(activity, R.string.error, R.string.error_checking_email, R.string.button_accept, null);
		}
	}

	/**
	 * Sends a null request; it is called only from processCheckEmailResponse for SHOPPING and
	 * SHOPPING_MONEY users, after checkEmail has filled in the User.
	 */
	private void login() {
		try {
			WSConnection.send(WSType.USER_LOGIN, activity, null);
		} catch (Exception e) {
			Log.w(TAG, "Error sending login request", e);
			Utils.showDialog(activity, R.string.error, R.string.error_login, R.string.button_accept, null);
		}
	}

	private void forgotPassword(String email) {

		final ForgotPasswordRequest request = new ForgotPasswordRequest(email);

		try {
			WSConnection.send(WSType.USER_FORGOT_PASSWORD, activity, request);
		} catch (Exception e) {
			Log.w(TAG, "Error sending login request", e);
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_forgot_password, R.string.button_accept, null);
		}
	}

	/**
	 * Receives every WSType the connection reports; types other than the three requests sent from
	 * this screen are only logged.
	 */
	@Override
	public void onEvent(WSConnectionEvent event) {
		final WSType eventType = event.getEventType();

		switch (eventType) {
		case USER_CHECK_EMAIL:

			processCheckEmailResponse(event);
			break;

		case USER_LOGIN:

			processLoginResponse(event);
			break;

		case USER_FORGOT_PASSWORD:

			processForgotPasswordResponse(event);
			break;

		default:

			Log.i(TAG, "Event not processed: " + eventType);
			break;
		}
	}

	/**
	 * Each of three guards shows error_checking_email: a send result other than OK, a response of
	 * the wrong class, or a missing ResponseInfo. Otherwise the response code is mapped to a
	 * UserType, stored on User, and used to pick the next step.
	 */
	private void processCheckEmailResponse(WSConnectionEvent event) {
		final WSType eventType = event.getEventType();

		Log.i(TAG, "Processing event: " + eventType);

		final ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {

			Log.i(TAG, "Error received: " + result);
			Utils.showDialog(activity, R.string.error, R.string.error_checking_email, R.string.button_accept, null);

		} else {
			final Object responseObject = event.getResponse();

			if (!(responseObject instanceof CheckEmailResponse)) {

				Log.e(TAG, "Response is not valid");
				Utils.showDialog(activity, R.string.error, R.string.error_checking_email, R.string.button_accept, null);

			} else {

				final CheckEmailResponse response = (CheckEmailResponse) responseObject;

				if (response.getResponseInfo() == null) {
					Log.e(TAG, "Response is not valid");
					Utils.showDialog(activity, R.string.error, R.string.error_checking_email, R.string.button_accept, null);

				} else {
					final int responseCode = response.getResponseInfo().getCode();

					final UserType userType = UserType.getUserType(responseCode);

					Log.i(TAG, "CheckEmail user type: " + userType);

					// LoginYaapMoneyUser reads this stored type back to decide which fields it
					// shows.
					User.getInstance(getActivity()).setUserType(userType);

					Fragment fragment;
					String tag;

					switch (userType) {

					// Both money variants share one fragment, which tells them apart by the stored
					// UserType.
					case MONEY:
					case MONEY_SIN_PREGUNTA:

						Log.e(TAG, "Processing money user");

						fragment = newInstance(LoginYaapMoneyUser.class);
						tag = BackStackName.LOGIN_YAAP_MONEY_USER.toString();
						break;

					case SHOPPING_OLD:

						Log.e(TAG, "Processing shopping 1.0 user");

						fragment = newInstance(LoginYaapShoppingUser.class);
						tag = BackStackName.LOGIN_YAAP_SHOPPING_USER.toString();
						break;

					// These types log in straight away; the return skips the fragment transaction
					// below.
					case SHOPPING:
					case SHOPPING_MONEY:

						Log.i(TAG, "Processing shopping 2.0 user");

						// El login se procesa en este punto
						login();
						return;

					// An unknown email is reported as an error; registration is reached through
					// its own button.
					case NEW_USER:
						Log.i(TAG, "Processing new user");
						Utils.showDialog(activity, R.string.error, R.string.error_user_not_exists, R.string.button_accept, null);
						return;

					default:

						Log.e(TAG, "Invalid user type");
						Utils.showDialog(activity, R.string.error, R.string.error_checking_email, R.string.button_accept, null);
						return;
					}

					// Reached only from the MONEY, MONEY_SIN_PREGUNTA and SHOPPING_OLD cases,
					// which set fragment and tag; every other case returns above.
					Bundle args = new Bundle();
					args.putInt("fragment_title_id", R.string.register_title);
					args.putBoolean("is_back_enabled", true);
					fragment.setArguments(args);

					final FragmentTransaction ft = Utils.getFragmentTransaction(activity);
					ft.replace(R.id.frame, fragment, tag);
					// The tag doubles as the back stack name, so back pops to this login form.
					ft.addToBackStack(tag);
					ft.commit();
				}
			}
		}
	}

	private void processLoginResponse(WSConnectionEvent event) {
		final WSType eventType = event.getEventType();

		Log.i(TAG, "Processing event: " + eventType);

		final ConnectionSendResult result = event.getSendResult();
		// A failed send is tracked and shown; USER_PASS_ERROR gets the wrong-credentials message
		// and any other result gets the generic login error.
		if (result != ConnectionSendResult.OK) {

			Log.i(TAG, "Error received: " + result);
			YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.loginEnter, getScreenName(),
					YaapTagManager.login_nok + result);

			int messageId = R.string.error_login;
			if (result == ConnectionSendResult.USER_PASS_ERROR) {
				messageId = R.string.error_user_or_password_incorrect;
			}

			Utils.showDialog(activity, R.string.error, messageId, R.string.button_accept, null);

		} else {
			final Object responseObject = event.getResponse();

			if (!(responseObject instanceof LoginResponse)) {

				Log.e(TAG, "Response is not valid");
				YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.loginEnter, getScreenName(),
						YaapTagManager.login_nok + YaapTagManager.responseNotValid);
				Utils.showDialog(activity, R.string.error, R.string.error_login, R.string.button_accept, null);

			} else {

				final LoginResponse response = (LoginResponse) responseObject;
				final int responseCode = response.getResponseInfo().getCode();

				Log.i(TAG, "ResponseInfo Code: " + responseCode);

				final LoginResponse.ResponseType responseType = LoginResponse.ResponseType.parseResponseCode(responseCode);

				switch (responseType) {
				// NEW_TERMS_AND_CONDITIONS is handled exactly like LOGIN_OK.
				case LOGIN_OK:
				case NEW_TERMS_AND_CONDITIONS:

					final UserInfo userInfo = response.getUserInfo();

					final User user = User.getInstance(getActivity());
					user.setUserInfo(userInfo);
					user.setUserLogged(true);

					// Credentials are saved only here; onCreateView reads the email back to
					// prefill the field next time.
					Utils.setSharedPreferences(activity, SharedPreference.EMAIL, user.getEmail());
					Utils.setSharedPreferences(activity, SharedPreference.PASSWORD, user.getPassword());

					YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_user_id,
							response.getUserInfo().getIdentifier());
					YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_user_type, YaapTagManager.userType_shopping);
					YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_login, YaapTagManager.loged);
					YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.loginEnter, getScreenName(),
							YaapTagManager.login_ok);

					OneSignalManager.login(user);

					// Closing the activity ends the login flow after a success.
					activity.finish();

					break;

				default:

					// Any other parsed response type shows the error text that
					// WSConnection.getServiceErrorMessage builds from the response.
					final String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
					Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
					YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.loginEnter, getScreenName(),
							YaapTagManager.login_nok + responseType);
					break;
				}
			}
		}
	}

	private void processForgotPasswordResponse(WSConnectionEvent event) {
		final WSType eventType = event.getEventType();

		Log.i(TAG, "Processing event: " + eventType);

		final ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {

			Log.i(TAG, "Error received: " + result);
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_forgot_password, R.string.button_accept, null);
			YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.forgot_password, getScreenName(),
					YaapTagManager.forgot_password_nok + result);

		} else {
			final Object responseObject = event.getResponse();

			if (!(responseObject instanceof ForgotPasswordResponse)) {

				Log.e(TAG, "Response is not valid");
				YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.forgot_password, getScreenName(),
						YaapTagManager.forgot_password_nok + YaapTagManager.responseNotValid);
				Utils.showDialog(activity, R.string.error, R.string.error_requesting_forgot_password, R.string.button_accept, null);

			} else {

				final ForgotPasswordResponse response = (ForgotPasswordResponse) responseObject;
				final int responseCode = response.getResponseInfo().getCode();

				// A code of 0 means success; any non-zero code has its server error message
				// tracked and shown.
				if (responseCode != 0) {

					Log.e(TAG, "ResponseInfo Code: " + responseCode);

					final String errorMessage = WSConnection.getServiceErrorMessage(response, activity);

					YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.forgot_password, getScreenName(),
							YaapTagManager.forgot_password_nok + errorMessage);

					Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);

				} else {

					Log.i(TAG, "Processed OK");
					YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.forgot_password, getScreenName(),
							YaapTagManager.forgot_password_ok);
					// The success dialog is shown with a null title.
					Utils.showDialog(activity, null, R.string.forgot_password_ok, R.string.button_accept, null);
				}
			}
		}
	}
}
