package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.cards.CardAddedFragment;

/**
 * Hosts CardAddedFragment. Extras (its arguments): card_last_digits, expire_date (MM/YY),
 * name_of_person, card_firstchar (4 Visa, 5 Mastercard), FROMVAULT, FROMPURCHASE.
 */
public class CardAddedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(CardAddedFragment.newInstance(getSupportFragmentManager(), getExtras()),
                "CARD_ADDED_FRAGMENT");
    }
}
