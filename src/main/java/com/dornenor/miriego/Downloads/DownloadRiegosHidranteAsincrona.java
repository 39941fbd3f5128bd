/*
 * Sends one Retrofit request for a hydrant and a day/month/year date, authenticated with the
 * stored token, and passes the resulting list to an optional listener. The constructor stores the
 * query values, the setter registers the listener, and ejecutar enqueues the call and returns at
 * once.
 */
package com.dornenor.miriego.Downloads;

import android.content.Context;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Listeners.OnDescargaRiegosHidranteAsincronaEnd;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.IrrigationChildv2;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadRiegosHidranteAsincrona{

	private OnDescargaRiegosHidranteAsincronaEnd onDescargaRiegosHidranteAsincronaEnd;

	private Context context;
	private int day;
	private int Month;
	private int Year;
	private long hydrantId;

	/**
	 * Note the argument order (day before hydrantId) differs from the request's order: hydrantId,
	 * day, month, year.
	 */
	public DownloadRiegosHidranteAsincrona(Context context, int day, long hydrantId, int month, int year)
	{
		this.day = day;
		this.hydrantId = hydrantId;
		this.context = context;
		Month = month;
		Year = year;
	}

	/**
	 * Each call enqueues a separate request using the stored fields.
	 */
	public void ejecutar(){
		Api.RaizApi.Normal
				.post(context)
				.getRiegosDia(MyPreferences.getToken(context), hydrantId, day, Month, Year)
				.enqueue(new LaravelCallback<ArrayList<IrrigationChildv2>>() {
					@Override
					public void onResponse(ApiCode code, Call<ArrayList<IrrigationChildv2>> call, Response<ArrayList<IrrigationChildv2>> response, Throwable t, String msg) {
						// Starting from an empty list means an error code, a null response or a
						// null body all reach the listener as an empty list, never null.
						ArrayList<IrrigationChildv2> irrigationChilds = new ArrayList<>();
						if(code == ApiCode.OK && response != null && response.body() != null){
							irrigationChilds.addAll(response.body());
						}
						// The field is read when the reply arrives, so the listener may be set
						// after ejecutar; if none is set, the result is dropped.
						if(onDescargaRiegosHidranteAsincronaEnd != null){
							onDescargaRiegosHidranteAsincronaEnd.onEnd(irrigationChilds);
						}
					}
				});
	}

	public void setOnDescargaRiegosHidranteAsincronaEnd(OnDescargaRiegosHidranteAsincronaEnd onDescargaRiegosHidranteAsincronaEnd) {
		this.onDescargaRiegosHidranteAsincronaEnd = onDescargaRiegosHidranteAsincronaEnd;
	}

}
