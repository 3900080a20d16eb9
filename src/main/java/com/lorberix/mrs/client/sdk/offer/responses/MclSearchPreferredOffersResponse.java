/*
 * Carries the preferred-offers result as an offer-items model, alongside the error and headers
 * stored by MclBaseResponse.
 */
package com.lorberix.mrs.client.sdk.offer.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferItemsResponseModel;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class MclSearchPreferredOffersResponse extends MclBaseResponse {
    private MclOfferItemsResponseModel preferredOffersModel;

    public MclOfferItemsResponseModel getOfferItemsResponseModel() {
        return preferredOffersModel;
    }

    /**
     * Stores the model reference without copying or checking it; headers and error are forwarded
     * to the base constructor.
     */
    public MclSearchPreferredOffersResponse(MclOfferItemsResponseModel preferredOffersModel, MclError error, HashMap headers) {
        super(headers, error);
        this.preferredOffersModel = preferredOffersModel;
    }

    public boolean equals(MclBaseResponse response) {
        return super.equals(response);
    }

    /**
     * Delegates to the base hash, in step with the delegated equals.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
