/*
 * Holds the offer-transactions search model plus the base error and headers; the model field is
 * written only in the constructor.
 */
package com.lorberix.mrs.client.sdk.offer.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchOfferTransactionsResponseModel;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class MclSearchOfferTransactionsResponse extends MclBaseResponse {
    private MclSearchOfferTransactionsResponseModel offerTransactionsModel;

    public MclSearchOfferTransactionsResponseModel getSearchOfferTransactionsResponseModel() {
        return offerTransactionsModel;
    }

    /**
     * Takes the model first but calls super with headers before error; none of the three arguments
     * is checked here.
     */
    public MclSearchOfferTransactionsResponse(MclSearchOfferTransactionsResponseModel offerTransactionsModel, MclError error, HashMap headers) {
        super(headers, error);
        this.offerTransactionsModel = offerTransactionsModel;
    }

    public boolean equals(MclBaseResponse response) {
        return super.equals(response);
    }

    /**
     * The hash comes from the base alone, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
