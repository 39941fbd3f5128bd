// Stand-in for Google Play services maps (com.google.android.gms.maps.model): the members the app calls.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
