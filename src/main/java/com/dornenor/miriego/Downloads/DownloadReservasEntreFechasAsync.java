/*
 * Requests consumption records for one device over a span that starts at a given hour, day, month
 * and year and lasts the given duration. The start is first rebuilt as text, parsed with a lenient
 * SimpleDateFormat in the device's default locale and time zone, and read back through Calendar,
 * so out-of-range parts roll over; hour 24 on day 10 becomes hour 0 on day 11. If parsing fails,
 * the raw parts are sent. The enqueued callback passes the returned Reserva list, or an empty list
 * on any failure, to the listener.
 */
package com.dornenor.miriego.Downloads;

import android.content.Context;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Listeners.OnDescargaEntreFechasAsyncEnd;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.Reserva;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadReservasEntreFechasAsync {
    Context context;
    long deviceId;
    int horaInicio;
    int diaInicio;
    int mesInicio;
    int annoInicio;
    int duracion;
    private OnDescargaEntreFechasAsyncEnd onDescargaEntreFechasAsyncEnd;
    int code;

    public DownloadReservasEntreFechasAsync(Context context, long idHidrante, int horaInicio, int diaInicio, int mesInicio, int annoInicio, int duracion) {
        this.context = context;
        this.deviceId = idHidrante;
        this.horaInicio = horaInicio;
        this.diaInicio = diaInicio;
        this.mesInicio = mesInicio;
        this.annoInicio = annoInicio;
        this.duracion = duracion;
    }

    public void ejecutar() {
        String texto_fecha_ini;
        Date fecha_ini = null;
        int hora, dia, mes, anno;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Zero-padding keeps each part two digits wide, for example day 7 becomes "07", to fit
            // the pattern.
            String mes_formateado = ((mesInicio < 10) ? "0" : "") + mesInicio;
            String dia_formateado = ((diaInicio < 10) ? "0" : "") + diaInicio;
            String hora_formateado = ((horaInicio < 10) ? "0" : "") + horaInicio;
            texto_fecha_ini = annoInicio + "-" + mes_formateado + "-" + dia_formateado + " " + hora_formateado + ":00:00";

            // On a ParseException fecha_ini stays null, which selects the fallback branch that
            // sends the unnormalised values.
            fecha_ini = simpleDateFormat.parse(texto_fecha_ini);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (fecha_ini != null) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(fecha_ini);

            hora = cal.get(Calendar.HOUR_OF_DAY);
            dia = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar counts months from 0, so adding 1 restores the 1 to 12 form the endpoint
            // receives.
            mes = cal.get(Calendar.MONTH) + 1;
            anno = cal.get(Calendar.YEAR);
        } else {
            hora = horaInicio;
            dia = diaInicio;
            mes = mesInicio;
            anno = annoInicio;
        }

        // Only the start is normalised; duracion is passed through untouched.
        Api.RaizApi.Normal.post(context).getConsumos(MyPreferences.getToken(context), deviceId, hora, dia, mes, anno, duracion).enqueue(new LaravelCallback<ArrayList<Reserva>>() {

            @Override
            public void onResponse(ApiCode code, Call<ArrayList<Reserva>> call, Response<ArrayList<Reserva>> response, Throwable t, String msg) {
                ArrayList<Reserva> listaReservas = new ArrayList<>();

                if (code == ApiCode.OK && response != null) {
                    if (response.body() != null) {
                        // The response body's list is handed to the listener directly, not copied.
                        listaReservas = response.body();
                    }
                }

                if (onDescargaEntreFechasAsyncEnd != null)
                    onDescargaEntreFechasAsyncEnd.onEnd(listaReservas);
            }
        });
    }

    public void setOnDescargaEntreFechasAsyncEnd(OnDescargaEntreFechasAsyncEnd onDescargaEntreFechasAsyncEnd) {
        this.onDescargaEntreFechasAsyncEnd = onDescargaEntreFechasAsyncEnd;
    }
}
