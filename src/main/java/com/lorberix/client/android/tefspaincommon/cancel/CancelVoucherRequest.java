/*
 * Cancels a voucher through the commerce SDK. execute copies the voucher code, reason code and
 * comment into an MclCancelVoucher, wraps it in an MclCancelVoucherRequest and sends it with an
 * MclCommerceManager built from getConfiguration(). Once the result has passed through checked, it
 * calls the event bus's clear for SavedTotalResponse and returns the SDK response unchanged.
 */
package com.lorberix.client.android.tefspaincommon.cancel;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.savings.SavedTotalResponse;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelVoucher;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelVoucherRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclCancelVoucherResponse;

/**
 * Returns a voucher (CommerceManager.cancelVoucher), with the reason and the user's comment.
 */
public class CancelVoucherRequest extends Request<MclCancelVoucherResponse> {

    private final String voucherCode;
    private final String reasonCode;
    private final String comment;

    public CancelVoucherRequest(String voucherCode, String reasonCode, String comment) {
        this.voucherCode = voucherCode;
        this.reasonCode = reasonCode;
        this.comment = comment;
    }

    @Override
    public MclCancelVoucherResponse execute() throws MclException {
        MclCancelVoucher cancel = new MclCancelVoucher();
        // The voucher code goes into the redemption code field, and the user's comment goes into
        // the reason details.
        cancel.setRedemptionCode(voucherCode);
        cancel.setReasonCode(reasonCode);
        cancel.setReasonDetails(comment);
        MclCancelVoucherRequest request = new MclCancelVoucherRequest();
        request.setCancelVoucher(cancel);
        MclCancelVoucherResponse response = checked(new MclCommerceManager(getConfiguration()).cancelVoucher(request));
        // This runs only when cancelVoucher and checked both return without throwing, so a failed
        // cancel leaves the SavedTotalResponse data on the bus untouched.
        EventBus.getInstance().clear(SavedTotalResponse.class);
        return response;
    }

    @Override
    protected Object[] key() {
        // All three inputs form the key, so requests that differ only in their comment still get
        // different keys.
        return new Object[] {voucherCode, reasonCode, comment};
    }
}
