/*
 * Shared base for login-flow fragments: it binds name, postal code and gender inputs, sends a
 * registration request and handles the matching reply. register picks the service type and request
 * from the User singleton's user type. The reply comes back through onEvent to
 * processRegisterResponse. On success that method stores the credentials, installs the returned
 * UserInfo, marks the user logged in and calls checkCards, which closes the activity or shows a
 * blocked-user dialog depending on the user state.
 */
package com.lanrara.yaapshopping.fragments.login;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.GenderSpinnerAdapter;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Card;
import com.lanrara.yaapshopping.business.data.Question;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.data.UserState;
import com.lanrara.yaapshopping.business.request.JSONRequest;
import com.lanrara.yaapshopping.business.request.user.RegisterPrivateRequest;
import com.lanrara.yaapshopping.business.request.user.RegisterRequest;
import com.lanrara.yaapshopping.business.response.user.RegisterResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.push.onesignal.OneSignalManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.util.List;

public abstract class LoginBaseFragment extends BaseFragment implements Constants {

	private static final String TAG = LoginBaseFragment.class.getSimpleName();

	protected EditText mName;
	protected EditText mPostalCode;
	protected Spinner mGender;
	protected GenderSpinnerAdapter mGenderSpinnerAdapter;
	/**
	 * Kept as a field so the blocked-user dialog's click listener can dismiss it before finishing
	 * the activity.
	 */
	protected Dialog mDialog;

	public LoginBaseFragment() {
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// rootView comes from the superclass onCreateView; when it is null no views are bound and
		// the fields stay null.
		if (rootView != null) {

			mName = (EditText) rootView.findViewById(R.id.name);
			mPostalCode = (EditText) rootView.findViewById(R.id.postalCode);
			mGender = (Spinner) rootView.findViewById(R.id.sex);

			mGenderSpinnerAdapter = new GenderSpinnerAdapter(getActivity(), true);
			mGender.setAdapter(mGenderSpinnerAdapter);

			Utils.hideKeyboard(rootView);

		}

		return null;
	}

	@Override
	public void onEvent(WSConnectionEvent event) {
		WSType eventType = event.getEventType();
		// All three register service types share one handler; any other event type is only logged.
		switch (eventType) {
			case USER_REGISTER:
			case USER_REGISTER_MONEY:
			case USER_REGISTER_SHOPPING:
				processRegisterResponse(event);
				break;

			default:
				Log.i(TAG, "Event not processed: " + eventType);
				break;
		}
	}


	/**
	 * userHasCards is true only when UserInfo exists and its card list is non-null and non-empty,
	 * so a null UserInfo or an empty list both give false.
	 */
	protected void checkCards() {

		User user = User.getInstance(getActivity());
		UserInfo userInfo = user.getUserInfo();

		boolean userHasCards = false;

		if (userInfo != null) {
			List<Card> cards = userInfo.getCard();
			if (cards != null && cards.size() != 0) {
				userHasCards = true;
			}
		}

		processUserHasCards(userHasCards);

	}

	private void processUserHasCards(boolean userHasCards) {

		Log.i(TAG, "User has already cards");
		// The state is read again from the singleton's UserInfo, which processRegisterResponse
		// sets just before checkCards runs.
		UserState userState = User.getInstance(getActivity()).getUserInfo().getUserState();
		Log.i(TAG, "User state: " + userState);

		switch (userState) {
			// ACTIVE and PENDING close the host activity at once, while BLOQUED waits for the
			// dialog's accept button to close it. Any other state leaves the screen open.
			case ACTIVE:
			case PENDING:
				activity.finish();
				break;

			case BLOQUED:
				View.OnClickListener listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();

						activity.finish();
					}
				};
				mDialog = Utils.showDialog(activity, R.string.error, R.string.user_blocked, R.string.button_accept, listener);
				break;

			default:
				break;

		}

	}

	/**
	 * Both views are optional: a null spinner sends a null question id, and a null answer field
	 * sends a null answer. Email and password always come from the User singleton, not from these
	 * views.
	 */
	protected void register(Spinner mSecurityQuestion, EditText mSecurityAnswer) {
		User user = User.getInstance(getActivity());
		String email = user.getEmail();
		String password = user.getPassword();

		Integer securityQuestionId = null;
		if (mSecurityQuestion != null) {
			Question question = (Question) mSecurityQuestion.getSelectedItem();
			securityQuestionId = question.getIdentifier();
		}

		String securityQuestionAnswer = null;
		if (mSecurityAnswer != null) {
			securityQuestionAnswer = mSecurityAnswer.getText().toString().trim();
		}


		JSONRequest request;

		WSType wsType;

		// MONEY and MONEY_SIN_PREGUNTA use USER_REGISTER_MONEY, and SHOPPING_OLD uses
		// USER_REGISTER_SHOPPING; both send a RegisterPrivateRequest without email. Every other
		// type sends a RegisterRequest with the email, under USER_REGISTER.
		switch (user.getUserType()) {
			case MONEY:
			case MONEY_SIN_PREGUNTA:
				wsType = WSType.USER_REGISTER_MONEY;
				request = new RegisterPrivateRequest(password, securityQuestionId, securityQuestionAnswer);
				break;
			case SHOPPING_OLD:
					wsType = WSType.USER_REGISTER_SHOPPING;
					request = new RegisterPrivateRequest(password, securityQuestionId, securityQuestionAnswer);
					break;
			default:
				wsType = WSType.USER_REGISTER;
				request = new RegisterRequest(email, password, securityQuestionId, securityQuestionAnswer, null);
		}

		Log.i(TAG, "Registering user...");
		// The reply arrives later as a WSConnectionEvent handled by onEvent. Only an exception
		// thrown while sending is turned into the generic registration error dialog here.
		try {
		    WSConnection.send(wsType, getActivity(), request);
        } catch (Exception e) {
		    Log.w(TAG, "Error sending register request", e);
		    Utils.showDialog(activity, R.string.error, R.string.error_register, R.string.button_accept, null);
        }

	}

	private void processRegisterResponse(WSConnectionEvent event) {
		WSType eventType = event.getEventType();
		Log.i(TAG, "Processing event: " + eventType);
		ConnectionSendResult result = event.getSendResult();
		// A USER_PASS_ERROR result shows the incorrect-password message, and every other non-OK
		// result shows the generic registration error.
		if (result != ConnectionSendResult.OK) {

			Log.i(TAG, "Error received: " + result);

			int messageId = R.string.error_register;

			if (result == ConnectionSendResult.USER_PASS_ERROR) {
				messageId = R.string.error_password_incorrect;
			}

			Utils.showDialog(activity, R.string.error, messageId, R.string.button_accept, null);

		} else {
			Object responseObject = event.getResponse();
			// The instanceof check also rejects a null response.
			if (!(responseObject instanceof RegisterResponse)) {
				Log.e(TAG, "Response is not valid");
				Utils.showDialog(activity, R.string.error, R.string.error_register, R.string.button_accept, null);
			} else {
				RegisterResponse response = (RegisterResponse) responseObject;

				int responseCode = response.getResponseInfo().getCode();
				// A non-zero code is a service-level failure even though the transport returned
				// OK, so the message text comes from the response itself.
				if (responseCode != 0) {
					Log.e(TAG, "ResponseInfo Code: " + responseCode);

					String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
					Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);

				} else {

					User user = User.getInstance(getActivity());


					UserInfo userInfo = response.getUserInfo();

					// Credentials are persisted from the singleton before its UserInfo is replaced
					// and the user is marked logged in.
					Utils.setSharedPreferences(activity, SharedPreference.PASSWORD, user.getPassword());
					Utils.setSharedPreferences(activity, SharedPreference.EMAIL, user.getEmail());

					user.setUserInfo(userInfo);
					user.setUserLogged(true);
					OneSignalManager.login(user);

					// Must follow setUserInfo, because checkCards and processUserHasCards read the
					// state from the UserInfo just stored.
					checkCards();
				}
			}
		}
	}

}
