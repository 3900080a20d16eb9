/*
 * Pairs the selected-offers search model with the base error and headers; after construction, only
 * the getter touches the model.
 */
package com.lorberix.mrs.client.sdk.offer.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchSelectedOffersResponseModel;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class MclSearchSelectedOffersResponse extends MclBaseResponse {
    private MclSearchSelectedOffersResponseModel selectedOffersModel;

    public MclSearchSelectedOffersResponseModel getSearchSelectedOffersResponseModel() {
        return selectedOffersModel;
    }

    /**
     * The header map is a raw HashMap, which this class passes through to the base unchanged.
     */
    public MclSearchSelectedOffersResponse(MclSearchSelectedOffersResponseModel selectedOffersModel, MclError error, HashMap headers) {
        super(headers, error);
        this.selectedOffersModel = selectedOffersModel;
    }

    /**
     * Uses only the base-class comparison, so the selected-offers model does not affect equality.
     */
    public boolean equals(MclBaseResponse response) {
        return super.equals(response);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
