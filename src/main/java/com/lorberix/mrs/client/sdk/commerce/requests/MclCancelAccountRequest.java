/*
 * Wraps a cancel-account model in a request. The caller sets the model with setCancelAccount, and
 * isValid passes the judgement on to that model.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccount;

public class MclCancelAccountRequest extends MclBaseRequest {
    /**
     * Stays null until the setter runs, and the getter returns whatever was last set, null
     * included.
     */
    private MclCancelAccount cancelAccount;

    public MclCancelAccount getCancelAccount() {
        return cancelAccount;
    }

    public void setCancelAccount(MclCancelAccount cancelAccount) {
        this.cancelAccount = cancelAccount;
    }

    /**
     * Compares nothing of cancelAccount itself, so equality and hash come from MclBaseRequest
     * alone.
     */
    @Override
    public boolean equals(MclBaseRequest request) {
        return super.equals(request);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Delegates to the cancel-account model; call setCancelAccount first, since a null model makes
     * the request invalid.
     */
    @Override
    public boolean isValid() {
        return cancelAccount != null && cancelAccount.isValid();
    }
}
