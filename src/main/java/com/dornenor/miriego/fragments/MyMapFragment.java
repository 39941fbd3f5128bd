/*
 * Shows the MainActivity hydrants as markers on a hybrid Google map and offers a name search for
 * an autocomplete field. onCreateView asks the child map fragment for the map, and onMapReady sets
 * it up, then calls updateMarkers. updateMarkers rebuilds the markers, fits the camera to them and
 * creates the suggestion adapter. populateAdapter fills that adapter with matching names, and
 * updateCamera jumps to the one picked. The position in mMarkers is the id shared between the
 * suggestion rows and updateCamera, so the three must run in that order against the same marker
 * list.
 */
package com.dornenor.miriego.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dornenor.miriego.R;
import com.dornenor.miriego.Utils;
import com.dornenor.miriego.activity.MainActivity;
import com.dornenor.miriego.model.Hydrant;

import java.util.ArrayList;
import java.util.List;

public class MyMapFragment extends Fragment implements OnMapReadyCallback {

    private OnFragmentInteractionListener mListener;

    private TextView ui_hot;
    /**
     * Null until updateMarkers creates it. Its rows come from populateAdapter.
     */
    public SimpleCursorAdapter placesNameAdapter;

    private MainActivity mainActivity;

    /**
     * Holds only hydrants that have a position, so an index here need not match the same hydrant's
     * index in mainActivity.mHydrants.
     */
    public List<Marker> mMarkers = new ArrayList<>();
    /**
     * Null until onMapReady, and updateMarkers dereferences it directly.
     */
    public GoogleMap mMap;

    public MyMapFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MyMapFragment.
     */
    public static MyMapFragment newInstance() {
        MyMapFragment fragment = new MyMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_maps, container, false);
        // The activity is read here rather than in onCreate. The info window, the click listener
        // and updateMarkers use it later.
        mainActivity = (MainActivity) getActivity();

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.mapMain);
        // The map arrives later through onMapReady, not during this call.
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // If neither location permission is granted, the method returns here. The info window
        // adapter, the click listener and the markers are then not set up in this call.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default window frame, and getInfoContents supplies only
                // the inner view.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // The hydrant is the one updateMarkers kept on the marker.
                View view = mainActivity.getLayoutInflater().inflate(R.layout.custom_info_contents, null);


                // Nombre del hidrante
                TextView hidName = (TextView) view.findViewById(R.id.textViewMapHidName);
                hidName.setText(marker.getTitle());

                Hydrant h = (Hydrant) marker.getTag();

                // Imagen de com
                ImageView imageComView = (ImageView) view.findViewById(R.id.imageViewInfoCom);
                if (h.getConnected()) {
                    imageComView.setImageResource(R.drawable.ic_com_on);
                } else {
                    imageComView.setImageResource(R.drawable.ic_com_off);
                }

                // Imagen de riego en curso
                ImageView imageIrrView = (ImageView) view.findViewById(R.id.imageViewInfoIrr);
                // The off icon is the default. The loop switches to the on icon as soon as one
                // current irrigation (type 1, as in the list) is found.
                imageIrrView.setImageResource(R.drawable.ic_irrigating_off);

                if (h.getIrrigations().size() > 0) {

                    for (int c = 0; c < h.getIrrigations().size(); c++) {
                        if (h.getIrrigations().get(c).getType() == 1) {
                            imageIrrView.setImageResource(R.drawable.ic_irrigating);
                            break;
                        }
                    }
                }

                return view;
            }
        });

        // Passes the tagged hydrant's data to the activity. The GSM flag is true only when
        // getEsGSM() returns 1.
        mMap.setOnInfoWindowClickListener(marker -> {

            Hydrant mHydrant = (Hydrant) marker.getTag();

            mainActivity.showHydrantInfo(mHydrant.getIdHidrante(), mHydrant.getName(), mHydrant.getSuperficie(), mHydrant.getAcumulado(), mHydrant.getCuota(), mHydrant.getConnected(), mHydrant.getEsGSM() == 1,
                    Utils.tieneTransductorPresion(mHydrant));
        });

        //lo de abajo es para el autocompletar
        updateMarkers();
    }


    /**
     * Removes all markers from both the list and the map before rebuilding them from the
     * activity's hydrants, skipping any hydrant with a null position. Each marker carries its
     * hydrant as tag for the info window and click handlers.
     */
    public void updateMarkers() {

        mMarkers.clear();
        mMap.clear();

        Marker marker = null;

        for (int i = 0; i < mainActivity.mHydrants.size(); i++) {

            if (mainActivity.mHydrants.get(i).getPosition() != null) {
                LatLng latLng = new LatLng(mainActivity.mHydrants.get(i).getPosition().getLat(), mainActivity.mHydrants.get(i).getPosition().getLng());
                marker = mMap.addMarker(new MarkerOptions().position(latLng)
                        .title(mainActivity.mHydrants.get(i).getName())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_hid)));
                marker.setTag(mainActivity.mHydrants.get(i));
                mMarkers.add(marker);
            }
        }

        // Returning false keeps the map's default marker-click behaviour after the info window is
        // opened.
        mMap.setOnMarkerClickListener(marker1 -> {
            marker1.showInfoWindow();
            return false;
        });

        LatLngBounds.Builder builder = new LatLngBounds.Builder(); //list all of the coordinates here.
        int size = 0;

        // Only visible markers count toward the bounds and toward size.
        for (Marker m : mMarkers) {
            if (m.isVisible()) {
                builder.include(m.getPosition());
                size++;
            }
        }
        // With no markers, the camera moves to a fixed point without changing zoom.
        if (size == 0) {
            LatLng zoom = new LatLng(42.380517, -5.704451);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(zoom));

        } else {
            LatLngBounds bounds = builder.build();
            // Padding is in pixels, so markers at the edge of the bounds stay 48 px inside the
            // screen border.
            int padding = 48; // padding from border screen
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            mMap.moveCamera(cu);
        }

        String[] from = {"hidName"};
        int[] to = {android.R.id.text1};

        // Starts with no cursor. The hidName column is bound to text1 of the item layout.
        placesNameAdapter = new SimpleCursorAdapter(getActivity(), R.layout.item_cursor, null, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    /**
     * Case-insensitive prefix match on marker titles, where each row's _ID is the marker's index.
     * For titles "Hid A", "Otro", "hid B" and name "HID", the rows are (0, "Hid A") and (2, "hid
     * B"). An empty name matches every marker. changeCursor closes the previous cursor.
     */
    public void populateAdapter(String name) {

        MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, "hidName"});

        for (int i = 0; i < mMarkers.size(); i++) {
            if (mMarkers.get(i).getTitle().toLowerCase().startsWith(name.toLowerCase())) {
                cursor.addRow(new Object[]{i, mMarkers.get(i).getTitle()});
            }
        }
        placesNameAdapter.changeCursor(cursor);
    }

    //CUANDO ELIGE UNO DEL AUTOCOMMPLETETEXT
    public void updateCamera(int position) {

        // Column 0 of the row picked holds the _ID written by populateAdapter, which is the marker
        // index read here.
        int i = Integer.parseInt(((Cursor) placesNameAdapter.getItem(position)).getString(0));

        // The index is valid only while mMarkers has not been rebuilt since populateAdapter built
        // the cursor. The camera zooms to level 10 on the marker.
        LatLng latLng = mMarkers.get(i).getPosition();
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        mMarkers.get(i).showInfoWindow();
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
