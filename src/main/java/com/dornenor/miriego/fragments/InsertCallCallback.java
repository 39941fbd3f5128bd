/*
 * Handles the reply to the request that registers a call request, the step after the phone lookup.
 * With an OK code and a body, it shows the server's result text with accept and cancel buttons.
 * Cancel sends a delete for the record id in the same body, and CancelCallCallback reports that
 * outcome. Every other outcome falls back to the phone lookup's error dialog, so both steps report
 * failure the same way.
 */
package com.dornenor.miriego.fragments;

import android.app.AlertDialog;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaInsertarPeticionLlamada;
import com.dornenor.miriego.R;

import retrofit2.Call;
import retrofit2.Response;

class InsertCallCallback extends LaravelCallback<RespuestaInsertarPeticionLlamada> {

    /**
     * Back-reference to the previous step. It is used to reach the fragment's activity and the
     * shared error dialog, and CancelCallCallback reaches the fragment through it too.
     */
    final PhoneLookupCallback phoneLookup;

    InsertCallCallback(PhoneLookupCallback phoneLookup) {
        this.phoneLookup = phoneLookup;
    }

    @Override
    public void onResponse(ApiCode code, Call<RespuestaInsertarPeticionLlamada> call,
                           Response<RespuestaInsertarPeticionLlamada> response, Throwable error,
                           String body) {

        // A response that arrives after the fragment has lost its activity is dropped, since there
        // is nothing to show a dialog on.
        if (phoneLookup.fragment.getActivity() == null) return;
        phoneLookup.fragment.getActivity().runOnUiThread(() -> {
            // Any non-OK code or missing body shows the same error dialog as the phone lookup.
            if (code == ApiCode.OK && response != null && response.body() != null) {
                new AlertDialog.Builder(phoneLookup.fragment.getActivity())
                    .setCancelable(false)
                    .setTitle(R.string.atencion)
                    .setMessage(response.body().getResultado())
                    .setPositiveButton(R.string.aceptar, (dialog, which) -> dialog.dismiss())
                    .setNegativeButton(R.string.cancelar, (dialog, which) ->
                        Api.RaizCentralita.Normal.post(phoneLookup.fragment.getActivity())
                                .borrarPeticionLLamada(response.body().getIdRegistro())
                                .enqueue(new CancelCallCallback(this)))
                    .show();
            } else {
                phoneLookup.mostrarError();
            }
        });
    }
}
