package com.lorberix.client.android.tefspaincommon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.cards.ValidateCardFragment;
import com.lorberix.mrs.client.sdk.vault.models.MclStatusEnum;

/**
 * Hosts ValidateCardFragment for a card that is not active yet. Extras: those of EditCardActivity
 * (alias, expiryDate, nameOnCard, isDefault, isValidated, isLast, Pan) and fromPay (true from the
 * payment screen: the screen closes as soon as the card is validated). Results: 100 to go on to the
 * history, 3 when the card was deleted.
 */
public class ValidateCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ValidateCardFragment fragment = ValidateCardFragment.obtain(getSupportFragmentManager(),
                EditCardActivity.accountFrom(intent, MclStatusEnum.AUTHORISED));
        // Set again on a restored fragment too, which keeps no card of its own.
        fragment.setAccountDetail(EditCardActivity.accountFrom(intent, MclStatusEnum.AUTHORISED));
        fragment.setLast(intent.getBooleanExtra("isLast", false));
        fragment.setFinishOnDone(intent.getBooleanExtra("fromPay", false));
        showFragment(fragment, "VALIDATECARDFRAGMENT");
    }
}
