/*
 * Turns a merchant's retailer store into a map point. The position is built from the store's
 * coordinate and the title is its store code.
 */
package com.lorberix.client.android.tefspaincommon.map;

import com.google.android.m4b.maps.model.LatLng;
import com.lorberix.mrs.client.sdk.commerce.models.MclCoordinate;
import com.lorberix.mrs.client.sdk.commerce.models.MclRetailerStore;

/**
 * A merchant's store on the map (its location must be known).
 */
public class StoreItem implements MapPoint {

    private final MclRetailerStore store;

    public StoreItem(MclRetailerStore store) {
        this.store = store;
    }

    @Override
    public LatLng getPosition() {
        MclCoordinate location = store.getStoreLocation();
        // Returns null when the coordinate or either of its values is missing, so callers must
        // handle stores without a position.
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
