// Stand-in for Google Play services maps (com.google.android.gms.maps): the members the app calls.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that keeps its markers, camera, settings and listeners and draws no tiles. An open info
 * window is shown in the fragment's view; a click on it goes to the info-window click listener.
 */
public class GoogleMap {

    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public final List<Marker> markers = new ArrayList<>();
    public int mapType;
    public boolean myLocationEnabled;
    public CameraUpdate camera;
    public InfoWindowAdapter infoWindowAdapter;
    public OnInfoWindowClickListener infoWindowClickListener;
    public OnMarkerClickListener markerClickListener;
    public View infoWindow;
    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Only stored here; the real map throws a SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, this::showInfoWindow);
        markers.add(m);
        return m;
    }

    public void clear() {
        markers.clear();
        showInfoWindow(null);
    }

    /**
     * Only the last update is kept; the real map moves its camera.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /** Shows the adapter's window for the marker (none when marker is null or there is no adapter). */
    private void showInfoWindow(Marker marker) {
        infoWindow = null;
        if (marker != null && infoWindowAdapter != null) {
            infoWindow = infoWindowAdapter.getInfoWindow(marker);
            if (infoWindow == null) infoWindow = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null) return;
        view.removeAllViews();
        if (infoWindow == null) return;
        infoWindow.setOnClickListener(v -> {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
        });
        view.addView(infoWindow);
    }
}
