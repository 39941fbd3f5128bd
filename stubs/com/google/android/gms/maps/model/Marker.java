// Stand-in for Google Play services maps (com.google.android.gms.maps.model): the members the app calls.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/** A marker keeps its options; showInfoWindow asks its map to open the window for it. */
public class Marker {

    public final MarkerOptions options;
    private final Consumer<Marker> infoWindowShower;
    private Object tag;

    public Marker(MarkerOptions options, Consumer<Marker> infoWindowShower) {
        this.options = options;
        this.infoWindowShower = infoWindowShower;
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** Nothing hides a marker here. */
    public boolean isVisible() {
        return true;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
        infoWindowShower.accept(this);
    }
}
