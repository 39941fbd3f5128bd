/*
 * Runs the app's main screen: a two-page ViewPager whose page 0 is a hydrant list and page 1 a
 * map, a toolbar menu rebuilt each time it is prepared, and a location client that connects in
 * onResume and disconnects in onPause. Hydrant data comes in one chained download. A count request
 * sizes an ad request, then current-irrigation, next-irrigation and paged no-irrigation hydrants
 * are fetched one after another, and each batch is merged into mHydrants with ad entries mixed in.
 * The ad counters and the downloading flag are shared across those callbacks and are reset only
 * when a new download starts. On each resume the activity also asks for unrated incidents and
 * shows a star-rating dialog for each one.
 */
package com.dornenor.miriego.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaNumEquipos;
import com.dornenor.miriego.R;
import com.dornenor.miriego.adapters.ViewPagerAdapter;
import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.fragments.MainListFragment;
import com.dornenor.miriego.fragments.MyMapFragment;
import com.dornenor.miriego.generalcalendar.calendar.CalendarViewActivity;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.helpers.SQLiteHelper;
import com.dornenor.miriego.model.Hydrant;
import com.dornenor.miriego.model.IncidenciaValorar;
import com.dornenor.miriego.model.UserData;
import com.dornenor.publicidad.DornenorPubli;
import com.dornenor.publicidad.Lang;
import com.dornenor.publicidad.Objetos.MiniAnuncio;
import com.dornenor.rgpd.Objetos.EstiloLeerTextos;
import com.dornenor.rgpd.Objetos.EstiloPantallaAviso;
import com.dornenor.rgpd.RGPD;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Main screen activity. It is its own listener for the interaction callbacks of both fragments,
 * for the Google API client connection events and for fused location updates, so every one of
 * those callbacks lands on this single instance.
 */
@SuppressLint("StaticFieldLeak")
public class MainActivity extends AppCompatActivity implements MainListFragment.OnFragmentInteractionListener, MyMapFragment.OnFragmentInteractionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String TAG = "MIRIEGOMAP";
    public static final int THEME_DEFAULT = 0, THEME_ORANGE = 1;
    /**
     * CONNECTION_FAILURE_RESOLUTION_REQUEST is the request code passed when Play services starts
     * its own error-resolution screen from onConnectionFailed.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000, NOTIFICACIONES = 4, VER_PROGRAMAS = 2;
    /**
     * Request code for UserListActivity; onActivityResult matches on it to pick up the chosen
     * user.
     */
    private static int USER_LIST_CODE = 100;
    /**
     * Static handles that onCreate points at the instance being created, so they refer to the most
     * recently created main screen.
     */
    public static boolean actividadAbierta;
    public static Activity actividad;
    static Context mainActContext;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private int success = 0;
    /**
     * Merged result of a download: hydrants from all three queries in arrival order, with ad
     * entries mixed in. It is cleared at the start of each download, and onCreate may replace it
     * with the "lista" extra.
     */
    public ArrayList<Hydrant> mHydrants;
    /**
     * filter mirrors the stored filter index when the filter dialog opens; notificationID is the
     * "id" extra, 0 when the extra is absent because Bundle.getInt defaults to 0.
     */
    public int filter, notificationID = 0, devicesSuccess = 0;
    private int DeviceId, ValveId;
    public ViewPager mPager;
    public SearchView mSearchView;
    /**
     * In-flight server calls kept so that a new download can cancel any that are still pending
     * before it starts.
     */
    Call<ArrayList<Hydrant>> consultaActuales, consultaSiguientes, consultaSinRiego;
    MainListFragment mainListFragment;
    MyMapFragment mapFragment;
    /**
     * Ads fetched for the current download, consumed in order by tratarHidrantesConPublicidad.
     */
    ArrayList<MiniAnuncio> listaMiniAnuncios;
    TextView txtProgressHidrants;
    private ProgressBar progressHidrants;
    private LinearLayout contenedorProgressHidrants;
    private Bundle parametros;
    private boolean resume = false;
    private GoogleApiClient mGoogleApiClient;
    // Creamos el objeto para obtener la localizacion.
    private LocationRequest mLocationRequest;
    // Getting GPS coordinates
    private String mLastUpdateTime;
    private Location mCurrentLocation;
    private TextView txtTotal, txtRegando, ui_hot, metalarm_count;
    /**
     * Ad placement counters. contPosPubli counts hydrants placed so far in this download (ads
     * excluded), proximaPos is the hydrant count at which the next ad goes, and publiPos is the
     * index of the next unused ad.
     */
    private int idProg, sector, hot_number, proximaPos = 2, contPosPubli = 0, publiPos=0;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Tab titles handed to the adapter; numOfTabs must match the two fragments added in onCreate.
     */
    private CharSequence[] Titles = {"Listado", "Mapa"};
    private int numOfTabs = 2;
    private Toolbar toolbar;
    private String temp_token;
    private ArrayList<String> abiertasManual;
    /**
     * Set once any ad is inserted between hydrants; if it is still false at the end of a download,
     * the final batch gets one ad appended.
     */
    private boolean puestoAnuncio = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actividadAbierta = true;
        actividad = this;
        mainActContext = this;
        mHydrants = new ArrayList<Hydrant>();
        // get all bundle extras
        parametros = getIntent().getExtras();
        // Only a non-null "lista" extra replaces the empty list. The cast is unchecked, so the
        // extra must hold an ArrayList of Hydrant.
        if (parametros != null) {
            if (parametros.containsKey("lista")) {
                if (parametros.getSerializable("lista") != null) {
                    mHydrants = (ArrayList<Hydrant>) parametros.getSerializable("lista");
                }
            }
            notificationID = parametros.getInt("id");
        }
        setContentView(R.layout.activity_main);
        // Find the toolbar view inside the activity layout
        toolbar = findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(toolbar);
        // Blank title. getSupportActionBar is non-null here because the toolbar was just installed
        // as the action bar.
        getSupportActionBar().setTitle(" ");
        // Only builds the client; the connection is made in onResume, which runs after onCreate.
        buildLocationApi();
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, numOfTabs);
        mainListFragment = new MainListFragment();
        // The newInstance result replaces the instance built on the line above. It is page 0 and
        // the map is page 1.
        mainListFragment = MainListFragment.newInstance();
        // Pages are added in order, so the list is index 0 and the map index 1. onBackPressed,
        // onPrepareOptionsMenu and the map menu item rely on those indices.
        mViewPagerAdapter.addFragment(mainListFragment);
        mViewPagerAdapter.addFragment(mapFragment = MyMapFragment.newInstance());
        mPager = findViewById(R.id.viewPagerMain);
        // ViewPager treats a limit below 1 as 1, so with two pages both fragments stay alive while
        // either one is shown.
        mPager.setOffscreenPageLimit(0);
        mPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * Creates a request for high-accuracy fixes every 10 s, accepting them as often as every 1 s,
     * and a client that reports connection events to this activity.
     */
    private void buildLocationApi() {
        // Creamos the objeto para obtener la localizacion.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)         // 10 seconds, in milliseconds
                .setFastestInterval(1000); // 1 second, in milliseconds
        // Create an instance of GoogleAPIClient.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Without fine location it asks for it. When shouldShowRequestPermissionRationale is false it
     * first shows an OK/Cancel dialog and requests only on OK; otherwise it requests at once. The
     * answer arrives in onRequestPermissionsResult. With the permission already granted it starts
     * the periodic updates, which arrive in onLocationChanged.
     */
    private void getLocationPermission() {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showMessageOKCancel("Necesita permitir el acceso a localización",
                        (dialog, which) -> {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
                        });
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
            }
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog: no permission request is made and no
     * result callback follows.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only grantResults[0] is read because the request asks for a single permission. A
                // denial, or an interrupted request with empty results, closes the activity. A grant
                // builds a new client, which is not connected until the next onResume.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buildLocationApi();
                } else {
                    Toast.makeText(this, "La aplicación no puede funcionar", Toast.LENGTH_SHORT).show();
                    finish();
                }

                break;
            default:
                // Request codes not issued by this activity are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs once the client is connected, and returns early unless fine or coarse location is
     * granted. A cached last fix is used at once. Without one it starts periodic updates: directly
     * below Android M, where permissions are granted at install, or through getLocationPermission
     * from M on.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Get last known recent location.
        if (((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            // public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                        int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return;
        }
        // This local shadows the field of the same name; the field is set only through
        // handleNewLocation.
        Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mCurrentLocation == null) {
            Log.i(TAG, "Got no location.");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            } else {
                getLocationPermission();
            }
        } else {
            Log.i(TAG, "Location not null.");
            handleNewLocation(mCurrentLocation);
        }
        Log.i(TAG, "Location services connected.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logs. The client is not reconnected here; the next onResume connects it again.
        Log.i(TAG, "Location services suspended. Please reconnect.");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        /*
         * Google Play services can resolve some errors it detects.
         * If the error has a resolution, try sending an Intent to
         * start a Google Play services activity that can resolve
         * error.
         */
        if (connectionResult.hasResolution()) {
            // If the resolution's pending intent can no longer be sent, the error is only printed
            // and location stays unavailable.
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each periodic fix replaces the stored one.
        handleNewLocation(location);
    }

    /**
     * Keeps the fix in mCurrentLocation and records when it came, as the default-locale date and
     * time joined by a space.
     */
    private void handleNewLocation(Location location) {
        mCurrentLocation = location;
        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        mLastUpdateTime = DateFormat.getDateInstance().format(new Date()) + " " + DateFormat.getTimeInstance().format(new Date());
    }

    /**
     * Wires both click and long click of a toolbar action view to one object. The constructor
     * registers itself on the view, so building an anonymous subclass is enough and no reference
     * needs to be kept; subclasses supply only onClick.
     */
    abstract static class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
        private String hint;
        private View view;

        MyMenuItemStuffListener(View view, String hint) {
            this.view = view;
            this.hint = hint;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public abstract void onClick(View v);

        /**
         * A long press shows the hint as a toast placed next to the view, and returning true
         * consumes the event.
         */
        @Override
        public boolean onLongClick(View v) {
            final int[] screenPos = new int[2];
            final Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);
            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            // Vertical middle of the view in screen pixels, compared with the visible frame height
            // to pick where the toast goes.
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            // Example: on a screen 1080 px wide, a view at x 900 and 100 px wide gives a right
            // offset of 1080 - 900 - 50 = 130, so the toast's right edge lines up with the view's
            // centre, one view height below the top.
            if (midy < displayFrame.height()) {
                // Show along the top; follow action buttons
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
                        screenWidth - screenPos[0] - width / 2, height);
            } else {
                // Show along the bottom center
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, height);
            }
            cheatSheet.show();
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates and drops the connection only if one exists. onResume reconnects, so
        // location work runs only while this screen is in front.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }

    }

    /**
     * Starts a full reload unless one is running. It cancels leftover calls, resets the ad
     * counters and the list and shows the progress strip. It then chains count, ads, current, next
     * and paged no-irrigation requests, each started from the previous one's callback. The
     * downloading flag set here is cleared only by descargarSinRiegos when the paging ends.
     */
    public void downladDevicesData() {
        // A second request while one is running only stops the pull-to-refresh spinner, so the
        // user sees the toast rather than a spinner for a load that never started.
        if (downloading) {
            Toast.makeText(this, "Espere a que termine la consulta", Toast.LENGTH_LONG).show();
            if (mainListFragment != null && mainListFragment.mSwiper != null) {
                mainListFragment.mSwiper.setRefreshing(false);
            }
        } else {
            downloading = true;
            if (consultaActuales != null && !consultaActuales.isCanceled()) {
                consultaActuales.cancel();
                Log.e("RASTREO", "CANCELO ACTUALES");
            }
            if (consultaSiguientes != null && !consultaSiguientes.isCanceled()) {
                consultaSiguientes.cancel();
                Log.e("RASTREO", "CANCELO SIGUIENTES");
            }
            if (consultaSinRiego != null && !consultaSinRiego.isCanceled()) {
                consultaSinRiego.cancel();
                Log.e("RASTREO", "CANCELO SIN RIEGO");
            }
            // proximaPos 2 puts the first ad before the third hydrant of the download; the other
            // counters restart at zero.
            proximaPos = 2;
            publiPos = 0;
            contPosPubli = 0;
            puestoAnuncio = false;
            if (mainListFragment != null && mainListFragment.mSwiper != null) {
                mainListFragment.mSwiper.setRefreshing(true);
            }
            mHydrants.clear();
            // The progress views are looked up here and reused by descargarSinRiegos, so paging
            // must start from this method.
            progressHidrants = findViewById(R.id.progressHidrants);
            txtProgressHidrants = findViewById(R.id.txt_progress);
            contenedorProgressHidrants = findViewById(R.id.contenedor_progress);
            contenedorProgressHidrants.setVisibility(View.VISIBLE);
            txtProgressHidrants.setText("Descargando hidrantes con riegos");
            listaMiniAnuncios = new ArrayList<>();
            // One-element array so the callback can write the count; it stays 0 when the count
            // request does not return OK.
            final int[] numEquipos = {0};
            Api.RaizApi.Normal.post(this).getNumHidrantes(MyPreferences.getToken(this), String.valueOf(MyPreferences.getFilter(this))).enqueue(new LaravelCallback<RespuestaNumEquipos>() {
                @Override
                public void onResponse(ApiCode apiCode, Call<RespuestaNumEquipos> call, Response<RespuestaNumEquipos> response, Throwable t, String message) {
                    if (apiCode == ApiCode.OK && response != null && response.body() != null) {
                        numEquipos[0] = response.body().getNumEquipos();
                    }
                    // id_publi must be a numeric string resource, because Integer.parseInt throws
                    // otherwise.
                    DornenorPubli dornenorPubli = new DornenorPubli(MainActivity.this, Integer.parseInt(MainActivity.this.getString(R.string.id_publi)), MyPreferences.getUser(MainActivity.this).getId());
                    // Everything after the ads is started from this callback, so the hydrant
                    // requests begin only once the ad request ends, using whatever ads arrived.
                    dornenorPubli.setOnAnunciosEnd(listaAnunciosDornenor -> {
                        if (listaAnunciosDornenor != null && listaAnunciosDornenor.getListaMiniAnuncios() != null) {
                            listaMiniAnuncios.addAll(listaAnunciosDornenor.getListaMiniAnuncios());
                        }
                        // Start time kept only for the log line written when the call is not OK.
                        long actualesIni = System.currentTimeMillis();
                        consultaActuales = Api.RaizApi.Normal.post(MainActivity.this).getHidrantesRiegoActual(MyPreferences.getToken(MainActivity.this), String.valueOf(MyPreferences.getFilter(MainActivity.this)));
                        consultaActuales.enqueue(new LaravelCallback<ArrayList<Hydrant>>() {
                            @Override
                            public void onResponse(ApiCode apiCode, Call<ArrayList<Hydrant>> call, Response<ArrayList<Hydrant>> response, Throwable t, String message) {
                                // The batch is merged and shown on the UI thread, and the next
                                // request is started from there.
                                runOnUiThread(() -> {
                                    Log.e("RASTREO", "ACTUALES " + (apiCode == ApiCode.OK ? "OK" : "KO TIEMPO: " + (System.currentTimeMillis() - actualesIni)));
                                    ArrayList<Hydrant> hidrantes = new ArrayList<>();
                                    if (apiCode == ApiCode.OK && response != null && response.body() != null) {
                                        hidrantes = response.body();
                                    }
                                    // The ad counters carry over between batches, so ad spacing
                                    // continues across the three queries instead of restarting in
                                    // each one.
                                    mHydrants.addAll(tratarHidrantesConPublicidad(hidrantes));
                                    mainListFragment.updateList(false);
                                    txtProgressHidrants.setText("Descargando hidrantes con riegos futuros");
                                    long siguientesIni = System.currentTimeMillis();
                                    consultaSiguientes = Api.RaizApi.Normal.post(MainActivity.this).getHydrantsSiguiente(MyPreferences.getToken(MainActivity.this), String.valueOf(MyPreferences.getFilter(MainActivity.this)));
                                    consultaSiguientes.enqueue(new LaravelCallback<ArrayList<Hydrant>>() {
                                        @Override
                                        public void onResponse(ApiCode apiCode, Call<ArrayList<Hydrant>> call, Response<ArrayList<Hydrant>> response, Throwable t, String message) {
                                            runOnUiThread(() -> {
                                                Log.e("RASTREO", "SIGUIENTES " + (apiCode == ApiCode.OK ? "OK" : "KO TIEMPO: " + (System.currentTimeMillis() - siguientesIni)));
                                                ArrayList<Hydrant> hidrantesSiguientes = new ArrayList<>();
                                                if (apiCode == ApiCode.OK && response != null && response.body() != null) {
                                                    hidrantesSiguientes = response.body();
                                                }
                                                mHydrants.addAll(tratarHidrantesConPublicidad(hidrantesSiguientes));
                                                mainListFragment.updateList(false);
                                                // Paging starts from 0; each later page is keyed by
                                                // the last hydrant id of the page before.
                                                descargarSinRiegos(0);
                                            });
                                        }
                                    });
                                });
                            }
                        });
                    });
                    // Asks for one ad per four hydrants after the first two, and never fewer than
                    // one. Example: 20 hydrants give (20 - 2) / 4 + 1 = 5 ads, filling the slots
                    // before hydrants 2, 6, 10, 14 and 18. With 0 hydrants, integer division gives
                    // -2 / 4 = 0, so 1 ad is requested.
                    dornenorPubli.getAnuncios(Math.max(1, (numEquipos[0] - 2) / 4 + 1));
                }
            });
        }
    }

    /**
     * Ad interleaving without the end-of-download fallback ad.
     */
    final ArrayList<Hydrant> tratarHidrantesConPublicidad(ArrayList<Hydrant> hidrantes) {
        return tratarHidrantesConPublicidad(hidrantes, false);
    }

    /**
     * Returns the batch with ads inserted. Before the hydrant whose running index equals
     * proximaPos it adds the next ad, then moves proximaPos on by four. Example: a batch of 7 with
     * proximaPos 2 yields h0 h1 ad0 h2 h3 h4 h5 ad1 h6, leaving contPosPubli 7 and proximaPos 10.
     * With no ads it returns the given list itself.
     */
    private ArrayList<Hydrant> tratarHidrantesConPublicidad(ArrayList<Hydrant> hidrantes, boolean forzarPublicidad) {
        if (listaMiniAnuncios != null && listaMiniAnuncios.size() != 0) {
            ArrayList<Hydrant> hidrantesFinales = new ArrayList<Hydrant>();
            for (int i = 0; i < hidrantes.size(); i++) {
                // Once publiPos passes the last ad, the remaining hydrants go in with no further
                // ads.
                if (contPosPubli == proximaPos && publiPos < listaMiniAnuncios.size()) {
                    Hydrant anuncio = new Hydrant(listaMiniAnuncios.get(publiPos));
                    hidrantesFinales.add(anuncio);
                    publiPos++;
                    puestoAnuncio = true;
                    proximaPos += 4;
                }
                hidrantesFinales.add(hidrantes.get(i));
                contPosPubli++;
            }
            // With forzarPublicidad set and no ad placed between hydrants during the download, the
            // first ad is appended at the end. This is how a download of two hydrants or fewer
            // still shows one ad.
            if (forzarPublicidad && !puestoAnuncio && listaMiniAnuncios != null && listaMiniAnuncios.size() > 0) {
                Hydrant anuncio = new Hydrant(listaMiniAnuncios.get(0));
                hidrantesFinales.add(anuncio);
            }
            return hidrantesFinales;
        } else {
            return hidrantes;
        }
    }

    /**
     * True from the start of downladDevicesData until the no-irrigation paging ends.
     */
    boolean downloading = false;

    /**
     * Fetches one page of hydrants without scheduled irrigation, keyed by skip, and calls itself
     * with the last hydrant's id until a page comes back empty. An empty or non-OK page ends the
     * download: it appends the fallback ad if needed, hides the progress strip, refreshes the map
     * markers and clears downloading.
     */
    final void descargarSinRiegos(long skip) {
        Log.e("PAG", "Descargamos con limite: " + skip);
        txtProgressHidrants.setText("Descargando hidrantes sin riegos programados");
        consultaSinRiego = Api.RaizApi.Normal.post(MainActivity.this).getHydrantsSinRiego(MyPreferences.getToken(MainActivity.this), String.valueOf(MyPreferences.getFilter(MainActivity.this)), skip);
        consultaSinRiego.enqueue(new LaravelCallback<ArrayList<Hydrant>>() {
            @Override
            public void onResponse(ApiCode apiCode, Call<ArrayList<Hydrant>> call, Response<ArrayList<Hydrant>> response, Throwable t, String message) {
                Log.e("RASTREO", "SIN RIEGO CON " + (apiCode == ApiCode.OK ? "OK" : "KO"));
                ArrayList<Hydrant> hidrantes = new ArrayList<>();
                if (apiCode == ApiCode.OK && response != null && response.body() != null) {
                    hidrantes = response.body();
                }
                if (hidrantes.size() > 0) {
                    mHydrants.addAll(tratarHidrantesConPublicidad(hidrantes));
                    mainListFragment.updateList(false);
                    // The next key is the id of the last hydrant received, not a count of rows
                    // fetched so far.
                    descargarSinRiegos(hidrantes.get(hidrantes.size() - 1).getIdHidrante());
                } else {
                    mHydrants.addAll(tratarHidrantesConPublicidad(hidrantes, true));
                    mainListFragment.updateList(false);
                    contenedorProgressHidrants.setVisibility(View.GONE);
                    // mMap is null until the map is ready; in that case the marker refresh is
                    // skipped.
                    if (mapFragment.mMap != null) mapFragment.updateMarkers();
                    downloading = false;
                }
            }
        });
    }


    /**
     * Opens the hydrant detail screen with the values passed as extras. The key names, including
     * "tranductorPresion" for esPresion, are the contract with ShowHydrantActivity.
     */
    public void showHydrantInfo(long id, String nombre, float superficie, int consumo, int cuota, boolean conectado, boolean esGsm, boolean esPresion) {
        Intent intent = new Intent(this, ShowHydrantActivity.class);
        intent.putExtra("hydrantId", id);
        intent.putExtra("HydrantName", nombre);
        intent.putExtra("superficie", superficie);
        intent.putExtra("consumo", consumo);
        intent.putExtra("cuota", cuota);
        intent.putExtra("conectado", conectado);
        intent.putExtra("esGsm", esGsm);
        intent.putExtra("tranductorPresion", esPresion);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects the client dropped in onPause; onConnected then reads or requests a location.
        mGoogleApiClient.connect();
        // Invalidating makes onPrepareOptionsMenu rebuild the menu, so the badges show the current
        // stored counts.
        invalidateOptionsMenu(); // redraw menu
        //Control de valoraciones
        Api.RaizApi.Normal.post(this).incidenciasSinValorar(MyPreferences.getToken(this)).enqueue(new LaravelCallback<ArrayList<IncidenciaValorar>>() {
            @Override
            public void onResponse(ApiCode apiCode, Call<ArrayList<IncidenciaValorar>> call, Response<ArrayList<IncidenciaValorar>> response, Throwable t, String message) {
                runOnUiThread(() -> {
                    if (apiCode == ApiCode.OK && response != null && response.body() != null && response.body().size() > 0) {
                        runOnUiThread(() -> {
                            for (IncidenciaValorar incidenciaValorar : response.body()) {
                                View v = getLayoutInflater().inflate(R.layout.layout_estrellas_dialog, null);
                                ImageView estrella1 = v.findViewById(R.id.img_estrella_1);
                                ImageView estrella2 = v.findViewById(R.id.img_estrella_2);
                                ImageView estrella3 = v.findViewById(R.id.img_estrella_3);
                                ImageView estrella4 = v.findViewById(R.id.img_estrella_4);
                                ImageView estrella5 = v.findViewById(R.id.img_estrella_5);
                                TextView texto = v.findViewById(R.id.txt_estrellas);
                                texto.setText("Valore el servicio recibido en el hidrante " + incidenciaValorar.getNombreHidrante());
                                // Score for this dialog, -1 until a star is tapped. Tapping star k
                                // fills stars 1 to k and sets the score to k.
                                final int[] nota = {-1};
                                estrella1.setOnClickListener(v1 -> {
                                    estrella1.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella2.setImageResource(R.drawable.ic_estrella);
                                    estrella3.setImageResource(R.drawable.ic_estrella);
                                    estrella4.setImageResource(R.drawable.ic_estrella);
                                    estrella5.setImageResource(R.drawable.ic_estrella);
                                    nota[0] = 1;
                                });
                                estrella2.setOnClickListener(v1 -> {
                                    estrella1.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella2.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella3.setImageResource(R.drawable.ic_estrella);
                                    estrella4.setImageResource(R.drawable.ic_estrella);
                                    estrella5.setImageResource(R.drawable.ic_estrella);
                                    nota[0] = 2;
                                });
                                estrella3.setOnClickListener(v1 -> {
                                    estrella1.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella2.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella3.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella4.setImageResource(R.drawable.ic_estrella);
                                    estrella5.setImageResource(R.drawable.ic_estrella);
                                    nota[0] = 3;
                                });
                                estrella4.setOnClickListener(v1 -> {
                                    estrella1.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella2.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella3.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella4.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella5.setImageResource(R.drawable.ic_estrella);
                                    nota[0] = 4;
                                });
                                estrella5.setOnClickListener(v1 -> {
                                    estrella1.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella2.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella3.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella4.setImageResource(R.drawable.ic_estrella_rellena);
                                    estrella5.setImageResource(R.drawable.ic_estrella_rellena);
                                    nota[0] = 5;
                                });

                                android.app.AlertDialog valorar = new android.app.AlertDialog.Builder(MainActivity.this)
                                        .setCancelable(false)
                                        .setTitle("VALORA")
                                        .setView(v)
                                        .setPositiveButton(R.string.aceptar, null)
                                        .show();
                                // Set after show, so Accept without a star leaves the dialog open.
                                valorar.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(b -> {
                                    // Accept does nothing until a star has been picked, since
                                    // every tap sets a score from 1 to 5.
                                    if (nota[0] >= 0) {
                                        valorar.dismiss();
                                        enviarValoracion(nota[0], incidenciaValorar.getIdIncidencia());
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sends the score and ignores the answer, so nothing is retried or shown when the call does
     * not succeed.
     */
    public void enviarValoracion(int valoracion, long idIncidencia) {
        Api.RaizApi.Normal.post(this).guardarValoracion(MyPreferences.getToken(this), idIncidencia, valoracion).enqueue(new LaravelCallback<Integer>() {
            @Override
            public void onResponse(ApiCode apiCode, Call<Integer> call, Response<Integer> response, Throwable t, String message) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu content is built in onPrepareOptionsMenu instead, which runs each time the menu
        // is shown or invalidated.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared first because this method inflates the whole menu on every call; without the
        // clear, items would pile up.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        // Admins get a separate menu resource. Either one must contain the items looked up below,
        // whose views are used without null checks.
        if (MyPreferences.getUser(this).getAdmin()) {
            inflater.inflate(R.menu.menu_main_admin, menu);
        } else {
            inflater.inflate(R.menu.menu_main, menu);
        }
        /* PUSH NOTIFICATIONS */
        View viewPush;
        MenuItem menuItem = menu.findItem(R.id.menu_push_notif);
        // Replaces the item's view with a badge layout so the unread count can be drawn. ui_hot
        // then points at the new badge, which updateHotCount writes.
        MenuItemCompat.setActionView(menuItem, R.layout.action_bar_notifitcation_icon);
        viewPush = MenuItemCompat.getActionView(menuItem);
        ui_hot = viewPush.findViewById(R.id.hotlist_hot);
        updateHotCount(MyPreferences.getNotifCount(this));
        new MyMenuItemStuffListener(viewPush, "Show hot message") {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ActivityNotifications.class);
                // Opening the notifications list resets the stored unread count to 0 and hides the
                // badge. -1 is passed for both the device id and the device type extras.
                MyPreferences.setNotifCount(MainActivity.this, 0);
                updateHotCount(MyPreferences.getNotifCount(MainActivity.this));
                intent.putExtra("idEquipo", -1);
                intent.putExtra("tipoEquipo", -1);
                MainActivity.this.startActivity(intent);

            }
        };

        //For Metalert counting
        View viewPushMet;
        SQLiteHelper db = new SQLiteHelper(getApplicationContext());

        // With pending weather alerts, old ones are first deleted from the local database; the
        // badge then shows "*" and opens the alert screen on tap. With none pending, the item is
        // hidden.
        if (MyPreferences.getMetAlertCount(this) > 0) {
            db.deleteOldMetAlerts(this);
            menuItem = menu.findItem(R.id.menu_metalarm);
            MenuItemCompat.setActionView(menuItem, R.layout.action_bar_metalert_icon);
            viewPushMet = MenuItemCompat.getActionView(menuItem);
            metalarm_count = viewPushMet.findViewById(R.id.metalarm_count);
            updateMetAlarmCount(MyPreferences.getMetAlertCount(this));
            new MyMenuItemStuffListener(viewPushMet, "Show metalert message") {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ActivityMetAlert.class);
                    MainActivity.this.startActivity(intent);
                }
            };
        } else {
            menuItem = menu.findItem(R.id.menu_metalarm);
            MenuItemCompat.setActionView(menuItem, R.layout.action_bar_metalert_icon);
            viewPushMet = MenuItemCompat.getActionView(menuItem);
            menuItem.setVisible(false);
        }

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Get the SearchView and set the searchable configuration
        MenuItem searchItem = menu.findItem(R.id.action_search_main);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The searchable info for this activity lets SearchView send a submitted query as a search
        // intent, because onQueryTextSubmit returns false and leaves the submit to it.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Buscar...");
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke refilters the list page's adapter, even while the map page is
                // shown.
                mainListFragment.mExpandableAdapter.getFilter().filter(newText);
                return true;
            }
        });
        // Losing focus collapses the search and empties the query; the empty text reaches
        // onQueryTextChange and so clears the list filter.
        mSearchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                searchItem.collapseActionView();
                mSearchView.setQuery("", false);
                mSearchView.setIconified(true);
            }
        });
        // Decided from the page shown when the menu is prepared. On the map page both suggestion
        // handlers return true, which tells SearchView the event was handled, so it takes no
        // action of its own for a suggestion there.
        if (mPager.getCurrentItem() == 1) {
            mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    return true;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    return true;
                }
            });
        }

        /*METEO*/
        if (!EndPoints.getMetStations()) {
            // The weather item is hidden unless EndPoints reports weather stations.
            MenuItem meteoItem = menu.findItem(R.id.action_meteo);
            MenuItemCompat.setActionView(meteoItem, R.layout.activity_main);
            viewPushMet = MenuItemCompat.getActionView(meteoItem);
            meteoItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Stores the count and, when the badge view exists, shows it as a number or hides it at 0;
     * INVISIBLE keeps the badge's space in the toolbar. Before the menu is built the count is only
     * stored, and the next prepare reads the count from preferences instead.
     */
    public void updateHotCount(final int new_hot_number) {
        hot_number = new_hot_number;
        if (ui_hot == null) return;
        runOnUiThread(() -> {
            if (new_hot_number == 0)
                ui_hot.setVisibility(View.INVISIBLE);
            else {
                ui_hot.setVisibility(View.VISIBLE);
                ui_hot.setText(Integer.toString(new_hot_number));
            }
        });
    }

    /**
     * Same pattern for the weather-alert badge, which shows "*" instead of the number; it writes
     * the same hot_number field as updateHotCount.
     */
    public void updateMetAlarmCount(final int new_hot_number) {
        hot_number = new_hot_number;
        if (metalarm_count == null) return;
        runOnUiThread(() -> {
            if (new_hot_number == 0)
                metalarm_count.setVisibility(View.INVISIBLE);
            else {
                metalarm_count.setVisibility(View.VISIBLE);
                metalarm_count.setText("*");
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return true, except action_info and action_meteo, which break out of
        // the switch and reach the superclass call at the end.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_datos:
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.mis_datos, null);
                TextView correo = view.findViewById(R.id.txt_mis_datos_correo);
                TextView explotacion = view.findViewById(R.id.txt_mis_datos_explotacion);
                TextView titulo = view.findViewById(R.id.txt_mis_datos_titulo);
                // The user's name and id are appended to the label text taken from the layout; the
                // id row is shown only when EndPoints.isCanalParamo() is true.
                titulo.setText(titulo.getText().toString() + "\n" + MyPreferences.getUser(this).getName());
                explotacion.setText(explotacion.getText().toString() + " " + String.valueOf(MyPreferences.getUser(this).getId()));
                correo.setText(MyPreferences.getUser(this).getEmail());
                explotacion.setVisibility(EndPoints.isCanalParamo() ? View.VISIBLE : View.GONE);
                new android.app.AlertDialog.Builder(this)
                        .setView(view)
                        .setCancelable(true)
                        .setPositiveButton("Aceptar", (dialog, which) -> dialog.dismiss())
                        .show();
                return true;
            case R.id.action_legal:
                // Opens the privacy texts screen for this app and user in the device language,
                // with the toolbar shown and the launcher icon on the notice screen.
                RGPD rgpd = new RGPD(this, getString(R.string.app_name), 2L, String.valueOf(MyPreferences.getUser(this).getId()), Lang.getLanguage(this));
                EstiloLeerTextos estiloLeerTextos = new EstiloLeerTextos();
                estiloLeerTextos.setVisibilityToolbar(View.VISIBLE);
                rgpd.setCustomizacionLeerTextos(estiloLeerTextos);
                EstiloPantallaAviso estiloPantallaAviso = new EstiloPantallaAviso();
                estiloPantallaAviso.setSrcIcon(R.drawable.ic_launcher);
                rgpd.setEstiloPantallaAviso(estiloPantallaAviso);
                rgpd.abrirLecturaTextos();
                return true;
            case R.id.action_filter:
                filter = MyPreferences.getFilter(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The stored filter index preselects the choice, and on OK the checked position is
                // saved and a reload starts. If a reload is already running, downladDevicesData
                // only shows the wait toast. That running download reads the stored filter afresh
                // for each request it still has to make, so its later batches already use the new
                // choice.
                builder.setSingleChoiceItems(R.array.filtros, filter, null)
                        .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                            dialog.dismiss();
                            int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            MyPreferences.setFilter(this, position);
                            downladDevicesData();
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
                builder.show();
                return true;
            case R.id.action_info:
                android.app.AlertDialog.Builder dialogFrec = new android.app.AlertDialog.Builder(this);
                LayoutInflater inflaterDialog = this.getLayoutInflater();
                if (MyPreferences.getUser(this).getAdmin()) {
                    dialogFrec.setView(inflaterDialog.inflate(R.layout.dialog_info_admin, null));
                } else {
                    dialogFrec.setView(inflaterDialog.inflate(R.layout.dialog_info_user, null));
                }
                dialogFrec.setTitle("Información");
                dialogFrec.setPositiveButton(android.R.string.ok, null);
                dialogFrec.show();
                break;
            case R.id.action_about:
                startActivity(new Intent(this, ActivityAbout.class));
                return true;
            case R.id.action_calendar:
                startActivity(new Intent(this, CalendarViewActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, ActivitySettings.class));
                return true;
            case R.id.action_meteo:
                startActivity(new Intent(this, MeteoActivity.class));
                break;
            case R.id.action_map:
                // Switches to the map page, the fragment added second in onCreate.
                mPager.setCurrentItem(1);
                return true;
            case R.id.action_users:
                // Shows the list spinner while child users load. On OK with a body the user list
                // opens for a result; any other outcome only stops the spinner.
                if (mainListFragment != null && mainListFragment.mSwiper != null) {
                    mainListFragment.mSwiper.setRefreshing(true);
                }
                Api.RaizApi.Normal.post(this).getChild("a").enqueue(new LaravelCallback<ArrayList<UserData>>() {
                    @Override
                    public void onResponse(ApiCode apiCode, Call<ArrayList<UserData>> call, Response<ArrayList<UserData>> response, Throwable t, String message) {
                        if(mainListFragment != null && mainListFragment.mSwiper != null) {
                            mainListFragment.mSwiper.setRefreshing(false);
                        }
                        switch (apiCode){
                            case OK:
                                if(response != null && response.body() != null){
                                    Intent intent = new Intent(MainActivity.this, UserListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("users", response.body());
                                    intent.putExtras(bundle);
                                    MainActivity.this.startActivityForResult(intent, USER_LIST_CODE);
                                }
                                break;
                        }
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * AsyncTask form of the child-user load: the spinner goes on before and off after, and the
     * user list opens for a result only when the returned list has entries.
     */
    private class GetChildData extends AsyncTask<Void, Void, ArrayList<UserData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mainListFragment != null && mainListFragment.mSwiper != null) {
                mainListFragment.mSwiper.setRefreshing(true);
            }
        }

        @Override
        protected ArrayList<UserData> doInBackground(Void... params) {

            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(ArrayList<UserData> listaDatos) {
            super.onPostExecute(listaDatos);
            if (mainListFragment != null && mainListFragment.mSwiper != null) {
                mainListFragment.mSwiper.setRefreshing(false);
            }
            if (listaDatos != null && listaDatos.size() > 0) {
                Intent intent = new Intent(MainActivity.this, UserListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("users", listaDatos);
                intent.putExtras(bundle);
                startActivityForResult(intent, USER_LIST_CODE);
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onBackPressed() {
        // Back from the map returns to the list; from the list it closes the activity.
        if (mPager.getCurrentItem() == 1) {
            mPager.setCurrentItem(0);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A user picked in UserListActivity becomes the session: its token replaces the stored one
        // and the hydrants are reloaded for that user. Because data's extras are read directly, a
        // RESULT_OK reply must carry a "user" extra.
        if (requestCode == USER_LIST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                UserData user = (UserData) data.getExtras().getSerializable("user");
                Log.d("TOKEN", user.getToken());
                MyPreferences.setToken(MainActivity.this, user.getToken());
                downladDevicesData();
            }
        }
    }
}
