package com.lorberix.client.android.tefspaincommon.offers;

/**
 * The details of an offer for its detail screen: the same as OfferRequest, sent under
 * ConsumedOfferWrapper while the OfferRequest goes under Offer.
 */
public class OfferDetailsRequest extends OfferRequest {

    public OfferDetailsRequest(String id) {
        super(id);
    }
}
