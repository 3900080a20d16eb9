/*
 * Callback for the offer request that PayNowFragment subscribes in onResume. On success it stores
 * the returned offer on the fragment and binds it, which fills the offer fields and re-evaluates
 * the pay button.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.support.v4.app.FragmentActivity;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;

import com.lorberix.client.android.tefspaincommon.network.Request;

final class PayNowFragment$5 extends ActivityRequestCallback {
    final PayNowFragment fragment;
    
    @Override
    public void onSuccess(Request request, Object result) {
        this.applyOffer((ConsumedOfferWrapper)result);
    }
    
    public void applyOffer(final ConsumedOfferWrapper result) {
        // Stored before bindOffer runs, because bindOffer reads fragment.offer rather than taking
        // an argument.
        this.fragment.offer = result;
        this.fragment.bindOffer();
    }
    
    PayNowFragment$5(final PayNowFragment fragment, final FragmentActivity activity, final boolean showProgress) {
        super(activity, showProgress);
        this.fragment = fragment;
    }
}
