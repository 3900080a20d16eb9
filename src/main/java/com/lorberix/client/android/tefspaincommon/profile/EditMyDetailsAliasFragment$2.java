package com.lorberix.client.android.tefspaincommon.profile;

import android.support.v4.app.FragmentActivity;

import data.Request;

import callback.ActivityRequestCallback;

/**
 * Callback for the alias update: closes the screen on success and re-enables Save when the request
 * finishes.
 */
final class EditMyDetailsAliasFragment$2 extends ActivityRequestCallback {
    final EditMyDetailsAliasFragment fragment;

    EditMyDetailsAliasFragment$2(EditMyDetailsAliasFragment fragmentconsumercategory, final FragmentActivity fragmentactivity, final boolean flag) {
    	 super(fragmentactivity, flag);
    	 fragment = fragmentconsumercategory;
    }
    @Override
    public void onResponse(final Request requestToken, final Object response) {
        finishEditing();
    }

    public void finishEditing() {
    	EditMyDetailsAliasFragment.access$3400(fragment);
    }

    @Override
    public void onFinished(final Request requestToken) {
        super.onFinished(requestToken);
        // Re-enables the Save button that the fragment's onClick disabled.
        fragment.saveButton.setEnabled(true);
    }
}
