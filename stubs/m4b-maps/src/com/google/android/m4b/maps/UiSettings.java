package com.google.android.m4b.maps;

/**
 * Stand-in for Google Maps for Business' UiSettings (Maps for Business needs Google's map program and
 * service, which can't be had here): the map's control switches, kept; the stand-in map draws no
 * controls. The defaults are the real ones.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled = true;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
