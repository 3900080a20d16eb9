/*
 * Turns an offer's store info into a map point. The position comes from the store's location and
 * the title from its store code.
 */
package com.lorberix.client.android.tefspaincommon.map;

import com.google.android.m4b.maps.model.LatLng;
import com.lorberix.mrs.client.sdk.offer.models.MclLocation;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferStoreInfo;

/**
 * A store of an offer on the map.
 */
public class OfferStoreItem implements MapPoint {

    private final MclOfferStoreInfo store;

    public OfferStoreItem(MclOfferStoreInfo store) {
        this.store = store;
    }

    @Override
    public LatLng getPosition() {
        MclLocation location = store.getStoreLocation();
        // A missing location, or a missing latitude or longitude, gives null, so no LatLng is
        // built from half a coordinate.
        if (location == null || location.getLatitude() == null || location.getLongitude() == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /** The store's code. */
    @Override
    public String getTitle() {
        return store.getStoreCode();
    }
}
