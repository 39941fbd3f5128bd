/*
 * First step of a call request: handles the reply to the phone number lookup. With an OK code and
 * a body, it picks a community code from the endpoint flags. It then sends the name, both phones,
 * that code and the chosen motive to register the request, and InsertCallCallback takes the next
 * step. A non-OK code or a missing body shows mostrarError, which InsertCallCallback also uses for
 * its own failures.
 */
package com.dornenor.miriego.fragments;

import android.app.AlertDialog;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.R;
import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.model.RespuestaGetTelefono;

import retrofit2.Call;
import retrofit2.Response;

class PhoneLookupCallback extends LaravelCallback<RespuestaGetTelefono> {

    /**
     * Later callbacks reach the fragment's activity through this field.
     */
    final MainListFragment fragment;
    final String motivo;

    PhoneLookupCallback(MainListFragment fragment, String motivo) {
        this.fragment = fragment;
        this.motivo = motivo;
    }

    @Override
    public void onResponse(ApiCode code, Call<RespuestaGetTelefono> call, Response<RespuestaGetTelefono> response, Throwable error, String body) {
        // A reply that arrives after the fragment has lost its activity is dropped without a
        // dialog.
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(() -> {
            if (code == ApiCode.OK) {
                if (response == null || response.body() == null) {
                    mostrarError();
                } else { // si existe contenido body podemos proseguir analizándolo
                    // The first endpoint flag that is true decides the code, and "GUMA" applies
                    // when none is. For example, with isCanalParamo false and isParamoMedio true,
                    // the code is "PM".
                    String comunidad = EndPoints.isCanalParamo() ? "PA" : EndPoints.isParamoMedio() ? "PM" : EndPoints.isXinzo() ? "XINZO" : EndPoints.isPresaCerrajera() ? "SM" : "GUMA";
                    Api.RaizCentralita.Normal.post(fragment.getActivity()).insertarPeticionLLamada(
                            response.body().getNombre(),
                            response.body().getTelefono1(), comunidad, motivo, response.body().getTelefono2())
                    .enqueue(new InsertCallCallback(this));
                }
            } else {
                mostrarError();
            }
        });
    }

    /**
     * The dialog shown when the call request can't be placed, at this step or the next.
     */
    void mostrarError() {
        // Runs only inside the UI-thread runnables here and in InsertCallCallback, after each has
        // checked that the activity is not null.
        new AlertDialog.Builder(fragment.getActivity())
                .setCancelable(false)
                .setTitle(R.string.atencion)
                .setMessage("No se ha podido poner en contacto con AguaNet inténtelo de nuevvo dentro de unos instantes. Perdone las molestias")
                .setPositiveButton(R.string.aceptar, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
