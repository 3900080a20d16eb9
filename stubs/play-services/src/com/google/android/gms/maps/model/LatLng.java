package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps API's LatLng (Google Maps needs the Play services program, not on this host).
 * As in the real one, the latitude is clamped to [-90, 90] and the longitude wrapped into [-180, 180).
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }
}
