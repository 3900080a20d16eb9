/*
 * Shows the stored user's email after registration and offers four actions: open the main screen,
 * change the email, resend the verification email, or write to support. onCreate picks the
 * analytics screen name from the "cardAdded" extra. A resend goes out through WSConnection.send,
 * and its reply arrives later on the default EventBus as a WSConnectionEvent handled in onEvent,
 * so the activity registers on the bus in onCreate and unregisters in onDestroy. The email text is
 * reloaded in onResume from the User singleton, and that displayed text is what both the resend
 * request and the support email use.
 */
package com.lanrara.yaapshopping.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.request.user.ResendEmailValidationRequest;
import com.lanrara.yaapshopping.business.response.user.ResendEmailValidationResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.fragments.MainFragment;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.ui.TagButton;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

public class EmailVerificationActivity extends TagActionBarActivity implements
		Constants, View.OnClickListener {

	private static final String TAG = EmailVerificationActivity.class
			.getSimpleName();

	private TextView tvEmail;

	private TagButton mExplorarTiendas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check keeps a second register call for the same subscriber from failing, and
		// registration has to happen before any resend reply can reach onEvent.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// enviamos los parametros que corresponden según veamos que ha llegado
		if (getIntent().getBooleanExtra("cardAdded", false)) {
			// ha venido el true
			setScreenName(YaapTagManager.registrationCardAdded);
		} else {
			// A missing "cardAdded" extra reads as false, so an absent extra also gets the skip
			// screen name.
			setScreenName(YaapTagManager.registrationCardSkip);
		}
		setContentView(R.layout.email_verification);

		tvEmail = (TextView) findViewById(R.id.email);

		mExplorarTiendas = (TagButton) findViewById(R.id.explore_shops);
		mExplorarTiendas.setOnClickListener(this);

		findViewById(R.id.change_email).setOnClickListener(this);
		findViewById(R.id.email_not_received).setOnClickListener(this);
		findViewById(R.id.contact_yaap).setOnClickListener(this);

		// Si venimos desde una tienda cambia el texto del boton
		if (MainFragment.shopCard_id != null) {
			// Only the label changes here; the click handler still opens MainActivity in the same
			// way.
			mExplorarTiendas.setText(R.string.login_volver_tienda);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read on every resume rather than once in onCreate, so an email edited in
		// ChangeEmailActivity shows when the user comes back.
		String email = User.getInstance(this).getEmail();
		tvEmail.setText(email);
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * Finishing this activity happens only in the explore_shops branch of onClick.
	 */
	@Override
	public void onBackPressed() {
		// back navigation is disabled on this screen
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.explore_shops:
			Log.i(TAG, "Click Explore Shops");
			Intent intent = new Intent(this, MainActivity.class);
			// NEW_TASK together with CLEAR_TASK starts MainActivity as the root of a fresh task
			// and drops this screen and everything under it; finish() below also ends this
			// instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;

		case R.id.change_email:
			Log.i(TAG, "Click Change email");
			// Reuses the intent variable declared in the explore_shops case, because all cases of
			// the switch share one scope.
			intent = new Intent(this, ChangeEmailActivity.class);
			startActivity(intent);
			break;

		case R.id.email_not_received:
			Log.i(TAG, "Click Email not received");
			// The result is not known here; it arrives in onEvent.
			resendEmailValidation();
			break;

		case R.id.contact_yaap:
			Log.i(TAG, "Click Contact Yaap");
			String emailAddress = getString(R.string.contact_email_address);
			String emailSubject = getString(R.string.contact_email_subject);
			String emailBody = getString(R.string.contact_email_body);
			// Replaces the "{user_email}" placeholder in the body text with the displayed email,
			// trimmed; a body without the placeholder is left unchanged.
			emailBody = emailBody.replace("{user_email}", tvEmail.getText()
					.toString().trim());

			// From a basic intent
			intent = new Intent(android.content.Intent.ACTION_SEND);
			// Set type to "email"
			intent.setType("message/rfc822");
			// Put email address, subject and body within the email
			intent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { emailAddress });
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

			// Send it off to the Activity-Chooser
			try {
				// Any exception thrown while starting the chooser is reported with the
				// no-email-client toast.
				startActivity(Intent.createChooser(intent,
						getString(R.string.contact_send_email)));
			} catch (Exception e) {
				Toast.makeText(this,
						getString(R.string.error_no_email_client_installed),
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			Log.e(TAG, "Click not processed");
			break;
		}
	}

	/**
	 * Resend email verification to the email
	 */
	private void resendEmailValidation() {
		// The address sent is the text currently shown in tvEmail, trimmed, not a fresh read from
		// User.
		ResendEmailValidationRequest request = new ResendEmailValidationRequest(
				tvEmail.getText().toString().trim());

		try {
			WSConnection.send(WSType.USER_RE_SEND_EMAIL_VALIDATION, this,
					request);
		} catch (Exception e) {
			// A failure while sending shows the same error dialog as a failed reply in onEvent, so
			// the user sees one message for both cases.
			Log.w(TAG, "Error sending resend email validation request", e);
			Utils.showDialog(this, R.string.error,
					R.string.error_resend_email_validation_request,
					R.string.button_accept, null);
		}
	}

	/**
	 * Left empty, so no cancel event is sent from this screen.
	 */
	@Override
	public void sendCancelForm() {

	}

	/**
	 * Receive the event to process the response
	 * (WSType.USER_RE_SEND_EMAIL_VALIDATION).
	 * 
	 * @param event
	 */
	@SuppressWarnings("unused")
	public void onEvent(WSConnectionEvent event) {
		// Every WSConnectionEvent posted on the default bus reaches this method, so events are
		// filtered by type. A reply must pass three checks to count as success: the send result is
		// OK, the response is a ResendEmailValidationResponse, and its code is 0. Each failed
		// check ends in an error dialog.
		WSType eventType = event.getEventType();
		if (eventType == WSType.USER_RE_SEND_EMAIL_VALIDATION) {
			ConnectionSendResult sendResult = event.getSendResult();
			if (sendResult != ConnectionSendResult.OK) {
				Log.i(TAG, "Error received: " + sendResult);
				Utils.showDialog(this, R.string.error,
						R.string.error_resend_email_validation_request,
						R.string.button_accept, null);
			} else {
				Object response = event.getResponse();
				if (!(response instanceof ResendEmailValidationResponse)) {
					Log.e(TAG, "Response is not valid");

					Utils.showDialog(this, R.string.error,
							R.string.error_resend_email_validation_request,
							R.string.button_accept, null);
				} else {
					ResendEmailValidationResponse resendEmailVerifResponse = (ResendEmailValidationResponse) response;
					int code = resendEmailVerifResponse.getResponseInfo()
							.getCode();
					// Code = 0, OK
					if (code != 0) {
						Log.e(TAG, "ResponseInfo Code: " + code);
						// For a non-zero code the dialog text comes from the response itself
						// through getServiceErrorMessage, not from the fixed error string used in
						// the other failure paths.
						String errorMessage = WSConnection
								.getServiceErrorMessage(
										resendEmailVerifResponse, this);

						Utils.showDialog(this, R.string.error, errorMessage,
								R.string.button_accept, null);
					} else {
						// The success dialog has no title.
						Utils.showDialog(this, null,
								R.string.email_verification_resend_ok,
								R.string.button_accept, null);
					}
				}
			}
		} else {
			// Events of other types are only logged.
			Log.i(TAG, "Event not processed: " + eventType);
		}
	}
}
