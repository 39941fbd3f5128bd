/*
 * Records ad interactions with the server. enviarClick posts four things: the app and user ids
 * stored in MyPreferences, an ad id, one of the TIPO_CLICK_ codes and a product id. It only logs
 * the outcome. The request is enqueued, so the call returns at once and the result arrives later
 * in the LaravelCallback; nothing is returned, retried or stored.
 */
package com.dornenor.publicidad.ComunicacionesComunes;

import android.content.Context;
import android.util.Log;

import com.dornenor.publicidad.Comunication.Api;
import com.dornenor.publicidad.Comunication.ApiCode;
import com.dornenor.publicidad.Comunication.LaravelCallback;
import com.dornenor.publicidad.Comunication.respuestas.RespuestaGuardarClick;
import com.dornenor.publicidad.Util.MyPreferences;

import retrofit2.Call;
import retrofit2.Response;

public class ComComunes {

    /**
     * Click type codes sent as the idTipoClick form field; the number itself is what reaches the
     * server, so changing a value changes what is recorded for every caller using the constant.
     */
    public static final int TIPO_CLICK_BANNER = 1;
    public static final int TIPO_CLICK_TELEFONO = 2;
    public static final int TIPO_CLICK_DIRECCION = 3;
    public static final int TIPO_CLICK_WEB = 4;
    public static final int TIPO_CLICK_EMAIL = 5;
    public static final int TIPO_CLICK_FACEBOOK = 6;
    public static final int TIPO_CLICK_TWITTER = 7;
    public static final int TIPO_CLICK_INSTAGRAM = 8;
    public static final int TIPO_CLICK_WHATSAPP = 9;
    public static final int TIPO_CLICK_GMAIL = 10;
    public static final int TIPO_CLICK_PRODUCTO = 11;
    public static final int TIPO_CLICK_MAPA = 12;
    public static final int TIPO_CLICK_CIERRE_BANNER = 13;

    public static void enviarClick(final Context context, final long idAnuncio, final int tipoClick, final long idProducto) {
        // The app and user ids are read when the request is built; the log lines below read them
        // again when the response arrives.
        Api.RaizApi.Normal.post(context).guardarClick(MyPreferences.getIdApp(context), MyPreferences.getIdUsuario(context), idAnuncio, tipoClick, idProducto).enqueue(new LaravelCallback<RespuestaGuardarClick>() {

            @Override
            public void onResponse(ApiCode apiCode, Call<RespuestaGuardarClick> call, Response<RespuestaGuardarClick> response, Throwable t, String errorBody) {

                switch (apiCode) {
                    case OK:

                        // Success needs both a 2xx status and a parsed body whose resultado is
                        // above zero; a 2xx with no body, or with resultado 0 or negative, is
                        // logged as KO.
                        if (response != null && response.body() != null && response.body().getResultado() > 0) {

                            Log.e("PUBLICIDAD", "OK - EXITO EN LA COMUNICACION CON DATOS: idApp=" + MyPreferences.getIdApp(context) + "  idUsuario=" + MyPreferences.getIdUsuario(context) + "  idAnuncio=" + idAnuncio + "  tipoClick=" + tipoClick + "  idProducto=" + idProducto);

                        } else {

                            Log.e("PUBLICIDAD", "KO - ERROR EN LA COMUNICACION CON DATOS: idApp=" + MyPreferences.getIdApp(context) + "  idUsuario=" + MyPreferences.getIdUsuario(context) + "  idAnuncio=" + idAnuncio + "  tipoClick=" + tipoClick + "  idProducto=" + idProducto);


                        }

                        break;

                    // FAIL covers non-2xx statuses and transport failures, where response is null.
                    case FAIL:

                        Log.e("PUBLICIDAD", "FAIL - ERROR EN LA COMUNICACION CON DATOS: idApp=" + MyPreferences.getIdApp(context) + "  idUsuario=" + MyPreferences.getIdUsuario(context) + "  idAnuncio=" + idAnuncio + "  tipoClick=" + tipoClick + "  idProducto=" + idProducto);

                        break;
                }
            }
        });
    }
}
