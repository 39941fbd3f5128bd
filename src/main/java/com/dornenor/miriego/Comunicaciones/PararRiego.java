/*
 * Asks the server to stop the concession identified by idConcesion and reports the outcome through
 * an optional listener. Call setPeticionRiegoAsyncEnd before ejecutar, because the listener is
 * read only when the asynchronous response arrives.
 */
package com.dornenor.miriego.Comunicaciones;

import android.content.Context;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaColumnGeneral;
import com.dornenor.miriego.Listeners.PeticionRiegoAsyncEnd;
import com.dornenor.miriego.helpers.MyPreferences;

import retrofit2.Call;
import retrofit2.Response;

public class PararRiego {
    int idConcesion;
    PeticionRiegoAsyncEnd peticionRiegoAsyncEnd;

    Context context;

    public PararRiego(Context context, int idConcesion) {
        this.idConcesion = idConcesion;
        this.context = context;
    }

    public void ejecutar() {
        Api.RaizApi.Normal.post(context).detenerConcesion(MyPreferences.getToken(context), idConcesion).enqueue(new LaravelCallback<RespuestaColumnGeneral>() {
            @Override
            public void onResponse(ApiCode code, Call<RespuestaColumnGeneral> call, Response<RespuestaColumnGeneral> response, Throwable t, String message) {
                if(peticionRiegoAsyncEnd != null)
                {
                    // The listener gets the body's dato only when the call returned OK with a
                    // body, otherwise 0, and always an empty message; if no listener is set, the
                    // result is dropped.
                    peticionRiegoAsyncEnd.onEnd(code == ApiCode.OK && response != null && response.body() != null ? response.body().getDato() : 0, "");
                }
            }
        });
    }

    public void setPeticionRiegoAsyncEnd(PeticionRiegoAsyncEnd peticionRiegoAsyncEnd) {
        this.peticionRiegoAsyncEnd = peticionRiegoAsyncEnd;
    }
}
