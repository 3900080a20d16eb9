/*
 * Asks the signed-in user for a password on a no-title, transparent dialog with a secure on-screen
 * keyboard, then re-authenticates by sending the stored session token together with the password
 * as a login-with-token request. Pressing OK disables both buttons, shows the progress bar and
 * marks a login as pending. The callback registered in onResume stores the returned security token
 * and closes on success, shows an error dialog and clears the field on failure, and re-enables the
 * buttons when the request finishes. Cancel and the back key both report a cancelled login to
 * SessionManager before dismissing.
 */
package com.lorberix.client.android.tefspaincommon.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.fragment.SignInFragment;
import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclErrorCodes;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithTokenResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.requests.LoginWithTokenRequest;

import com.lorberix.client.android.tefspaincommon.errors.ErrorMessageResolver;

import com.lorberix.client.android.tefspaincommon.session.SessionManager;

import com.lorberix.client.android.tefspaincommon.tracking.ScreenTracker;

@SuppressWarnings("deprecation")
public class PasswordDialogFragment extends DialogFragment {

	private static final String TAG = PasswordDialogFragment.class.getSimpleName();

	/**
	 * Static, so it is shared by every instance; the click handler and the error callback read it
	 * after onCreateView has set it.
	 */
	private static PatternMatchingEditText passwordField;
	private Button okButton;
	/**
	 * True from the OK tap until onFinish; it stops the text watcher from re-enabling OK while the
	 * request runs.
	 */
	private boolean loginPending;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = inflater.inflate(
				R.layout.dialogfragment_password,
				container, false);

		final View contentRl = v.findViewById(R.id.content_rl);
		okButton = (Button) v.findViewById(R.id.btn_pw_ok);
		final SecureKeyboardView secureKeyboard = (SecureKeyboardView) v.findViewById(R.id.secure_keyboard);

		passwordField = (PatternMatchingEditText) v.findViewById(R.id.password_value);
		passwordField.setKeyboardMode(15);
		passwordField.setKeyboardView(secureKeyboard);
		// The pattern accepts at least eight characters, counting a base character with its
		// combining marks as one, and needs an uppercase letter, a lowercase letter and a digit;
		// e.g. "Abcdefg1" passes, while "abcdefg1" fails for lack of an uppercase letter.
		passwordField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^(?=(\\P{M}\\p{M}*+)*\\p{Lu})(?=(\\P{M}\\p{M}*+)*\\p{Ll})(?=(\\P{M}\\p{M}*+)*\\p{N})(\\P{M}\\p{M}*+){8,}$"));
		passwordField.setErrorMessage(passwordField.getContext().getResources().getString(R.string.error_invalid_password));
		passwordField.addTextChangedListener(new PasswordTextWatcher(passwordField));
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		passwordField.setErrorClipView(contentRl);
		
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {  
				
				
				// Refreshes the field's validation popup for the current text before the request
				// is sent.
				passwordField.updateErrorPopup(true);
				
				if(true) {
					// Both buttons are disabled first, so a second tap cannot send a duplicate
					// request; onFinish turns them back on.
					setButtonsEnabled(false);
					loginPending = true;

					LoginWithTokenRequest modelRequest = new LoginWithTokenRequest(
							TelefonicaApplication.getInstance().getSessionToken(),
							passwordField.getText().toString());
					// The response comes back through the callback that onResume registers for
					// MclLoginWithTokenResponse.
					EventBus.getInstance().registerForActivity(
							getActivity(), MclLoginWithTokenResponse.class,
							modelRequest, false);
				}
			}
		});

		View btnCancel = v.findViewById(R.id.btn_pw_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the login as abandoned before closing, the same as the back key.
				SessionManager.getInstance().onLoginCancelled();
				getDialog().dismiss();
			}
		});

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps the system soft keyboard hidden, since the field is typed on the secure keyboard
		// view set above.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	

	@Override
	public void onResume() {
		super.onResume();

		// Success, error and finish results arrive here; onFinish clears loginPending and restores
		// the buttons.
		EventBus.getInstance().registerCallback(
				MclLoginWithTokenResponse.class, getActivity(),
				new ActivityRequestCallback(getActivity(), false) {
					@Override
					public void onSuccess(Request request, Object result) {
						MclLoginWithTokenResponse response = (MclLoginWithTokenResponse) result;
						handleLoginResponse(response);
					}

					public void handleLoginResponse(
							MclLoginWithTokenResponse response) {
						try {
							// The returned security token replaces the session token, so later
							// requests use it.
							TelefonicaApplication.getInstance().setSessionToken(
									response.getLoginResponseModel().getSecurityToken());
							SessionManager.getInstance().onLoginSucceeded();
						} catch (Exception ex) {
							if (getDialog() != null) {
								getDialog().dismiss();
							}
						}

						// The dialog closes after success, and also after a failure to read or
						// store the token, which the catch above absorbs.
						if (getDialog() != null) {
							getDialog().dismiss();
						}
					}

					@Override
					public void onError(Request request, MclException error) {
						showError(error);
						// Clears the rejected password so the user types a fresh one; the text
						// watcher then applies the empty-field style.
						passwordField.setText("");
					}

					@Override
					public void onFinish(Request request) {
						super.onFinish(request);
						loginPending = false;
						setButtonsEnabled(true);
					}
				});
	}

	/**
	 * Toggles OK, Cancel and the progress bar together, so disabled buttons mean a visible
	 * spinner. The dialog lookups are skipped while no dialog exists.
	 */
	private void setButtonsEnabled(boolean state) {
		if (okButton != null) {
			okButton.setEnabled(state);
			okButton.setClickable(state);
		}
		if (getDialog() != null) {
			findDialogView(R.id.btn_pw_cancel).setEnabled(state);
			findDialogView(R.id.btn_pw_cancel).setClickable(state);

			findDialogView(R.id.progressBar).setVisibility(
					state ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Helper method that finds this dialog view and searches in it for a view by id
	 * @param id - ID of view to look for
	 * @return view found this by id parameter or null
	 */
	private View findDialogView(int id) {
		// Searches the dialog's window, so it is only called after setButtonsEnabled has checked
		// getDialog() for null.
		return getDialog().findViewById(id);
	}

	/**
	 * Method called when connection service fails response
	 * @param error - error object containing details of problem
	 */
	protected void showError(MclException error) {
		if (error != null) {
			// A detached fragment has no activity to resolve strings or show a dialog with, so the
			// error is dropped.
			if (getActivity() == null) {
				return;
			}

			String messageText = null;
			// INVALID_CREDENTIALS and code 26020 both map to the same incorrect-password text;
			// every other code goes through ErrorMessageResolver.
			if (error.getCode() == MclErrorCodes.INVALID_CREDENTIALS || error.getCode() == 26020) {
				messageText = getString(R.string.error_incorrect_password);
			} else {
				messageText = ErrorMessageResolver.getErrorMessage(new MclError(
						error.getCode(), error.getMessage()), getActivity()
						.getApplicationContext());
			}

			if (messageText != null) {
				try {
					createErrorDialog(messageText, error.getCode()).show(
							getActivity()
									.getSupportFragmentManager(), "");
				} catch (IllegalStateException ex) {
					//ignore the case where the dialog is shown when
					//the activity is not ready
				}
			} else {
				// When the resolver returns no text, the raw exception message is shown instead.
				createErrorDialog(error.getMessage(), error.getCode()).show(
						getActivity().getSupportFragmentManager(), "");
			}
		}
	}

	protected UserAckDialog createErrorDialog(String message, int code) {
		UserAckDialog dialog = UserAckDialog
				.createWithMessage(message);
		// For code 26002 the OK button ends the whole session; because a listener is set,
		// UserAckDialog runs it instead of its own dismiss.
		if (code == 26002) {
			dialog.setClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					TelefonicaApplication.getInstance().endSession((Activity) getActivity());
				}
			});
		}
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		/** Removing the default dialog title bar (background with title) */
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The back key is consumed so that it behaves like Cancel: the login is reported cancelled
		// and the dialog closes. Other keys pass through.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					SessionManager.getInstance().onLoginCancelled();
					getDialog().dismiss();
					return true;
				} else {
					return false;
				}
			}
		});

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, before the dialog is built, so that the no-title transparent theme
		// applies to it.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PasswordDialogTransparent);
	}

	@Override
	public void onStart() {
		super.onStart();
		ScreenTracker.onStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		ScreenTracker.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getInstance().unregister(this);
	}

	/**
	 * Restyles the password field as its text moves between empty and non-empty, and re-enables OK
	 * after an edit.
	 */
	private final class PasswordTextWatcher implements TextWatcher {

		private TextView textView;

		public PasswordTextWatcher(TextView textView) {
			super();
			this.textView = textView;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text switches back to the gray style and light typeface. Any edit re-enables
			// OK unless a login request is pending.
			if (s.length() > 0) {
				textView.setTextAppearance(getActivity(), R.style.reg_edit_txt_green_psw);
			} else {
				textView.setTextAppearance(getActivity(), R.style.reg_edit_txt_gray_et);
				textView.setTypeface(SignInFragment.lightTypeface);
		}
			if (true == okButton.isEnabled() || loginPending){
				return;
			}else{
				okButton.setEnabled(true);
			}
		}
	}
	
}
