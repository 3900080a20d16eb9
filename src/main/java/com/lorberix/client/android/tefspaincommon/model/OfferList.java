package com.lorberix.client.android.tefspaincommon.model;

import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of offers: the offers of one store, or the user's favourites.
 */
public class OfferList {

    private final List<Offer> offers;

    public OfferList(List<Offer> offers) {
        this.offers = offers != null ? offers : new ArrayList<Offer>();
    }

    /** The offers of the server's offer infos. */
    public static OfferList from(MclOfferInfo[] infos) {
        return new OfferList(Offer.listOf(infos));
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public int size() {
        return offers.size();
    }
}
