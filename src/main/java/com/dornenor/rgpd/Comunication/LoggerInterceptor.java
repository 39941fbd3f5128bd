/*
 * Logs each HTTP exchange through Logger. It writes the reply body, pretty-printed when it is
 * JSON, then the request headers and form parameters, then the URL, the round-trip time and the
 * status. The request is sent first, and logging reads copies of both bodies, so the Response
 * returned can still be read by Retrofit.
 */
package com.dornenor.rgpd.Comunication;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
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

        Request request = chain.request();

        // Proceeding before logging is what makes the status and the timing available, so each
        // entry is written only after the reply arrives.
        Response response = chain.proceed(request);

        // The user's code and any token are masked so they never reach the log
        HttpUrl url = request.url();
        if (url.queryParameter("codigo_usuario") != null)
            url = url.newBuilder().setQueryParameter("codigo_usuario", "***").build();
        StringBuilder responseInfo = new StringBuilder(
                url + "\n" +
                        '(' + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) + "ms) " + response.code() + " - " + response.message());

        StringBuilder headersAndParams = new StringBuilder("HEADERS:");
        for (String headerKey : request.headers().names()) {
            headersAndParams.append("\n");
            headersAndParams.append(headerKey).append(": ");
            for (String headerValue : request.headers().values(headerKey)) {
                // Each value, the last one too, is followed by a comma and two spaces, so values a
                // and b of header X log as "X: a,  b,  ".
                headersAndParams.append(headerKey.equalsIgnoreCase("Authorization") ? "***" : headerValue).append(",  ");
            }
        }

        Buffer requestBuffer = new Buffer();
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // Writing into a separate buffer leaves the request body as it was; with no body,
            // params is empty and no PARAMS section appears.
            requestBody.writeTo(requestBuffer);
        }
        String params = requestBuffer.clone().readString(UTF8);
        if (!TextUtils.isEmpty(params)) {
            headersAndParams.append("\n\nPARAMS:");
        }
        if (!TextUtils.isEmpty(params)) {
            // Form bodies are split on &, so id_app=5&codigo_usuario=abc logs as "id_app = 5" and
            // "codigo_usuario = ***". Values stay URL-encoded.
            final String[] paramsFormat = params.split("&");
            for (String aParamsFormat : paramsFormat) {
                if (aParamsFormat.startsWith("codigo_usuario=")) aParamsFormat = "codigo_usuario=***";
                headersAndParams.append("\n").append(aParamsFormat.replace("=", " = "));
            }
        } else {
            headersAndParams.append(params);
        }

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer bufferResponse = source.buffer();
        // Reading from a clone leaves the buffered bytes in place for the converter downstream.
        String bodyJson = bufferResponse.clone().readString(UTF8);
        String responseStr;

        try {
            if (!TextUtils.isEmpty(bodyJson.trim())) {
                char firstChar = bodyJson.trim().charAt(0);

                // Only the first non-blank character is checked. A body that starts with { or [
                // but fails to parse falls into the catch and is logged raw.
                if (firstChar == '{') {
                    responseStr = new JSONObject(bodyJson).toString(4);
                } else if (firstChar == '[') {
                    responseStr = new JSONArray(bodyJson).toString(4);
                } else responseStr = bodyJson;
            } else responseStr = bodyJson;

        } catch (Throwable e) {
            e.printStackTrace();
            responseStr = bodyJson;
        }

        // Any failure while logging is swallowed, so the response is returned either way.
        try {
            Logger.d("RESPONSE:\n" + responseStr + "\n\n" + headersAndParams + "\n\n" + responseInfo);
        } catch (Throwable e) {

        }
        return response;
    }
}
