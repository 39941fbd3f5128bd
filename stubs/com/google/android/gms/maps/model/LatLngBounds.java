// Stand-in for Google Play services maps (com.google.android.gms.maps.model): the members the app calls.
package com.google.android.gms.maps.model;

public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** The smallest box holding every point included. */
    public static class Builder {

        private double south = Double.POSITIVE_INFINITY, west = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng p) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            // Plain min and max, with no wrapping across the antimeridian as the real builder may
            // do.
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            // With no points included this gives infinite corners, where the real build() throws.
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
