/*
 * OkHttp interceptor that forwards each request unchanged and writes one verbose log entry per
 * exchange. The entry holds the URL, round-trip time and status, the request headers, the form
 * parameters split on &, and the reply body, pretty-printed when it starts with { or [.
 * Authorization values, parameters whose names contain pass or token, and matching JSON string
 * fields are replaced by *** before logging. Request and response bodies are read from copies, so
 * the returned Response can still be parsed by Retrofit.
 */
package com.dornenor.miriego.Comunication;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggerInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public LoggerInterceptor(){

    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Wall-clock milliseconds; tookMs covers the full round trip through chain.proceed.
        long startMs = System.currentTimeMillis();
        Request request = chain.request();
        // proceed runs before any logging, so an entry is written only after a reply arrives. An
        // IOException from proceed propagates and nothing is logged.
        Response response = chain.proceed(request);
        long tookMs = (System.currentTimeMillis() - startMs);
        String message = request.url()+"\n(" + tookMs + " ms) " + response.code() + " - " + response.message();

        StringBuilder header = new StringBuilder("HEADERS:");
        for (String name : request.headers().names()) {
            header.append('\n');
            header.append(name);
            header.append(": ");
            for (String value : request.headers().values(name)) {
                // The Authorization header carries the user token, so it is masked like the params.
                header.append(name.equalsIgnoreCase("Authorization") ? "***" : value);
                header.append(",  ");
            }
        }

        // writeTo copies the encoded form body into this local buffer; the body sent to the server
        // is not touched.
        Buffer buffer = new Buffer();

        RequestBody requestBody = request.body();
        if (requestBody != null) {
            requestBody.writeTo(buffer);
        }
        // Stays empty when request.body() is null, which leaves out the PARAMS section.
        String body = buffer.clone().readString(UTF8);
        if (!TextUtils.isEmpty(body))
            header.append("\n\nPARAMS:");

       if (!TextUtils.isEmpty(body)) {
            for (String param : body.split("&")) {
                // Passwords and tokens are masked so they never reach the log
                int separator = param.indexOf('=');
                // A parameter with no = is logged as it is. The name check is lower-cased, so keys
                // such as oldPass and userToken are both caught.
                if (separator >= 0) {
                    String paramName = param.substring(0, separator).toLowerCase(Locale.ROOT);
                    if (paramName.contains("pass") || paramName.contains("token")) {
                        param = param.substring(0, separator) + "=***";
                    }
                }
                header.append('\n');
                // Values appear in their form-encoded state, not decoded.
                header.append(param.replace("=", " = "));
            }
       }else{
           header.append(body);
       }

        BufferedSource source = response.body().source();
        // Buffers the whole reply. Reading a clone then leaves the original bytes in place for the
        // converter that parses the reply afterwards.
        source.request(Long.MAX_VALUE);
        String bodyR = source.buffer().clone().readString(UTF8);
        try {
            if (!TextUtils.isEmpty(bodyR.trim())) {
                // Only the first non-blank character decides. Anything else, such as the bare
                // integer from crearIncidencia, is logged as received.
                switch (bodyR.trim().charAt(0)) {
                    case '{':
                        bodyR = new JSONObject(bodyR).toString(4);
                        break;
                    case '[':
                        bodyR = new JSONArray(bodyR).toString(4);
                        break;
                }
            }
        } catch (Throwable e) {
            // A parse error keeps the raw text instead of failing the request.
            e.printStackTrace();
        }
        // JSON string fields whose name holds "pass" or "token" (e.g. "token", "NUEVOTOKEN") are
        // masked too.
        bodyR = bodyR.replaceAll("(?i)(\"[^\"]*(pass|token)[^\"]*\"\\s*:\\s*)\"[^\"]*\"", "$1\"***\"");
        StringBuilder endBody = new StringBuilder("RESPONSE:");
            endBody.append("\n"+bodyR);

        try {
            // Any Throwable thrown while logging is swallowed, so logging problems cannot stop the
            // response from being returned.
            Log.v("RETROFIT",
                    " \n" +
                            "\n" +
                            "\n" +
                            "******************************************************************************\n" +
                            "||                          COMUNICACI\u00d3N  RETROFIT                          ||\n" +
                            "******************************************************************************\n" +
                            "\n" +
                            message +
                            "\n" +
                            "\n" +
                            "------------------------------------------------------------------------------\n" +
                            "\n" +
                            header +
                            "\n" +
                            "\n" +
                            "------------------------------------------------------------------------------\n" +
                            "\n" +
                            endBody +
                            "\n" +
                            "\n" +
                            "==============================================================================\n" +
                            "\n" +
                            "\n" +
                            " ");
        }catch (Throwable t){

        }





        // Returns the original Response; only copies of its body were read.
        return response;

    }
}
