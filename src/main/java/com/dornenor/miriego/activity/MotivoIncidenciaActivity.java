/*
 * Lets the user choose an incident reason for a hydrant and send it. onCreate reads hydrantId and
 * HydrantName from the intent, titles the toolbar, finds the views, attaches the send listener and
 * then loads the reasons from the API into a MotivosAdapter list. Tapping a row marks the reasons
 * with that row's id as selected, clears every reason's observations and stores the row index in
 * posicion, which the send button reads. A successful send closes the screen, and a failed load or
 * send shows a dialog whose button also closes it.
 */
package com.dornenor.miriego.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.R;
import com.dornenor.miriego.adapters.MotivosAdapter;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.MotivoIncidencia;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MotivoIncidenciaActivity extends AppCompatActivity {

    private ListView rv_motivos;
    private Button btn_enviar;

    private ActionBar mActionBar;
    private String nombreEquipo;

    /**
     * Defaults to 0 when the intent has no "hydrantId" extra.
     */
    private long hydrantId;
    private ArrayList<MotivoIncidencia> motivos;
    /**
     * -1 means no reason is chosen yet, and the send button refuses to send.
     */
    private int posicion = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivo_incidencia);
        // Both values are read before instanciarToolbar, which uses nombreEquipo as the title.
        hydrantId = getIntent().getLongExtra("hydrantId", 0);
        nombreEquipo = getIntent().getStringExtra("HydrantName");
        instanciarToolbar();
        findViews();
        // The send listener exists before the data arrives; a press at that point finds posicion
        // at -1 and stops before reading motivos.
        crearListeners();
        obtenerDatos();
    }


    /**
     * Shows a non-cancelable progress dialog while the reasons load. The list is filled on
     * success; any other result shows an error dialog that ends the activity.
     */
    private void obtenerDatos() {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Obteniendo datos");
        pd.show();
        Api.RaizApi.Normal.post(this).motivosIncidencia(MyPreferences.getToken(this)).enqueue(new LaravelCallback<ArrayList<MotivoIncidencia>>() {
            @Override
            public void onResponse(ApiCode resultCode, Call<ArrayList<MotivoIncidencia>> call, Response<ArrayList<MotivoIncidencia>> response, Throwable t, String message) {
                // The dialog dismissal and view changes run on the UI thread whatever thread
                // delivers the callback. A screen closed or recreated meanwhile has lost its
                // dialogs' windows, so it is left alone.
                MotivoIncidenciaActivity.this.runOnUiThread(() -> {
                    if (isFinishing() || isChangingConfigurations()) return;
                    pd.dismiss();
                    if (resultCode == ApiCode.OK && response != null && response.body() != null) {
                        motivos = response.body();
                        MotivosAdapter adapter = new MotivosAdapter(MotivoIncidenciaActivity.this, motivos);
                        rv_motivos.setDivider(getResources().getDrawable(R.drawable.transperent_color)); // set color
                        // setDividerHeight takes pixels, so the rows are separated by 20 pixels of
                        // the transparent drawable.
                        rv_motivos.setDividerHeight(20); // set height
                        rv_motivos.setOnItemClickListener((parent, view, position, id) -> {
                            // Selection is by id, not by row, and each tap also empties
                            // observaciones on every reason.
                            for (MotivoIncidencia motivo : motivos) {
                                motivo.setSeleccionado(motivo.getIdMotivoIncidencia() == motivos.get(position).getIdMotivoIncidencia());
                                motivo.setObservaciones("");
                            }
                            posicion = position;
                            MotivoIncidenciaActivity.this.runOnUiThread(() -> adapter.notifyDataSetChanged());
                            // Closes the soft keyboard after each tap on a row.
                            hideKeyboard(MotivoIncidenciaActivity.this);
                        });
                        rv_motivos.setAdapter(adapter);
                    } else {
                        // Non-cancelable, so its button is the only way out, and it closes the
                        // screen.
                        new AlertDialog.Builder(MotivoIncidenciaActivity.this)
                                .setCancelable(false)
                                .setTitle(R.string.atencion)
                                .setMessage("Ha ocurrido un error inesperado, inténtelo otra vez dentro de unos minutos")
                                .setPositiveButton(R.string.aceptar, (dialog, which) -> {
                                    dialog.dismiss();
                                    MotivoIncidenciaActivity.this.finish();
                                }).show();
                    }
                });
            }
        });

    }

    private void findViews() {
        btn_enviar = (Button) findViewById(R.id.btn_enviar);
        rv_motivos = (ListView) findViewById(R.id.rv_motivos);
    }

    /**
     * Asks the input method manager to hide the soft keyboard for the activity's current window.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void crearListeners() {
        btn_enviar.setOnClickListener(v -> {
            // Since && binds tighter than ||, the form is refused when nothing is chosen, or when
            // reason id 1 or 2 has null or blank observations. Example: id 3 with empty text is
            // sent, while id 2 with "  " is refused. The posicion check comes first, so motivos is
            // not read when nothing is chosen.
            if (posicion == -1 || (motivos.get(posicion).getIdMotivoIncidencia() == 1 || motivos.get(posicion).getIdMotivoIncidencia() == 2) && (motivos.get(posicion).getObservaciones() == null || motivos.get(posicion).getObservaciones().trim().length() == 0)) {
                new AlertDialog.Builder(MotivoIncidenciaActivity.this)
                        .setCancelable(false)
                        .setTitle(R.string.atencion)
                        .setMessage("Complete el formulario")
                        .setPositiveButton(R.string.aceptar, (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                return;
            }
            ProgressDialog pd = new ProgressDialog(MotivoIncidenciaActivity.this);
            pd.setCancelable(false);
            pd.setMessage("Enviando incidencia");
            pd.show();
            // Sends the hydrant id, the chosen reason's id and its observations text.
            Api.RaizApi.Normal.post(this).crearIncidencia(MyPreferences.getToken(this), hydrantId, motivos.get(posicion).getIdMotivoIncidencia(), motivos.get(posicion).getObservaciones()).enqueue(new LaravelCallback<Integer>() {
                @Override
                public void onResponse(ApiCode resultCode, Call<Integer> call, Response<Integer> response, Throwable t, String message) {
                    MotivoIncidenciaActivity.this.runOnUiThread(() -> {
                        if (isFinishing() || isChangingConfigurations()) return;
                        pd.dismiss();
                        // Only the result code is checked; the Integer body is not read.
                        if (resultCode == ApiCode.OK) {
                            MotivoIncidenciaActivity.this.finish();
                        } else {
                            new AlertDialog.Builder(MotivoIncidenciaActivity.this)
                                    .setCancelable(false)
                                    .setTitle(R.string.atencion)
                                    .setMessage("No se ha podido enviar su incidencia, inténtelo otra vez dentro de unos minutos")
                                    .setPositiveButton(R.string.aceptar, (dialog, which) -> {
                                        dialog.dismiss();
                                        MotivoIncidenciaActivity.this.finish();
                                    }).show();
                        }
                    });
                }
            });
        });
    }


    private void instanciarToolbar(){
        //Instanciar Toolbar;
        android.support.v7.widget.Toolbar toolbar1 = (android.support.v7.widget.Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar1);
        mActionBar = getSupportActionBar();
        // The up arrow and title are set only when the support action bar exists.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(nombreEquipo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
