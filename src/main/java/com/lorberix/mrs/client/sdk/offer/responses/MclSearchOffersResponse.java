/*
 * Wraps an offer-items model for an offers search, alongside the base error and headers. The
 * list-my-offers and preferred-offers responses use the same model type.
 */
package com.lorberix.mrs.client.sdk.offer.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferItemsResponseModel;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class MclSearchOffersResponse extends MclBaseResponse {
    private MclOfferItemsResponseModel offerItemsModel;

    public MclOfferItemsResponseModel getOfferItemsResponseModel() {
        return offerItemsModel;
    }

    /**
     * The model reference is stored as given; headers and error are handed to the base
     * constructor.
     */
    public MclSearchOffersResponse(MclOfferItemsResponseModel offerItemsModel, MclError error, HashMap headers) {
        super(headers, error);
        this.offerItemsModel = offerItemsModel;
    }

    /**
     * This overload takes MclBaseResponse; because it defers to the base, the model is not
     * compared.
     */
    public boolean equals(MclBaseResponse response) {
        return super.equals(response);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
