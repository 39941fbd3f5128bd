/*
 * Shows a hydrant's irrigation turns grouped by weekday, built from views added by hand to
 * contenedorTurnos. cargarLista posts one request and then, on the UI thread, clears the
 * container. For each turn it adds an optional irrigator header and calls pintarItemTurno for
 * Monday through Sunday. An error or empty reply shows a placeholder instead. The initial load and
 * every swipe refresh go through cargarLista, and each run rebuilds the container from scratch.
 */
package com.dornenor.miriego.fragments;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.utils.Utils;
import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.R;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.TurnoRiego;
import com.dornenor.publicidad.Lang;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FragmentTurnos extends Fragment {
    private SwipeRefreshLayout mSwiper;
    private LinearLayout contenedorTurnos;

    /**
     * Read from the arguments in getIntents; 0 when none were given.
     */
    private long hydrantId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_turnos, container, false);

        findViews(view);
        getIntents();
        setListeners();
        cargarLista();



        return view;
    }

    private void setListeners() {
        // A swipe refresh repeats the same request, and the response handler stops the spinner.
        mSwiper.setOnRefreshListener(this::cargarLista);
    }

    private void getIntents() {
        if (getArguments() != null) {
            hydrantId = getArguments().getLong("hydrantId");
        }
    }

    private void findViews(View view) {
        mSwiper = view.findViewById(R.id.refresh_turnos);
        contenedorTurnos = view.findViewById(R.id.contenedor_turnos);
    }


    /**
     * Without an activity nothing is requested.
     */
    public void cargarLista() {
        if (getActivity() != null) {

            // Sends the stored token, the hydrant id and the app language.
            Api.RaizApi.Normal.post(getActivity())
                    .getTurnosRiego(MyPreferences.getToken(getActivity()), hydrantId, Lang.getLanguage(getActivity()))
                    .enqueue(new LaravelCallback<ArrayList<TurnoRiego>>() {
                        @Override
                        public void onResponse(ApiCode code, Call<ArrayList<TurnoRiego>> call, Response<ArrayList<TurnoRiego>> response, Throwable t, String message) {
                            // A response that arrives after the fragment has lost its activity is
                            // dropped.
                            if (getActivity() != null) {
                                // runOnUiThread puts the view changes on the UI thread, whichever
                                // thread delivers the callback.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        mSwiper.setRefreshing(false);
                                        // Clearing first makes a refresh replace the previous
                                        // content instead of adding to it.
                                        contenedorTurnos.removeAllViews();
                                        // Turns are drawn only for an OK code with a non-empty
                                        // body; anything else, including a failed call, shows the
                                        // placeholder.
                                        if (!(code != ApiCode.OK || response == null || response.body() == null || response.body().size() <= 0)) {

                                            // Holds the irrigator whose header was last drawn, so
                                            // consecutive turns of one irrigator share a header.
                                            // Ids 5, 5, 7 give headers before the first and third
                                            // turns; 5, 7, 5 give three. It changes only when a
                                            // header is drawn and starts at 0, so an irrigator
                                            // with id 0 never gets one.
                                            long idRegante = 0;
                                            for (TurnoRiego turno : response.body()) {
                                                if (idRegante != turno.getIdRegante()) {
                                                    if (turno.getMostrarNombre() == 1) {/*DEBEMOS MOSTRAR EL NOMBRE DEL REGANTE, EN CASO DE SER 0 NO SE MOSTRARÁ*/
                                                        TextView txtRegante = new TextView(getActivity());
                                                        txtRegante.setTextSize(10f);
                                                        txtRegante.setTextColor(getResources().getColor(R.color.negro));


                                                        txtRegante.setBackgroundColor(getResources().getColor(R.color.colorGreyAccent));
                                                        txtRegante.setText(turno.getRegante());
                                                        LinearLayout.LayoutParams lpRegante = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                        lpRegante.gravity = Gravity.CENTER;
                                                        txtRegante.setPadding((int) Utils.convertDpToPixel(20), (int) Utils.convertDpToPixel(10), (int) Utils.convertDpToPixel(20), (int) Utils.convertDpToPixel(10));

                                                        contenedorTurnos.addView(txtRegante, lpRegante);
                                                        idRegante = turno.getIdRegante();
                                                    }
                                                }

                                                // Days are appended in a fixed order, Monday to
                                                // Sunday; pintarItemTurno adds nothing for a blank
                                                // day.
                                                pintarItemTurno("Lunes", turno.getLunes());
                                                pintarItemTurno("Martes", turno.getMartes());
                                                pintarItemTurno("Miércoles", turno.getMiercoles());
                                                pintarItemTurno("Jueves", turno.getJueves());
                                                pintarItemTurno("Viernes", turno.getViernes());
                                                pintarItemTurno("Sábado", turno.getSabado());
                                                pintarItemTurno("Domingo", turno.getDomingo());

                                            }
                                        } else {
                                            TextView txtSinInformacion = new TextView(getActivity());
                                            txtSinInformacion.setTextSize(16f);
                                            txtSinInformacion.setText("Sin información");
                                            txtSinInformacion.setTextColor(getResources().getColor(R.color.gris));
                                            // setTextAlignment exists only from API 17
                                            // (JELLY_BEAN_MR1), so older devices keep the default
                                            // alignment.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                txtSinInformacion.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                            }
                                            // The placeholder fills the container in both
                                            // directions.
                                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                            lp.gravity = Gravity.CENTER;

                                            contenedorTurnos.addView(txtSinInformacion, lp);

                                        }

                                    }
                                });
                            }
                        }


                    });


        }
    }

    /**
     * Appends one day's block to contenedorTurnos: a label, a 1 dp separator line and one row for
     * each start and duration pair in valores, separated by #. Blocks appear in the order of the
     * calls.
     */
    private void pintarItemTurno(String label, String valores) {

        // Blank or whitespace-only values add nothing, so the day gets no label either.
        if (valores.trim().length() > 0) {
            //texto del indicador del turno
            TextView txtLabel = new TextView(getActivity());
            txtLabel.setTextSize(10f);
            txtLabel.setTextColor(getResources().getColor(R.color.azul_cabeceras));
            txtLabel.setText(label);
            LinearLayout.LayoutParams lpLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            txtLabel.setPadding((int) Utils.convertDpToPixel(20), (int) Utils.convertDpToPixel(10), (int) Utils.convertDpToPixel(20), (int) Utils.convertDpToPixel(5));
            contenedorTurnos.addView(txtLabel, lpLabel);


            //linea separadora
            View view = new View(getActivity());
            view.setBackgroundColor(getResources().getColor(R.color.azul_cabeceras));
            // The separator is 1 dp high with a right margin only, so it starts at the container's
            // left edge.
            LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(1));
            lpView.rightMargin = (int) Utils.convertDpToPixel(20);
            lpView.topMargin = (int) Utils.convertDpToPixel(10);
            lpView.bottomMargin = (int) Utils.convertDpToPixel(10);
            contenedorTurnos.addView(view, lpView);


            //valores
            String[] grupos = valores.split("#");

            // split drops trailing empty strings, so a value such as ## yields an empty array and
            // no rows, while 08:00#2#14:00#3 yields four entries and two rows.
            if (grupos.length > 0) {
                //Los valores van por parejas: hora de inicio y duración
                for (int i = 0; i < grupos.length; i++) {
                    //LINEAR HORARIO
                    LinearLayout linearHorario = new LinearLayout(getActivity());
                    linearHorario.setOrientation(LinearLayout.HORIZONTAL);


                    // This weight-1 spacer and the one added at the end keep the icons and texts
                    // centred in the row.
                    linearHorario.addView(new View(getActivity()), new LinearLayout.LayoutParams(0, 1, 1));

                    //ICONO INICIO
                    ImageView img = new ImageView(getActivity());
                    img.setImageResource(R.drawable.ic_clock_blue);
                    // MULTIPLY with the header blue tints the clock icon.
                    img.setColorFilter(getResources().getColor(R.color.azul_cabeceras), android.graphics.PorterDuff.Mode.MULTIPLY);
                    LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams((int) Utils.convertDpToPixel(20), (int) Utils.convertDpToPixel(20));
                    lpImg.gravity = Gravity.CENTER_VERTICAL;
                    linearHorario.addView(img, lpImg);
                    //VALOR INICIO
                    TextView txtInicio = new TextView(getActivity());
                    txtInicio.setTextSize(10f);
                    txtInicio.setTextColor(getResources().getColor(R.color.gris));
                    txtInicio.setText(grupos[i]);
                    LinearLayout.LayoutParams lpInicio = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lpInicio.rightMargin = (int) Utils.convertDpToPixel(10);
                    lpInicio.leftMargin = (int) Utils.convertDpToPixel(5);
                    linearHorario.addView(txtInicio, lpInicio);


                    // Moves i to the duration entry. With an odd count the last start has no
                    // partner, so i stays put and the same value is shown as the duration;
                    // 08:00#2#14:00 ends with a row showing 14:00 and 14:00h.
                    if (i + 1 < grupos.length) {
                        i = i + 1;
                    }

                    //ICONO DURACION
                    ImageView imgDuracion = new ImageView(getActivity());
                    imgDuracion.setImageResource(R.drawable.ic_duration_sand);
                    LinearLayout.LayoutParams lpImgDuracion = new LinearLayout.LayoutParams((int) Utils.convertDpToPixel(20), (int) Utils.convertDpToPixel(20));
                    lpImgDuracion.leftMargin = (int) Utils.convertDpToPixel(10);
                    lpImgDuracion.gravity = Gravity.CENTER_VERTICAL;
                    imgDuracion.setColorFilter(getResources().getColor(R.color.azul_cabeceras), android.graphics.PorterDuff.Mode.MULTIPLY);

                    linearHorario.addView(imgDuracion, lpImgDuracion);
                    //VALOR DURACION
                    TextView txtDuracion = new TextView(getActivity());
                    txtDuracion.setTextSize(10f);
                    txtDuracion.setTextColor(getResources().getColor(R.color.gris));
                    // The duration entry is shown as it is with an h suffix, e.g. 2 becomes 2h.
                    txtDuracion.setText(grupos[i] + "h");
                    LinearLayout.LayoutParams lpDuracion = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lpDuracion.leftMargin = (int) Utils.convertDpToPixel(5);
                    linearHorario.addView(txtDuracion, lpDuracion);


                    linearHorario.addView(new View(getActivity()), new LinearLayout.LayoutParams(0, 1, 1));


                    LinearLayout.LayoutParams lpPadre = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each row gets a 10 dp bottom margin, converted to pixels with the charting
                    // library's helper.
                    lpPadre.bottomMargin = (int) Utils.convertDpToPixel(10);
                    lpPadre.gravity = Gravity.CENTER;

                    contenedorTurnos.addView(linearHorario, lpPadre);
                }
            }

        }

    }


}
