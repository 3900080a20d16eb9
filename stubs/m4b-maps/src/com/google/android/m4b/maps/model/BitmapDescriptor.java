package com.google.android.m4b.maps.model;

/**
 * Stand-in for Google Maps for Business' BitmapDescriptor (Maps for Business needs Google's map program
 * and service, which can't be had here): names the image of a marker; made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
