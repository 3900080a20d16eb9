/*
 * Cancels the consumer's account through MclCommerceManager, using the MclCancelAccount set
 * beforehand, passes the response through checked, then clears the EventBus. setCancelAccount must
 * be called before execute, and key() identifies the request by that same object.
 */
package com.lorberix.client.android.tefspaincommon.cancel;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccount;
import com.lorberix.mrs.client.sdk.commerce.responses.MclCancelAccountResponse;

/**
 * Cancels the consumer's account, with the reason given (CommerceManager.cancelAccount). The
 * session ends with the account.
 */
public class CancelAccountRequest extends Request<MclCancelAccountResponse> {

    private MclCancelAccount cancelAccount;

    public void setCancelAccount(MclCancelAccount cancelAccount) {
        this.cancelAccount = cancelAccount;
    }

    @Override
    public MclCancelAccountResponse execute() throws MclException {
        com.lorberix.mrs.client.sdk.commerce.requests.MclCancelAccountRequest request =
                new com.lorberix.mrs.client.sdk.commerce.requests.MclCancelAccountRequest();
        request.setCancelAccount(cancelAccount);
        MclCancelAccountResponse response = checked(new MclCommerceManager(getConfiguration()).cancelAccount(request));
        // Reached only if checked returns without throwing, so a failed cancellation leaves the
        // EventBus as it was.
        EventBus.clear();
        return response;
    }

    @Override
    protected Object[] key() {
        return new Object[] {cancelAccount};
    }
}
