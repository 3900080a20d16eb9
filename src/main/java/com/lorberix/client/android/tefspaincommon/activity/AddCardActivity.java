package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.cards.AddCardFragment;

/**
 * Hosts AddCardFragment. Extras (its arguments): ShowRegistrationGreetings, FROMVAULT, FROMPURCHASE,
 * MakePaymentAfterAddCard, MakePaymentForRetailerOfferId, MakePaymentOfferTitle, MakePaymentMerchantName,
 * MakePaymentOfferPrice.
 */
public class AddCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(AddCardFragment.class);
    }
}
