/*
 * Builds Retrofit service proxies for two servers: the root API whose URL comes from
 * EndPoints.getBaseUrl(), and the fixed centralita URL. Each get or post call runs communicate,
 * which makes a fresh OkHttpClient with 60-second read and write timeouts, an access-token
 * interceptor and a logging interceptor, then a Retrofit instance with a Gson converter. Nothing
 * is cached, so each call site pays for a new client.
 */
package com.dornenor.miriego.Comunication;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dornenor.miriego.app.EndPoints;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    public static String BASE_URL_CENTRALITA = "https://centralita-api.example/index.php/";

    private enum Type
    {
        GET, POST
    }

    /**
     * The Type argument is passed in but not read here; only baseUrl and token shape the client.
     */
    private static Retrofit communicate(Context context, Type type,String baseUrl, Token token) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.writeTimeout(60, TimeUnit.SECONDS);

        // Both the NORMAL and CENTRALITA cases add an AccessTokenInterceptorNormal built from the
        // same context, so the token choice does not change the headers at present.
        switch (token)
        {
            case NORMAL:
            {
                httpClient.addInterceptor(new AccessTokenInterceptorNormal(context));

                break;
            }
            case CENTRALITA:
            {
                httpClient.addInterceptor(new AccessTokenInterceptorNormal(context));

                break;
            }
        }

        LoggerInterceptor loggerInterceptor = new LoggerInterceptor();
        // As an OkHttp network interceptor, the logger sees each request that actually goes to the
        // network, including redirect hops.
        httpClient.networkInterceptors().add(loggerInterceptor);

        OkHttpClient client = httpClient.build();

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        // Gson parses and writes Date fields with the pattern yyyy-MM-dd HH:mm:ss, so server
        // timestamps must match it exactly.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    public static class RaizApi
    {
        public static class Normal
        {
            public static ApiMethods.Raiz.Normal.Get get(Context context)
            {
                Retrofit retrofit = communicate(context,Type.GET, EndPoints.getBaseUrl(), Token.NORMAL);

                return retrofit.create(ApiMethods.Raiz.Normal.Get.class);
            }

            public static ApiMethods.Raiz.Normal.Post post(Context context)
            {
                Retrofit retrofit = communicate(context,Type.POST, EndPoints.getBaseUrl(), Token.NORMAL);

                return retrofit.create(ApiMethods.Raiz.Normal.Post.class);
            }
        }
    }

    public static class RaizCentralita
    {
        public static class Normal
        {
            public static ApiMethods.Raiz.Centralita.Get get(Context context)
            {
                Retrofit retrofit = communicate(context,Type.GET, BASE_URL_CENTRALITA, Token.NORMAL);

                return retrofit.create(ApiMethods.Raiz.Centralita.Get.class);
            }

            public static ApiMethods.Raiz.Centralita.Post post(Context context)
            {
                // Unlike the centralita get, post is built with Token.CENTRALITA; both still end
                // in the same interceptor.
                Retrofit retrofit = communicate(context,Type.POST, BASE_URL_CENTRALITA, Token.CENTRALITA);

                return retrofit.create(ApiMethods.Raiz.Centralita.Post.class);
            }
        }
    }

    private enum Token
    {
        NORMAL, CENTRALITA
    }
}
