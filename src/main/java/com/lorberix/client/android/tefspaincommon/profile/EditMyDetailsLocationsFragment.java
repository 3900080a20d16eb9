/*
 * Lets the user choose one area from a list supplied by the server and saves it as the account's
 * area. onResume subscribes to the area list, and only after it arrives subscribes to the account
 * details. That callback draws one radio button per area, each followed by a divider, and checks
 * the button whose code matches the stored area. A save click copies the other account settings
 * unchanged, puts in the chosen area code and sends an UpdateAccountDetailsRequest. The update
 * callback leaves the screen and stores the returned area, or re-enables save on error. Radio
 * button ids equal positions in the areas array, which is how onClick maps the checked button back
 * to an area.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.mrs.client.sdk.commerce.models.MclArea;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdateAccountDetailsResponse;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.UpdateAccountDetailsRequest;
import com.lorberix.client.android.tefspaincommon.R;

/**
 * The fragment container for My Location list of My Details
 */
public class EditMyDetailsLocationsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned only when account details with settings arrive, and null until then.
     */
    RadioGroup radioGroup;
    View saveButton;
    /**
     * Null until the account-details callback runs; onClick returns without sending a request
     * while it is null.
     */
    MclGetAccountDetailsResponse accountDetails;
    /**
     * Area list from the latest response; its indexes match the ids given to the radio buttons.
     */
    MclArea[] areas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_my_details_locations, container, false);


        View cancelButton = view.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        saveButton = view.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // retrieve the current areas
        subscribeActivity(MclAreas.class, new ActivityRequestCallback(getActivity(), true) {
            @Override
            public void onSuccess(Request request, Object data) {
                onAreasLoaded((MclAreas) data);
            }

            public void onAreasLoaded(MclAreas areasResponse) {
                final MclArea[] areas = areasResponse.getAreas();
                // Stored on the fragment so onClick can turn the checked id back into an area
                // code.
                EditMyDetailsLocationsFragment.this.areas = areas;

                // retrieve the current account details
                subscribeActivity(MclGetAccountDetailsResponse.class, new ActivityRequestCallback(EditMyDetailsLocationsFragment.this.getActivity(), true) {
                    @Override
                    public void onSuccess(Request request, Object data) {
                        onAccountDetailsLoaded((MclGetAccountDetailsResponse) data);
                    }

                    public void onAccountDetailsLoaded(MclGetAccountDetailsResponse accountDetailsResponse) {
                        accountDetails = accountDetailsResponse;
                        MclConsumerAccountSettings accountSettings = accountDetails.getConsumerAccountSettings();
                        // With no account settings nothing is drawn and radioGroup stays unset.
                        if (accountSettings != null) {
                            String selectedAreaCode = accountSettings.getArea();

                            radioGroup = (RadioGroup) findView(R.id.locations_radio_group);
                            // Removes the buttons from an earlier response, so a repeated onResume
                            // does not duplicate the list.
                            radioGroup.removeAllViews();

                            // draw the selected areas as a list of radio button items
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                    RadioGroup.LayoutParams.MATCH_PARENT,
                                    2);

                            LayoutInflater inflater = LayoutInflater.from(EditMyDetailsLocationsFragment.this.getActivity());

                            int counter = 0;
                            for (MclArea area : areas) {
                                // inflate it from the xml
                                RadioButton rb = (RadioButton) inflater.inflate(
                                        R.layout.dialog_single_item_selection_layout,
                                        radioGroup,
                                        false);

                                rb.setText(area.getAreaName());
                                // The id is the area's index in areas, and onClick uses it
                                // directly as an array index; for the third area the id is 2.
                                rb.setId(counter);

                                // select the current used area initially
                                if (area.getAreaCode().equals(selectedAreaCode)) {
                                    // A null or unmatched stored code leaves every button
                                    // unchecked, and save then sends nothing until the user picks
                                    // one.
                                    rb.setChecked(true);
                                }
                                // Buttons go at even child positions and dividers at the odd
                                // positions after them, so area 0 takes slots 0 and 1 and area 1
                                // takes slots 2 and 3.
                                radioGroup.addView(rb, counter * 2);
                                // divider below the radio button
                                View v = new View(radioGroup.getContext());
                                v.setBackgroundColor(radioGroup.getContext().getResources().getColor(R.color.dialog_gray_dividers));
                                // The shared params make each divider full width and 2 pixels
                                // tall.
                                radioGroup.addView(v, counter * 2 + 1, params);
                                counter++;
                            }
                        }
                    }
                }, true);
            }
        }, true);

        // location updated feedback
        subscribeActivity(MclUpdateAccountDetailsResponse.class, new ActivityRequestCallback(getActivity(), false) {
            @Override
            public void onSuccess(Request request, Object data) {
                onAccountUpdated((MclUpdateAccountDetailsResponse) data);
            }

            // Leaves the screen, then stores in the session the area code returned by the server
            // rather than the one selected locally.
            public void onAccountUpdated(MclUpdateAccountDetailsResponse accountUpdateResponse) {

                ((EditMyDetailsActivity) EditMyDetailsLocationsFragment.this.getActivity()).handleBackPressed();

                // store the new area code in the session
                getSessionManager().setArea(
                        accountUpdateResponse.getConsumerAccountSettings().getArea());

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

            if (accountDetails == null) {
                return;
            }
            // get current consumer account settings
            MclConsumerAccountSettings accountSettings = accountDetails.getConsumerAccountSettings();
            // A negative checked id means no button is selected. The settings check runs first, so
            // radioGroup is never read when settings are missing, which is also the case where it
            // was never assigned.
            if (accountSettings == null || radioGroup.getCheckedRadioButtonId() < 0) {
                return;
            }

            // disable button
            saveButton.setEnabled(false);

            // Every field except the area is copied from the loaded settings, so only the area
            // changes; for checked id 1 the code of areas[1] is sent.
            UpdateAccountDetailsRequest request = new UpdateAccountDetailsRequest(
                    accountSettings.getAlias(),
                    accountSettings.getProfilePhotoUrl(),
                    areas[radioGroup.getCheckedRadioButtonId()].getAreaCode(),
                    accountSettings.getLanguage(),
                    accountSettings.getCurrentPassword(),
                    accountSettings.getVersionNumber()
            );
            // The response comes back through the MclUpdateAccountDetailsResponse subscription
            // made in onResume.
            subscribeFromActivity(MclUpdateAccountDetailsResponse.class, request, false);
        }
    }
}
