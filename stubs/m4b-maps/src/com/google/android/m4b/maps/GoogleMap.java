package com.google.android.m4b.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.google.android.m4b.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps for Business' GoogleMap (Maps for Business needs Google's map program and
 * service, which can't be had here). It draws no tiles: it keeps its markers, camera, padding and
 * listeners in memory and places them with the Web Mercator projection of the real map (the world is
 * 256 dp wide at zoom 0), so the camera, the projection and taps on its view behave as on the real map.
 * A tap on a marker (its image taken as a 48 dp square placed by its anchor) goes to the marker click
 * listener; if that does not consume it, the camera centres on the marker and its info window is asked
 * of the InfoWindowAdapter (kept, not drawn), as the real map does. A tap elsewhere closes the info
 * window and goes to the map click listener. Camera moves are immediate (no animation); as on the real
 * map, the camera change listener hears of each move later, on the main looper.
 */
public class GoogleMap {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final double WORLD_DP_AT_ZOOM_0 = 256.0;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final int MARKER_SIZE_DP = 48;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private final Marker.Host markerHost = new MarkerHost();
    private MapView view;
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean myLocationEnabled;
    private int nextMarkerId;
    private Marker infoWindowMarker;
    private View infoWindow;

    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(Context context, GoogleMapOptions options) {
        this.context = context;
        if (options != null && options.getCamera() != null) {
            CameraPosition start = options.getCamera();
            camera = new CameraPosition(start.target, clampZoom(start.zoom), start.tilt, start.bearing);
        }
    }

    /** A new view for the map (the fragment makes one each time its view is made). */
    View newView(Context viewContext) {
        view = new MapView(viewContext);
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

    /** getInfoWindow's view replaces the whole window; when it is null, getInfoContents' fills the default frame. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerHost, "m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker (and closes the info window). */
    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        infoWindow = null;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(resolve(update));
    }

    /** Moves at once: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(snapshot());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The my-location layer needs a location permission, as on the real map. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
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

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    private void setCamera(final CameraPosition position) {
        camera = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // the listener set when the news arrives hears it, as on the real map
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(position);
                }
            }
        });
    }

    private CameraPosition resolve(CameraUpdate update) {
        if (update.position != null) {
            CameraPosition p = update.position;
            return new CameraPosition(p.target, clampZoom(p.zoom), p.tilt, p.bearing);
        }
        if (update.bounds != null) {
            return snapshot().fit(update.bounds, update.padding);
        }
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        return new CameraPosition(target, clampZoom(zoom + update.zoomDelta), camera.tilt, camera.bearing);
    }

    private boolean hasPermission(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private void onTap(float x, float y) {
        Camera now = snapshot();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (now.isHit(marker, x, y)) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    setCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing));
                    marker.showInfoWindow();
                }
                return;
            }
        }
        infoWindowMarker = null;
        infoWindow = null;
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(now.fromScreen(x, y));
        }
    }

    private Camera snapshot() {
        int width = view != null ? view.getWidth() : 0;
        int height = view != null ? view.getHeight() : 0;
        float density = context.getResources().getDisplayMetrics().density;
        return new Camera(camera, width, height, density, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private class MarkerHost implements Marker.Host {

        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            hideInfoWindow(marker);
        }

        @Override
        public void showInfoWindow(Marker marker) {
            if (!markers.contains(marker)) {
                return;
            }
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) {
                    window = infoWindowAdapter.getInfoContents(marker);
                }
            }
            infoWindowMarker = marker;
            infoWindow = window;
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
                infoWindow = null;
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }
    }

    /**
     * The camera with the view's size and padding at one moment, and the Web Mercator arithmetic on it.
     * World coordinates are fractions of the world: x east from 180°W, y south from the top.
     */
    static final class Camera {

        private final CameraPosition position;
        private final int width;
        private final int height;
        private final float density;
        private final int paddingLeft;
        private final int paddingTop;
        private final int paddingRight;
        private final int paddingBottom;

        Camera(CameraPosition position, int width, int height, float density,
               int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            this.position = position;
            this.width = width;
            this.height = height;
            this.density = density;
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
        }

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

        /** Pixels per world width at the camera's zoom. */
        private double worldPixels() {
            return WORLD_DP_AT_ZOOM_0 * Math.pow(2, position.zoom) * density;
        }

        /** The camera target is shown at the centre of the area inside the padding. */
        private float centreX() {
            return (paddingLeft + width - paddingRight) / 2f;
        }

        private float centreY() {
            return (paddingTop + height - paddingBottom) / 2f;
        }

        LatLng fromScreen(float x, float y) {
            double scale = worldPixels();
            double worldX = worldX(position.target.longitude) + (x - centreX()) / scale;
            double worldY = worldY(position.target.latitude) + (y - centreY()) / scale;
            return fromWorld(worldX, Math.max(0, Math.min(1, worldY)));
        }

        float[] toScreen(LatLng point) {
            double scale = worldPixels();
            double dx = worldX(point.longitude) - worldX(position.target.longitude);
            dx -= Math.floor(dx + 0.5); // the nearest copy of the world
            double dy = worldY(point.latitude) - worldY(position.target.latitude);
            return new float[] {(float) (centreX() + dx * scale), (float) (centreY() + dy * scale)};
        }

        VisibleRegion visibleRegion() {
            LatLng nearLeft = fromScreen(paddingLeft, height - paddingBottom);
            LatLng nearRight = fromScreen(width - paddingRight, height - paddingBottom);
            LatLng farLeft = fromScreen(paddingLeft, paddingTop);
            LatLng farRight = fromScreen(width - paddingRight, paddingTop);
            return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
        }

        boolean isHit(Marker marker, float x, float y) {
            float size = MARKER_SIZE_DP * density;
            float[] point = toScreen(marker.getPosition());
            float left = point[0] - marker.getAnchorU() * size;
            float top = point[1] - marker.getAnchorV() * size;
            return x >= left && x <= left + size && y >= top && y <= top + size;
        }

        /** The camera that shows the bounds as large as fits inside the padding (the real map's rule). */
        CameraPosition fit(LatLngBounds bounds, int padding) {
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0."
                        + " Most likely, layout has not yet occured for the map view.");
            }
            int fitWidth = width - paddingLeft - paddingRight - 2 * padding;
            int fitHeight = height - paddingTop - paddingBottom - 2 * padding;
            if (fitWidth <= 0 || fitHeight <= 0) {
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
            // a single point (no span) gets the largest zoom
            double zoomX = spanX > 0 ? log2(fitWidth / density / WORLD_DP_AT_ZOOM_0 / spanX) : MAX_ZOOM;
            double zoomY = spanY > 0 ? log2(fitHeight / density / WORLD_DP_AT_ZOOM_0 / spanY) : MAX_ZOOM;
            return new CameraPosition(fromWorld(west + spanX / 2, north + spanY / 2),
                    clampZoom(Math.min(zoomX, zoomY)), 0, 0);
        }

        private static double log2(double value) {
            return Math.log(value) / Math.log(2);
        }
    }

    /** The map's view: draws nothing and answers taps. */
    private class MapView extends View {

        private final int touchSlop;
        private float downX;
        private float downY;

        MapView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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
