/*
 * Holds the offer-items model for a list-my-offers call, plus the error and headers kept by
 * MclBaseResponse.
 */
package com.lorberix.mrs.client.sdk.offer.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferItemsResponseModel;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class MclListMyOffersResponse extends MclBaseResponse {
    private MclOfferItemsResponseModel offerItemsModel;

    public MclOfferItemsResponseModel getOfferItemsResponseModel() {
        return offerItemsModel;
    }

    /**
     * The argument order differs from super(headers, error); the model reference is stored
     * unchecked, so it may be null.
     */
    public MclListMyOffersResponse(MclOfferItemsResponseModel offerItemsModel, MclError error, HashMap headers) {
        super(headers, error);
        this.offerItemsModel = offerItemsModel;
    }

    public boolean equals(MclBaseResponse response) {
        return super.equals(response);
    }

    /**
     * Uses the base hash, which matches equals, since equals also ignores the model.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
