package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps for Business' CameraUpdate (Maps for Business needs Google's map program and
 * service, which can't be had here): a camera move, made by CameraUpdateFactory and carried out by
 * GoogleMap.moveCamera / animateCamera against the map's camera at that moment.
 */
public final class CameraUpdate {

    /** newCameraPosition: the whole camera */
    final CameraPosition position;
    /** newLatLng / newLatLngZoom: a new target (zoom kept when NaN) */
    final LatLng target;
    /** zoomTo: an absolute zoom (NaN: none) */
    final float zoom;
    /** zoomIn / zoomOut / zoomBy: a zoom step */
    final float zoomDelta;
    /** newLatLngBounds: bounds to fit, with padding in pixels */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, float zoomDelta, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.zoomDelta = zoomDelta;
        this.bounds = bounds;
        this.padding = padding;
    }
}
