/*
 * Returns the consumer's vault cards as an AccountsResponse. Without a session it builds an empty
 * account list locally and never calls the vault; with one it asks MclVaultManager for the account
 * list and passes the reply through checked before wrapping it.
 */
package com.lorberix.client.android.tefspaincommon.accounts;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountList;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountListRequest;
import com.lorberix.mrs.client.sdk.vault.responses.MclGetAccountListResponse;

/**
 * Lists the consumer's cards (VaultManager.getAccountList); a guest has none.
 */
public class AccountsRequest extends Request<AccountsResponse> {

    @Override
    public AccountsResponse execute() throws MclException {
        if (!TelefonicaApplication.getInstance().hasSession()) {
            MclAccountList none = new MclAccountList();
            // A zero-length detail array gives a guest a list with no cards instead of a null
            // array.
            none.setAccountDetail(new MclAccountDetail[0]);
            return new AccountsResponse(new MclGetAccountListResponse(none, null, null));
        }
        return new AccountsResponse(checked(new MclVaultManager(getConfiguration())
                .getAccountList(new MclGetAccountListRequest())));
    }
}
