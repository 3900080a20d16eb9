package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps API's VisibleRegion (Google Maps needs the Play services program, not on this
 * host): the part of the map on screen, as the rectangle that holds it.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
