package com.google.android.m4b.maps.model;

/**
 * Stand-in for Google Maps for Business' VisibleRegion (Maps for Business needs Google's map program and
 * service, which can't be had here): the part of the map on screen; the stand-in map does not tilt or
 * rotate, so its corners are those of latLngBounds.
 */
public final class VisibleRegion {

    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
