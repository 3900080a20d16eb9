package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps API's BitmapDescriptorFactory (Google Maps needs the Play services program, not
 * on this host).
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
