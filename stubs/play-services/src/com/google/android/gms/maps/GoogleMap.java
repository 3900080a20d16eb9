package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps API's GoogleMap (Google Maps needs the Play services program, not on this host).
 * It draws no tiles: it keeps its markers, camera, padding and listeners in memory and places them with
 * the Web Mercator projection of the real map (the world is 256 dp wide at zoom 0), so the camera, the
 * visible region and taps on its view behave as on the real map. A tap on a marker (its image taken as
 * a 48 dp square placed by its anchor) goes to the marker click listener, and if that does not consume
 * it the camera centres on the marker, as the real map does (no info window is drawn); a tap elsewhere
 * goes to the map click listener. Camera moves are immediate (no animation) and then reported to the
 * camera change listener. The map counts as loaded once its view has a size.
 */
public class GoogleMap {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final double WORLD_DP_AT_ZOOM_0 = 256.0;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final int MARKER_SIZE_DP = 48;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlacedMarker> markers = new ArrayList<PlacedMarker>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean myLocationEnabled;

    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    View getView() {
        return view;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(new PlacedMarker(marker, options.getPosition(), options.getAnchorU(), options.getAnchorV()));
        return marker;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void animateCamera(CameraUpdate update) {
        if (update.bounds != null) {
            moveCamera(fit(update.bounds, update.padding));
        } else {
            moveCamera(CameraPosition.fromLatLngZoom(update.target, clampZoom(update.zoom)));
        }
    }

    /** The move is immediate, so the animation always finishes. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Projection getProjection() {
        LatLng southwest = fromScreen(paddingLeft, view.getHeight() - paddingBottom);
        LatLng northeast = fromScreen(view.getWidth() - paddingRight, paddingTop);
        return new Projection(new VisibleRegion(new LatLngBounds(southwest, northeast)));
    }

    /** The my-location layer needs a location permission, as on the real map. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Called once, when the view has a size (at once if it already has one). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            deliverMapLoaded();
        }
    }

    private void deliverMapLoaded() {
        final OnMapLoadedCallback callback = onMapLoadedCallback;
        if (callback == null) {
            return;
        }
        onMapLoadedCallback = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    private void moveCamera(CameraPosition position) {
        camera = position;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(position);
        }
    }

    private boolean hasPermission(String permission) {
        return view.getContext().checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private void onTap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            PlacedMarker placed = markers.get(i);
            if (placed.isHit(x, y)) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(placed.marker)) {
                    moveCamera(CameraPosition.fromLatLngZoom(placed.position, camera.zoom));
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    // --- Web Mercator: world coordinates are fractions of the world, x east from 180°W, y south from the top

    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double worldY(double latitude) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI);
    }

    private static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360.0 - 180.0);
    }

    private static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Pixels per world width at the camera's zoom. */
    private double worldPixels() {
        return WORLD_DP_AT_ZOOM_0 * Math.pow(2, camera.zoom) * view.getResources().getDisplayMetrics().density;
    }

    /** The camera target is shown at the centre of the area inside the padding. */
    private float centreX() {
        return (paddingLeft + view.getWidth() - paddingRight) / 2f;
    }

    private float centreY() {
        return (paddingTop + view.getHeight() - paddingBottom) / 2f;
    }

    private LatLng fromScreen(float x, float y) {
        double scale = worldPixels();
        double worldX = worldX(camera.target.longitude) + (x - centreX()) / scale;
        double worldY = worldY(camera.target.latitude) + (y - centreY()) / scale;
        return fromWorld(worldX, Math.max(0, Math.min(1, worldY)));
    }

    private float[] toScreen(LatLng point) {
        double scale = worldPixels();
        double dx = worldX(point.longitude) - worldX(camera.target.longitude);
        dx -= Math.floor(dx + 0.5); // the nearest copy of the world
        double dy = worldY(point.latitude) - worldY(camera.target.latitude);
        return new float[] {(float) (centreX() + dx * scale), (float) (centreY() + dy * scale)};
    }

    /** The camera that shows the bounds as large as fits inside the padding (the real map's rule). */
    private CameraPosition fit(LatLngBounds bounds, int padding) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0."
                    + " Most likely, layout has not yet occured for the map view.");
        }
        int width = view.getWidth() - paddingLeft - paddingRight - 2 * padding;
        int height = view.getHeight() - paddingTop - paddingBottom - 2 * padding;
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int):"
                    + " View size is too small after padding is applied.");
        }
        double west = worldX(bounds.southwest.longitude);
        double spanX = worldX(bounds.northeast.longitude) - west;
        if (spanX < 0) {
            spanX += 1; // crosses the 180th meridian
        }
        double north = worldY(bounds.northeast.latitude);
        double spanY = worldY(bounds.southwest.latitude) - north;
        double density = view.getResources().getDisplayMetrics().density;
        double zoomX = log2(width / density / WORLD_DP_AT_ZOOM_0 / spanX);
        double zoomY = log2(height / density / WORLD_DP_AT_ZOOM_0 / spanY);
        return CameraPosition.fromLatLngZoom(fromWorld(west + spanX / 2, north + spanY / 2),
                clampZoom(Math.min(zoomX, zoomY)));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private class PlacedMarker {

        final Marker marker;
        final LatLng position;
        final float anchorU;
        final float anchorV;

        PlacedMarker(Marker marker, LatLng position, float anchorU, float anchorV) {
            this.marker = marker;
            this.position = position;
            this.anchorU = anchorU;
            this.anchorV = anchorV;
        }

        boolean isHit(float x, float y) {
            float size = MARKER_SIZE_DP * view.getResources().getDisplayMetrics().density;
            float[] point = toScreen(position);
            float left = point[0] - anchorU * size;
            float top = point[1] - anchorV * size;
            return x >= left && x <= left + size && y >= top && y <= top + size;
        }
    }

    /** The map's view: answers taps, and tells when it first has a size. */
    private class MapView extends View {

        private final int touchSlop;
        private float downX;
        private float downY;

        MapView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w > 0 && h > 0) {
                deliverMapLoaded();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                        performClick();
                        onTap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
