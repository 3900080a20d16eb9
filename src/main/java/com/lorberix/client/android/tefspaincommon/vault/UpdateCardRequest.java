/*
 * Changes a vault card's alias and default flag through MclVaultManager, then drops the cached
 * AccountsResponse from the EventBus. The three setters fill the fields that execute reads, so
 * they come first; unset aliases are sent as null and the flag as false.
 */
package com.lorberix.client.android.tefspaincommon.vault;

import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.models.MclBasicAccountDetail;
import com.lorberix.mrs.client.sdk.vault.requests.MclUpdateBasicAccountDetailRequest;

/**
 * Renames a card and sets whether it is the default one (VaultManager.updateBasicAccountDetail).
 * The old alias names the card.
 */
public class UpdateCardRequest extends Request<UpdateCardEvent> {

    private boolean defaultAccount;
    private String newAlias;
    /**
     * The card's current alias, which picks the card; newAlias is the name it takes.
     */
    private String oldAlias;

    public void setDefaultAccount(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public void setNewAlias(String newAlias) {
        this.newAlias = newAlias;
    }

    public void setOldAlias(String oldAlias) {
        this.oldAlias = oldAlias;
    }

    @Override
    public UpdateCardEvent execute() throws MclException {
        MclBasicAccountDetail detail = new MclBasicAccountDetail();
        detail.setNewAlias(newAlias);
        detail.setDefaultAccount(defaultAccount);
        MclUpdateBasicAccountDetailRequest request = new MclUpdateBasicAccountDetailRequest();
        request.setBasicAccountDetail(detail);
        // The request's own alias is the old one, while the new one goes in the detail, so
        // swapping them would target the card by its new name.
        request.setAlias(oldAlias);
        checked(new MclVaultManager(getConfiguration()).updateBasicAccountDetail(request));
        // Skipped when the call throws, so a failed update leaves the cache as it was.
        EventBus.getInstance().clear(AccountsResponse.class);
        return new UpdateCardEvent();
    }

    @Override
    protected Object[] key() {
        return new Object[] {defaultAccount, newAlias, oldAlias};
    }
}
