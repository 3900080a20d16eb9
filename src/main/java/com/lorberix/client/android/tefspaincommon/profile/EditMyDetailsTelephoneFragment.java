/*
 * Lets the user change their mobile number from the profile screen and then sends them to
 * activation. onCreateView sets up the number field with the secure keyboard, a regex check and a
 * text watcher that keeps the continue button's state current. onResume subscribes to two
 * responses. The personal-details response fills personalSettings, and the continue click needs
 * that before it can build an update request. The update response stores the number and launches
 * ActivationActivity, whose OK result closes the host activity.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorberix.client.android.tefspaincommon.activity.ActivationActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.RegistrationFormFragment;
import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.client.android.tefspaincommon.view.SpacedPatternEditText;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdatePersonalDetailsResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.requests.UpdatePersonalDetailsRequest;
import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

public class EditMyDetailsTelephoneFragment extends BaseFragment {

    SpacedPatternEditText phoneField;
    Button continueButton;
    /**
     * Stays null until the personal-details response from onResume arrives, and a continue click
     * does nothing until then.
     */
    MclConsumerPersonalSettings personalSettings;

    protected SecureKeyboardView keyboardView;

    /**
     * The whole text must be one non-whitespace character, then "34", then a 6 or 7, then exactly
     * eight digits, so twelve characters in all.
     */
    private final String msisdnPattern = "^\\S34[6-7]{1}[0-9]{8}$";
    /**
     * Used both to launch ActivationActivity and to recognise its result in onActivityResult, so
     * the two uses must stay the same value.
     */
    private static final int REQUEST_CODE_ACTIVATION = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_my_details_telephone, container, false);

        keyboardView = (SecureKeyboardView) view.findViewById(R.id.secure_keyboard);
        continueButton = (Button) view.findViewById(R.id.btn_continue);

        phoneField = (SpacedPatternEditText) view.findViewById(R.id.et_msisdn);
        phoneField.setSpacingRule(3);
        phoneField.setKeyboardMode(12);
        phoneField.setKeyboardView(keyboardView);

        // The validator's outcome is what hasError() reports back to updateContinueState, and the
        // prefix text is what the click handler later strips as the first character.
        phoneField.setTextValidator(new PatternMatchingEditText.RegexTextValidator(msisdnPattern));
        phoneField.setPrefix(getActivity().getResources().getString(R.string.mobile_prefix));

        MsisdnTextWatcher msisdnTextWatcher = new MsisdnTextWatcher();
        // The watcher re-runs updateContinueState on each edit, so the button follows the field as
        // the user types.
        phoneField.addTextChangedListener(msisdnTextWatcher);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without loaded settings there are no current title, name, date of birth or email
                // to send back with the new number.
                if (personalSettings != null) {
                    // Disabled so repeated taps cannot send the update twice; the error callback
                    // in onResume turns it back on, and so does updateContinueState on the next
                    // edit.
                    continueButton.setEnabled(false);
                    String title = personalSettings.getTitle();
                    String firstname = personalSettings.getFirstName();
                    String lastname = personalSettings.getLastName();
                    String dob = personalSettings.getDateOfBirth();
                    String email = personalSettings.getEmail();
                    // Every field except the number is copied unchanged from the loaded settings,
                    // so the update changes only the telephone.
                    String msisdn = phoneField.getText().toString();
                    // Drop the first (prefix) character and all whitespace
                    if (msisdn.length() > 0 ) {
                        // For example, a prefix character followed by "612 345 678" becomes
                        // "612345678"; an empty field is sent as an empty string.
                        msisdn = msisdn.substring(1).replaceAll("\\s", "");
                    }
                    Boolean marketingOptIn = personalSettings.getMarketingOptIn();
                    // The version number from the loaded settings is passed back unchanged with
                    // the update.
                    Long versionNumber = personalSettings.getVersionNumber();

                    UpdatePersonalDetailsRequest updatePersonalDetailsRequest = new UpdatePersonalDetailsRequest(title, firstname, lastname, dob, email, msisdn, marketingOptIn, versionNumber);
                    // The outcome is delivered to the MclUpdatePersonalDetailsResponse
                    // subscription registered in onResume.
                    subscribeFromActivity(MclUpdatePersonalDetailsResponse.class, updatePersonalDetailsRequest, false);
                }
            }
        });

        // Sets the button once at creation, before any edit has fired the watcher.
        updateContinueState();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume re-subscribes and overwrites personalSettings with the latest settings from
        // the response.
        subscribeActivity(MclPersonalDetailsResponse.class, new ActivityRequestCallback<MclPersonalDetailsResponse>(getActivity(), true) {
            @Override
            public void onSuccess(Request request, MclPersonalDetailsResponse mclPersonalDetailsResponse) {
                personalSettings = mclPersonalDetailsResponse.getConsumerPersonalSettings();
            }
        }, true);

        subscribeActivity(MclUpdatePersonalDetailsResponse.class, new ActivityRequestCallback<MclUpdatePersonalDetailsResponse>(getActivity(), false) {
            @Override
            public void onSuccess(Request request, MclUpdatePersonalDetailsResponse summary) {
                onDetailsSaved();
            }

            public void onDetailsSaved() {
                // Stores the field text as shown, prefix character and spaces included, unlike the
                // stripped number sent in the request.
                getApp().setMsisdn(phoneField.getText().toString());

                AnalyticsEvent.instance.track();
                Intent intent = new Intent(getActivity(), ActivationActivity.class);
                // The "from_profile" extra is the only extra this launch adds for
                // ActivationActivity.
                intent.putExtra("from_profile", true);
                // The request code (1) ties this launch to the check in onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_ACTIVATION);
                Analytics.trackEvent();
            }

            @Override
            public void onError(Request request) {
                super.onError(request);
                // Re-enables the button that the click handler disabled, so the user can retry
                // after a failed update.
                continueButton.setEnabled(true);
            }
        });
    }

    private final class MsisdnTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The spans are applied before the button state is refreshed, on every text change.
            RegistrationFormFragment.applySpans(EditMyDetailsTelephoneFragment.this, s);
            updateContinueState();
        }
    }

    /**
     * Sets the button's enabled state from phoneField.hasError(): enabled when it returns true,
     * disabled otherwise.
     */
    private void updateContinueState() {
        if (phoneField.hasError()) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ACTIVATION)     {
            // Any other result for this request code is dropped and is not passed to super.
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }  else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
