package com.google.android.m4b.maps;

import android.graphics.Point;

import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.VisibleRegion;

/**
 * Stand-in for Google Maps for Business' Projection (Maps for Business needs Google's map program and
 * service, which can't be had here): as in the real one, a snapshot of the map's camera and view size
 * taken by GoogleMap.getProjection, converting between LatLng and view pixels (Web Mercator).
 */
public final class Projection {

    private final GoogleMap.Camera camera;

    Projection(GoogleMap.Camera camera) {
        this.camera = camera;
    }

    public Point toScreenLocation(LatLng location) {
        float[] xy = camera.toScreen(location);
        return new Point(Math.round(xy[0]), Math.round(xy[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        return camera.fromScreen(point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        return camera.visibleRegion();
    }
}
