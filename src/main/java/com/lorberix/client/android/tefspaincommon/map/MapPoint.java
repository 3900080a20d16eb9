package com.lorberix.client.android.tefspaincommon.map;

import com.google.android.m4b.maps.model.LatLng;

/**
 * A place to pin on the shops map. The title is the store's code, which a tapped marker gives back.
 */
public interface MapPoint {

    LatLng getPosition();

    String getTitle();
}
