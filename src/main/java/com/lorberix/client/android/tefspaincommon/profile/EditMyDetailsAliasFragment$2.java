/*
 * Request callback for the alias update. Success closes the screen through the fragment's static
 * closeScreen accessor. Finish re-enables the save button that was disabled when the update was
 * sent.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.support.v4.app.FragmentActivity;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

final class EditMyDetailsAliasFragment$2 extends ActivityRequestCallback {
    final EditMyDetailsAliasFragment fragment;

    EditMyDetailsAliasFragment$2(EditMyDetailsAliasFragment fragmentconsumercategory, final FragmentActivity fragmentactivity, final boolean flag) {
    	 super(fragmentactivity, flag);
    	 fragment = fragmentconsumercategory;
    }
    @Override
    public void onSuccess(final Request requestToken, final Object response) {
        finishEditing();
    }

    public void finishEditing() {
    	// The static accessor reaches the fragment's private closeScreen, which hides the keyboard
    	// before going back.
    	EditMyDetailsAliasFragment.closeScreen(fragment);
    }

    @Override
    public void onFinish(final Request requestToken) {
        super.onFinish(requestToken);
        fragment.saveButton.setEnabled(true);
    }
}
