/*
 * Changes the user's password. Three password fields, each with a visibility toggle, are checked
 * on the device; then only the new password is sent, and the reply is handled in onEvent. Views
 * are looked up in onViewCreated, because onCreateView only inflates the layout and returns it.
 * onClick runs isFormReady, which leaves the reason for any failure in mErrorTextId, and calls
 * requestChangePassword only when the form passes. A successful reply stores the new password in
 * the User singleton and shared preferences, and a dialog then goes back. Each failure shows an
 * error dialog and sends an UpdatePwd_KO_ tag label.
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
import com.lanrara.yaapshopping.business.request.user.ChangePasswordRequest;
import com.lanrara.yaapshopping.business.response.user.ChangePasswordResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

public class ChangePasswordFragment extends BaseFragment implements OnClickListener {

	/**
	 * Constants
	 */
	static final String TAG = ChangePasswordFragment.class.getSimpleName();

	/**
	 * Variables
	 */
	private EditText passwordActual;
	private EditText passwordNew;
	/**
	 * Second entry of the new password; after trimming, it must equal passwordNew.
	 */
	private EditText passwordNewRepeat;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		// Set before the superclass call and before onViewCreated passes getScreenName to the
		// password toggles.
		setScreenName(YaapTagManager.updatePassword);
		super.onCreateView(inflater, container, savedInstanceState);

		// The view is returned without being stored in rootView here, so the widgets are bound in
		// onViewCreated from the view passed there.
		return inflater.inflate(R.layout.change_password, container, false);
	}

	@Override
	public void sendCancelForm() {
		YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_return, getScreenName());
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// View Fields
		passwordActual = (EditText)view.findViewById(R.id.passwordActual);
		// Each password field gets its own toggle through the same helper, paired with the
		// ImageView looked up next to it.
		final ImageView passwordActualVisible = (ImageView)view.findViewById(R.id.passwordActualVisible);

		// Password actual visible
		Utils.managePasswordField(passwordActualVisible, passwordActual, getScreenName(), getActivity());

		passwordNew = (EditText)view.findViewById(R.id.passwordNew);
		final ImageView passwordNewVisible = (ImageView)view.findViewById(R.id.passwordNewVisible);

		// Password nueva visible
		Utils.managePasswordField(passwordNewVisible, passwordNew, getScreenName(), getActivity());

		passwordNewRepeat = (EditText)view.findViewById(R.id.passwordNewRepeat);
		final ImageView passwordNewRepeatVisible = (ImageView)view.findViewById(R.id.passwordNewRepeatVisible);

		// Password nueva repetida visible
		Utils.managePasswordField(passwordNewRepeatVisible, passwordNewRepeat, getScreenName(), getActivity());

		// ONCLICKS
		view.findViewById(R.id.ok).setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.ok:
			Log.i(TAG, "Click OK");
			// isFormReady sets mErrorTextId on every false return, so the dialog shows the
			// specific reason.
			if (!isFormReady()) {
				Utils.showDialog(activity, R.string.error, mErrorTextId, R.string.button_accept, null);
			} else {
				requestChangePassword();
			}
			break;

		default:
			Log.e(TAG, "Click not processed");
		}
	}

	/**
	 * Return if the change password fields are ready to do the request or not.
	 */
	private boolean isFormReady() {

		/**
		 * All fields are mandatory
		 */
		boolean isReady = true;
		// The first two isFormFieldReady results are folded into isReady. The third call's result
		// then decides on its own whether the empty-field error is chosen.
		boolean formReady = false;

		isReady = Utils.isFormFieldReady(isReady, passwordActual);
		isReady = Utils.isFormFieldReady(isReady, passwordNew);
		if (!Utils.isFormFieldReady(isReady, passwordNewRepeat)) {
			mErrorTextId = R.string.error_debe_rellenar_campos;
		} else {

			//Comprobar password nueva coinciden
			final String passwordNewStr = passwordNew.getText().toString().trim();
			final String passwordNewRepeatStr = passwordNewRepeat.getText().toString().trim();
			// Both new entries are trimmed before the case-sensitive comparison, so 'abc ' and
			// 'abc' match but 'Abc' and 'abc' do not.
			final boolean isEqualEmail = passwordNewStr.equals(passwordNewRepeatStr);
			if (!isEqualEmail) {
				mErrorTextId = R.string.error_password_nueva_no_coincide;
			} else {

				// Comprobar password actual válida
				final String passwordActualStr = passwordActual.getText().toString().trim();
				final String passwordGuardada = User.getInstance(getActivity()).getPassword();

				// The current password is checked against the one stored in the User singleton
				// only after the two new entries match.
				if (!passwordActualStr.equals(passwordGuardada)) {
					mErrorTextId = R.string.error_password_invalida;
				} else {
					formReady = true;
				}
			}
		}

		// The checks run in order (empty fields, new-password match, current password), and the
		// first failure decides mErrorTextId.
		return formReady;
	}

	/**
	 * Envía la Request al servidor
	 */
	private void requestChangePassword() {
		Log.i(TAG, "Change password request...");
		// The request carries only the trimmed new password; the current password is checked on
		// the device and is not passed to it.
		final ChangePasswordRequest request = new ChangePasswordRequest(passwordNew.getText()
				.toString().trim());

		try {
			// This call returns before the reply arrives; the result is handled in onEvent under
			// USER_CHANGE_PASSWORD.
			WSConnection.send(WSType.USER_CHANGE_PASSWORD, activity, request);
		} catch (final Exception e) {
			Log.w(TAG, "Error sending modify data request", e);
			Utils.showDialog(activity, R.string.error, R.string.error_modifying_data, R.string.button_accept, null);
		}
	}

	@Override
	public void onEvent(final WSConnectionEvent connectionEvent) {

		// Replies to other service types are only logged.
		final WSType eventType = connectionEvent.getEventType();
		/*
		 * We filter the WS responses
		 */
		if (eventType != WSType.USER_CHANGE_PASSWORD) {

			Log.i(TAG, "Event not processed: " + eventType);

		} else {

			/*
			 * Error connection
			 */
			final ConnectionSendResult result = connectionEvent.getSendResult();
			// A connection failure shows the generic error and reports UpdatePwd_KO_ followed by
			// the send result's text.
			if (result != ConnectionSendResult.OK) {

				Log.i(TAG, "Error received: " + result);

				Utils.showDialog(activity, R.string.error, R.string.error_modifying_data, R.string.button_accept, null);

				YaapTagManager.getInstance().sendServerResponse(getActivity(),
						YaapTagManager.myData_save, getScreenName(), "UpdatePwd_KO_" + result);

			} else {

				/*
				 * Response is not OK
				 */
				final Object responseObject = connectionEvent.getResponse();
				// A null response also fails this instanceof test.
				if (!(responseObject instanceof ChangePasswordResponse)) {

					Log.e(TAG, "Response is not valid");

					Utils.showDialog(activity, R.string.error, R.string.error_modifying_data,
							R.string.button_accept, null);

					YaapTagManager.getInstance().sendServerResponse(getActivity(),
							YaapTagManager.myData_save, getScreenName(), "UpdatePwd_KO_" +
									"Response is not valid");

				} else {

					// Response casting
					final ChangePasswordResponse response = (ChangePasswordResponse) responseObject;

					/*
					 * ResponseInfo error code not success
					 */
					final int responseCode = response.getResponseInfo().getCode();
					// 0 is the success code. Any other value is turned into a message by
					// getServiceErrorMessage, used both in the tag label and in the dialog.
					if (responseCode != 0) {

						Log.e(TAG, "ResponseInfo Code: " + responseCode);
						final String errorMessage = WSConnection.getServiceErrorMessage(response,
								activity);

						YaapTagManager.getInstance().sendServerResponse(getActivity(),
								YaapTagManager.myData_save, getScreenName(), "UpdatePwd_KO_" +
										errorMessage);

						Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);

					} else {
						/*
						 * Response OK -> Save new password
						 */
						YaapTagManager.getInstance().sendServerResponse(getActivity(),
								YaapTagManager.myData_save, getScreenName(), "UpdatePwd_OK");

						// Update user's password
						final String password = passwordNew.getText().toString().trim();
						// The stored password is replaced with the field's trimmed text as read
						// when the reply arrives, and the same text is also written to shared
						// preferences. Later isFormReady checks, here and on the email screen,
						// compare against this value.
						User.getInstance(getActivity()).setPassword(password);

						// Save it in shared preferences
						Utils.setSharedPreferences(activity, Constants.SharedPreference.PASSWORD, password);

						// Back pressed after OK
						final OnClickListener listener = new OnClickListener() {
							@Override
							public void onClick(final View v) {
								// mDialog is read at click time, after showDialog below has
								// assigned it.
								mDialog.dismiss();
								// Going back happens only after the user accepts the success
								// dialog.
								activity.onBackPressed();
							}
						};
						mDialog = Utils.showDialog(activity, null, R.string.change_password_ok,
								R.string.button_accept, listener);
					}
				}
			}
		}
	}
}
