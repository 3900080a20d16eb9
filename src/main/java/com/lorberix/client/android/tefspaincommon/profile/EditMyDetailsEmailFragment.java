/*
 * Edits the user's email address and resends the rest of their personal details unchanged.
 * onCreate reads the starting text from the FIELD_VALUE argument. onCreateView sets up the field
 * with a secure keyboard, a regex validator and a watcher that toggles the save button. onResume
 * subscribes to the personal-details load and to the update response. A save click validates the
 * text, copies every other field from the loaded details into an UpdatePersonalDetailsRequest and
 * sends it; on success the email is stored in the session when logged in, offers are shown and the
 * activity finishes with RESULT_OK. Saving depends on personalDetails having arrived first.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.RegistrationFormFragment;
import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdatePersonalDetailsResponse;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.UpdatePersonalDetailsRequest;
import com.lorberix.client.android.tefspaincommon.R;

/**
 * The fragment to update information for user's email. User's other information
 * (MSISDN, firstname, lastname, title, etc.) will be fetched and send
 * to the backend unchanged.
 */
public class EditMyDetailsEmailFragment extends BaseFragment implements View.OnClickListener {
    PatternMatchingEditText emailField;
    View saveButton;
    protected SecureKeyboardView secureKeyboard;

    /**
     * Filled by the personal-details callback in onResume and null until that response arrives;
     * onClick returns without sending a request while it is null.
     */
    MclPersonalDetailsResponse personalDetails;
    /**
     * Starting email text, read from the arguments in onCreate and used once when onCreateView
     * fills the field.
     */
    private String fieldValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get arguments
        Bundle arguments = getArguments();
        // Requires an arguments bundle holding a FIELD_VALUE char sequence; if the bundle or the
        // entry is missing, this line throws NullPointerException.
        fieldValue = arguments.getCharSequence("FIELD_VALUE").toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_my_details_email, container, false);

        secureKeyboard = (SecureKeyboardView) view.findViewById(R.id.secure_keyboard);

        emailField = (PatternMatchingEditText) view.findViewById(R.id.email_value);
        emailField.setKeyboardMode(15);
        emailField.setKeyboardView(secureKeyboard);
        // The initial text gets the same spans the watcher applies after each edit, and the next
        // line puts the cursor at its end.
        emailField.setText(RegistrationFormFragment.applySpans(this, new SpannableStringBuilder(fieldValue)));
        emailField.setSelection(emailField.getText().length());
        emailField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^[A-Za-z0-9!#$%&'*+/=?^_`{|}~.-]+@([A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+){1,2})$"));
        emailField.setErrorMessage(getResources().getString(R.string.error_invalid_email));

        View cancelButton = view.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        saveButton = view.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);


        // Add text watcher to format the input and update the save button
        TextWatcher textWatcher = new EmailTextWatcher();
        emailField.addTextChangedListener(textWatcher);

        // Sets the initial enabled state, because the watcher only fires on later edits; an empty
        // FIELD_VALUE leaves save disabled.
        updateSaveButton();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // retrieve the current personal details
        subscribeActivity(MclPersonalDetailsResponse.class, new ActivityRequestCallback(getActivity(), true) {
            @Override
            public void onSuccess(Request request, Object data) {
                onPersonalDetailsLoaded((MclPersonalDetailsResponse) data);
            }

            public void onPersonalDetailsLoaded(MclPersonalDetailsResponse personalDetailsResponse) {
                // Only stored for the save request; the field keeps the argument text rather than
                // the loaded email.
                personalDetails = personalDetailsResponse;
            }
        }, true);

        // email updated feedback
        subscribeActivity(MclUpdatePersonalDetailsResponse.class, new ActivityRequestCallback(getActivity(), false) {
            @Override
            public void onSuccess(Request request, Object data) {
                onEmailUpdated();
            }

            public void onEmailUpdated() {
                // The address saved to the session is read back from the field, not from the
                // response.
                String email = emailField.getText().toString();

                // Update session if user is logged in
                if (getSessionManager().isLoggedIn()) {
                    getSessionManager().setEmail(email);
                }

                // navigate to offer page
                getApp().showOffers();
                // The result is set before finish so the calling activity receives RESULT_OK.
                EditMyDetailsEmailFragment.this.getActivity().setResult(Activity.RESULT_OK);
                EditMyDetailsEmailFragment.this.getActivity().finish();
                trackScreen(EditMyDetailsEmailFragment.this.getActivity().getResources().getString(R.string.mydetails_email_updated_successfully));
            }

            @Override
            public void onError(Request request) {
                super.onError(request);
                // Re-enables the save button that onClick disabled before sending, so the user can
                // try again.
                saveButton.setEnabled(true);
            }
        });
    }

    //-------------------------------------------------------------------------------------------
    // Update save button
    //-------------------------------------------------------------------------------------------
    private void updateSaveButton() {
        // Only emptiness is checked here; the address format is checked on save by validateEmail.
        if (emailField.getText().toString().length() != 0) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    //-------------------------------------------------------------------------------------------
    // Validate email
    //-------------------------------------------------------------------------------------------
    protected Boolean validateEmail() {

        // Text containing the listed domain gets a domain-specific rule and error message; any
        // other text gets the general format rule that was also set in onCreateView.
        if (emailField.getText().toString().contains("mailinator.com")) {
            emailField.clearValidators();
            // This pattern matches only text that nowhere contains the domain sequence (its
            // unescaped dot matches any character), so it always fails for the text that reached
            // this branch and shows the domain error.
            emailField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^((?!mailinator.com).)*$"));
            emailField.setErrorMessage(getResources().getString(R.string.error_invalid_domain_name));

        } else {
            // Validators are cleared in both branches so the two rules never stack across repeated
            // save clicks.
            emailField.clearValidators();
            emailField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^[A-Za-z0-9!#$%&'*+/=?^_`{|}~.-]+@([A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+){1,2})$"));
            emailField.setErrorMessage(getResources().getString(R.string.error_invalid_email));
        }

        // Refreshes the error popup against the validator just set; the method returns the field's
        // resulting error flag.
        emailField.updateErrorPopup(true);
        return emailField.hasError();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            ((EditMyDetailsActivity) getActivity()).handleBackPressed();
        } else if (id == R.id.save_btn && validateEmail()) {

            // disable button
            saveButton.setEnabled(false);

            // get current consumer personal settings
            MclConsumerPersonalSettings personalSettings = personalDetails == null ? null : personalDetails.getConsumerPersonalSettings();
            if (personalSettings == null) {
                return;
            }

            String title = personalSettings.getTitle();
            String firstName = personalSettings.getFirstName();
            String lastName = personalSettings.getLastName();
            // A missing date of birth or MSISDN is passed as null.
            String dob = personalSettings.getDateOfBirth();
            String email = emailField.getText().toString();
            String msisdn = personalSettings.getMsisdn();
            Boolean optIn = personalSettings.getMarketingOptIn();
            Long versionNumber = personalSettings.getVersionNumber();

            // Update email address
            UpdatePersonalDetailsRequest request = new UpdatePersonalDetailsRequest(
                    title,
                    firstName,
                    lastName,
                    dob,
                    email,
                    msisdn,
                    optIn,
                    versionNumber
            );

            // disable button
            saveButton.setEnabled(false);

            // The response comes back through the MclUpdatePersonalDetailsResponse subscription
            // made in onResume, which either finishes the activity or re-enables save.
            subscribeFromActivity(MclUpdatePersonalDetailsResponse.class, request, false);
        }
    }

    //--------------------------------------------------------------------------------------------
    // Email text watcher to update save button
    //--------------------------------------------------------------------------------------------
    private final class EmailTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Reapplies spans to the edited text and then recomputes the save button state from
            // its new length.
            RegistrationFormFragment.applySpans(EditMyDetailsEmailFragment.this, s);
            updateSaveButton();
        }
    }
}
