/*
 * Handles the update-personal-details response. On success it asks the host EditMyDetailsActivity
 * to handle back, which leaves the name screen. On error it runs the parent's handling and
 * re-enables the save button that onClick disabled before sending.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.support.v4.app.FragmentActivity;

import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

final class EditMyDetailsNameFragment$2 extends ActivityRequestCallback {

    final EditMyDetailsNameFragment fragment;

    EditMyDetailsNameFragment$2(EditMyDetailsNameFragment nameFragment, FragmentActivity activity, boolean flag)
    {
        super(activity, flag);
        fragment = nameFragment;
    }

    @Override
    public void onSuccess(Request request, Object obj)
    {
        returnToActivity();
    }

    /**
     * The host activity must be an EditMyDetailsActivity, or this cast throws ClassCastException.
     */
    public void returnToActivity()
    {
        ((EditMyDetailsActivity)fragment.getActivity()).handleBackPressed();
    }

    @Override
    public void onError(Request request)
    {
        super.onError(request);
        fragment.saveButton.setEnabled(true);
    }
}
