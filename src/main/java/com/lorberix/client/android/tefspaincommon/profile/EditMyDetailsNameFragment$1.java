/*
 * Stores the personal-details response on the owning name fragment and copies its title, first
 * name and last name into the fragment's fields. Each non-null name then goes into its edit field,
 * with spans from RegistrationFormFragment.applySpans and the cursor moved to the end. The
 * fragment registers this callback in onResume, and the stored response is what its Save click
 * later reads for the other personal fields.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;

import com.lorberix.client.android.tefspaincommon.fragment.RegistrationFormFragment;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

final class EditMyDetailsNameFragment$1 extends ActivityRequestCallback {

    final EditMyDetailsNameFragment fragment;

    EditMyDetailsNameFragment$1(EditMyDetailsNameFragment nameFragment, FragmentActivity activity, boolean flag)
    {
        super(activity, flag);
        fragment = nameFragment;
    }

    @Override
    public void onSuccess(Request request, Object obj)
    {
        applyPersonalDetails((MclPersonalDetailsResponse)obj);
    }

    public void applyPersonalDetails(MclPersonalDetailsResponse response)
    {
        // Stored even when settings are null; onClick then finds no settings and ignores Save.
        fragment.personalDetailsResponse = response;
        MclConsumerPersonalSettings settings = response.getConsumerPersonalSettings();
        if(settings != null)
        {
            fragment.title = settings.getTitle();
            fragment.lastName = settings.getLastName();
            fragment.firstName = settings.getFirstName();
            // A null name leaves its field as it was; setText fires NameTextWatcher, which
            // re-applies spans and rechecks the save button.
            if(fragment.firstName != null)
            {
                fragment.firstNameField.setText(RegistrationFormFragment.applySpans(fragment, new SpannableStringBuilder(fragment.firstName)));
                // Reads the length after setText so the cursor lands after the last character of
                // the spanned text.
                fragment.firstNameField.setSelection(fragment.firstNameField.getText().length());
            }
            if(fragment.lastName != null)
            {
                fragment.surnameField.setText(RegistrationFormFragment.applySpans(fragment, new SpannableStringBuilder(fragment.lastName)));
                fragment.surnameField.setSelection(fragment.surnameField.getText().length());
            }
        }
    }
}
