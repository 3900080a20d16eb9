/*
 * Other-offers counterpart of the purchases callback. fetchPage subscribes SearchOffersResponse
 * for each OtherOffersRequest, and each result is unwrapped and passed with its request to
 * HistoryFragment.showOffers.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.support.v4.app.FragmentActivity;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.callbacks.CallbackHost;
import com.lorberix.client.android.tefspaincommon.network.Request;

final class SearchOffersCallback
    extends ActivityRequestCallback<SearchOffersResponse> {
    final HistoryFragment fragment;

    SearchOffersCallback(HistoryFragment fragment,
                         FragmentActivity activity,
                         CallbackHost host,
                         Class type) {
        super(activity,
                host,
                type);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Request<SearchOffersResponse> r,
                         SearchOffersResponse response) {
        // Casting back to HistoryRequest lets showOffers route the page by request type to the
        // other-offers list.
        HistoryRequest request = (HistoryRequest) r;
        fragment.showOffers(response.getSearchConsumedOffersResponseModel(), request);
    }
}
