/*
 * Lets a signed-in user change their email address. The screen shows the current address from the
 * User singleton, checks the new address and the current password on the device, then sends a
 * modify-data request and handles the reply. onClick runs isFormReady first and calls
 * requestChangeEmail only when it returns true; otherwise it shows the error text that isFormReady
 * left in mErrorTextId. onEvent handles the asynchronous reply and ignores other service types. On
 * success it stores the new email in the User singleton and in shared preferences, then shows a
 * dialog that takes the user back. Each failure branch shows an error dialog and reports an
 * UpdateEmail_KO_ label to YaapTagManager.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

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

public class ChangeEmailFragment extends BaseFragment implements Constants,
OnClickListener {

	/**
	 * Constants
	 */
	private static final String TAG = ChangeEmailFragment.class.getSimpleName();

	/**
	 * Variables
	 */
	private EditText mEmail;
	/**
	 * Field where the user types the replacement address. It is read again and trimmed both when
	 * the request is sent and when the successful reply is saved.
	 */
	private EditText mNewEmail;
	/**
	 * Holds the current password typed as confirmation. It is only compared on the device with the
	 * stored password and is not passed to the request.
	 */
	private EditText passwordActual;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		// The screen name is set first, so the getScreenName calls below already return it, both
		// for the password toggle and for later tag events.
		setScreenName(YaapTagManager.profileMyDataChangeEmail);

		super.onCreateView(inflater, container, savedInstanceState);

		// rootView is kept in the shared field. Passing false for attachToRoot leaves attaching
		// the view to the container.
		rootView = inflater.inflate(R.layout.change_email, container, false);

		// View Fields
		mEmail = (EditText)rootView.findViewById(R.id.email);
		mNewEmail = (EditText)rootView.findViewById(R.id.newEmail);
		passwordActual = (EditText)rootView.findViewById(R.id.passwordActual);
		final ImageView passwordActualVisible = (ImageView)rootView.findViewById(R.id.passwordActualVisible);

		// Password visible
		Utils.managePasswordField(passwordActualVisible, passwordActual, getScreenName(), getActivity());

		// ONCLICKS
		rootView.findViewById(R.id.change).setOnClickListener(this);

		// The stored address is shown for reference. isFormReady compares against this value from
		// the singleton, not against the text in this field.
		final String email = User.getInstance(getActivity()).getEmail();
		mEmail.setText(email);

		return rootView;
	}

	@Override
	public void sendCancelForm() {
		YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_return, getScreenName());

	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.change:
			Log.i(TAG, "Click Change");
			// When validation fails, isFormReady has already set mErrorTextId to the matching
			// message, so the dialog shows that specific reason.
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

		// isReady is passed into each isFormFieldReady call and replaced by its result, so the
		// value after the second call decides whether the empty-field error is chosen.
		boolean isReady = true;
		boolean formReady = false;

		isReady = Utils.isFormFieldReady(isReady, mNewEmail);
		isReady = Utils.isFormFieldReady(isReady, passwordActual);
		if (!isReady) {
			mErrorTextId = R.string.error_debe_rellenar_campos;
		} else {

			//Comprobar email
			final String newEmail = mNewEmail.getText().toString().trim();
			final boolean isValidEmail = Utils.isEmailValid(newEmail);
			if (!isValidEmail) {
				mErrorTextId = R.string.error_email_invalido;
			} else {

				//Comprobar emails coinciden
				final String email = User.getInstance(getActivity()).getEmail();
				final boolean isEqualEmail = email.equals(newEmail);
				if (isEqualEmail) {
					mErrorTextId = R.string.error_emails_coinciden;
				} else {

					// Comprobar password válida
					final String passwordActualStr = passwordActual.getText().toString().trim();
					final String passwordGuardada = User.getInstance(getActivity()).getPassword();

					// The typed password, trimmed, must equal the password held in the User
					// singleton; otherwise the invalid-password message is chosen.
					if (!passwordActualStr.equals(passwordGuardada)) {
						mErrorTextId = R.string.error_password_invalida;
					} else {
						formReady = true;
					}
				}
			}
		}

		// Only the innermost branch sets true. The checks run in order (empty fields, email
		// format, same email, password), and the first one that fails fixes the message.
		return formReady;
	}

	/**
	 * Envía la Request al servidor
	 */
	private void requestChangeEmail() {
		final String newEmail = mNewEmail.getText().toString().trim();
		Log.i(TAG, "Modifying data. Changing email to: " + newEmail);
		// Only the first argument, the email, is filled in; the other nine request arguments are
		// null.
		final ModifyDataRequest request = new ModifyDataRequest(newEmail, null, null, null, null, null, null, null, null, null);

		try {
			// This call only sends; the result arrives later in onEvent. An exception thrown here
			// shows the generic modify-data error instead.
			WSConnection.send(WSType.USER_MODIFY_DATA, activity, request);
		} catch (final Exception e) {
			Log.w(TAG, "Error sending modify data request", e);
			Utils.showDialog(activity, R.string.error, R.string.error_modifying_data, R.string.button_accept, null);
		}
	}

	@Override
	public void onEvent(final WSConnectionEvent connectionEvent) {

		// Events for other service types reach this method too and are only logged.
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
			// A send result other than OK means the connection failed. Its value is appended to
			// the tag label, giving UpdateEmail_KO_ followed by the result's text.
			if (result != ConnectionSendResult.OK) {

			Log.i(TAG, "Error received: " + result);
			YaapTagManager.getInstance().sendServerResponse(getActivity(),
					YaapTagManager.myData_save, getScreenName(), "UpdateEmail_KO_" + result);

				Utils.showDialog(activity, R.string.error, R.string.error_modifying_data, R.string.button_accept, null);

			} else {

				/*
				 * Response is not OK
				 */
				final Object responseObject = connectionEvent.getResponse();
				// The instanceof test also rejects a null response.
				if (!(responseObject instanceof ModifyDataResponse)) {

					Log.e(TAG, "Response is not valid");

					YaapTagManager.getInstance().sendServerResponse(getActivity(),
							YaapTagManager.myData_save, getScreenName(), "UpdateEmail_KO_" +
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
					// A code of 0 means success. Any other code, for example 5, is turned into a
					// readable message by getServiceErrorMessage, which is both reported to the
					// tag manager and shown.
					if (responseCode != 0) {

						Log.e(TAG, "ResponseInfo Code: " + responseCode);
						final String errorMessage = WSConnection.getServiceErrorMessage(response,
								activity);

						YaapTagManager.getInstance().sendServerResponse(getActivity(),
								YaapTagManager.myData_save, getScreenName(), "UpdateEmail_KO_" +
										errorMessage);

						Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);

					} else {
						/*
						 * Response OK -> Save new email
						 */
						YaapTagManager.getInstance().sendServerResponse(getActivity(),
								YaapTagManager.myData_save, getScreenName(), "UpdateEmail_OK");

						// Update User singleton
						final UserInfo userInfo = response.getUserInfo();
						// The returned user info is stored first and setEmail runs after it, so
						// the trimmed field text is the last email written to the singleton.
						User.getInstance(getActivity()).setUserInfo(userInfo);

						// Update user's email
						final String email = mNewEmail.getText().toString().trim();
						// The address is read again from the field when the reply arrives, rather
						// than kept from the moment the request was sent.
						User.getInstance(getActivity()).setEmail(email);

						// Save it in shared preferences
						Utils.setSharedPreferences(activity, Constants.SharedPreference.EMAIL, email);

						// Back pressed after OK
						final OnClickListener listener = new OnClickListener() {
							@Override
							public void onClick(final View v) {
								// mDialog is read when the button is clicked. By then it holds the
								// dialog that showDialog returned below.
								mDialog.dismiss();
								// The dialog is dismissed before going back, so the screen is left
								// only after the user acknowledges the success.
								activity.onBackPressed();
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
