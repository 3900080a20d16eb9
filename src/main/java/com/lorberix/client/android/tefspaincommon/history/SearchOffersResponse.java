package com.lorberix.client.android.tefspaincommon.history;

import com.lorberix.mrs.client.sdk.offer.models.MclSearchConsumedOffersResponseModel;

/**
 * The event of a page of the discounts' history (the consumed offers of type E), kept apart from
 * the purchases' MclSearchConsumedOffersResponse.
 */
public class SearchOffersResponse {

    private final MclSearchConsumedOffersResponseModel model;

    public SearchOffersResponse(MclSearchConsumedOffersResponseModel model) {
        this.model = model;
    }

    public MclSearchConsumedOffersResponseModel getSearchConsumedOffersResponseModel() {
        return model;
    }
}
