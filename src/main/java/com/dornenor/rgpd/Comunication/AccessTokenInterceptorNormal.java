package com.dornenor.rgpd.Comunication;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Token interceptor of the NORMAL token type. The module keeps no token (the server is asked by
 * user, app and language alone), so requests go out unchanged.
 */
public class AccessTokenInterceptorNormal implements Interceptor {

    public AccessTokenInterceptorNormal(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Nothing is added. The request goes out exactly as built, and the context is not kept.
        return chain.proceed(chain.request());
    }
}
