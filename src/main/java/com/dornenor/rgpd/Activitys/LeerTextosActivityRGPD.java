/*
 * Lists all legal texts of an app in a RecyclerView with sticky headers. onCreate inflates the
 * layout, which through ActivityPadre loads customizacionLeerTextos for read-mode intents. It then
 * requests every text for the app id and language while a non-cancellable progress dialog shows.
 * On success, each text is paired with a header and handed to AdapterListaTextos and a
 * TopSnappedStickyLayoutManager. On failure, an error dialog closes the screen.
 */
package com.dornenor.rgpd.Activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.example.rgpd.R;
import com.dornenor.rgpd.Adapters.AdapterListaTextos;
import com.dornenor.rgpd.Comunication.Api;
import com.dornenor.rgpd.Comunication.ApiCode;
import com.dornenor.rgpd.Comunication.LaravelCallback;
import com.dornenor.rgpd.Objetos.Texto;
import com.dornenor.rgpd.Objetos.TextoCabecera;
import com.dornenor.rgpd.StickyHeaders.StickyLayoutManager;
import com.dornenor.rgpd.StickyHeaders.TopSnappedStickyLayoutManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class LeerTextosActivityRGPD extends ActivityPadre {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_textos);
        findViews();
        ponerDatos();
    }

    private void findViews(){
        recyclerView = findViewById(R.id.recycler_info);
    }

    private void ponerDatos(){
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.obteniendo_textos));
        progressDialog.show();
        Api.RaizApi.Normal.get(this)
                .getTodosLosTextosLegales(getIntent().getLongExtra("id_app",0),getIntent().getStringExtra("idioma"))
                .enqueue(new LaravelCallback<ArrayList<Texto>>() {
                    @Override
                    public void onResponse(ApiCode code, Call<ArrayList<Texto>> call, Response<ArrayList<Texto>> response, Throwable t, String errorBody) {
                        // The progress dialog stays up while the request runs.
                        progressDialog.dismiss();
                        switch (code) {
                            case OK:
                                ArrayList<Texto> textoList = response.body();
                                // Each text is preceded by a sticky header carrying its name
                                ArrayList<Texto> objetos = new ArrayList<>();
                                // Texts [A, B] become [header A, A, header B, B], so each header
                                // sits right before its text.
                                for (Texto texto : textoList) {
                                    TextoCabecera textoCabecera = new TextoCabecera();
                                    textoCabecera.setTipoDocumentoId(-32L);
                                    textoCabecera.setNombre(texto.getNombre());
                                    objetos.add(textoCabecera);
                                    objetos.add(texto);
                                }

                                // customizacionLeerTextos is set by ActivityPadre only when the
                                // intent type is TAG_PANTALLA_LEER or missing.
                                AdapterListaTextos adapter = new AdapterListaTextos(customizacionLeerTextos);
                                adapter.setData(LeerTextosActivityRGPD.this, objetos);

                                // The layout manager is built with the same adapter that is later
                                // set on the RecyclerView.
                                StickyLayoutManager layoutManager = new TopSnappedStickyLayoutManager(LeerTextosActivityRGPD.this, adapter);
                                layoutManager.elevateHeaders(true);

                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(adapter);
                                break;
                            case FAIL:
                                // esError is true, so pressing Accept also closes this screen.
                                mostrarDialogo(LeerTextosActivityRGPD.this, getString(R.string.atencion), getString(R.string.no_textos_legales), true);
                                break;
                        }
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so only Accept dismisses it. When esError is set, it calls
     * context.onBackPressed, which for this activity closes it.
     */
    private void mostrarDialogo(final Activity context, String titulo, String texto, final boolean esError) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(titulo)
                .setMessage(texto)
                .setPositiveButton(R.string.aceptar, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if (esError) {
                        context.onBackPressed();
                    }
                }).show();

    }


}
