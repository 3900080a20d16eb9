package com.lorberix.client.android.tefspaincommon.history;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchConsumedOffersResponse;

/**
 * A page of the purchases (the vouchers bought): a copy of the history request.
 */
public class PurchasesRequest extends HistoryRequest<MclSearchConsumedOffersResponse> {

    public PurchasesRequest(HistoryRequest<?> request) {
        super(request);
    }

    @Override
    public MclSearchConsumedOffersResponse execute() throws MclException {
        return search();
    }
}
