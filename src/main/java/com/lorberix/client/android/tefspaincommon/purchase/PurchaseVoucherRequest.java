/*
 * Sends a voucher purchase for a card alias and an offer code through the commerce SDK, then makes
 * the bus forget its kept saved total so that the total is fetched anew.
 */
package com.lorberix.client.android.tefspaincommon.purchase;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.savings.SavedTotalResponse;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclPurchaseVoucher;
import com.lorberix.mrs.client.sdk.commerce.requests.MclPurchaseVoucherRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPurchaseVoucherResponse;

/**
 * Buys a voucher of the offer with the card (CommerceManager.purchaseVoucher).
 */
public class PurchaseVoucherRequest extends Request<MclPurchaseVoucherResponse> {

    private final String cardAlias;
    private final String retailerOfferId;

    public PurchaseVoucherRequest(String cardAlias, String retailerOfferId) {
        this.cardAlias = cardAlias;
        this.retailerOfferId = retailerOfferId;
    }

    @Override
    public MclPurchaseVoucherResponse execute() throws MclException {
        MclPurchaseVoucher voucher = new MclPurchaseVoucher();
        voucher.setCardAlias(cardAlias);
        // The retailer offer id is sent as the voucher's offer code.
        voucher.setOfferCode(retailerOfferId);
        MclPurchaseVoucherRequest request = new MclPurchaseVoucherRequest();
        request.setPurchaseVoucher(voucher);
        MclPurchaseVoucherResponse response = checked(new MclCommerceManager(getConfiguration()).purchaseVoucher(request));
        // Forgets the kept SavedTotalResponse and marks any running one as not to be kept, so a
        // later replayLast registration sends the default request again; if the call above throws,
        // this line is not reached.
        EventBus.getInstance().clear(SavedTotalResponse.class);
        return response;
    }

    @Override
    protected Object[] key() {
        return new Object[] {cardAlias, retailerOfferId};
    }
}
