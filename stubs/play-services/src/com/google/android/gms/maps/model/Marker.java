package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps API's Marker (Google Maps needs the Play services program, not on this host):
 * a marker on the stand-in GoogleMap, made by GoogleMap.addMarker.
 */
public final class Marker {

    private final String title;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.title = options.title;
        this.icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
