/*
 * Adapts Retrofit's two callbacks into the single five-argument onResponse of LaravelResponse,
 * which subclasses implement; HTTP 2xx becomes OK, and any other status or a transport failure
 * becomes FAIL.
 */
package com.dornenor.publicidad.Comunication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class LaravelCallback<T> implements Callback<T>, LaravelResponse<T> {

    private LaravelResponse<T> laravelResponse;

    {
        // Points the delegate at the instance itself, so the calls below reach the subclass's
        // implementation.
        laravelResponse = this;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        String errorBody = null;

        if (response.errorBody() != null) {
            try {
                // The error body can be read only once; after this it is consumed and only the
                // string in errorBody remains.
                errorBody = response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (response.code() >= 200 && response.code() < 300)
            laravelResponse.onResponse(ApiCode.OK, call, response, null, errorBody);
        else
            laravelResponse.onResponse(ApiCode.FAIL, call, response, null, errorBody);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        // On failure there is no response or error body, so both are passed as null and the
        // throwable is the only detail.
        laravelResponse.onResponse(ApiCode.FAIL, call, null, t, null);
    }
}
