package com.lorberix.client.android.tefspaincommon.history;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

/**
 * A page of the other offers used (the discounts): a copy of the history request.
 */
public class OtherOffersRequest extends HistoryRequest<SearchOffersResponse> {

    public OtherOffersRequest(HistoryRequest<?> request) {
        super(request);
    }

    @Override
    public SearchOffersResponse execute() throws MclException {
        return new SearchOffersResponse(search().getSearchConsumedOffersResponseModel());
    }
}
