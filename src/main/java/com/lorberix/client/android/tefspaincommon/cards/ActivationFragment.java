/*
 * Drives the SMS code activation screen: confirm is enabled only while the typed code's length
 * lies within configured bounds, confirming sends a validation request, and resend asks for a new
 * code. onCreateView reads the msisdn that onResume later uses for the status message. Both
 * response callbacks share one progress view, shown on start and hidden on finish, and each
 * re-enables the button onClick disabled. Successful validation marks the app activated and
 * finishes the activity, returning RESULT_OK to a profile caller or opening the card screen.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.AddCardActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.RegistrationFormFragment;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.responses.MclResendHvcResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclValidateHvcResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.registration.ValidateHvcRequest;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

public class ActivationFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Tag under which newInstance looks for an existing fragment in the given manager.
	 */
	public static final String TAG2 = ActivationFragment.class.getSimpleName();
	private String msisdn;

	EditText codeInput;
	Button confirmButton;
	Button resendButton;
	/**
	 * Set from the "from_profile" argument; decides whether success returns a result or opens the
	 * card screen.
	 */
	boolean fromProfile;
	/**
	 * Built in onResume from the msisdn and passed to trackScreen after a successful resend.
	 */
	String statusMessage;

	private final class CodeTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reapplies the registration form's span styling to the code text after every edit.
			RegistrationFormFragment.applySpans(ActivationFragment.this, s);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// With no arguments or no such key, fromProfile stays false.
			fromProfile = getArguments().getBoolean("from_profile", false);
		}
	}

	public static ActivationFragment newInstance(FragmentManager fragmentManager, Bundle arguments) {
		// A fragment already held under TAG2 is returned unchanged, so the arguments passed here
		// reach only a newly created instance.
		ActivationFragment fragment = (ActivationFragment) fragmentManager.findFragmentByTag(TAG2);

		if (fragment == null) {
			fragment = new ActivationFragment();
			fragment.setRetainInstance(true);
			fragment.setArguments(arguments);
		}
		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_activation, container, false);

		TextView sentSmsTextView = (TextView) view.findViewById(R.id.confirm_registration_sent_sms);
		// msisdn must be non-null because equals is called on it; the value "msisdnUnknown"
		// selects the message that omits the number.
		msisdn = getApp().getMsisdn();
		String text = String.format(getActivity().getString(R.string.we_have_sent), msisdn);
		sentSmsTextView.setText(msisdn.equals("msisdnUnknown")
			? getActivity().getString(R.string.we_have_sent_msisdn_unknown)
			: text);

		codeInput = (EditText) view.findViewById(R.id.confirm_registration_code);
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checked on every change so the button follows the current code length.
				updateConfirmButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		CodeTextWatcher howMuchTextWatcher = new CodeTextWatcher();
		codeInput.addTextChangedListener(howMuchTextWatcher);

		confirmButton = (Button) view.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);

		resendButton = (Button) view.findViewById(R.id.btn_resend);
		resendButton.setOnClickListener(this);

		// Runs once at creation so an empty field starts with confirm disabled.
		updateConfirmButton();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getActionBarCompat() != null) {
			getActionBarCompat().setDisplayHomeAsUpEnabled(false);
		}
		setNavigationVisible(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		subscribeActivity(MclValidateHvcResponse.class, new ActivityRequestCallback(getActivity(), false) {
			@Override
			public void onSuccess(Request request, Object response) {
				finishActivation();
			}

			public void finishActivation() {
				// The app is marked activated before choosing where to go; both branches then
				// finish the activity.
				getApp().markActivated();
				if (fromProfile) {
					getActivity().setResult(Activity.RESULT_OK);
				}
				else {
					Intent intent = new Intent(getActivity(), AddCardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("ShowRegistrationGreetings", true);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
					Analytics.trackRegistrationComplete();
				}
				getActivity().finish();

				AnalyticsEvent.ACTIVATION_SUCCESS.track();
			}

			@Override
			public void onError(Request request, MclException exception) {
				super.onError(request, exception);

				// Clearing the input makes the text watcher check the button state again.
				codeInput.setText(""); // reset input
				AnalyticsEvent.ACTIVATION_ERROR.track();
			}

			@Override
			public void onFinish(Request request) {
				// Re-enables confirm, which onClick disabled when the request was sent.
				confirmButton.setEnabled(true);
				View progressView = findView(R.id.activation_progress);
				progressView.setVisibility(View.GONE);
			}

			@Override
			public void onStart(Request request) {
				View progressView = findView(R.id.activation_progress);
				progressView.setVisibility(View.VISIBLE);
			}
		}, false);

		// Relies on msisdn having been read in onCreateView, which runs before onResume.
		statusMessage = getActivity().getString(R.string.we_sent_a_code) + " " + msisdn;
		if (msisdn.equals("msisdnUnknown")) {
			statusMessage = getActivity().getString(R.string.we_sent_a_code);
		}
		// reset code input
		subscribeActivity(MclResendHvcResponse.class, new ActivityRequestCallback(getActivity(), false) {
			@Override
			public void onSuccess(Request request, Object response) {
				resetCodeInput();
			}

			public void resetCodeInput()  {
				trackScreen(statusMessage);
				codeInput.setText("");
			}

			@Override
			public void onFinish(Request request) {
				super.onFinish(request);
				// The resend button was disabled in onClick and is re-enabled here when the
				// request ends.
				resendButton.setEnabled(true);
				View progressView = findView(R.id.activation_progress);
				progressView.setVisibility(View.GONE);
			}

			@Override
			public void onStart(Request request) {
				View progressView = findView(R.id.activation_progress);
				progressView.setVisibility(View.VISIBLE);
			}
		}, false);
	}

	private void updateConfirmButton() {
		boolean enable = true;
		int minCode = getActivity().getResources().getInteger(R.integer.min_hvc_code_length);
		int maxCode = getActivity().getResources().getInteger(R.integer.max_hvc_code_length);

		// Enabled only when the length lies within min and max inclusive; with bounds of 4 and 6,
		// for instance, "123" and "1234567" disable the button while "1234" enables it, and an
		// empty field always disables it.
		if (TextUtils.isEmpty(codeInput.getText().toString()) || codeInput.getText().toString().length() < minCode
				|| codeInput.getText().toString().length() > maxCode) {
			enable = false;
		}

		// setEnabled is called only when the state actually changes.
		if (enable != confirmButton.isEnabled()) {
			confirmButton.setEnabled(enable);
		}
	}

	@Override
	public void onClick(View v) {
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before either action runs.
		inputManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
		int id = v.getId();
		if (id == R.id.btn_confirm) {
			// Disabling blocks repeated taps until the validation callback's onFinish re-enables
			// the button.
			confirmButton.setEnabled(false);
			subscribeFromActivity(MclValidateHvcResponse.class, new ValidateHvcRequest(codeInput.getText().toString()),
					false);
		}
		else if (id == R.id.btn_resend) {
			resendButton.setEnabled(false);
			// Resend passes no request object, only the response type.
			subscribeFromActivity(MclResendHvcResponse.class, (Request) null, false);
			AnalyticsEvent.CODE_RESENT.track();
		}
	}

}
