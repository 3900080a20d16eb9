/*
 * Decides whether the history screen may load by checking the status of every account in an
 * accounts response. If any account is neither AUTHORISED nor ACTIVE, the fragment shows its
 * card-not-validated dialog and nothing is loaded. Only when all accounts pass does it call
 * loadHistory.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.support.v4.app.FragmentActivity;

import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclStatusEnum;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;

final class AccountStatusCallback
        extends ActivityRequestCallback {
    final HistoryFragment fragment;

    AccountStatusCallback(HistoryFragment fragment, FragmentActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Request request,
                         Object response) {
        // The cast is unchecked, so this callback must be subscribed only for AccountsResponse, as
        // HistoryFragment.onResume does.
        checkAccounts((AccountsResponse) response);

    }

    public void checkAccounts(AccountsResponse r) {
        MclAccountDetail[] mclAccountDetails =
                r.getAccountsModel().getAccountList().getAccountDetail();
        for (MclAccountDetail mclAccountDetail : mclAccountDetails) {
            MclStatusEnum status = mclAccountDetail.getAccountStatus();
            // A null status fails both comparisons and counts as not validated. An empty account
            // list skips the loop and goes straight to loadHistory.
            if (status == MclStatusEnum.AUTHORISED || status == MclStatusEnum.ACTIVE) {
                continue;
            } else {
                fragment.showCardNotValidated();
                return;
            }
        }
        fragment.loadHistory();
    }
}
