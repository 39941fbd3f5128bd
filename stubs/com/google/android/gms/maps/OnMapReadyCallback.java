// Stand-in for Google Play services maps (com.google.android.gms.maps): the members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
