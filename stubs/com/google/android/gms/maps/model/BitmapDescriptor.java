// Stand-in for Google Play services maps (com.google.android.gms.maps.model): the members the app calls.
package com.google.android.gms.maps.model;

/** A marker icon: the drawable resource it comes from. */
public class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
