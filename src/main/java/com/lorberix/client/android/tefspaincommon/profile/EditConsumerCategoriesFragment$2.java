/*
 * Request callback for the categories update. On success it leaves the screen through the
 * activity's back handling. On finish it re-enables the save button that
 * EditConsumerCategoriesFragment disabled before sending.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.support.v4.app.FragmentActivity;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

final class EditConsumerCategoriesFragment$2 extends ActivityRequestCallback {
    final EditConsumerCategoriesFragment fragment;

    EditConsumerCategoriesFragment$2(EditConsumerCategoriesFragment fragmentconsumercategory, final FragmentActivity fragmentactivity, final boolean flag) {
    	 super(fragmentactivity, flag);
    	 fragment = fragmentconsumercategory;
    }
    @Override
    public void onSuccess(final Request requestToken, final Object response) {
        goBack();
    }

    public void goBack() {
    	fragment.getActivity().onBackPressed();
    }

    @Override
    public void onFinish(final Request requestToken) {
        super.onFinish(requestToken);
        // Runs after the superclass's finish handling, so the button is usable again once the
        // request ends.
        fragment.saveButton.setEnabled(true);
    }
}
