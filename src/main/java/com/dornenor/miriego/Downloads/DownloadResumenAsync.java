/*
 * Fetches an account-wide consumption summary using only the stored token. The enqueued callback
 * builds a new Resumen and, on an OK code with a body, copies total surface, average consumption,
 * total consumption and water consumed from the body. On any failure the listener receives a
 * Resumen left at its default values, never null.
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

public class DownloadResumenAsync {
    OnDownloadResumenAsynsEnd onDownloadResumenAsynsEnd;
    Context context;

    public DownloadResumenAsync(Context context) {
        this.context = context;
    }

    public void ejecutar() {
        Api.RaizApi.Normal.post(context).getResumenConsumo(MyPreferences.getToken(context)).enqueue(new LaravelCallback<Resumen>() {
            @Override
            public void onResponse(ApiCode code, Call<Resumen> call, Response<Resumen> response, Throwable t, String msg) {
                // Created before the outcome is known, so the listener gets a default-valued
                // object when the call fails.
                Resumen resumen = new Resumen();

                if (code == ApiCode.OK && response != null) {
                    if (response.body() != null) {
                        // Only these four values are carried over, so any other data in the body
                        // does not reach the listener.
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
