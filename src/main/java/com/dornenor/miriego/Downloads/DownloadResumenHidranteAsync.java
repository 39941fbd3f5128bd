/*
 * Fetches a consumption summary for one hydrant, identified by idHidrante and authenticated with
 * the stored token. The enqueued callback builds a new Resumen and, when the code is OK and a body
 * is present, copies total surface, average consumption, total consumption and water consumed into
 * it. The listener always gets this object, so a failed call shows up as default values rather
 * than null.
 */
package com.dornenor.miriego.Downloads;

import android.content.Context;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Listeners.OnDownloadResumenAsynsEnd;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.Resumen;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadResumenHidranteAsync {
    long idHidrante;
    Context context;
    OnDownloadResumenAsynsEnd onDownloadResumenAsynsEnd;

    public DownloadResumenHidranteAsync(Context context, long idHidrante) {
        this.context = context;
        this.idHidrante = idHidrante;
    }

    public void ejecutar() {
        Api.RaizApi.Normal.post(context).getResumenConsumosHidrante(MyPreferences.getToken(context), idHidrante).enqueue(new LaravelCallback<Resumen>() {
            @Override
            public void onResponse(ApiCode code, Call<Resumen> call, Response<Resumen> response, Throwable t, String msg) {
                // The object starts with default values, and these are what the listener sees on a
                // failed or empty response.
                Resumen resumen = new Resumen();

                if (code == ApiCode.OK && response != null) {
                    if (response.body() != null) {
                        // Copying field by field means the listener gets only these four values,
                        // not the response body object itself.
                        resumen.setSuperficieTotal(response.body().getSuperficieTotal());
                        resumen.setMediaConsumo(response.body().getMediaConsumo());
                        resumen.setConsumoTotal(response.body().getConsumoTotal());
                        resumen.setAguaConsumida(response.body().getAguaConsumida());
                    }
                }

                if (onDownloadResumenAsynsEnd != null)
                    onDownloadResumenAsynsEnd.onEnd(resumen);
            }
        });
    }

    public void setOnDownloadResumenAsynsEnd(OnDownloadResumenAsynsEnd onDownloadResumenAsynsEnd) {
        this.onDownloadResumenAsynsEnd = onDownloadResumenAsynsEnd;
    }
}
