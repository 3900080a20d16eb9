package com.google.android.m4b.maps.model;

/**
 * Stand-in for Google Maps for Business' BitmapDescriptorFactory (Maps for Business needs Google's map
 * program and service, which can't be had here). As with the real one, it can be used only once the
 * maps are initialized (MapsInitializer.initialize, or a map fragment's view made); before that it
 * throws the real one's NullPointerException.
 */
public final class BitmapDescriptorFactory {

    private static volatile boolean initialized;

    private BitmapDescriptorFactory() {
    }

    /** Called by MapsInitializer and the map fragment: not part of the real API. */
    public static void markInitialized() {
        initialized = true;
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        if (!initialized) {
            throw new NullPointerException("IBitmapDescriptorFactory is not initialized");
        }
        return new BitmapDescriptor(resourceId);
    }
}
