/*
 * Wraps a purchase-voucher model as a request. setPurchaseVoucher stores the model, and isValid
 * defers to that model's own check once it is present.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclPurchaseVoucher;

public class MclPurchaseVoucherRequest extends MclBaseRequest {
    /**
     * The only payload, null until the setter is called.
     */
    private MclPurchaseVoucher purchaseVoucher;

    public MclPurchaseVoucher getPurchaseVoucher() {
        return purchaseVoucher;
    }

    public void setPurchaseVoucher(MclPurchaseVoucher purchaseVoucher) {
        this.purchaseVoucher = purchaseVoucher;
    }

    /**
     * Ignores purchaseVoucher, so equality and hash are exactly those of MclBaseRequest.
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
     * Delegates to the purchase-voucher model; call setPurchaseVoucher first, since a null model
     * makes the request invalid.
     */
    @Override
    public boolean isValid() {
        return purchaseVoucher != null && purchaseVoucher.isValid();
    }
}
