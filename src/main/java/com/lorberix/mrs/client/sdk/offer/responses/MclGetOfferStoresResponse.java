/*
 * Carries the offer-stores model together with the error and headers held by MclBaseResponse; the
 * constructor sets all three.
 */
package com.lorberix.mrs.client.sdk.offer.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.offer.models.MclGetOfferStoresResponseModel;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class MclGetOfferStoresResponse extends MclBaseResponse {
    private MclGetOfferStoresResponseModel offerStoresModel;

    public MclGetOfferStoresResponseModel getGetOfferStoresResponseModel() {
        return offerStoresModel;
    }

    /**
     * Passes headers before error, which is the base constructor's order; the model is kept as
     * given, even when null.
     */
    public MclGetOfferStoresResponse(MclGetOfferStoresResponseModel offerStoresModel, MclError error, HashMap headers) {
        super(headers, error);
        this.offerStoresModel = offerStoresModel;
    }

    /**
     * Overloads equals with a MclBaseResponse parameter and leaves the comparison wholly to the
     * base class, so the model is not compared.
     */
    public boolean equals(MclBaseResponse response) {
        return super.equals(response);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
