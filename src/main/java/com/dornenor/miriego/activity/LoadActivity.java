/*
 * Runs the app's startup sequence behind a progress bar, then hands over to MainActivity or
 * LoginActivity. First the RGPD helper checks the legal texts; acceptance or a check error leads
 * to the location permission step, and refusal leads to a dialog that retries or closes. That step
 * may build a Google location client, which onResume connects, and then calls cargaInicial, which
 * checks Play services and sends the app version with the last position. A newer server version
 * shows an update dialog; otherwise the push id is sent to the server, whose reply picks the next
 * screen.
 */
package com.dornenor.miriego.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaColumnGeneral;
import com.dornenor.miriego.BuildConfig;
import com.dornenor.miriego.R;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.RespuestaRegistroCliente;
import com.dornenor.publicidad.Lang;
import com.dornenor.rgpd.Objetos.EstiloLeerTextos;
import com.dornenor.rgpd.Objetos.EstiloPantallaAviso;
import com.dornenor.rgpd.RGPD;

import java.text.DateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class LoadActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public static final String TAG = "LOADING";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code goes to the superclass.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000, so one day in milliseconds.
     */
    public static final long EXPIRATION_TIME_MS = 86400000;

    //Location
    private GoogleApiClient mGoogleApiClient;
    /**
     * Built together with mGoogleApiClient in buildLocationApi; both stay null until that runs,
     * which is why onResume and onPause test the client for null.
     */
    private LocationRequest mLocationRequest;
    /**
     * Request code given to startResolutionForResult when a failed location connection offers a
     * resolution.
     */
    private final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private int idUse;
    /**
     * Last position seen, from onConnected or onLocationChanged; comprobarVersion sends its
     * latitude and longitude, or placeholder text while it is null.
     */
    private Location mCurrentLocation;
    /**
     * Date and time of the last handleNewLocation call, formatted with the device's default
     * locale.
     */
    private String mLastUpdateTime;

    /**
     * Percentage on the 0–100 bar: 25 after iniciarElementos, 50 after compararVersiones, 100 in
     * pasarDatos.
     */
    private int progresoTotal = 0;
    private ProgressBar progreso;
    /**
     * Created on the UI thread in iniciarElementos; mostrarError posts its toasts through it, so
     * iniciarElementos must run before any error is shown.
     */
    private Handler handler;

    /**
     * Push registration id; iniciarRegistro fills it from preferences or Firebase and sends it to
     * the server.
     */
    private String regId = "";
    private String SENDER_ID = "YOUR_SENDER_ID";

    private int success;
    private String nombreImagen;
    private int requestCode;
    /**
     * Dialog type accepted by mostrarDialogo for the update prompt.
     */
    static final int PEDIR_ACTUALIZACION = 3;
    /**
     * Set when the version check is sent, so a later connection of the location client does not
     * start the flow again; cleared when the update dialog waits for the user.
     */
    private boolean cargando;


    /**
     * Shows the layout and sets the bar to 25 before anything else, then configures the RGPD
     * helper with the app name, user id and language and starts the legal text check. All three
     * outcomes are wired before comprobarTextosLegales is called, so none can be missed; only OK
     * and an error continue to getLocationPermission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_load);

        iniciarElementos();

        RGPD rgpd = new RGPD(this, getString(R.string.app_name), 2, String.valueOf(MyPreferences.getUser(this).getId()), Lang.getLanguage(this));

        EstiloLeerTextos estilo = new EstiloLeerTextos();
        estilo.setVisibilityToolbar(View.VISIBLE);
        rgpd.setCustomizacionLeerTextos(estilo);

        EstiloPantallaAviso estiloPantallaAviso = new EstiloPantallaAviso();
        estiloPantallaAviso.setSrcIcon(R.drawable.ic_launcher);

        rgpd.setEstiloPantallaAviso(estiloPantallaAviso);

        // A failed check is logged but does not stop startup.
        rgpd.setComprobacionTextosEndError((texto) -> {
            if(texto != null){
                android.util.Log.e("RGPD", texto);
            }

            getLocationPermission();

        });

        // Refusal shows a dialog that cannot be dismissed: accepting runs the check again,
        // cancelling closes the activity.
        rgpd.setComprobacionTextosEndKO((tipo) -> {
            new AlertDialog.Builder(LoadActivity.this)
                    .setCancelable(false)
                    .setTitle(R.string.atencion)
                    .setMessage("Para poder usar la app debe aceptar los textos legales")
                    .setPositiveButton(R.string.aceptar, (dialog, which) -> {
                        rgpd.comprobarTextosLegales();
                    })
                    .setNegativeButton(R.string.cancelar, (dialog, which) -> {
                        finish();
                    })
                    .show();
        });

        rgpd.setComprobacionTextosEndOK(() -> {
            android.util.Log.e("RGPD", "OK");

            getLocationPermission();
        });

        rgpd.comprobarTextosLegales();
    }

    /**
     * Sets up a high-accuracy request every 10 s, at most once a second, and a client that reports
     * to this activity's callbacks. It does not connect here; onResume connects and onPause
     * disconnects.
     */
    private void buildLocationApi() {
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(1 * 1000);

        // Create a new mGoogleApiClient using the Builder and the LocationServices API
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Makes the bar determinate with a 0–100 range and shows 25 as the first step done.
     */
    private void iniciarElementos() {
        handler = new Handler();

        progreso = (ProgressBar) findViewById(R.id.progresoCarga);
        progreso.setIndeterminate(false);
        progreso.setMax(100);
        progresoTotal = 25;
        progreso.setProgress(progresoTotal);
    }

    /**
     * Starts the version check only when Play services are usable, setting cargando first so
     * onConnected does not start it again. Otherwise the bar returns to 0 and the activity stays
     * on screen with the toast from comprobarVersionGooglePlay; iniciarElementos runs instead when
     * progreso is null.
     */
    private void cargaInicial() {
        if (comprobarVersionGooglePlay()) {
            cargando = true;
            comprobarVersion();
        } else {
            if (progreso != null)
                progreso.setProgress(0);
            else {
                iniciarElementos();
            }
        }
    }

    /**
     * Sends the session token, position and build version code to the server. A reply with a body
     * goes on to compararVersiones; an OK without a body, or a FAIL, opens MainActivity and closes
     * this screen; any other code leaves the screen as it is.
     */
    private void comprobarVersion() {
        String latitud = "Descononcido";
        String longitud = "Desconocido";

        if (mCurrentLocation != null) {
            latitud = String.valueOf(mCurrentLocation.getLatitude());
            longitud = String.valueOf(mCurrentLocation.getLongitude());
        }

        Api.RaizApi.Normal.post(this).controlVersionPosicion(MyPreferences.getToken((this)), latitud, longitud, String.valueOf(getAppVersion())).enqueue(new LaravelCallback<RespuestaColumnGeneral>() {
            @Override
            public void onResponse(ApiCode code, Call<RespuestaColumnGeneral> call, Response<RespuestaColumnGeneral> response, Throwable t, String message) {
                switch (code) {
                    case OK:
                        if (response != null && response.body() != null) {
                            compararVersiones(response.body().getDato());
                        } else {
                            Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case FAIL:
                        Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Maps the Play services status to a boolean: only SUCCESS gives true, and every other status
     * shows a long toast with its own message and gives false.
     */
    private boolean comprobarVersionGooglePlay() {
        int resultado = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        boolean estado = true;

        switch (resultado) {
            case ConnectionResult.SUCCESS:
                estado = true;
                break;
            case ConnectionResult.SERVICE_MISSING:
                estado = false;
                Toast.makeText(this, getResources().getString(R.string.gp_missing),
                        Toast.LENGTH_LONG).show();
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                estado = false;
                Toast.makeText(
                        this,
                        getResources().getString(R.string.gp_updateRequired),
                        Toast.LENGTH_LONG).show();
                break;
            case ConnectionResult.SERVICE_DISABLED:
                estado = false;
                Toast.makeText(this, getResources().getString(R.string.gp_disabled),
                        Toast.LENGTH_LONG).show();
                break;
            case ConnectionResult.SERVICE_INVALID:
                estado = false;
                Toast.makeText(this, getResources().getString(R.string.gp_invalid),
                        Toast.LENGTH_LONG).show();
                break;
            default:
                estado = false;
                Toast.makeText(this, getResources().getString(R.string.gp_default),
                        Toast.LENGTH_LONG).show();
        }
        return estado;
    }

    /**
     * Only stores the position; the version check reads it later through mCurrentLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        handleNewLocation(location);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Location services suspended. Please reconnect.");
    }

    /**
     * From Lollipop on, checks fine location permission. Without it, the system dialog appears
     * only if the asked flag in MyPreferences is not yet set; otherwise startup goes on without
     * location. With permission, or below Lollipop where no runtime check is made, the client is
     * built and startup begins at once.
     */
    private void getLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Android 5.0+
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if(!MyPreferences.getAsked(this)){
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
                }else{
                    cargaInicial();
                }
            } else {
                buildLocationApi();
                // The location API is built before cargaInicial, but it connects in onResume; if
                // location connects later, onConnected finds the flow started and leaves it.
                cargaInicial();
            }
        } else {//Android < 5.0

            buildLocationApi();
            cargaInicial();
        }
    }

    /**
     * On a grant only the client is built; startup then begins from onConnected once onResume
     * connects it. On a denial startup begins here without location. Either way the asked flag is
     * set, so getLocationPermission skips the dialog from then on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buildLocationApi();
                }else {
                    cargaInicial();
                }
                MyPreferences.setAsked(this, true);

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Does nothing unless fine or coarse location is granted. Reads the last known position, which
     * may be null right after connecting, and stores it before startup so the version check can
     * send it.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Location location = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
            if (location == null) {
                Log.i(TAG, "Got no location.");
            } else {
                Log.i(TAG, "Location not null.");
                handleNewLocation(location);
            }

            // Runs on every connection, but starts the version check and registration only while
            // they are not already under way.
            if (!cargando)
                cargaInicial();

            Log.i(TAG, "Location services connected.");
        }
    }

    /**
     * If Play services offer a fix, launches its resolution screen with
     * CONNECTION_FAILURE_RESOLUTION_REQUEST, and a failure to launch is only printed; without a
     * resolution the error code is logged.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            Log.i(TAG,
                    "Location services connection failed with code "
                            + result.getErrorCode());
        }
    }

    @Override
    public void onResume() {
        // Connects the client each time the activity returns to the front; it is null until
        // buildLocationApi has run.
        super.onResume();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates and disconnects only when connected; a client that is still connecting is
        // left as it is.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Posts the toast to the handler's thread, the UI thread that created it, so any caller can
     * show it; the text gets an "Error: " prefix.
     */
    public void mostrarError(final String error) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(LoadActivity.this, "Error: " + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    // LEER UBICACION
    private void handleNewLocation(Location location) {
        // The latest fix replaces the previous one, and the timestamp below records when it
        // arrived.
        mCurrentLocation = location;

        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);

        mLastUpdateTime = DateFormat.getDateInstance().format(new Date()) + " " + DateFormat.getTimeInstance().format(new Date());
    }

    /**
     * Obtenemos Identificador del dispositivo
     *
     * @return el ANDROID_ID del dispositivo
     */
    private String getIdDispositivo() {
        // Sent as the device id in registroCliente.
        return Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Moves the bar from 25 to 50, then compares the server's latest version with the build
     * version code. For example, server 14 and build 13 clears cargando and shows the update
     * dialog; a server value of 13 or lower goes on to registration.
     */
    private void compararVersiones(int versionActual) {
        Log.v("AV", "La última disponible es la " + versionActual);
        progresoTotal += 25;

        progreso.setProgress(progresoTotal);

        if (versionActual > getAppVersion()) {
            //No tiene la última versión. Enviar aviso de que descargue versión nueva.
            cargando = false;
            mostrarDialogo(PEDIR_ACTUALIZACION);
        } else {
            procesoRegistro();
        }
    }

    /**
     * Returns the stored registration id only while it is valid, otherwise an empty string. It is
     * invalid when missing or blank, when the current time is past the stored timeout in
     * milliseconds, or when the token it was registered for differs from the current user's token;
     * TextUtils.equals treats two nulls as equal.
     */
    private String getIdRegistro() {
        String registro = MyPreferences.getRegisterId(this);
        if (registro == null) {
            return "";
        }
        if (registro.trim().length() == 0) {
            return "";
        }
        String userRegistrado = MyPreferences.getUserRegistered(this);
        long milis = MyPreferences.getTimeout(this);
        long sistema = System.currentTimeMillis();
        if (sistema > milis) {
            return "";
        }

        if (!TextUtils.equals(MyPreferences.getUser(this).getToken(), userRegistrado)) {
            return "";
        }

        return registro;
    }

    private void procesoRegistro() {
        // Both branches below lead to iniciarRegistro, which reads the stored id again itself.
        regId = getIdRegistro();

        if (regId.trim().length() == 0) {
           iniciarRegistro();
        } else {
            iniciarRegistro();
        }
    }

    /**
     * Reuses the stored push id when present; otherwise it initializes Firebase, takes the
     * instance id token and stores it for later launches.
     */
    private void iniciarRegistro() {
        regId = MyPreferences.getRegisterId(this);

        if (regId == null || regId.isEmpty()) {
            FirebaseApp.initializeApp(this);
            regId = FirebaseInstanceId.getInstance().getToken();
            MyPreferences.setRegId(this, regId);
        }

        // With a null user token no request is sent and the user is sent back to login.
        if (MyPreferences.getUser(this).getToken() != null) {
            // Sends the session token, ANDROID_ID, push id and installed versionCode.
            Api.RaizApi.Normal.post(this).registroCliente(MyPreferences.getToken(this), getIdDispositivo(), regId, getVersion()).enqueue(new LaravelCallback<RespuestaRegistroCliente>() {
                @Override
                public void onResponse(ApiCode code, Call<RespuestaRegistroCliente> call, Response<RespuestaRegistroCliente> response, Throwable t, String message) {
                    // status stays 0 when there is no response, so a network failure falls to the
                    // final else.
                    int status = 0;
                    if (response != null) {
                        status = response.code();
                    }
                    // This status, like 408, 415, 500 and any unlisted one, shows a toast and
                    // opens MainActivity without calling finish on this screen.
                    if (status == 418) {
                        mostrarError("Conexión no disponible, vuelva a intentarlo");
                        Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else if (status == 408) {
                        mostrarError("Conexión no disponible, por favor, vuelva a intentarlo");
                        Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else if (status == 415) {
                        mostrarError("Conexión no disponible, vuelva a intentarlo.");
                        Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else if (status == 500) {
                        mostrarError("No se ha podido conectar con el servidor, vuelva a intentarlo dentro unos minutos");
                        Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else if (status == 401) {
                        mostrarError("Contraseña incorrecta");
                        progreso.setProgress(0);
                        Intent intent = new Intent(LoadActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (status == 403) {
                        progreso.setProgress(0);
                        mostrarError("No se encuentra el usuario");
                        Intent intent = new Intent(LoadActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (status == 200) {
                        pasarDatos();
                    } else {
                        mostrarError("Conexión no disponible, vuelva a intentarlo");
                        Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
            });


        } else {
            startActivity(new Intent(LoadActivity.this, LoginActivity.class));
            finish();
        }
    }

    // ######################### ACTUALIZACIÓN #########################

    public void pedirActualizacion() {
        // Opens the store page for this package through the market: scheme; if no app handles it,
        // the Google Play web address is opened instead.
        final String browser = "market://details?id=";
        final String appPackageName = getPackageName();

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(browser + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Only PEDIR_ACTUALIZACION gets a title, text and buttons; any other type shows an empty
     * dialog. Yes opens the store and no closes the activity.
     */
    public void mostrarDialogo(int tipo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (tipo == PEDIR_ACTUALIZACION) {
            builder.setTitle(getResources().getString(R.string.nuevaVersion));
            builder.setMessage(getResources().getString(
                    R.string.nuevaVersionTexto));
            builder.setPositiveButton(getResources().getString(R.string.si),
                    (dialog, id) -> pedirActualizacion());

            builder.setNegativeButton(getResources().getString(R.string.no),
                    (dialog, id) -> finish());
        }

        builder.show();
    }

    // ######################### FIIN ACTUALIZACIÓN #########################

    private void pasarDatos() {
        // Fills the bar, opens MainActivity with extra id 0, then closes this screen so back does
        // not return to it.
        progresoTotal = 100;
        progreso.setProgress(progresoTotal);

        Bundle bundle = new Bundle();
        bundle.putInt("id", 0);

        Intent intent = new Intent(LoadActivity.this, MainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the installed package's versionCode as text for the registration call.
     */
    private String getVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionCode
                + "";
    }

    private int getAppVersion() {
        // This build constant, not the installed package's versionCode, is what gets compared with
        // the server and sent in the version check; registration sends getVersion instead.
        return BuildConfig.VERSION_CODE;
    }

    /**
     * Empty, so the back button does nothing while startup runs.
     */
    @Override
    public void onBackPressed() {

    }
}
