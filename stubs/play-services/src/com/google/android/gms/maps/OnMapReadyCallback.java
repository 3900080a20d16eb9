package com.google.android.gms.maps;

/**
 * Stand-in for the Maps API's OnMapReadyCallback (Google Maps needs the Play services program, not on
 * this host): told when SupportMapFragment's map can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
