package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps API's BitmapDescriptor (Google Maps needs the Play services program, not on
 * this host): names the image of a marker; made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
