package com.google.android.m4b.maps;

import android.content.Context;

import com.google.android.m4b.maps.model.BitmapDescriptorFactory;

/**
 * Stand-in for Google Maps for Business' MapsInitializer (Maps for Business needs Google's map program
 * and service, which can't be had here): makes BitmapDescriptorFactory usable before a map exists, as
 * the real one does. The stand-in needs nothing installed, so it always succeeds.
 */
public final class MapsInitializer {

    /** ConnectionResult.SUCCESS */
    private static final int SUCCESS = 0;

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        BitmapDescriptorFactory.markInitialized();
        return SUCCESS;
    }
}
