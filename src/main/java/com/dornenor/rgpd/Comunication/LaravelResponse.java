/*
 * A single callback for the outcome; as LaravelCallback calls it, either the response or t is
 * null.
 */
package com.dornenor.rgpd.Comunication;

import retrofit2.Call;
import retrofit2.Response;

public interface LaravelResponse<T> {
    void onResponse(ApiCode code, Call<T> call, Response<T> response, Throwable t, String errorBody);
}
