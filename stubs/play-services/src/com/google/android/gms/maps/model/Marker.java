package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps API's Marker (Google Maps needs the Play services program, not on this host):
 * a marker on the stand-in GoogleMap, made by GoogleMap.addMarker.
 */
public final class Marker {

    private static int nextId;

    private final String id;
    private final String title;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.id = "m" + nextId++;
        this.title = options.title;
        this.icon = options.icon;
    }

    /** Unique among the markers made in this process, as the real map's ids are. */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
