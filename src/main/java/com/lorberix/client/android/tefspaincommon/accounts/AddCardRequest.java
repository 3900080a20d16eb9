/*
 * Adds one card to the vault. The setters fill the fields, and execute copies them into an
 * MclAccountDetail, sends it with MclVaultManager.addAccount, passes the reply through checked,
 * then clears what the EventBus holds for AccountsResponse. Fields never set go in as null, or
 * false for defaultAccount.
 */
package com.lorberix.client.android.tefspaincommon.accounts;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.requests.MclAddAccountRequest;

/**
 * Adds a card to the vault (VaultManager.addAccount). The expiry date is MMYY.
 */
public class AddCardRequest extends Request<AddCardResponse> {

    private String pan;
    private String nameOnCard;
    private String cardExpiryDate;
    private String cvv;
    private String alias;
    private boolean defaultAccount;

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDefaultAccount(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    @Override
    public AddCardResponse execute() throws MclException {
        MclAccountDetail detail = new MclAccountDetail();
        detail.setPan(pan);
        detail.setNameOnCard(nameOnCard);
        detail.setCardExpiryDate(cardExpiryDate);
        detail.setCvv(cvv);
        detail.setAlias(alias);
        detail.setDefaultAccount(defaultAccount);
        MclAddAccountRequest request = new MclAddAccountRequest();
        request.setAccountDetail(detail);
        checked(new MclVaultManager(getConfiguration()).addAccount(request));
        // This runs only once addAccount and checked have returned without an exception, so a
        // failed add leaves the held card list in place.
        EventBus.getInstance().clear(AccountsResponse.class);
        return new AddCardResponse();
    }

    @Override
    protected Object[] key() {
        // Every field, defaultAccount included, goes into the key, so two requests that differ in
        // any card value get different keys.
        return new Object[] {pan, nameOnCard, cardExpiryDate, cvv, alias, defaultAccount};
    }
}
