/*
 * One callback per request outcome; response, throwable and errorBody may each be null.
 */
package com.dornenor.miriego.Comunication;

import retrofit2.Call;
import retrofit2.Response;

public interface LaravelResponse<T> {
    void onResponse(ApiCode apiCode, Call<T> call, Response<T> response, Throwable throwable, String errorBody);
}
