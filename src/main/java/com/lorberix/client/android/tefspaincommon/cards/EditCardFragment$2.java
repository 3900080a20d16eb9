/*
 * Callback for the card-delete request that EditCardFragment subscribes in onResume. onStart shows
 * the fragment's progress view. On success it records the deleted-card screen, sets result code 3
 * on the hosting activity and finishes that activity.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.support.v4.app.FragmentActivity;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

final class EditCardFragment$2 extends ActivityRequestCallback {
    final EditCardFragment fragment;
    
    @Override
    public void onSuccess(Request request, Object result) {
        this.finishAfterDelete();
    }
    
    public void finishAfterDelete() {
        this.fragment.trackFormattedScreen(R.string.vault_card_deleted);
        this.fragment.getActivity().setResult(3);
        this.fragment.getActivity().finish();
    }
    
    @Override
    public void onFinish(Request request) {
        // Runs after success or failure and undoes what the delete confirmation and onStart did:
        // it enables the button that was disabled on confirm and hides the progress view (8 is
        // View.GONE).
        this.fragment.deleteButton.setEnabled(true);
        this.fragment.findView(R.id.editcard_progress).setVisibility(8);
    }
    
    @Override
    public void onStart(Request request) {
        this.fragment.findView(R.id.editcard_progress).setVisibility(0);
    }
    
    EditCardFragment$2(final EditCardFragment fragment, final FragmentActivity activity, final boolean showProgress) {
        super(activity, showProgress);
        this.fragment = fragment;
    }
}
