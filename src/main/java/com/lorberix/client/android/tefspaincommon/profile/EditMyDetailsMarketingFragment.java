/*
 * Edits only the marketing opt-in flag among the user's personal details. onResume subscribes to
 * the personal details, setting the checkbox from the stored opt-in when there is one. It also
 * subscribes to the update response, which leaves the screen on success or re-enables save on
 * error. A save click copies the loaded personal settings into an UpdatePersonalDetailsRequest,
 * uses the checkbox state as the opt-in and sends it. Saving needs the personal details to have
 * loaded first.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdatePersonalDetailsResponse;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.UpdatePersonalDetailsRequest;
import com.lorberix.client.android.tefspaincommon.R;

/**
 * The fragment container for Marketing list of My Details
 */
public class EditMyDetailsMarketingFragment extends BaseFragment implements View.OnClickListener {

    CheckBox marketingCheckBox;
    /**
     * Null until the personal-details callback runs; onClick sends nothing while it is null or has
     * no settings.
     */
    MclPersonalDetailsResponse personalDetails;
    View saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_my_details_marketing, container, false);

        marketingCheckBox = (CheckBox) view.findViewById(R.id.check_box);

        View cancelButton = view.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        saveButton = view.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);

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
                personalDetails = personalDetailsResponse;
                MclConsumerPersonalSettings personalSettings = personalDetails.getConsumerPersonalSettings();
                // A null opt-in leaves the checkbox as it is instead of forcing it unchecked.
                if (personalSettings != null && personalSettings.getMarketingOptIn() != null) {
                    marketingCheckBox.setChecked(personalSettings.getMarketingOptIn());
                }
            }
        }, true);

        // marketing updated feedback
        subscribeActivity(MclUpdatePersonalDetailsResponse.class, new ActivityRequestCallback(getActivity(), false) {
            @Override
            public void onSuccess(Request request, Object data) {
                onMarketingUpdated();
            }

            // Success only goes back through the activity's back handling; nothing is written to
            // the session here.
            public void onMarketingUpdated() {
                ((EditMyDetailsActivity) EditMyDetailsMarketingFragment.this.getActivity()).handleBackPressed();
            }

            @Override
            public void onError(Request request) {
                super.onError(request);
                // Re-enables the save button that onClick disabled before sending.
                saveButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            ((EditMyDetailsActivity) getActivity()).handleBackPressed();
        } else if (id == R.id.save_btn) {

            // get current consumer personal settings
            MclConsumerPersonalSettings personalSettings = personalDetails == null ? null : personalDetails.getConsumerPersonalSettings();
            // Checked before the button is disabled, so a click before the details load leaves
            // save enabled.
            if (personalSettings == null) {
                return;
            }
            // disable button
            saveButton.setEnabled(false);

            // Every field except opt-in is copied from the loaded details, so only the marketing
            // choice changes. Date of birth, email and MSISDN are passed as null when they are
            // missing.
            String title = personalSettings.getTitle();
            String firstName = personalSettings.getFirstName();
            String lastName = personalSettings.getLastName();
            String dob = personalSettings.getDateOfBirth() != null ? personalSettings.getDateOfBirth().toString() : null;
            String email = personalSettings.getEmail() != null ? personalSettings.getEmail().toString() : null;
            String msisdn = personalSettings.getMsisdn() != null ? personalSettings.getMsisdn().toString() : null;
            // The only value taken from the screen; if the stored opt-in was null, this is
            // whatever state the checkbox already had.
            Boolean optIn = marketingCheckBox.isChecked();
            Long versionNumber = personalSettings.getVersionNumber();

            // Update opt in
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


            // The response comes back through the MclUpdatePersonalDetailsResponse subscription
            // made in onResume.
            subscribeFromActivity(MclUpdatePersonalDetailsResponse.class, request, false);
        }
    }
}
