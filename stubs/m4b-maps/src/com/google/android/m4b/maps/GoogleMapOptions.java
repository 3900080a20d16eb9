package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.CameraPosition;

/**
 * Stand-in for Google Maps for Business' GoogleMapOptions (Maps for Business needs Google's map program
 * and service, which can't be had here): the map's starting camera.
 */
public final class GoogleMapOptions {

    private CameraPosition camera;

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }
}
