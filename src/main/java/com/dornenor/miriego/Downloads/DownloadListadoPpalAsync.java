/*
 * Requests one page of ItemIrrigationParent entries for a hydrant. The request carries the stored
 * token and the sort order saved in preferences, and both are read when ejecutar runs, not at
 * construction. The enqueued callback copies the body into a fresh list and passes it to the
 * listener. On a non-OK code or a missing body the listener gets an empty list.
 */
package com.dornenor.miriego.Downloads;

import android.content.Context;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Listeners.OnDescargaListadoPpalAsynsEnd;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.ItemIrrigationParent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadListadoPpalAsync {
    private long hydrantId;
    private int pageNumber;
    private Context context;
    private OnDescargaListadoPpalAsynsEnd onDescargaListadoPpalAsynsEnd;

    public DownloadListadoPpalAsync(Context context, long hydrantId, int pageNumber) {
        this.hydrantId = hydrantId;
        this.pageNumber = pageNumber;

        this.context = context;
    }

    public void ejecutar() {
        Api.RaizApi.Normal.post(context).getListadoRiegos(MyPreferences.getToken(context), hydrantId, pageNumber, MyPreferences.getOrderBy(context)).enqueue(new LaravelCallback<ArrayList<ItemIrrigationParent>>() {
            @Override
            public void onResponse(ApiCode code, Call<ArrayList<ItemIrrigationParent>> call, Response<ArrayList<ItemIrrigationParent>> response, Throwable t, String msg) {
                ArrayList<ItemIrrigationParent> listaItemIrrigationParents = new ArrayList<>();

                if (code == ApiCode.OK && response != null) {
                    if (response.body() != null) {
                        // addAll copies the elements into a list created here, so the listener
                        // receives this new list rather than the response body's own list.
                        listaItemIrrigationParents.addAll(response.body());
                    }
                }

                if (onDescargaListadoPpalAsynsEnd != null)
                    onDescargaListadoPpalAsynsEnd.onEnd(listaItemIrrigationParents);
            }
        });
    }

    public void setOnDescargaListadoPpalAsynsEnd(OnDescargaListadoPpalAsynsEnd onDescargaListadoPpalAsynsEnd) {
        this.onDescargaListadoPpalAsynsEnd = onDescargaListadoPpalAsynsEnd;
    }
}
