/*
 * Verifies a vault card by alias with the given MclVerificationStrategy through MclVaultManager,
 * then drops the cached AccountsResponse from the EventBus. Both setters come before execute; a
 * field left unset is sent as null.
 */
package com.lorberix.client.android.tefspaincommon.vault;

import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.models.MclVerificationStrategy;
import com.lorberix.mrs.client.sdk.vault.requests.MclVerifyAccountDetailsRequest;

/**
 * Verifies a card with the amounts charged to it (VaultManager.verifyAccountDetails).
 */
public class VerifyCardRequest extends Request<ValidateCardEvent> {

    private String alias;
    /**
     * This class only passes it on and never reads it.
     */
    private MclVerificationStrategy verificationStrategy;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setVerificationStrategy(MclVerificationStrategy verificationStrategy) {
        this.verificationStrategy = verificationStrategy;
    }

    @Override
    public ValidateCardEvent execute() throws MclException {
        MclVerifyAccountDetailsRequest request = new MclVerifyAccountDetailsRequest();
        request.setAlias(alias);
        request.setVerificationStrategy(verificationStrategy);
        checked(new MclVaultManager(getConfiguration()).verifyAccountDetails(request));
        // Reached only when the verify call and checked return without an MclException, so a
        // failed verification leaves the cache untouched.
        EventBus.getInstance().clear(AccountsResponse.class);
        return new ValidateCardEvent();
    }

    @Override
    protected Object[] key() {
        // Both sent values make up the key, so the same alias with another strategy gives a
        // different key.
        return new Object[] {alias, verificationStrategy};
    }
}
