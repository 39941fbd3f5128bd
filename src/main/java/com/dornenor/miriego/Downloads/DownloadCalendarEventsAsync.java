/*
 * Requests, for one hydrant, month and year, a list of integers from the API, authenticated with
 * the token stored in preferences. The call is enqueued, and its callback passes the list to the
 * listener. On a non-OK code, a null response or an empty body, the listener gets an empty list
 * instead. When the context is null nothing is sent and the listener is never called.
 */
package com.dornenor.miriego.Downloads;

import android.content.Context;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Listeners.OnAccionesCalendarEventsAsyncEnd;
import com.dornenor.miriego.helpers.MyPreferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadCalendarEventsAsync {
    OnAccionesCalendarEventsAsyncEnd onAccionesCalendarEventsAsyncEnd;
    private int Month;
    private int Year;
    private long hydrantId;
    private Context context;

    public DownloadCalendarEventsAsync(Context context, long idHidrante, int mes, int anno) {
        hydrantId = idHidrante;
        Month = mes;
        Year = anno;

        this.context = context;
    }

    public void ejecutar() {
        // Without this guard the token lookup and API builder would be reached with a null
        // context, so a null context silently skips the whole request.
        if (context != null)
            Api.RaizApi.Normal.post(context).getRiegoMes(MyPreferences.getToken(context), hydrantId, Month, Year).enqueue(new LaravelCallback<ArrayList<Integer>>() {
                @Override
                public void onResponse(ApiCode code, Call<ArrayList<Integer>> call, Response<ArrayList<Integer>> response, Throwable t, String msg) {
                    // Defaults to an empty list so the listener always receives a non-null list,
                    // whatever the outcome.
                    ArrayList<Integer> listaRiegosMes = new ArrayList<>();

                    if (code == ApiCode.OK && response != null) {
                        if (response.body() != null) {
                            listaRiegosMes = response.body();
                        }
                    }

                    if (onAccionesCalendarEventsAsyncEnd != null)
                        onAccionesCalendarEventsAsyncEnd.onEnd(listaRiegosMes);
                }
            });
    }

    public void setOnAccionesCalendarEventsAsyncEnd(OnAccionesCalendarEventsAsyncEnd onAccionesCalendarEventsAsyncEnd) {
        this.onAccionesCalendarEventsAsyncEnd = onAccionesCalendarEventsAsyncEnd;
    }
}
