/*
 * Saves an offer to the consumer's favourites. execute wraps the offer id in an
 * MclOfferActionRequestModel, sends it through MclOfferManager.saveToMyOffers and passes the
 * result through checked. After that it calls the event bus's clear for OfferList and returns a
 * successful AddFavouriteResponse.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import com.lorberix.client.android.tefspaincommon.favourites.AddFavouriteResponse;
import com.lorberix.client.android.tefspaincommon.model.OfferList;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferActionRequestModel;
import com.lorberix.mrs.client.sdk.offer.requests.MclSaveToMyOffersRequest;

/**
 * Adds an offer to the consumer's favourites (OfferManager.saveToMyOffers).
 */
public class AddFavouriteRequest extends Request<AddFavouriteResponse> {

    private final String offerId;

    public AddFavouriteRequest(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferId() {
        return offerId;
    }

    @Override
    public AddFavouriteResponse execute() throws MclException {
        MclOfferActionRequestModel model = new MclOfferActionRequestModel();
        model.setRetailerOfferCode(offerId);
        MclSaveToMyOffersRequest request = new MclSaveToMyOffersRequest();
        request.setOfferActionRequestModel(model);
        // The SDK's response is not read. Reaching the next line without an exception is what
        // counts as success here.
        checked(new MclOfferManager(getConfiguration()).saveToMyOffers(request));
        // This runs only after the save call returns without throwing, so a failed save keeps the
        // OfferList data on the bus.
        EventBus.getInstance().clear(OfferList.class);
        // This path always builds the response with true. A failure leaves through an exception
        // instead of returning false.
        return new AddFavouriteResponse(true);
    }

    @Override
    protected Object[] key() {
        // The offer id is the whole key, so two adds of the same offer get equal keys.
        return new Object[] {offerId};
    }
}
