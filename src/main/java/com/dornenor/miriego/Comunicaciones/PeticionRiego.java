/*
 * Sends an irrigation request for one riego at a given date, hour and duration, then reports a
 * numeric result and a text description to an optional listener. EndPoints.isGuma() picks the
 * endpoint family: on that path the forzado flag chooses the forced or normal result call, and
 * otherwise the description call is used. All three callbacks map the response the same way, so
 * the listener never sees a difference beyond what the server returns. Set the listener before
 * ejecutar.
 */
package com.dornenor.miriego.Comunicaciones;

import android.content.Context;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaSolicitarPeticionDescripcion;
import com.dornenor.miriego.Listeners.PeticionRiegoAsyncEnd;
import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.publicidad.Lang;

import retrofit2.Call;
import retrofit2.Response;

public class PeticionRiego {
    private Context context;

    /**
     * Held as given to the constructor, but every request sends them in the order hora, dia, mes,
     * year, duracion, so a reordering here must not be copied into the call arguments.
     */
    private int idRiego, dia, mes, year, hora, duracion;
    /**
     * Public and read only inside ejecutar, so changing it before ejecutar switches between the
     * forced and normal call on the isGuma path.
     */
    public boolean forzado;
    private PeticionRiegoAsyncEnd peticionRiegoAsyncEnd;

    public PeticionRiego(Context context, int idRiego, int dia, int mes, int year, int hora, int duracion, boolean forzado) {
        this.context = context;
        this.idRiego = idRiego;
        this.dia = dia;
        this.mes = mes;
        this.year = year;
        this.hora = hora;
        this.duracion = duracion;
        this.forzado = forzado;
    }

    public void ejecutar() {
        // When isGuma() is false, forzado is ignored and only the description endpoint is called.
        if(EndPoints.isGuma()) {
            if (forzado) {
                Api.RaizApi.Normal.post(context).solicitarPeticionResultadoForzado(MyPreferences.getToken(context), idRiego, hora, dia, mes, year, duracion, Lang.getLanguage(context)).enqueue(new LaravelCallback<RespuestaSolicitarPeticionDescripcion>() {
                    @Override
                    public void onResponse(ApiCode code, Call<RespuestaSolicitarPeticionDescripcion> call, Response<RespuestaSolicitarPeticionDescripcion> response, Throwable t, String message) {
                        if (peticionRiegoAsyncEnd != null) {
                            // The ApiCode is not consulted, so any response with a body passes its
                            // resultado through; with no response or body the result is -100, and
                            // a missing description falls back to the fixed Spanish error text.
                            peticionRiegoAsyncEnd.onEnd(response != null && response.body() != null ? response.body().getResultado() : -100, response != null && response.body() != null && response.body().getDescripcion() != null ? response.body().getDescripcion() : "ERROR AL GENERAR LA CONCESIÓN.");
                        }
                    }
                });
            } else {
                Api.RaizApi.Normal.post(context).solicitarPeticionResultado(MyPreferences.getToken(context), idRiego, hora, dia, mes, year, duracion, Lang.getLanguage(context)).enqueue(new LaravelCallback<RespuestaSolicitarPeticionDescripcion>() {
                    @Override
                    public void onResponse(ApiCode code, Call<RespuestaSolicitarPeticionDescripcion> call, Response<RespuestaSolicitarPeticionDescripcion> response, Throwable t, String message) {
                        if (peticionRiegoAsyncEnd != null) {
                            peticionRiegoAsyncEnd.onEnd(response != null && response.body() != null ? response.body().getResultado() : -100, response != null && response.body() != null && response.body().getDescripcion() != null ? response.body().getDescripcion() : "ERROR AL GENERAR LA CONCESIÓN.");
                        }
                    }
                });
            }
        }
        else
        {
            // Uses the same mapping as the isGuma path: resultado or -100, and the description or
            // the fixed error text.
            Api.RaizApi.Normal.post(context).solicitarPeticionDescripcion(MyPreferences.getToken(context), idRiego, hora, dia, mes, year, duracion, Lang.getLanguage(context)).enqueue(new LaravelCallback<RespuestaSolicitarPeticionDescripcion>() {
                @Override
                public void onResponse(ApiCode code, Call<RespuestaSolicitarPeticionDescripcion> call, Response<RespuestaSolicitarPeticionDescripcion> response, Throwable t, String message) {
                    if(peticionRiegoAsyncEnd != null)
                    {
                        peticionRiegoAsyncEnd.onEnd(response != null && response.body() != null ? response.body().getResultado() : -100, response != null && response.body() != null && response.body().getDescripcion() != null ? response.body().getDescripcion() : "ERROR AL GENERAR LA CONCESIÓN.");
                    }
                }
            });
        }
    }

    public void setPeticionRiegoAsyncEnd(PeticionRiegoAsyncEnd peticionRiegoAsyncEnd) {
        this.peticionRiegoAsyncEnd = peticionRiegoAsyncEnd;
    }
}
