package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps API's CameraPosition (Google Maps needs the Play services program, not on this
 * host): where the camera points and its zoom (no tilt or bearing: the stand-in map does not rotate).
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
