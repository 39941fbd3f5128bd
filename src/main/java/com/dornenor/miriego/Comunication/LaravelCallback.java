/*
 * Funnels Retrofit's two callbacks into the single LaravelResponse.onResponse, so a subclass
 * handles success, HTTP errors and network failures in one method keyed by ApiCode.
 */
package com.dornenor.miriego.Comunication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class LaravelCallback<T> implements Callback<T>, LaravelResponse<T> {

    /**
     * Points at this object, so every outcome reaches the subclass's own onResponse.
     */
    private LaravelResponse<T> laravelResponse = this;
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        String strErrorbody = null;
        // string() consumes the error stream, so it is read once here and handed on as text.
        // strErrorbody stays null on success or on an IOException.
        if (response.errorBody() != null) {
            try {
                strErrorbody = response.errorBody().string();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Any 2xx status counts as OK. A 404 or 500 still passes the response, with FAIL and a
        // null throwable.
        if (response.code() >= 200 && response.code() < 300){
            laravelResponse.onResponse(ApiCode.OK, call, response, null, strErrorbody);
        }else{
            laravelResponse.onResponse(ApiCode.FAIL, call, response,null, strErrorbody);
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // No HTTP reply exists here, so the response and the error text are null and the Throwable
        // carries the cause.
        laravelResponse.onResponse(ApiCode.FAIL, call, null, t, null);
    }



}
