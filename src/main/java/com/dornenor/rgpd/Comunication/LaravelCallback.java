/*
 * Turns Retrofit's two callbacks into the single LaravelResponse.onResponse that subclasses
 * implement, and tags each result with an ApiCode.
 */
package com.dornenor.rgpd.Comunication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class LaravelCallback<T> implements Callback<T>, LaravelResponse<T> {
    private LaravelResponse<T> laravelResponse = this;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        String errorBody = null;

        if (response.errorBody() != null) {
            try {
                // The error body is read here as a string; an IOException leaves it null.
                errorBody = response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (response.code() >= 200 && response.code() < 300) {
            laravelResponse.onResponse(ApiCode.OK, call, response, null, errorBody);
        } else {
            laravelResponse.onResponse(ApiCode.FAIL, call, response, null, errorBody);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // No HTTP response exists on this path, so the response and errorBody are null and the
        // Throwable is passed instead.
        laravelResponse.onResponse(ApiCode.FAIL, call, null, t, null);
    }
}
