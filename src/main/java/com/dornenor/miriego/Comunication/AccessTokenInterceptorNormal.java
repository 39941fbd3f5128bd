package com.dornenor.miriego.Comunication;

import android.content.Context;

import com.dornenor.miriego.helpers.MyPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored user token as "Authorization: Bearer ..." on each request; nothing is added
 * while no token is stored (the login).
 */
public class AccessTokenInterceptorNormal implements Interceptor {

    private final Context context;

    public AccessTokenInterceptorNormal(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The token is read on every request, so a token stored after login applies to the next
        // call without rebuilding the client.
        String token = MyPreferences.getToken(context);
        if (token != null) {
            // header() replaces any Authorization header the request already carries instead of
            // adding a second one.
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
