/*
 * Lists the consumer's redeemable items with MclOfferManager.listRedeemableItems in one call. The
 * call starts at record 0, asks for up to ALL records and is filtered on the server only by the
 * redemption state, if one is given. When a code is given, the items are then filtered here, and
 * the same response object is returned with its item array replaced by the kept items.
 */
package com.lorberix.client.android.tefspaincommon.history;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclListRedeemableItemsResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclRedeemableItemDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclRedemptionStateEnum;
import com.lorberix.mrs.client.sdk.offer.requests.MclListRedeemableItemsRequest;
import com.lorberix.mrs.client.sdk.offer.responses.MclListRedeemableItemsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumer's vouchers (OfferManager.listRedeemableItems): those in a redemption state, and/or
 * those of one code, which is either the offer's code or the voucher's own redemption code.
 */
public class PurchasedOfferRequest extends Request<MclListRedeemableItemsResponse> {

    /**
     * The record count asked for in the single call; no later page is requested, so items past
     * this count are never filtered or returned.
     */
    private static final long ALL = 500;

    private final String code;
    private final MclRedemptionStateEnum state;

    public PurchasedOfferRequest(MclRedemptionStateEnum state) {
        this(null, state);
    }

    public PurchasedOfferRequest(String code) {
        this(code, null);
    }

    public PurchasedOfferRequest(String code, MclRedemptionStateEnum state) {
        this.code = code;
        this.state = state;
    }

    @Override
    public MclListRedeemableItemsResponse execute() throws MclException {
        MclListRedeemableItemsRequest request = new MclListRedeemableItemsRequest();
        // A null state is sent as an empty string, like the unused type, offer code and pagination
        // reference; the code is never sent to the server, it only filters the result below.
        request.setRedemptionState(state == null ? "" : state.getRedemptionStateEnum());
        request.setRedemptionType("");
        request.setRetailerOfferCode("");
        request.setRecordIndex(0L);
        request.setNumberOfRecordsToReturn(ALL);
        request.setPaginationReference("");
        MclListRedeemableItemsResponse response =
                checked(new MclOfferManager(getConfiguration()).listRedeemableItems(request));
        MclListRedeemableItemsResponseModel model = response.getListRedeemableItemsResponseModel();
        // With no code, or no model or item array in the response, the response is returned as it
        // came.
        if (code != null && model != null && model.getRedeemableItemDetails() != null) {
            List<MclRedeemableItemDetails> kept = new ArrayList<MclRedeemableItemDetails>();
            for (MclRedeemableItemDetails item : model.getRedeemableItemDetails()) {
                // An item is kept if either its offer's code or its own redemption code equals the
                // code; code.equals(null) is false, so missing fields never match. For example,
                // code "A1" keeps an item whose offer code is "A1" whatever its redemption code
                // is.
                boolean offerMatches = item.getOfferInfo() != null
                        && code.equals(item.getOfferInfo().getRetailerOfferCode());
                if (offerMatches || code.equals(item.getRedemptionCodeValue())) {
                    kept.add(item);
                }
            }
            // The model is changed in place, so the caller sees only the kept items; no match
            // leaves an empty array, not null.
            model.setRedeemableItemDetails(kept.toArray(new MclRedeemableItemDetails[kept.size()]));
        }
        return response;
    }

    @Override
    protected Object[] key() {
        // The state is keyed by its string value, the same value sent to the server.
        return new Object[] {code, state == null ? null : state.getRedemptionStateEnum()};
    }
}
