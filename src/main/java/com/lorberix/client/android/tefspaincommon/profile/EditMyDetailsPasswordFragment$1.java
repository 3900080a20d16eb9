/*
 * Stores the account-details response on the password fragment. onClick reads the account settings
 * from it to build the update request. An error goes only to the parent's handling.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.support.v4.app.FragmentActivity;

import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

final class EditMyDetailsPasswordFragment$1 extends ActivityRequestCallback {

    final EditMyDetailsPasswordFragment fragment;

    EditMyDetailsPasswordFragment$1(EditMyDetailsPasswordFragment passwordFragment, FragmentActivity activity, boolean flag)
    {
        super(activity, flag);
        fragment = passwordFragment;
    }

    @Override
    public void onSuccess(Request request, Object obj)
    {
        storeAccountDetails((MclGetAccountDetailsResponse)obj);
    }

    public void storeAccountDetails(MclGetAccountDetailsResponse response)
    {
        // No null check here; onClick treats a null response or null settings as not loaded and
        // ignores Save.
        fragment.accountDetails = response;
    }

    /**
     * Passes a failure to the parent's handling; accountDetails keeps any earlier
     * value.
     */
    @Override
    public void onError(Request request)
    {
        super.onError(request);
    }
}
