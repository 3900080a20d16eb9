/*
 * Deletes the vault card that an alias names through MclVaultManager, then drops the cached
 * AccountsResponse from the EventBus. setAlias must come before execute; otherwise a null alias is
 * sent.
 */
package com.lorberix.client.android.tefspaincommon.vault;

import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.requests.MclDeleteAccountDetailsRequest;

/**
 * Deletes a card from the vault (VaultManager.deleteAccountDetails).
 */
public class DeleteCardRequest extends Request<DeleteCardEvent> {

    private String alias;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public DeleteCardEvent execute() throws MclException {
        MclDeleteAccountDetailsRequest request = new MclDeleteAccountDetailsRequest();
        request.setAlias(alias);
        checked(new MclVaultManager(getConfiguration()).deleteAccountDetails(request));
        // Reached only when the vault call and checked return without an MclException, so a failed
        // delete leaves the cache and the event untouched.
        EventBus.getInstance().clear(AccountsResponse.class);
        return new DeleteCardEvent();
    }

    @Override
    protected Object[] key() {
        // The key holds just the alias, the one value this request sends.
        return new Object[] {alias};
    }
}
