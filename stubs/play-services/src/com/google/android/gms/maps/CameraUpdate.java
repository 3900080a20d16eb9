package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Maps API's CameraUpdate (Google Maps needs the Play services program, not on this
 * host): a camera move, made by CameraUpdateFactory and carried out by GoogleMap.animateCamera.
 */
public final class CameraUpdate {

    /** newLatLngZoom: target and zoom */
    final LatLng target;
    final float zoom;
    /** newLatLngBounds: bounds to fit, with padding in pixels */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
