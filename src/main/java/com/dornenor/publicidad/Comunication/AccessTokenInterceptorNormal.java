package com.dornenor.publicidad.Comunication;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Token interceptor of the ads Api. The ads server knows the caller by the idApp and idUsuario
 * form fields and the library keeps no token, so the request goes on as it is.
 */
public class AccessTokenInterceptorNormal implements Interceptor {

    /**
     * The context is ignored. The request goes on unchanged, so this interceptor adds no header
     * and no field.
     */
    public AccessTokenInterceptorNormal(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
