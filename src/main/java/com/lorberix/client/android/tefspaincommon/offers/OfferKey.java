package com.lorberix.client.android.tefspaincommon.offers;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;

/**
 * The consumer's consumed-offer summary for a code (the offer's code or the summary's redemption
 * item code), from OfferManager.searchSelectedOffers; null when the consumer has none. Listeners
 * tell their summary apart by this key.
 */
public class OfferKey extends Request<MclConsumedOfferSummary> {

    private final String code;

    public OfferKey(String code) {
        this.code = code;
    }

    @Override
    public MclConsumedOfferSummary execute() throws MclException {
        return OfferRequest.findConsumed(new MclOfferManager(getConfiguration()), code);
    }

    @Override
    protected Object[] key() {
        return new Object[] {code};
    }
}
