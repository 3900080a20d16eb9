package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorberix.client.android.tefspaincommon.cards.PayNowFragment;

/**
 * Hosts PayNowFragment (pay an offer with a card of the vault). Extra (its argument): ID, the offer
 * to pay. Back is ignored while a payment is being made.
 */
public class PayNowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(PayNowFragment.class);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof PayNowFragment && ((PayNowFragment) current).isPaymentInProgress()) {
            return;
        }
        super.onBackPressed();
    }
}
