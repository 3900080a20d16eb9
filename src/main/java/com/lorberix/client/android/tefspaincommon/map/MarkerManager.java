package com.lorberix.client.android.tefspaincommon.map;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.lorberix.client.android.tefspaincommon.R;

import java.util.List;

/**
 * Moves the shops map's camera: onto the pins (all of them in view), or onto the user for a
 * search near them, and onto a tapped pin below the store panel.
 */
public class MarkerManager {

    /** The zoom around the user on a search near them. */
    static final float NEAR_ME_ZOOM = 14f;
    /** The zoom on a single pin. */
    static final float SINGLE_POINT_ZOOM = 15f;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 17f;
    private static final double WORLD_DP = 256.0;

    private final Resources resources;
    private final GoogleMap map;
    private final LatLng myLocation;
    private final GoogleMap.OnCameraChangeListener cameraListener;
    private boolean nearMe;

    public MarkerManager(Resources resources, GoogleMap map, LatLng myLocation, boolean nearMe,
            GoogleMap.OnCameraChangeListener cameraListener) {
        this.resources = resources;
        this.map = map;
        this.myLocation = myLocation;
        this.nearMe = nearMe;
        this.cameraListener = cameraListener;
    }

    public void setNearMe(boolean nearMe) {
        this.nearMe = nearMe;
    }

    /**
     * Shows the pins: near the user, the camera centres on them; otherwise it takes in every pin
     * (one pin: close up on it). No pins leave the camera where it is, except near the user.
     */
    public void setPoints(List<LatLng> points) {
        if (cameraListener != null) {
            map.setOnCameraChangeListener(cameraListener);
        }
        if (nearMe && myLocation != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, NEAR_ME_ZOOM));
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int count = 0;
        for (LatLng point : points) {
            if (point != null) {
                builder.include(point);
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        LatLngBounds bounds = builder.build();
        if (bounds.southwest.equals(bounds.northeast)) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.southwest, SINGLE_POINT_ZOOM));
            return;
        }
        int padding = 2 * resources.getDimensionPixelSize(R.dimen.spacer_large);
        try {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        } catch (IllegalStateException notLaidOut) {
            // the map has no size yet: fit the bounds to the screen instead
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), fitZoom(bounds, padding)));
        }
    }

    /**
     * Centres the camera so that the pin shows in the lower part of the map, clear of the store
     * panel over its top (a quarter of the map's height above the pin becomes the centre).
     */
    public void centerOn(LatLng position, int mapHeight) {
        if (position == null) {
            return;
        }
        LatLng target = position;
        if (mapHeight > 0) {
            Point pin = map.getProjection().toScreenLocation(position);
            target = map.getProjection().fromScreenLocation(new Point(pin.x, pin.y - mapHeight / 4));
        }
        map.animateCamera(CameraUpdateFactory.newLatLng(target));
    }

    /** The largest zoom at which the bounds fit the screen inside the padding (Web Mercator). */
    float fitZoom(LatLngBounds bounds, int paddingPx) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density > 0 ? metrics.density : 1f;
        double widthDp = Math.max(1, metrics.widthPixels - 2 * paddingPx) / density;
        double heightDp = Math.max(1, metrics.heightPixels / 2 - 2 * paddingPx) / density;
        double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        if (spanX < 0) {
            spanX += 1.0;
        }
        double spanY = Math.abs(mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude));
        double zoomX = spanX > 0 ? log2(widthDp / WORLD_DP / spanX) : MAX_ZOOM;
        double zoomY = spanY > 0 ? log2(heightDp / WORLD_DP / spanY) : MAX_ZOOM;
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
    }

    /** The latitude's place on the Web Mercator world, 0 (north edge) to 1 (south edge). */
    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
