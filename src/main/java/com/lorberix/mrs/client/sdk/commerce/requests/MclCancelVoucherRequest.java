/*
 * Wraps a cancel-voucher model in a request. The caller sets it with setCancelVoucher, and isValid
 * hands the check to that model.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelVoucher;

public class MclCancelVoucherRequest extends MclBaseRequest {
    /**
     * Null until setCancelVoucher is called, and a later call replaces the stored model.
     */
    private MclCancelVoucher cancelVoucher;

    public MclCancelVoucher getCancelVoucher() {
        return cancelVoucher;
    }

    public void setCancelVoucher(MclCancelVoucher cancelVoucher) {
        this.cancelVoucher = cancelVoucher;
    }

    /**
     * Does not look at cancelVoucher, so equality and hashing depend only on MclBaseRequest.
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
     * Delegates to the cancel-voucher model; call setCancelVoucher first, since a null model makes
     * the request invalid.
     */
    @Override
    public boolean isValid() {
        return cancelVoucher != null && cancelVoucher.isValid();
    }
}
