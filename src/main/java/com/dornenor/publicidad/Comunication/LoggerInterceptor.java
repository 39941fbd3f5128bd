/*
 * Logs each HTTP exchange verbosely under the RETROFIT tag and passes the response on unchanged.
 * It times chain.proceed, then builds three sections. The first holds the URL with elapsed time,
 * status code and message. The second holds the request headers plus any body, split into one form
 * parameter per line. The third holds the response body, pretty-printed when it parses as JSON.
 */
package com.dornenor.publicidad.Comunication;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggerInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The timing spans only the rest of the chain, so the reported ms covers the network
        // exchange, not the logging.
        long t1 = System.currentTimeMillis();

        Request request = chain.request();

        Response response = chain.proceed(request);

        long t2 = System.currentTimeMillis();

        StringBuilder respuesta = new StringBuilder(request.url() + "\n(" + (t2 - t1) + " ms) " + response.code() + " - " + response.message());

        StringBuilder cabeceras = new StringBuilder("HEADERS:");

        for (String cabecera : request.headers().names()) {

            cabeceras.append("\n").append(cabecera).append(": ");

            // Every value of a header is followed by a comma and two spaces, the last one
            // included.
            for (String valorCabecera : request.headers().values(cabecera)) {
                cabeceras.append(valorCabecera).append(",  ");
            }

        }

        Buffer peticionRequest = new Buffer();
        RequestBody requestBody = request.body();

        if (requestBody != null) {
            // The request has already been sent by proceed, so writing its body into a local
            // buffer only serves the log.
            requestBody.writeTo(peticionRequest);
        }

        String params = peticionRequest.clone().readString(UTF8);

        if (!TextUtils.isEmpty(params))
            cabeceras.append("\n\nPARAMS:");

        if (!TextUtils.isEmpty(params)) {

            // Assumes a form-encoded body: idApp=3&idUsuario=7 becomes the lines idApp = 3 and
            // idUsuario = 7, with values left URL-encoded.
            for (String param : params.split("&")) {
                 cabeceras.append('\n').append(param.replace("=", " = "));
            }
        } else {

            cabeceras.append(params);
        }

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Buffers the whole response body; reading a clone of the buffer leaves the original
        // unread for the converter that runs after this interceptor returns.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        String peticionResponse = buffer.clone().readString(UTF8);

        // Intento crear un JSON para darle formato.
        // Puede no tener formato JSON.
        try {

            if (!TextUtils.isEmpty(peticionResponse.trim())) {

                // Only bodies starting with a brace or a bracket are reformatted, with an indent
                // of 4; a parse error is caught and the raw text is logged instead.
                switch (peticionResponse.trim().charAt(0)) {

                    case '{':

                        peticionResponse = new JSONObject(peticionResponse).toString(4);
                        break;

                    case '[':

                        peticionResponse = new JSONArray(peticionResponse).toString(4);
                        break;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        peticionResponse = "RESPONSE:\n".concat(peticionResponse);

        try {
            Log.v("RETROFIT",
                    ' ' +
                            "\n\n" +
                            "\n******************************************************************************" +
                            "\n||                          COMUNICACIÓN  RETROFIT                          ||" +
                            "\n******************************************************************************" +
                            "\n\n" +
                            respuesta +
                            "\n\n------------------------------------------------------------------------------\n\n" +
                            cabeceras +
                            "\n\n------------------------------------------------------------------------------\n\n" +
                            peticionResponse +
                            "\n\n==============================================================================\n\n" +
                            "\n ");
        } catch (Throwable e) {
        }
        return response;
    }

}
