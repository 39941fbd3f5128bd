/*
 * Builds a start instant from hour, day, month and year, normalises it through a lenient
 * SimpleDateFormat parse and Calendar, and then asks the API for flow readings of one device.
 * Normalisation matters because out-of-range parts roll over: hour 25 on day 3 of month 4 parses
 * to hour 1 on day 4. If parsing fails, the raw constructor values are sent instead. The enqueued
 * callback passes the returned Counter list to the listener, or an empty list when the code is not
 * OK or the body is missing.
 */
package com.dornenor.miriego.Downloads;

import android.content.Context;
import android.util.Log;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Listeners.OnDownloadCaudalsAsynsEnd;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.Counter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadCaudalsAsync {
    Context context;
    long deviceId;
    int horaInicio;
    int diaInicio;
    int mesInicio;
    int annoInicio;
    OnDownloadCaudalsAsynsEnd onDownloadCaudalsAsynsEnd;

    public DownloadCaudalsAsync(Context context, long deviceId, int horaInicio, int diaInicio, int mesInicio, int annoInicio) {
        this.deviceId = deviceId;
        this.horaInicio = horaInicio;
        this.diaInicio = diaInicio;
        this.mesInicio = mesInicio;
        this.annoInicio = annoInicio;
        this.context = context;
    }

    public void ejecutar() {
        String texto_fecha_ini;
        Date fecha_ini = null;
        int hora, dia, mes, anno;

        // The pattern uses the device's default locale and time zone. The caller has already
        // shifted the start (as for pressures and consumption), so it is sent as given.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Single-digit parts get a leading zero so the text lines up with the two-digit fields
            // of the pattern, for example month 3 becomes "03".
            String mes_formateado = ((mesInicio < 10) ? "0" : "") + mesInicio;
            String dia_formateado = ((diaInicio < 10) ? "0" : "") + diaInicio;
            String hora_formateado = ((horaInicio < 10) ? "0" : "") + horaInicio;
            texto_fecha_ini = annoInicio + "-" + mes_formateado + "-" + dia_formateado + " " + hora_formateado + ":00:00";

            // A ParseException is only printed, which leaves fecha_ini null and sends control to
            // the fallback branch below.
            fecha_ini = simpleDateFormat.parse(texto_fecha_ini);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (fecha_ini != null) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(fecha_ini);

            hora = cal.get(Calendar.HOUR_OF_DAY);
            dia = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar months are zero-based, so 1 is added to get back the 1 to 12 numbering the
            // request uses.
            mes = cal.get(Calendar.MONTH) + 1;
            anno = cal.get(Calendar.YEAR);

            Log.e("getCaudals", " " + deviceId + " " + cal.get(Calendar.HOUR_OF_DAY) + " " + cal.get(Calendar.DAY_OF_MONTH) + " " + (cal.get(Calendar.MONTH) + 1) + " " + cal.get(Calendar.YEAR));
        } else {
            // Only reached when parsing failed, so the values go out exactly as the caller gave
            // them, without any rollover.
            hora = horaInicio;
            dia = diaInicio;
            mes = mesInicio;
            anno = annoInicio;

            Log.e("getCaudals", " " + deviceId + " " + horaInicio + " " + diaInicio + " " + mesInicio + " " + annoInicio);
        }

        // Unlike the pressure and consumption downloads, the last argument is not a
        // caller-supplied duration but the constant 25 for every request.
        Api.RaizApi.Normal.post(context).getCaudales(MyPreferences.getToken(context), deviceId, hora, dia, mes, anno, 25).enqueue(new LaravelCallback<ArrayList<Counter>>() {
            @Override
            public void onResponse(ApiCode code, Call<ArrayList<Counter>> call, Response<ArrayList<Counter>> response, Throwable t, String msg) {
                // Stays empty unless the call succeeds with a body, in which case the body's own
                // list is handed over without copying.
                ArrayList<Counter> listaCaudals = new ArrayList<>();

                if (code == ApiCode.OK && response != null) {
                    if (response.body() != null) {
                        listaCaudals = response.body();
                    }
                }

                if (onDownloadCaudalsAsynsEnd != null)
                    onDownloadCaudalsAsynsEnd.onEnd(listaCaudals);
            }
        });
    }

    public void setOnDownloadCaudalsAsynsEnd(OnDownloadCaudalsAsynsEnd onDownloadCaudalsAsynsEnd) {
        this.onDownloadCaudalsAsynsEnd = onDownloadCaudalsAsynsEnd;
    }
}
