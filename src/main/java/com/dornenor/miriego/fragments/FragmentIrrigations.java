/*
 * Lists a hydrant's irrigations in an expandable list that loads one page at a time, with a
 * consumption summary above it. descargarRiegosHidrante downloads the page in pageNumber. Its
 * callback appends the groups to irrigationParents, builds the adapter on page 0 or refreshes it
 * on later pages, and then runs cargarLista. cargarLista picks the group whose date lies nearest
 * today and installs the scroll, child-click and button listeners. Scrolling to the last row
 * requests the next page while comunicando and parar are both false, and a swipe refresh starts
 * again from page 0.
 */
package com.dornenor.miriego.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dornenor.miriego.Downloads.DownloadListadoPpalAsync;
import com.dornenor.miriego.Downloads.DownloadResumenHidranteAsync;
import com.dornenor.miriego.Listeners.OnRiegoSelectEnd;
import com.dornenor.miriego.R;
import com.dornenor.miriego.activity.PedirRiegoActivity;
import com.dornenor.miriego.adapters.RiegosAdapter;
import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.ItemIrrigationParent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class FragmentIrrigations extends Fragment {
    //atributos
    private int pageNumber = 0;
    /**
     * When non-zero, the group selected after page 0 arrives is this one instead of finalIndex;
     * rechargeData sets it back to 0.
     */
    private int index = 0;
    private ExpandableListView mRiegosListView;
    private SwipeRefreshLayout mSwiper;
    private DownloadListadoPpalAsync descarga;
    private TextView txtAcum;
    private TextView txtArea;
    private TextView txtAverage;
    private TextView txt_decor_percent;
    private TextView txtPercent;
    /**
     * Read from the arguments and sent with the list and summary downloads, the request intent and
     * every onEnd call.
     */
    private long hydrantId;
    private int consumo;
    private int cuota;
    private float superficie;

    /**
     * Set when a page comes back null or empty, which ends scroll-triggered paging until
     * rechargeData clears it.
     */
    private boolean parar = false;
    private boolean conectado;
    private boolean gsm;

    private String nombreEquipo;
    private FloatingActionButton btnMasRiegos;


    /**
     * True from the moment a page download starts until its callback runs, so the scroll listener
     * does not ask for another page while one is pending.
     */
    private boolean comunicando = false;
    /**
     * Group chosen by cargarLista as nearest to today; it is used to select a group only after
     * page 0.
     */
    private int finalIndex = 0;

    private RiegosAdapter riegosAdapter;

    /**
     * Holds every page received so far, in download order; group positions from the list view and
     * the click listener index straight into it.
     */
    private ArrayList<ItemIrrigationParent> irrigationParents = new ArrayList<>();

    private boolean isFirstTime = true;
    /**
     * Null until setOnRiegoSelectEnd is called; while null, clicks on finished irrigations do
     * nothing.
     */
    private OnRiegoSelectEnd onRiegoSelectEnd;

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_danube, container, false);

        //llamadas de métodos
        findViews(view);
        getIntents();
        setListeners();

        // The add button is visible when EndPoints.isGuma() is true, or when EndPoints.isXinzo()
        // is true and the stored user is an admin; otherwise it is GONE and takes no layout space.
        btnMasRiegos.setVisibility(EndPoints.isGuma() || (EndPoints.isXinzo() && MyPreferences.getUser(getContext()).getAdmin()) ? View.VISIBLE : View.GONE);

        descargarRiegosHidrante();


        return view;
    }

    private void setListeners() {
        // A pull to refresh discards the loaded pages and reloads from page 0.
        mSwiper.setOnRefreshListener(this::rechargeData);
    }

    private void getIntents() {
        // Without arguments every field keeps its default (0, null or false); with conectado and
        // gsm both false, the add button then only shows the warning dialog.
        if (getArguments() != null) {
            hydrantId = getArguments().getLong("hydrantId");
            nombreEquipo = getArguments().getString("nombreEquipo");
            superficie = getArguments().getFloat("superficie");
            consumo = getArguments().getInt("consumo");
            cuota = getArguments().getInt("cuota");
            conectado = getArguments().getBoolean("conectado");
            gsm = getArguments().getBoolean("esGsm");
        }
    }

    private void findViews(View view) {
        mSwiper = view.findViewById(R.id.swiperProgramsDanube);
        btnMasRiegos = view.findViewById(R.id.floating_pedir_riego);

        txtAcum = view.findViewById(R.id.txt_acum);
        txtArea = view.findViewById(R.id.txt_area);
        txtAverage = view.findViewById(R.id.txt_average);
        txtPercent = view.findViewById(R.id.txt_percent);
        //listView a la que se afecta con el riegosAdapter
        mRiegosListView = view.findViewById(R.id.el_irrigationDanube);

        txt_decor_percent = view.findViewById(R.id.txt_decor_percent);

    }


    /**
     * Called after page 0 and again at the end of every download callback, so each call recomputes
     * finalIndex over the whole list and replaces the three listeners.
     */
    public void cargarLista() {

        ArrayList<String> fechaRiegos = new ArrayList<>();
        //Recorre la lista de los riegos y se los mete dentro de la lista de fechas
        for (int i = 0; i < irrigationParents.size(); i++) {
            fechaRiegos.add(irrigationParents.get(i).getFechaParse());
        }

        Calendar calendar = Calendar.getInstance();
        Calendar calendarAux = Calendar.getInstance();
        // Starting at the extremes makes the first future date and the first past date each take
        // finalIndex.
        long miliAtras = Long.MIN_VALUE;
        long miliAdelante = Long.MAX_VALUE;
        finalIndex = 0;
        for (int j = 0; j < fechaRiegos.size(); j++) {

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                calendarAux.setTime(sdf.parse(fechaRiegos.get(j)));
                // Now minus midnight of the parsed date: positive for past dates and, since now is
                // past midnight, also for today; negative for future dates. For dates in the order
                // two days ahead, one day ahead, three days back, finalIndex becomes 0, then 1,
                // then 2. A date that fails to parse is logged and skipped.
                long miliFecha = calendar.getTimeInMillis() - calendarAux.getTimeInMillis();
                Log.e("TIME", String.valueOf(miliFecha));
                // miliAtras moves to the future date nearest today and miliAdelante to the past
                // date (or today) nearest today; the list runs from newest to oldest, so a past
                // date, when there is one, sets finalIndex last.
                if (miliFecha < 0) {
                    if (miliAtras < miliFecha) {
                        miliAtras = miliFecha;
                        finalIndex = j;
                    }
                } else {
                    if (miliAdelante > miliFecha) {
                        miliAdelante = miliFecha;
                        finalIndex = j;
                    }
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage());
            }
        }


        mRiegosListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!parar) {
                    if (!comunicando) {
                        // Fires when the last visible row is the last row of the list; pageNumber
                        // is raised before the download, so the request asks for the next page.
                        if (mRiegosListView.getLastVisiblePosition() == totalItemCount - 1) {
                            // Is Last Item
                            pageNumber++;
                            refreshContent();
                        }
                    }
                }


            }
        });

        // A bad date lands in the catch and the click is ignored.
        mRiegosListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {


            try {
                // Group and child positions index irrigationParents directly to read the start
                // hour, day, month, year and the duration in hours.
                int hora = irrigationParents.get(groupPosition).getIrrigationChildren().get(childPosition).getParsedHourInit();
                int dia = irrigationParents.get(groupPosition).getIrrigationChildren().get(childPosition).getParsedDayInit();
                int mes = irrigationParents.get(groupPosition).getIrrigationChildren().get(childPosition).getParsedMonthInit();
                int año = irrigationParents.get(groupPosition).getIrrigationChildren().get(childPosition).getParsedYearInit();
                int duracion = irrigationParents.get(groupPosition).getIrrigationChildren().get(childPosition).getDuration();


                Log.e("TODOS LOS VALORES", " " + hora + " " + dia + " " + mes + " " + año);
                // Parts are joined without padding, e.g. day 5, month 3, hour 7 give 5/3/<year>
                // 7:00; SimpleDateFormat parsing accepts single-digit values for dd, MM and HH.
                String fechaObtener = dia + "/" + mes + "/" + año + " " + hora + ":00";
                Log.e("FECHAOBTENER", fechaObtener);

                Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(fechaObtener);
                // End time is the start plus the duration in milliseconds, e.g. a duration of 3
                // adds 10,800,000 ms.
                Date fechaFin = new Date(date.getTime() + (duracion * 3600 * 1000));

                Log.e("FECHAFIN", fechaFin.toString());

                //Solo se notifica si el riego ya ha terminado
                if (fechaFin.getTime() < System.currentTimeMillis()) {

                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(date);

                    // The reported time is one hour before the start; Calendar.add carries over,
                    // so a start at hour 0 is reported as hour 23 of the previous day.
                    calendar1.add(Calendar.HOUR_OF_DAY, -1);

                    if (onRiegoSelectEnd != null) {
                        // Calendar.MONTH is zero-based, hence the + 1; the last argument is always
                        // 1.
                        onRiegoSelectEnd.onEnd(hydrantId, calendar1.get(Calendar.HOUR_OF_DAY), calendar1.get(Calendar.DAY_OF_MONTH), calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.YEAR), 1);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        });

        btnMasRiegos.setOnClickListener(view -> {
            // With neither a connection nor GSM, a non-cancelable warning is shown instead of the
            // request screen; requireNonNull throws if the fragment has no context.
            if (!conectado && !gsm) {
                new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                        .setCancelable(false)
                        .setTitle("Atención")
                        .setMessage("Equipo no conectado. No es posible realizar peticiones.")
                        .setPositiveButton(R.string.aceptar, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                Intent intent = new Intent(getContext(), PedirRiegoActivity.class);
                intent.putExtra("nombreEquipo", nombreEquipo);
                intent.putExtra("hydrantId", hydrantId);
                startActivity(intent);
            }
        });
    }


    /**
     * Downloads the hydrant's totals and writes accumulated consumption, area, average per hectare
     * and consumed percentage into the header; it runs after each non-empty page.
     */
    private void mostrarMarquesina() {
        DownloadResumenHidranteAsync desc = new DownloadResumenHidranteAsync(getContext(), hydrantId);
        desc.setOnDownloadResumenAsynsEnd(resumen -> {

            // Without braces, the context and activity checks guard only the txtAcum line; the
            // other setText calls run regardless.
            if (getContext() != null)
                if (getActivity() != null)
                    txtAcum.setText(Html.fromHtml(resumen.getConsumoTotal() + " m<sup><small>3</small></sup>"));

            txtArea.setText(resumen.getSuperficieTotal() + " ha");
            // Html.fromHtml renders the superscript 3 of cubic metres.
            txtAverage.setText(Html.fromHtml(resumen.getMediaConsumo() + " m<sup><small>3</small></sup>/ha"));
            txtPercent.setText(resumen.getAguaConsumida() + " %");

            txtPercent.setText(resumen.getAguaConsumida() + " %");
            txt_decor_percent.setText("Agua consumida");
        });
        desc.ejecutar();
    }


    /*
      Refresca el contenido
     */
    private void refreshContent() {
        descargarRiegosHidrante();
    }

    /**
     * Recarga los datos al principio
     */
    public void rechargeData() {
        pageNumber = 0;
        index = 0;
        parar = false;
        // Page 0 goes into a new list, not the old one, and because pageNumber is 0 the callback
        // builds a new adapter on it.
        irrigationParents = new ArrayList<>();
        refreshContent();
    }


    public void descargarRiegosHidrante() {
        // Without a context nothing is requested and comunicando keeps its value.
        if (getContext() != null) {
            descarga = new DownloadListadoPpalAsync(getContext(), hydrantId, pageNumber);

            descarga.setOnDescargaListadoPpalAsynsEnd(descargado -> {

                // Cleared before any check, so paging is not left blocked when the fragment has
                // lost its context.
                comunicando = false;
                if (getContext() != null) {
                    if (getActivity() != null) {

                        // A null or empty page marks the end of the data.
                        if (descargado != null && descargado.size() > 0) {
                            irrigationParents.addAll(descargado);
                            // Page 0 needs a new adapter over irrigationParents; later pages are
                            // appended to the same list, so a data change notification is enough.
                            if (pageNumber == 0) {
                                riegosAdapter = new RiegosAdapter(getActivity(), irrigationParents);
                                mRiegosListView.setAdapter(riegosAdapter);
                            } else
                                riegosAdapter.notifyDataSetChanged();

                            mSwiper.setRefreshing(false);
                            // Only the first page picks the group, with finalIndex worked out from
                            // the list just received; later pages leave the list where it is.
                            if (pageNumber == 0) {
                                cargarLista();
                                if (index == 0) {
                                    mRiegosListView.setSelectedGroup(finalIndex);
                                } else
                                    mRiegosListView.setSelectedGroup(index);
                            }

                            if (isFirstTime)
                                isFirstTime = false;
                            mostrarMarquesina();
                        } else {
                            parar = true;
                            mSwiper.setRefreshing(false);
                        }
                    }
                }

                // Runs even when the page was empty or the fragment is detached; on page 0
                // cargarLista has then run twice.
                cargarLista();
            });
            descarga.ejecutar();
            // Set after the download is started; the callback clears it.
            comunicando = true;

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Registers the receiver of the onEnd calls made when a finished irrigation is clicked.
     */
    public void setOnRiegoSelectEnd(OnRiegoSelectEnd onRiegoSelectEnd) {
        this.onRiegoSelectEnd = onRiegoSelectEnd;
    }


}
