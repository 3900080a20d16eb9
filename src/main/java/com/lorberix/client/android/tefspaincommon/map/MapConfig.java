package com.lorberix.client.android.tefspaincommon.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a map screen (MapShopFragment, argument {@code merchantshoplocations}) shows: the screen it
 * belongs to, the id of what it shows (a merchant) and how markers are framed.
 */
public class MapConfig implements Parcelable {

    /** The screen the map belongs to. */
    public enum MapScreen {
        /** A merchant's shops (id: the merchant). */
        MERCHANT,
        /** The shops of the offers being listed. */
        OFFERS_LIST,
        /** One shop (id: the shop). */
        STORE
    }

    /** How the camera frames the markers. */
    public enum MarkerMode {
        /** Centred on the user's location. */
        MY_LOCATION,
        /** Around all markers. */
        ENCLOSE_MARKERS
    }

    private final MapScreen screen;
    private final String id;
    private final MarkerMode markerMode;

    /**
     * A map of one item (a merchant's or a shop's id), framing all its markers.
     */
    public MapConfig(MapScreen screen, String id) {
        this(screen, id, MarkerMode.ENCLOSE_MARKERS);
    }

    /**
     * A map without an item id.
     */
    public MapConfig(MapScreen screen, MarkerMode markerMode) {
        this(screen, null, markerMode);
    }

    public MapConfig(MapScreen screen, String id, MarkerMode markerMode) {
        this.screen = screen;
        this.id = id;
        this.markerMode = markerMode != null ? markerMode : MarkerMode.ENCLOSE_MARKERS;
    }

    public MapScreen getScreen() {
        return screen;
    }

    public String getId() {
        return id;
    }

    public MarkerMode getMarkerMode() {
        return markerMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screen != null ? screen.name() : null);
        dest.writeString(id);
        dest.writeString(markerMode.name());
    }

    public static final Parcelable.Creator<MapConfig> CREATOR = new Parcelable.Creator<MapConfig>() {
        @Override
        public MapConfig createFromParcel(Parcel source) {
            String screen = source.readString();
            String id = source.readString();
            String markerMode = source.readString();
            return new MapConfig(screen != null ? MapScreen.valueOf(screen) : null, id,
                    markerMode != null ? MarkerMode.valueOf(markerMode) : null);
        }

        @Override
        public MapConfig[] newArray(int size) {
            return new MapConfig[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MapConfig)) {
            return false;
        }
        MapConfig other = (MapConfig) o;
        return screen == other.screen && markerMode == other.markerMode
                && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        int result = screen != null ? screen.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return 31 * result + markerMode.hashCode();
    }

    @Override
    public String toString() {
        return "MapConfig{" + screen + ", " + id + ", " + markerMode + "}";
    }
}
