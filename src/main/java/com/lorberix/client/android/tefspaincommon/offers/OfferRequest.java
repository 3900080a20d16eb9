/*
 * Turns an offer code into a ConsumedOfferWrapper. execute asks for the consumer's own summary
 * only when the application has a session. When no summary matches, it falls back to a catalogue
 * search and wraps the found offer in a new summary. findConsumed fetches the selected offers in
 * one call and matches them locally. findOffer pages through searchOffers. Every SDK response
 * passes through checked, so a server error surfaces as an MclException. The key is the code
 * alone.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.fragment.MapItem;
import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchSelectedOffersRequest;

/**
 * One offer by its code, as a ConsumedOfferWrapper: the consumer's consumed-offer summary of it when
 * there is one (OfferManager.searchSelectedOffers, signed in only), else a summary holding just the
 * offer found by OfferManager.searchOffers. Fails with code 1032 when no offer has the code.
 */
public class OfferRequest extends Request<ConsumedOfferWrapper> {

    /** The server's code for something that does not exist. */
    public static final int NOT_FOUND = 1032;

    /**
     * Page size, and also the end test in findOffer: a page shorter than this is taken as the
     * last.
     */
    private static final long PAGE = 100;

    private final String id;

    public OfferRequest(String id) {
        this.id = id;
    }

    @Override
    public ConsumedOfferWrapper execute() throws MclException {
        MclOfferManager manager = new MclOfferManager(getConfiguration());
        MclConsumedOfferSummary summary = null;
        if (TelefonicaApplication.getInstance().hasSession()) {
            summary = findConsumed(manager, id);
        }
        // findOffer either returns an offer or throws, so a wrapper built on this path always
        // holds an offer.
        if (summary == null) {
            summary = new MclConsumedOfferSummary();
            summary.setOfferItem(findOffer(manager, id));
        }
        return new ConsumedOfferWrapper(summary);
    }

    /**
     * The consumer's summary of the offer (by the offer's code or the summary's redemption item
     * code), or null.
     */
    static MclConsumedOfferSummary findConsumed(MclOfferManager manager, String code) throws MclException {
        MclSearchSelectedOffersRequest request = new MclSearchSelectedOffersRequest();
        // The request carries an empty retailer offer code and no totals, and the code is matched
        // here against every summary returned.
        request.setRetailerOfferCode("");
        request.setIncludeTotals(false);
        MclConsumedOfferSummary[] summaries = checked(manager.searchSelectedOffers(request))
                .getSearchSelectedOffersResponseModel().getOfferSummary();
        if (summaries != null) {
            for (MclConsumedOfferSummary summary : summaries) {
                MclOfferInfo offer = summary.getOfferItem();
                // A summary matches by its offer's retailer code or by its own redemption item
                // code, and the first match is returned. The code must be non-null, since equals
                // is called on it.
                if ((offer != null && code.equals(offer.getRetailerOfferCode()))
                        || code.equals(summary.getRedemptionItemCode())) {
                    return summary;
                }
            }
        }
        return null;
    }

    private static MclOfferInfo findOffer(MclOfferManager manager, String code) throws MclException {
        long index = 0;
        while (true) {
            // Each page starts from a new search built by MapItem.newSearch, with only the record
            // index and page size changed.
            MclSearchOffersRequest request = MapItem.newSearch();
            request.setRecordIndex(index);
            request.setNumberOfRecordsToReturn(PAGE);
            MclOfferInfo[] offers = checked(manager.searchOffers(request)).getOfferItemsResponseModel().getOfferItem();
            // An empty page means the catalogue ran out without a match.
            if (offers == null || offers.length == 0) {
                throw new MclException(NOT_FOUND, "Offer " + code + " not found");
            }
            for (MclOfferInfo offer : offers) {
                if (code.equals(offer.getRetailerOfferCode())) {
                    return offer;
                }
            }
            // For example, with 250 offers the pages start at 0 (100 offers), 100 (100 offers) and
            // 200 (50 offers). 50 is under 100, so the search stops there with NOT_FOUND. index
            // advances by the length actually returned.
            if (offers.length < PAGE) {
                throw new MclException(NOT_FOUND, "Offer " + code + " not found");
            }
            index += offers.length;
        }
    }

    @Override
    protected Object[] key() {
        return new Object[] {id};
    }
}
