package com.lorberix.client.android.tefspaincommon.accounts;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountListRequest;

/**
 * Lists the consumer's cards (VaultManager.getAccountList).
 */
public class AccountsRequest extends Request<AccountsResponse> {

    @Override
    public AccountsResponse execute() throws MclException {
        return new AccountsResponse(checked(new MclVaultManager(getConfiguration())
                .getAccountList(new MclGetAccountListRequest())));
    }
}
