package com.lorberix.client.android.tefspaincommon.history;

import android.support.v4.app.FragmentActivity;

/**
 * Sends other-offers pages to the fragment.
 */
final class SearchOffersCallback
    extends callbacks.ActivityRequestCallback<SearchOffersResponse> {
    final HistoryFragment fragment;

    SearchOffersCallback(HistoryFragment fragment,
                         FragmentActivity obj,
                         callbacks.CallbackHost callbackhost,
                         Class type) {
        super(obj,
                callbackhost,
                type);
        this.fragment = fragment;
    }

    @Override
    public void onResult(requests.Request<SearchOffersResponse> r,
                         SearchOffersResponse searchoffersresponse) {
        // The request is cast back, so requests for this response type must be HistoryRequest
        // instances.
        HistoryRequest request = (HistoryRequest) r;
        fragment.showOffers(searchoffersresponse.getSearchConsumedOffersResponseModel(), request);
    }
}
