/*
 * Holds the vault's account-list reply unchanged; AccountsRequest builds it, with an empty card
 * list for a guest.
 */
package com.lorberix.client.android.tefspaincommon.accounts;

import com.lorberix.mrs.client.sdk.vault.responses.MclGetAccountListResponse;

/**
 * The consumer's cards in the vault.
 */
public class AccountsResponse {

    private final MclGetAccountListResponse accountsModel;

    public AccountsResponse(MclGetAccountListResponse accountsModel) {
        this.accountsModel = accountsModel;
    }

    public MclGetAccountListResponse getAccountsModel() {
        return accountsModel;
    }
}
