/*
 * Removes an offer from the consumer's favourites. execute sets the offer id as the retailer offer
 * code of an MclRemoveFromMyOffersRequest, sends it through MclOfferManager.removeFromMyOffers and
 * passes the result through checked. It then calls the event bus's clear for OfferList and returns
 * a DeleteOfferResponse built with true.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import com.lorberix.client.android.tefspaincommon.favourites.DeleteOfferResponse;
import com.lorberix.client.android.tefspaincommon.model.OfferList;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.requests.MclRemoveFromMyOffersRequest;

/**
 * Removes an offer from the consumer's favourites (OfferManager.removeFromMyOffers).
 */
public class DeleteOfferRequest extends Request<DeleteOfferResponse> {

    private final String offerId;

    public DeleteOfferRequest(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferId() {
        return offerId;
    }

    @Override
    public DeleteOfferResponse execute() throws MclException {
        MclRemoveFromMyOffersRequest request = new MclRemoveFromMyOffersRequest();
        request.setRetailerOfferCode(offerId);
        // The response is discarded, and only the lack of an exception marks the removal as done.
        checked(new MclOfferManager(getConfiguration()).removeFromMyOffers(request));
        // This is skipped when the removal throws, so the bus's OfferList data is left as it was.
        EventBus.getInstance().clear(OfferList.class);
        return new DeleteOfferResponse(true);
    }

    @Override
    protected Object[] key() {
        // The offer id alone forms the key.
        return new Object[] {offerId};
    }
}
