/*
 * Builds Retrofit clients for the endpoint interfaces in ApiMethods. Each get or post call creates
 * a fresh OkHttpClient, with read and write timeouts of Config.TIMEOUT seconds, the interceptor
 * chosen by the Token value and the logging interceptor. It then binds that client to
 * Config.RAIZ_API with a Gson converter.
 */
package com.dornenor.rgpd.Comunication;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dornenor.rgpd.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    private enum Type {
        GET, POST;
    }

    private enum Token {
        NORMAL;
    }

    private static Retrofit communicate(Context context, Type type, String Url, Token tokenType) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(Config.TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(Config.TIMEOUT, TimeUnit.SECONDS);

        switch (tokenType) {
            case NORMAL:
                builder.addInterceptor(new AccessTokenInterceptorNormal(context));
                break;
        }

        LoggerInterceptor logging = new LoggerInterceptor();
        // As a network interceptor it runs after application interceptors such as the token one,
        // so it logs the request in the form that is actually sent.
        builder.networkInterceptors().add(logging);
        OkHttpClient client = builder.build();

        // Date fields are parsed and written in this pattern, to the second.
        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        return new Retrofit.Builder().baseUrl(Url).addConverterFactory(GsonConverterFactory.create(gson)).client(client).build();
    }

    public static class RaizApi {
        public static class Normal {
            public static ApiMethods.Raiz.Normal.Get get(Context context) {
                return communicate(context, Type.GET, Config.RAIZ_API, Token.NORMAL).create(ApiMethods.Raiz.Normal.Get.class);
            }

            public static ApiMethods.Raiz.Normal.Post post(Context context) {
                return communicate(context, Type.POST, Config.RAIZ_API, Token.NORMAL).create(ApiMethods.Raiz.Normal.Post.class);
            }
        }
    }
}
