/*
 * Callback for the accounts request that PayNowFragment subscribes in onResume. On success it
 * loads the returned cards into the carousel adapter and selects the default card. It then swaps
 * the loading spinner for the carousel, shows or hides the position indicator, re-evaluates the
 * pay button and reports the card count to analytics.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.support.v4.app.FragmentActivity;

import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;

final class PayNowFragment$4 extends ActivityRequestCallback {
    final PayNowFragment fragment;
    
    @Override
    public void onSuccess(Request request, Object result) {
        this.applyAccounts((AccountsResponse)result);
    }
    
    public void applyAccounts(final AccountsResponse response) {
        final MclAccountDetail[] accounts = response.getAccountsModel().getAccountList().getAccountDetail();
        this.fragment.cardAdapter.setItems(accounts);
        if (accounts.length > 0) {
            // Selection starts at the last card, and the loop keeps the last default card it
            // finds. With [A, B(default), C] the carousel selects 1; with three cards and no
            // default it selects 2.
            int selectedIndex = accounts.length - 1;
            for (int i = 0; i < accounts.length; ++i) {
                if (accounts[i].getDefaultAccount()) {
                    selectedIndex = i;
                }
            }
            this.fragment.carousel.setSelected(selectedIndex);
        }
        this.fragment.findView(R.id.carousel).setVisibility(0);
        this.fragment.findView(R.id.progress).setVisibility(8);
        // The indicator views may be absent from the layout. With zero or one card both are
        // hidden; with 3 cards the indicator is shown with 3 segments.
        if (this.fragment.indicator != null) {
            if (this.fragment.cardAdapter.getCount() > 1) {
                this.fragment.indicator.setVisibility(0);
                this.fragment.indicatorText.setVisibility(0);
                this.fragment.indicator.setNumberOfSegments(this.fragment.cardAdapter.getCount());
            }
            else {
                this.fragment.indicator.setVisibility(8);
                this.fragment.indicatorText.setVisibility(8);
            }
        }
        this.fragment.updatePayButton();
        Analytics.trackAccountCount(accounts.length);
    }
    
    PayNowFragment$4(final PayNowFragment fragment, final FragmentActivity activity, final boolean showProgress) {
        super(activity, showProgress);
        this.fragment = fragment;
    }
}
