package com.google.android.gms.maps;

/**
 * Stand-in for the Maps API's GoogleMapOptions (Google Maps needs the Play services program, not on
 * this host). The options are kept; the stand-in map has no zoom controls, toolbar or pan, zoom and
 * rotate gestures for them to switch off (it only answers taps).
 */
public final class GoogleMapOptions {

    private Boolean zoomControlsEnabled;
    private Boolean rotateGesturesEnabled;
    private Boolean scrollGesturesEnabled;
    private Boolean zoomGesturesEnabled;
    private Boolean mapToolbarEnabled;
    private Boolean liteMode;

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions mapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
        return this;
    }

    public GoogleMapOptions liteMode(boolean enabled) {
        liteMode = enabled;
        return this;
    }
}
