package com.lorberix.client.android.tefspaincommon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.cards.EditCardFragment;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclStatusEnum;

/**
 * Hosts EditCardFragment for a card of the vault. Extras: alias, expiryDate (MMYY), nameOnCard,
 * isDefault, isValidated, isLast, Pan (the last four digits). Results: 3 when the card was deleted.
 */
public class EditCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        EditCardFragment fragment = EditCardFragment.getOrCreate(getSupportFragmentManager(),
                accountFrom(intent, MclStatusEnum.ACTIVE));
        // Set again on a restored fragment too, which keeps no account of its own.
        fragment.setAccount(accountFrom(intent, MclStatusEnum.ACTIVE));
        fragment.setLastCard(intent.getBooleanExtra("isLast", false));
        showFragment(fragment, "EDITCARDFRAGMENT");
    }

    /**
     * The card described by the extras of the edit and validate screens.
     *
     * @param validatedStatus the status of a card whose isValidated extra is true (a card that is
     *                        not validated is PENDING)
     */
    static MclAccountDetail accountFrom(Intent intent, MclStatusEnum validatedStatus) {
        MclAccountDetail account = new MclAccountDetail();
        account.setAlias(intent.getStringExtra("alias"));
        account.setCardExpiryDate(intent.getStringExtra("expiryDate"));
        account.setNameOnCard(intent.getStringExtra("nameOnCard"));
        account.setDefaultAccount(intent.getBooleanExtra("isDefault", false));
        account.setPan4(intent.getStringExtra("Pan"));
        account.setAccountStatus(intent.getBooleanExtra("isValidated", false) ? validatedStatus
                : MclStatusEnum.PENDING);
        return account;
    }
}
