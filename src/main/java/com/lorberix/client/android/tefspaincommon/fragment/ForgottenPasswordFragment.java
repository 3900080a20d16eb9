/*
 * Lets a user ask for a password reset link by email. onCreateView ties the email field to a
 * secure on-screen keyboard and a format check, and keeps the reset button enabled only while the
 * field has text. onResume registers a callback for the forgotten-password response: it shows
 * progress while the request runs and re-enables the button when it ends, and on success it closes
 * the activity with a toast that names the address. onClick hides the keyboard, checks the email
 * again, disables the button and sends the request through the activity.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.mrs.client.sdk.commerce.responses.MclForgottenPasswordResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.requests.ForgottenPasswordRequest;

public class ForgottenPasswordFragment extends BaseFragment implements View.OnClickListener {
  protected SecureKeyboardView keyboard;
  private PatternMatchingEditText emailField;
  private Button resetButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_forgotten_password, container, false);

    keyboard = (SecureKeyboardView)root.findViewById(R.id.secure_keyboard);
    emailField = (PatternMatchingEditText)root.findViewById(R.id.email_value);
    emailField.setKeyboardMode(15);
    emailField.setKeyboardView(keyboard);
    emailField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^[A-Za-z0-9!#$%&'*+/=?^_`{|}~.-]+@([A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+){1,2})$"));
    emailField.setErrorMessage(getResources().getString(R.string.error_invalid_email));

    resetButton = (Button)root.findViewById(R.id.btn_reset_password);
    resetButton.setOnClickListener(this);

    EmailTextWatcher emailTextWatcher = new EmailTextWatcher();
    emailField.addTextChangedListener(emailTextWatcher);
    // Sets the starting state here because the watcher only reacts to later edits, so an empty
    // field starts with the button disabled.
    updateResetButtonState();
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Pairs the handler with the same response class that onClick passes to subscribeFromActivity.
    subscribeActivity(MclForgottenPasswordResponse.class, new ActivityRequestCallback(getActivity(), false) {
      @Override
      public void onSuccess(Request request, Object result) {
        showSuccess();
      }

      public void showSuccess() {
        // After finishing, the toast still reads the entered address from emailField.
        getActivity().finish();

        TelefonicaApplication.showToast(getActivity().getResources().getString(R.string.sent_a_link_to_email) + " " + emailField.getText().toString());
      }

      @Override
      public void onFinish(Request request) {
        super.onFinish(request);
        // Undoes the disable done in onClick and hides the progress view that onStart made
        // visible.
        resetButton.setEnabled(true);
        findView(R.id.forgotten_progress).setVisibility(View.GONE);
      }


      @Override
      public void onStart(Request request) {
        findView(R.id.forgotten_progress).setVisibility(View.VISIBLE);
      }
    }, false);
  }

  private void updateResetButtonState() {
    // Only emptiness is checked here; the format is checked by validateEmail when the button is
    // clicked.
    if (emailField.getText().toString().length() != 0) {
      resetButton.setEnabled(true);
    } else {
      resetButton.setEnabled(false);
    }
  }

  protected Boolean validateEmail() {

    // Text that contains the blocked domain gets a validator that rejects any string containing
    // it, with its own message. Other text gets the general email pattern back. Calling
    // clearValidators first stops validators from piling up across clicks.
    if(emailField.getText().toString().contains("mailinator.com")) {
      emailField.clearValidators();
      emailField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^((?!mailinator.com).)*$"));
      emailField.setErrorMessage(getResources().getString(R.string.error_invalid_domain_name));

    } else {
      emailField.clearValidators();
      emailField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^[A-Za-z0-9!#$%&'*+/=?^_`{|}~.-]+@([A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+){1,2})$"));
      emailField.setErrorMessage(getResources().getString(R.string.error_invalid_email));
    }

    // Refreshes the error popup against the validator just set, and returns the field's hasError
    // result for onClick to act on.
    emailField.updateErrorPopup(true);
    return emailField.hasError();
  }

  @Override
  public void onClick(View v) {
    findView(R.id.secure_keyboard).setVisibility(View.GONE);

    // The request is sent only when validateEmail returns true, and the button stays disabled
    // until the callback's onFinish.
    if(validateEmail()) {
      resetButton.setEnabled(false);
      subscribeFromActivity(
          MclForgottenPasswordResponse.class,
          new ForgottenPasswordRequest(emailField.getText().toString()),
          false
      );
    }
  }

  private final class EmailTextWatcher implements TextWatcher {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Applies the registration form's span styling to the edited text before the button state is
      // updated.
      RegistrationFormFragment.applySpans(ForgottenPasswordFragment.this, s);
      updateResetButtonState();
    }
  }
}
