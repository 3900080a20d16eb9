package com.lorberix.client.android.tefspaincommon.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import java.util.List;

/**
 * The device's location, from the LocationManager: the newest of the last known locations of the
 * enabled providers and of the updates received since the app started. One instance per app
 * ({@link #getInstance(Context)}, made by the Application at start). Without the location
 * permission, or without any fix, the location is null.
 */
public class LocationProvider implements LocationListener {

    /** Updates at most every minute or 100 m. */
    private static final long MIN_TIME_MILLIS = 60000L;
    private static final float MIN_DISTANCE_METERS = 100f;
    /** A fix this much newer wins even when less accurate. */
    private static final long NEWER_MILLIS = 2 * 60000L;

    private static LocationProvider instance;

    private final Context context;
    private final LocationManager locationManager;
    private Location location;

    /**
     * @return the app's location provider (started on first use)
     */
    public static synchronized LocationProvider getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new LocationProvider(appContext != null ? appContext : context);
            instance.start();
        }
        return instance;
    }

    /**
     * @return the current location, or null when unknown
     */
    public static Location getCurrentLocation(Context context) {
        return context == null ? null : getInstance(context).getLastLocation();
    }

    protected LocationProvider(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * @return the newest known location, or null
     */
    public synchronized Location getLastLocation() {
        Location best = location;
        if (locationManager != null && hasPermission()) {
            for (String provider : enabledProviders()) {
                try {
                    best = better(locationManager.getLastKnownLocation(provider), best);
                } catch (SecurityException e) {
                    // permission withdrawn
                } catch (IllegalArgumentException e) {
                    // unknown provider
                }
            }
        }
        location = best;
        return best;
    }

    /**
     * Listens for location updates from the enabled providers (when permitted).
     */
    protected void start() {
        if (locationManager == null || !hasPermission()) {
            return;
        }
        for (String provider : enabledProviders()) {
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, this,
                        Looper.getMainLooper());
            } catch (SecurityException e) {
                // permission withdrawn
            } catch (IllegalArgumentException e) {
                // unknown provider
            } catch (RuntimeException e) {
                // provider unavailable
            }
        }
    }

    /**
     * Stops listening for updates.
     */
    public void stop() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (RuntimeException e) {
                // not listening
            }
        }
    }

    private List<String> enabledProviders() {
        return locationManager.getProviders(true);
    }

    private boolean hasPermission() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return the better of two fixes: the newer one, unless it is only slightly newer and less
     *         accurate
     */
    static Location better(Location candidate, Location current) {
        if (candidate == null) {
            return current;
        }
        if (current == null) {
            return candidate;
        }
        long delta = candidate.getTime() - current.getTime();
        if (delta > NEWER_MILLIS) {
            return candidate;
        }
        if (delta < -NEWER_MILLIS) {
            return current;
        }
        boolean newer = delta > 0;
        if (candidate.hasAccuracy() && current.hasAccuracy()) {
            float lessAccurateBy = candidate.getAccuracy() - current.getAccuracy();
            if (lessAccurateBy <= 0) {
                return candidate;
            }
            return newer && lessAccurateBy <= 200 ? candidate : current;
        }
        return newer || delta == 0 ? candidate : current;
    }

    @Override
    public synchronized void onLocationChanged(Location newLocation) {
        location = better(newLocation, location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
