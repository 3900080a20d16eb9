/*
 * Finds the transactions of one offer with two calls on a single MclOfferManager.
 * searchSelectedOffers, with no offer code and no totals, gives the consumer's summaries. The
 * first summary whose redemption item code equals the code, and which has an offer item, supplies
 * that item's retailer offer code; otherwise the code itself is used. searchOfferTransactions then
 * reads one page of up to ALL transactions from record 0.
 */
package com.lorberix.client.android.tefspaincommon.history;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchOfferTransactionsResponseModel;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOfferTransactionsRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchSelectedOffersRequest;

/**
 * The transactions of a consumed offer (OfferManager.searchOfferTransactions). The code is the
 * offer's code, or the redemption item code of its consumed-offer summary.
 */
public class TransactionsByCodeRequest extends Request<MclSearchOfferTransactionsResponseModel> {

    private static final long ALL = 500;

    private final String code;

    public TransactionsByCodeRequest(String code) {
        this.code = code;
    }

    @Override
    public MclSearchOfferTransactionsResponseModel execute() throws MclException {
        MclOfferManager manager = new MclOfferManager(getConfiguration());
        // The code is used unchanged when no summary matches or the summary array is null.
        String offerCode = code;
        MclSearchSelectedOffersRequest selected = new MclSearchSelectedOffersRequest();
        selected.setRetailerOfferCode("");
        selected.setIncludeTotals(false);
        MclConsumedOfferSummary[] summaries = checked(manager.searchSelectedOffers(selected))
                .getSearchSelectedOffersResponseModel().getOfferSummary();
        if (summaries != null) {
            for (MclConsumedOfferSummary summary : summaries) {
                // A summary whose code matches but has no offer item is skipped, and the search
                // goes on to the next one.
                if (code != null && code.equals(summary.getRedemptionItemCode()) && summary.getOfferItem() != null) {
                    offerCode = summary.getOfferItem().getRetailerOfferCode();
                    break;
                }
            }
        }
        MclSearchOfferTransactionsRequest request = new MclSearchOfferTransactionsRequest();
        request.setRetailerOfferCode(offerCode);
        request.setRecordIndex(0L);
        request.setNumberOfRecordsToReturn(ALL);
        request.setPaginationReference("");
        return checked(manager.searchOfferTransactions(request))
                .getSearchOfferTransactionsResponseModel();
    }

    @Override
    protected Object[] key() {
        // Keyed by the code as given, not the offer code it resolves to.
        return new Object[] {code};
    }
}
