/*
 * Lets the user correct the email address entered during registration. A single field is prefilled
 * from the User singleton and edited in place. onClick validates it with isFormReady and calls
 * requestChangeEmail only when it passes; otherwise it shows the message picked in mErrorTextId.
 * onEvent handles the modify-data reply. On success it saves the trimmed address in the User
 * singleton and shared preferences, then shows a dialog that finishes the whole activity. No
 * current password is asked here, and a failed send shows an error without sending a tag event.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.request.user.ModifyDataRequest;
import com.lanrara.yaapshopping.business.response.user.ModifyDataResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

public class ChangeEmailFromRegisterFragment extends BaseFragment implements Constants,
OnClickListener {

	/**
	 * Constants
	 */
	private static final String TAG = ChangeEmailFromRegisterFragment.class.getSimpleName();

	/**
	 * Variables
	 */
	private EditText mEmail;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		// Set before anything reads it, so the tag events later on this screen carry this name.
		setScreenName(YaapTagManager.changeEmailRegister);

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.change_email_from_register, container, false);

		// View Fields
		mEmail = (EditText)rootView.findViewById(R.id.email);

		// ONCLICKS
		rootView.findViewById(R.id.change).setOnClickListener(this);

		// The same field shows the stored email and takes the new one, so there is no separate
		// old-address field to compare with.
		mEmail.setText(User.getInstance(activity.getApplicationContext()).getEmail());

		return rootView;
	}

	@Override
	public void sendCancelForm() {
		YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.email_return, getScreenName());

	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.change:
			Log.i(TAG, "Click Change");
			// On failure, isFormReady has already chosen the message to show.
			if (!isFormReady()) {
				Utils.showDialog(activity, R.string.error, mErrorTextId, R.string.button_accept, null);
			} else {
				requestChangeEmail();
			}
			break;

		default:
			Log.e(TAG, "Click not processed");
		}
	}

	/**
	 * Comprueba que el formulario esté relleno correctamente.
	 */
	private boolean isFormReady() {

		boolean formReady = false;

		final String email = mEmail.getText().toString();
		// The text is not trimmed here, so a field holding only spaces is not empty and goes on to
		// the format check.
		if (TextUtils.isEmpty(email)) {
			mErrorTextId = R.string.error_debe_rellenar_campos;
		} else {
			final boolean isValidEmail = Utils.isEmailValid(email);
			if (!isValidEmail) {
				mErrorTextId = R.string.error_email_invalido;
			} else {
				// Nothing compares the address with the stored one, so submitting the unchanged
				// email still sends a request.
				formReady = true;
			}
		}

		return formReady;
	}

	/**
	 * Envía la Request al servidor
	 */
	private void requestChangeEmail() {
		final String email = mEmail.getText().toString().trim();
		Log.i(TAG, "Modifying data. Changing email to: " + email);
		// Only the email is filled in; the other nine request arguments are null.
		final ModifyDataRequest request = new ModifyDataRequest(email, null, null, null, null, null, null, null, null, null);

		try {
			// Sending does not wait for the server; the outcome comes back through onEvent with
			// type USER_MODIFY_DATA.
			WSConnection.send(WSType.USER_MODIFY_DATA, activity, request);
		} catch (final Exception e) {
			Log.w(TAG, "Error sending modify data request", e);
			Utils.showDialog(activity, R.string.error, R.string.error_modifying_data, R.string.button_accept, null);
		}
	}

	@Override
	public void onEvent(final WSConnectionEvent connectionEvent) {

		// Any other service type is logged and otherwise ignored.
		final WSType eventType = connectionEvent.getEventType();
		/*
		 * We filter the WS responses
		 */
		if (eventType != WSType.USER_MODIFY_DATA) {

			Log.i(TAG, "Event not processed: " + eventType);

		} else {

			/*
			 * Error connection
			 */
			final ConnectionSendResult result = connectionEvent.getSendResult();
			// On a connection failure only the generic error dialog appears; this branch sends no
			// tag event.
			if (result != ConnectionSendResult.OK) {
				Log.i(TAG, "Error received: " + result);

				Utils.showDialog(activity, R.string.error, R.string.error_modifying_data, R.string.button_accept, null);

			} else {

				/*
				 * Response is not OK
				 */
				final Object responseObject = connectionEvent.getResponse();
				// A null or differently typed response fails this test.
				if (!(responseObject instanceof ModifyDataResponse)) {

					Log.e(TAG, "Response is not valid");

					YaapTagManager.getInstance().sendServerResponse(getActivity(),
							YaapTagManager.myData_email, getScreenName(), "Update_KO_" +
					"Response is not valid");

					Utils.showDialog(activity, R.string.error, R.string.error_modifying_data,
							R.string.button_accept, null);

				} else {

					// Response casting
					final ModifyDataResponse response = (ModifyDataResponse) responseObject;

					/*
					 * ResponseInfo error code not success
					 */
					final int responseCode = response.getResponseInfo().getCode();
					// Code 0 is success. Any other code is mapped to a message, which is reported
					// as Update_KO_ plus that text and also shown in the dialog.
					if (responseCode != 0) {

						Log.e(TAG, "ResponseInfo Code: " + responseCode);
						final String errorMessage = WSConnection.getServiceErrorMessage(response,
								activity);

						YaapTagManager.getInstance().sendServerResponse(getActivity(),
								YaapTagManager.myData_email, getScreenName(), "Update_KO_" + errorMessage);

						Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);

					} else {
						/*
						 * Response OK
						 */
						YaapTagManager.getInstance().sendServerResponse(getActivity(),
								YaapTagManager.myData_email, getScreenName(), "Update_OK");

						// Update User singleton
						final UserInfo userInfo = response.getUserInfo();
						User.getInstance(getActivity()).setUserInfo(userInfo);

						// Update user's email
						final String email = mEmail.getText().toString().trim();
						// The saved email is the field's trimmed text as it reads when the reply
						// arrives.
						User.getInstance(getActivity()).setEmail(email);

						// Save it in shared preferences
						Utils.setSharedPreferences(activity, Constants.SharedPreference.EMAIL, email);

						// Close the activity after OK
						final OnClickListener listener = new OnClickListener() {
							@Override
							public void onClick(final View v) {
								mDialog.dismiss();
								// finish closes the hosting activity, not just this fragment, once
								// the user accepts the dialog.
								activity.finish();
							}
						};
						mDialog = Utils.showDialog(activity, null, R.string.change_email_send_ok,
								R.string.button_accept, listener);
					}
				}
			}
		}
	}
}
