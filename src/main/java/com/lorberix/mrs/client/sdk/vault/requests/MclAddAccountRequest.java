/*
 * Request for adding an account: it carries one account detail and counts as valid only when that
 * detail is set and passes its own isValid check.
 */
package com.lorberix.mrs.client.sdk.vault.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;

public class MclAddAccountRequest extends MclBaseRequest {

    private MclAccountDetail accountDetail;

    public MclAccountDetail getAccountDetail() {
        return accountDetail;
    }

    public void setAccountDetail(MclAccountDetail accountDetail) {
        this.accountDetail = accountDetail;
    }

    @Override
    public boolean equals(MclBaseRequest object) {
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean isValid() {
        // The null test runs first, so an unset detail returns false instead of failing on the
        // call to isValid.
        return (accountDetail != null && accountDetail.isValid());
    }
}
