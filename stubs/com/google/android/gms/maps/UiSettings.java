// Stand-in for Google Play services maps (com.google.android.gms.maps): the members the app calls.
package com.google.android.gms.maps;

public class UiSettings {

    public boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
