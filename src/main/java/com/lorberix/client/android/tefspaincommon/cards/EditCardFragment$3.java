/*
 * Callback for the card-update request that EditCardFragment subscribes in onResume. onStart shows
 * the progress view. On success the fragment shows its edited-card toast and finishes the
 * activity.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.support.v4.app.FragmentActivity;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

final class EditCardFragment$3 extends ActivityRequestCallback {
    final EditCardFragment fragment;
    
    @Override
    public void onSuccess(Request request, Object result) {
        this.onCardEdited();
    }
    
    public void onCardEdited() {
        this.fragment.showEditedAndFinish();
    }
    
    @Override
    public void onFinish(Request request) {
        // Whatever the outcome, the progress dialog is dismissed if it exists and is showing, the
        // save button disabled in onClick is enabled again, and the progress view is hidden.
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        this.fragment.saveButton.setEnabled(true);
        this.fragment.findView(R.id.editcard_progress).setVisibility(8);
    }
    
    @Override
    public void onStart(Request request) {
        this.fragment.findView(R.id.editcard_progress).setVisibility(0);
    }
    
    EditCardFragment$3(final EditCardFragment fragment, final FragmentActivity activity, final boolean showProgress) {
        super(activity, showProgress);
        this.fragment = fragment;
    }
}
