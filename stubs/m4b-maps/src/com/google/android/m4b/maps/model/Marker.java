package com.google.android.m4b.maps.model;

/**
 * Stand-in for Google Maps for Business' Marker (Maps for Business needs Google's map program and
 * service, which can't be had here): a marker on the stand-in GoogleMap, made by GoogleMap.addMarker.
 * Its info window is asked of the map's InfoWindowAdapter and kept, not drawn.
 */
public final class Marker {

    /** What the map does for its markers; the map gives it to each marker it makes. */
    public interface Host {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Host host;
    private final String id;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;

    /** Made by GoogleMap.addMarker (the real one has no public constructor either). */
    public Marker(Host host, String id, MarkerOptions options) {
        if (options.getPosition() == null) {
            // the real map refuses a marker without a position
            throw new IllegalArgumentException("no position in MarkerOptions");
        }
        this.host = host;
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void remove() {
        host.remove(this);
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }
}
