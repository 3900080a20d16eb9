/*
 * Wraps the consumed-offers search model with the error and headers of MclBaseResponse; the model
 * is set once by the constructor and exposed through a single getter.
 */
package com.lorberix.mrs.client.sdk.offer.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchConsumedOffersResponseModel;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class MclSearchConsumedOffersResponse extends MclBaseResponse {
    private MclSearchConsumedOffersResponseModel consumedOffersModel;

    public MclSearchConsumedOffersResponseModel getSearchConsumedOffersResponseModel() {
        return consumedOffersModel;
    }

    public MclSearchConsumedOffersResponse(MclSearchConsumedOffersResponseModel consumedOffersModel, MclError error, HashMap headers) {
        super(headers, error);
        this.consumedOffersModel = consumedOffersModel;
    }

    /**
     * Comparison is left to the base class, so two responses that differ only in their
     * consumed-offers model compare by base state alone.
     */
    public boolean equals(MclBaseResponse response) {
        return super.equals(response);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
