/*
 * Request callback that stores the loaded account details on the alias fragment and shows the
 * current alias. The fragment's save later copies these stored details into the update request, so
 * saving sends nothing until this callback has run.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;

import com.lorberix.client.android.tefspaincommon.fragment.RegistrationFormFragment;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

final class EditMyDetailsAliasFragment$1 extends ActivityRequestCallback {
    final EditMyDetailsAliasFragment fragment;

    EditMyDetailsAliasFragment$1(EditMyDetailsAliasFragment fragmentconsumercategory, FragmentActivity fragmentactivity, boolean flag) {
    	super(fragmentactivity, flag);
    	this.fragment = fragmentconsumercategory;
    }
    @Override
    public void onSuccess(Request requestToken, Object response) {
        showAlias((MclGetAccountDetailsResponse) response);
    }

	public void showAlias(MclGetAccountDetailsResponse response) {
        // Stored before any check, so the fragment keeps the response even when it holds no
        // settings or no alias.
        fragment.accountDetails = response;
        MclConsumerAccountSettings settings = response.getConsumerAccountSettings();
        if (settings != null) {
            String alias = settings.getAlias();
            if (alias != null) {
                fragment.aliasField.setText(RegistrationFormFragment.applySpans(fragment, new SpannableStringBuilder(alias)));
                // Setting the text fires the fragment's text watcher, which re-checks the save
                // button. The cursor is then moved to the end of the alias.
                fragment.aliasField.setSelection(fragment.aliasField.getText().length());
            }
        }
    }
}
