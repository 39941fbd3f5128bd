/*
 * Forwards start hour, day, month, year and duration unchanged to the pressure endpoint for one
 * device, using the stored token. There is no date normalisation here, so out-of-range parts reach
 * the server as given. The enqueued callback copies any returned Transductor entries into a fresh
 * list and passes it to the listener. On failure or an empty body the listener gets an empty list.
 */
package com.dornenor.miriego.Downloads;

import android.content.Context;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Listeners.OnDownloadPressuresEnd;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.Transductor;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadPressuresAsync {
    long deviceId;
    int horaInicio;
    int diaInicio;
    int mesInicio;
    int annoInicio;
    int duracion;
    Context context;
    OnDownloadPressuresEnd onDownloadPressuresEnd;
    int code;

    public DownloadPressuresAsync(Context context, long idHidrante, int horaInicio, int diaInicio, int mesInicio, int annoInicio, int duracion) {
        this.deviceId = idHidrante;
        this.horaInicio = horaInicio;
        this.diaInicio = diaInicio;
        this.mesInicio = mesInicio;
        this.annoInicio = annoInicio;
        this.duracion = duracion;

        this.context = context;
    }

    public void ejecutar() {
        Api.RaizApi.Normal.post(context).getPresiones(MyPreferences.getToken(context), deviceId, horaInicio, diaInicio, mesInicio, annoInicio, duracion).enqueue(new LaravelCallback<ArrayList<Transductor>>() {
            @Override
            public void onResponse(ApiCode code, Call<ArrayList<Transductor>> call, Response<ArrayList<Transductor>> response, Throwable t, String msg) {
                // The listener always receives a non-null list, because a failed call leaves this
                // new list empty.
                ArrayList<Transductor> listaPresiones = new ArrayList<>();

                if (code == ApiCode.OK && response != null) {
                    if (response.body() != null) {
                        listaPresiones.addAll(response.body());
                    }
                }

                if (onDownloadPressuresEnd != null)
                    onDownloadPressuresEnd.onEnd(listaPresiones);
            }
        });
    }

    public void setOnDownloadPressuresEnd(OnDownloadPressuresEnd onDownloadPressuresEnd) {
        this.onDownloadPressuresEnd = onDownloadPressuresEnd;
    }
}
