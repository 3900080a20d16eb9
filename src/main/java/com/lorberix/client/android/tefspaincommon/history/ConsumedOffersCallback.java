/*
 * Delivers consumed-offer search results for purchase history back to HistoryFragment. fetchPage
 * subscribes this response type for TYPE_F requests. onSuccess passes the response model and the
 * request that produced it to showOffers, which updates the purchases list and the summary.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.support.v4.app.FragmentActivity;

import com.lorberix.mrs.client.sdk.offer.responses.MclSearchConsumedOffersResponse;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.callbacks.CallbackHost;
import com.lorberix.client.android.tefspaincommon.network.Request;

final class ConsumedOffersCallback
        extends ActivityRequestCallback<MclSearchConsumedOffersResponse> {
    final HistoryFragment fragment;

    ConsumedOffersCallback(HistoryFragment fragment,
                           FragmentActivity activity,
                           CallbackHost host,
                           Class type) {
        super(activity,
                host,
                type);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Request<MclSearchConsumedOffersResponse> r,
                         MclSearchConsumedOffersResponse response) {
        // The cast relies on the delivered request being a HistoryRequest, since showOffers needs
        // its type and pagination.
        HistoryRequest request = (HistoryRequest) r;
        fragment.showOffers(response.getSearchConsumedOffersResponseModel(), request);
    }
}
