/*
 * Builds Retrofit proxies for the server's root API. Each call to get or post builds a new
 * OkHttpClient with read and write timeouts of Config.TIMEOUT seconds, an
 * AccessTokenInterceptorNormal for Token.NORMAL and a LoggerInterceptor. It then builds a Retrofit
 * instance for Config.RAIZ_API whose Gson reads dates in the yyyy-MM-dd HH:mm:ss pattern, and
 * returns an implementation of the matching ApiMethods interface. No client or Retrofit instance
 * is cached between calls.
 */
package com.dornenor.publicidad.Comunication;

import android.content.Context;

import com.dornenor.publicidad.Util.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    public static class RaizApi {

        public static class Normal{

            public static ApiMethods.Raiz.Normal.Get get(Context context) {
                return communicate(context, Type.GET, Config.RAIZ_API, Token.NORMAL).create(ApiMethods.Raiz.Normal.Get.class);
            }

            public static ApiMethods.Raiz.Normal.Post post(Context context) {
                return communicate(context, Type.POST, Config.RAIZ_API, Token.NORMAL).create(ApiMethods.Raiz.Normal.Post.class);
            }
        }
    }

    private static Retrofit communicate(final Context context, Type type, String baseUrl, Token token) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(Config.TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(Config.TIMEOUT, TimeUnit.SECONDS);

        switch (token) {
            case NORMAL:
                builder.addInterceptor(new AccessTokenInterceptorNormal(context));
                break;
            default:
                break;
        }

        LoggerInterceptor loggingInterceptor = new LoggerInterceptor();
        // Added as a network interceptor, so it runs after application interceptors such as the
        // token one and logs the request as it goes over the wire, headers included.
        builder.networkInterceptors().add(loggingInterceptor);

        OkHttpClient okHttpClient = builder.build();

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

    private enum Token {
        NORMAL
    }

    private enum Type {
        GET,
        POST
    }
}
