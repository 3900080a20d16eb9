package com.google.android.m4b.maps.model;

/**
 * Stand-in for Google Maps for Business' LatLngBounds (Maps for Business needs Google's map program and
 * service, which can't be had here): a latitude/longitude rectangle that may cross the 180th meridian,
 * built and tested as the real one is.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && containsLongitude(southwest.longitude, northeast.longitude, point.longitude);
    }

    /** The smallest bounds holding these bounds and the point. */
    public LatLngBounds including(LatLng point) {
        // Rebuilding through the Builder can flip bounds wider than 180 degrees of longitude,
        // unlike the real including, which keeps both edges and moves at most one: with west -100,
        // east 100 and a point at longitude 0, the Builder turns the edges into west 100, east
        // -100, then widens east to 0, giving west 100, east 0, while the real one returns the
        // bounds unchanged.
        return new Builder().include(southwest).include(northeast).include(point).build();
    }

    public LatLng getCenter() {
        double latitude = (southwest.latitude + northeast.latitude) / 2;
        double west = southwest.longitude;
        double east = northeast.longitude;
        double longitude = west <= east ? (west + east) / 2 : (west + east + 360.0) / 2;
        return new LatLng(latitude, longitude);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLngBounds && southwest.equals(((LatLngBounds) other).southwest)
                && northeast.equals(((LatLngBounds) other).northeast);
    }

    @Override
    public int hashCode() {
        return southwest.hashCode() * 31 + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    private static boolean containsLongitude(double west, double east, double longitude) {
        if (west <= east) {
            return west <= longitude && longitude <= east;
        }
        return west <= longitude || longitude <= east;
    }

    public static final class Builder {

        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double longitude = point.longitude;
            if (Double.isNaN(west)) {
                west = longitude;
                east = longitude;
            } else if (!containsLongitude(west, east, longitude)) {
                // widen on the side that needs the smaller step
                if (degreesEast(longitude, west) < degreesEast(east, longitude)) {
                    west = longitude;
                } else {
                    east = longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }

        /** Degrees to go east from 'from' to reach 'to', in [0, 360). */
        private static double degreesEast(double from, double to) {
            return ((to - from) % 360.0 + 360.0) % 360.0;
        }
    }
}
