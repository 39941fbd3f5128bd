/*
 * Single callback receiving the ApiCode plus whichever of response, throwable and error body
 * apply.
 */
package com.dornenor.publicidad.Comunication;

import retrofit2.Call;
import retrofit2.Response;

public interface LaravelResponse<T> {

    void onResponse(ApiCode apiCode, Call<T> call, Response<T> response, Throwable throwable, String errorBody);

}
