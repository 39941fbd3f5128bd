/*
 * Shows, for one device, a window of roughly a day of pressure, consumption and flow charts that
 * starts at a chosen date and hour, and lets the user move that window with pickers, back/forward
 * arrows and pull-to-refresh. The start is held twice: in the static fields annoInicio, mesInicio,
 * diaInicio and horaInicio, which the download and axis code read, and in calInic/calFinal plus
 * the yearI/monthI/dayI/hourI picker values. ConsRiego selects how navigation edits them: with 0
 * the Calendar objects drive the change, with 1 the int fields are stepped by hand. downloadData
 * chains three async tasks (pressures, then reservations, then flows), and the last callback runs
 * loadChartPressures, which calls cargarConsumos, which calls loadChartCaudals, so the charts are
 * always drawn in that order. The running flag is raised by downloadData and lowered in
 * cargarConsumos, and the click handlers ignore input while it is raised.
 */
package com.dornenor.miriego.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dornenor.miriego.Downloads.DownloadCaudalsAsync;
import com.dornenor.miriego.Downloads.DownloadPressuresAsync;
import com.dornenor.miriego.Downloads.DownloadReservasEntreFechasAsync;
import com.dornenor.miriego.R;
import com.dornenor.miriego.activity.ShowHydrantActivity;
import com.dornenor.miriego.graphs.CaudalChartActivity;
import com.dornenor.miriego.graphs.GraficoConsumoActivity;
import com.dornenor.miriego.graphs.PressureChartActivity;
import com.dornenor.miriego.model.Counter;
import com.dornenor.miriego.model.Pressure;
import com.dornenor.miriego.model.Reserva;
import com.dornenor.miriego.model.Transductor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

public class ConsultaFragment extends Fragment {

    /**
     * Device id passed to every download task; it comes from the fragment arguments or from
     * setDatos.
     */
    private long DeviceId;
    private TextView txtFechaFinal, txtHoraFinal, txtConsumo, txtNoConsum, txtPressure, txtNoPressure, txtCaudal, txtNoCaudal, txtToday;
    private ImageView imgBack, imgForward;
    private BarChart graphConsum;
    private LineChart graphPres, caudalChart;
    /**
     * Upper limit for navigation: the current time with its minutes set to 59, taken once in
     * iniciarFechas. The arrow handlers refuse a move when calFinal is after it.
     */
    Calendar calCheck;

    private ArrayList<Transductor> mTransductors;
    /**
     * Parses and formats the minute strings in horas. Measurement dates are matched to those
     * strings with equals, so they only line up when their text is in exactly this form.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private Button btnConsulta;
    private ArrayList<ArrayList<Entry>> valuesPressures;
    /**
     * Scratch list reused by each chart builder; it is replaced with a new list before every
     * series, so a data set keeps the list it was built from.
     */
    private ArrayList<Entry> valsComp1;
    /**
     * Time labels in HH:mm form, one per entry of horas at the same index, used as the x values of
     * both line charts.
     */
    private ArrayList<String> xVals;
    private OnFragmentInteractionListener mListener;
    /**
     * Date and hour shown and preset in the pickers in mode 0; monthI is 1-based, unlike
     * Calendar.MONTH.
     */
    private int yearI, monthI, dayI, hourI, minI, code;
    /**
     * calInic is the start of the window in mode 0; calFinal marks its end and is the value
     * checked against calCheck when moving.
     */
    private Calendar calInic, calFinal;
    private ArrayList<Reserva> reservas;
    private ShowHydrantActivity parentHydrantActivity;
    private DownloadReservasEntreFechasAsync downloadDataConsumos;
    private DownloadPressuresAsync pressuresTask;
    private DownloadCaudalsAsync caudalsTask;
    private ArrayList<Counter> mCounters;
    private float maxPresion;
    private ScrollView mScrollView;
    /**
     * Static, so every instance of this fragment shares them; the month is 1-based. downloadData
     * and setXvalsPressure build their dates only from these.
     */
    public static int horaInicio,diaInicio,mesInicio,annoInicio,minutoInicio;
    /**
     * Mode switch read by the handlers, the pickers and the labels: 0 uses calInic/dayI..., 1 uses
     * the static start fields.
     */
    public static int ConsRiego;
    /**
     * Flag last passed to downloadData, kept so that the arrows and the refresh gesture repeat the
     * same kind of query.
     */
    boolean auxDeRiego = false;
    /**
     * 1500 strings "dd/MM/yyyy HH:mm", one per minute from the window start; index k here is the x
     * index used for both line charts.
     */
    private ArrayList<String> horas = new ArrayList<>();
    private SwipeRefreshLayout mSwiper;
    /**
     * Set at the end of onCreateView; the flow-download callback only draws the charts when it is
     * true.
     */
    public boolean created = false;
    private String colorTransparent = "#ffffffff";
    /**
     * Series colours chosen by series index modulo the array length.
     */
    private String[] colorsBase = {"#2196f3", "#ff9800", "#004d40", "#e65100"};
    /**
     * Raised by downloadData and lowered by cargarConsumos; the date, hour and arrow handlers do
     * nothing while it is true.
     */
    public boolean running = false;
    /**
     * The first load does not show the swipe spinner; later loads show it in
     * prepararGraficosParaDescarga and hide it in cargarConsumos.
     */
    private boolean isFirstTime = true;

    /**
     * Drops the listener so the fragment keeps no reference to the host after it detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement the interaction
     * interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }



    /**
     * The order matters: views must be found before anything writes to them, getIntents must fill
     * the mode and start fields before iniciarFechas reads them in mode 1, and handlers are wired
     * last. The first download starts in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulta, container, false);
        findViews(view);
        getIntents();
        iniciarFechas();
        mostrarFechaInic();
        mostrarHoraInicial();
        crearEventos();
        created = true;
        return view;
    }

    /**
     * Replaces the device and start fields and starts a download at once; the flag is stored in
     * auxDeRiego by downloadData so later arrow moves reuse it. minutoInicio is left as it was.
     */
    public void setDatos(long id, int horaInic,int diaIni, int mesIni, int annioIni,int consRiego, boolean isConsRiego){
        DeviceId = id;
        horaInicio = horaInic;
        diaInicio = diaIni;
        mesInicio = mesIni;
        annoInicio = annioIni;
        ConsRiego = consRiego;
        downloadData(isConsRiego);

    }
    /**
     * Same as the other overload but always downloads with the flag false.
     */
    public void setDatos(long id,int horaInic,int diaIni, int mesIni, int annioIni,int consRiego){
        DeviceId = id;
        horaInicio = horaInic;
        diaInicio = diaIni;
        mesInicio = mesIni;
        annoInicio = annioIni;
        ConsRiego = consRiego;
        downloadData(false);
    }

    /**
     * Without arguments the static start fields keep whatever values they already hold. With
     * arguments the start defaults to the current date and hour (month made 1-based), and only
     * when the bundle has more than two entries are the start values read from it; Bundle.getInt
     * gives 0 for a missing key, and the year key must match including its ñ.
     */
    private void getIntents(){
        if(getArguments() != null) {
            Log.e("ARGUMENTOS", getArguments().size() + "");
            DeviceId = getArguments().getLong("DeviceId");
            ConsRiego = 0;
            Calendar cal = Calendar.getInstance();
            annoInicio = cal.get(Calendar.YEAR);
            mesInicio = cal.get(Calendar.MONTH)+1;
            diaInicio = cal.get(Calendar.DAY_OF_MONTH);
            horaInicio = cal.get(Calendar.HOUR_OF_DAY);
            if(getArguments().size() > 2){
                minutoInicio = 0;
                horaInicio = getArguments().getInt("HoraInicio");
                diaInicio = getArguments().getInt("DiaInicio");
                mesInicio = getArguments().getInt("MesInicio");
                annoInicio = getArguments().getInt("AñoInicio");
                ConsRiego = getArguments().getInt("ConsRiego");
            }
        }
    }

    /**
     * Each handler repeats the last query flag through downloadData, so the mode of the query
     * survives navigation.
     */
    private void crearEventos(){
        txtFechaFinal.setOnClickListener(view -> {
            if(!running) {
                solicitarFechaInicial();
            }
        });
        txtHoraFinal.setOnClickListener(view -> {
            if(!running) {
                solicitarHoraInicial();
            }
        });
        // Mode 0 moves calInic and calFinal back one day with Calendar.add, which rolls month and
        // year by itself, then copies the new date into the picker and static fields.
        imgBack.setOnClickListener(view -> {
            if(!running) {
                if (ConsRiego == 0) {
                    calInic.add(Calendar.DAY_OF_MONTH, -1);
                    calFinal.add(Calendar.DAY_OF_MONTH, -1);
                    dayI = calInic.get(Calendar.DAY_OF_MONTH);
                    monthI = calInic.get(Calendar.MONTH) + 1;
                    yearI = calInic.get(Calendar.YEAR);
                    diaInicio = dayI;
                    mesInicio = monthI;
                    annoInicio = yearI;
                } else {
                    // Mode 1 steps the int fields by hand, using a Calendar only to find the
                    // length of the previous month.
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = null;
                    try {
                        date = sdf.parse(diaInicio + "/" + mesInicio + "/" + annoInicio);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    c.setTime(date);
                    Log.e("CALFINALMIN", "" + c.getActualMinimum(Calendar.DAY_OF_MONTH));
                    // Example: 1/3/2024 gives mesInicio 2, c moves to February and diaInicio
                    // becomes 29. From 1/1 the month reaches 0 and is turned into December of the
                    // previous year, while c has moved to December so the day becomes 31.
                    if (diaInicio <= 1) {
                        mesInicio -= 1;
                        c.add(Calendar.MONTH, -1);
                        diaInicio = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                        if (mesInicio == 0) { // antes de enero: diciembre del año anterior
                            mesInicio = 12;
                            annoInicio -= 1;
                        }
                    } else {
                        diaInicio -= 1;
                    }
                    // Only calFinal is moved to the new day, keeping its time of day; calInic is
                    // left unchanged and the picker fields are reread from it.
                    calFinal.set(Calendar.DAY_OF_MONTH, diaInicio);
                    calFinal.set(Calendar.MONTH, mesInicio - 1);
                    calFinal.set(Calendar.YEAR, annoInicio);
                    dayI = calInic.get(Calendar.DAY_OF_MONTH);
                    monthI = calInic.get(Calendar.MONTH) + 1;
                    yearI = calInic.get(Calendar.YEAR);

                }
                mostrarFechaInic();
                // This check runs after the fields were stepped and the label redrawn; the
                // download only starts when calFinal is not after calCheck.
                if (!calFinal.after(calCheck)) {
                    downloadData(auxDeRiego);
                } else {
                    Toast.makeText(getActivity(), "La fecha final no puede ser mayor que la actual", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Here the check comes first, so a forward move is allowed whenever calFinal is still at
        // or before calCheck.
        imgForward.setOnClickListener(view -> {
            if(!running) {
                if (!calFinal.after(calCheck)) {
                    if (ConsRiego == 0) {
                        calInic.add(Calendar.DAY_OF_MONTH, 1);
                        calFinal.add(Calendar.DAY_OF_MONTH, 1);
                        dayI = calInic.get(Calendar.DAY_OF_MONTH);
                        monthI = calInic.get(Calendar.MONTH) + 1;
                        yearI = calInic.get(Calendar.YEAR);
                        diaInicio = dayI;
                        mesInicio = monthI;
                        annoInicio = yearI;
                    } else {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = null;
                        try {
                            date = sdf.parse(diaInicio + "/" + mesInicio + "/" + annoInicio);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c.setTime(date);
                        Log.e("CALFINALMAX", "" + c.getActualMaximum(Calendar.DAY_OF_MONTH));
                        // Wraps once the day reaches the month length: 30/4 becomes 1/5, and 31/12
                        // becomes 1/1 of the next year.
                        if (c.getActualMaximum(Calendar.DAY_OF_MONTH) <= diaInicio) {
                            diaInicio = 1;
                            if (mesInicio < 12) {
                                mesInicio += 1;
                            } else { // tras diciembre: enero del año siguiente
                                mesInicio = 1;
                                annoInicio += 1;
                            }
                        } else {
                            diaInicio += 1;
                        }
                        // As with the back arrow, only calFinal takes the new date; calInic keeps
                        // its old value.
                        calFinal.set(Calendar.DAY_OF_MONTH, diaInicio);
                        calFinal.set(Calendar.MONTH, mesInicio - 1);
                        calFinal.set(Calendar.YEAR, annoInicio);
                        dayI = calInic.get(Calendar.DAY_OF_MONTH);
                        monthI = calInic.get(Calendar.MONTH) + 1;
                        yearI = calInic.get(Calendar.YEAR);

                    }
                    mostrarFechaInic();
                    downloadData(auxDeRiego);
                } else {
                    Toast.makeText(getActivity(), "La fecha final no puede ser mayor que la actual", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Unlike the other handlers this does not check running, so a refresh can start a new
        // download chain while one is in progress.
        mSwiper.setOnRefreshListener(() -> {
                downloadData(auxDeRiego);
        });
    }

    /**
     * Only the header views are looked up here; the chart views are fetched each time they are
     * drawn.
     */
    private void findViews(View view){
        txtFechaFinal = view.findViewById(R.id.textViewConsultaDate);
        txtHoraFinal = view.findViewById(R.id.textViewConsultaClock);
        imgBack = view.findViewById(R.id.imageViewConsultaBack);
        imgForward = view.findViewById(R.id.imageViewConsultaForward);
        mSwiper = view.findViewById(R.id.swiperGraphs);
    }

    /**
     * DatePickerDialog months are 0-based, hence the -1 when presetting and the +1 when storing
     * into mesInicio. Mode 0 also updates the picker fields; both modes set calFinal to calInic
     * plus 24 hours. Any other ConsRiego value only downloads.
     */
    public void solicitarFechaInicial(){
        DatePickerDialog.OnDateSetListener dateSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                if(ConsRiego == 0) {
                    calInic.set(Calendar.YEAR, year);
                    calInic.set(Calendar.MONTH, month);
                    calInic.set(Calendar.DAY_OF_MONTH, day);
                    yearI = calInic.get(Calendar.YEAR);
                    monthI = calInic.get(Calendar.MONTH) + 1;
                    dayI = calInic.get(Calendar.DAY_OF_MONTH);
                    annoInicio = year;
                    mesInicio = month + 1;
                    diaInicio = day;
                    calFinal.setTime(calInic.getTime());
                    calFinal.add(Calendar.HOUR_OF_DAY, 24);
                }
                else if(ConsRiego == 1){
                    calInic.set(Calendar.YEAR, year);
                    calInic.set(Calendar.MONTH, month);
                    calInic.set(Calendar.DAY_OF_MONTH, day);
                    annoInicio = year;
                    mesInicio = month + 1;
                    diaInicio = day;
                    calFinal.setTime(calInic.getTime());
                    calFinal.add(Calendar.HOUR_OF_DAY, 24);

                }
                // Always downloads with the flag false, which downloadData also stores in
                // auxDeRiego, so a date pick resets the query kind for later arrow moves.
                downloadData(false);
                mostrarFechaInic();
            }
        };
        // Mode 0 presets the dialog from the picker fields, mode 1 from the static start fields.
        if(ConsRiego == 0) {
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSet, yearI, monthI - 1, dayI);
            Log.e("FECHAS", "" + yearI + (monthI - 1) + dayI);
            dialog.show();
        }else{
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSet, annoInicio, mesInicio - 1,diaInicio);
            Log.e("FECHAS!", "" + annoInicio + mesInicio + diaInicio);
            dialog.show();
        }
    }

    /**
     * The window always starts on a full hour: calInic minutes are forced to 0, and the picked
     * minute is kept in minI only to preset the next dialog. The dialog uses 24-hour format.
     */
    public void solicitarHoraInicial(){
        TimePickerDialog.OnTimeSetListener timeSet = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                Log.e("HORAST", "Hora establecida: " + hour);
                calInic.set(Calendar.HOUR_OF_DAY, hour);
                calInic.set(Calendar.MINUTE, 0);
                horaInicio = hour;
                hourI = hour;
                minI = min;
                calFinal.setTime(calInic.getTime());
                calFinal.add(Calendar.HOUR_OF_DAY, 24);
                // Like the date pick, this downloads with the flag false and so resets auxDeRiego.
                downloadData(false);
                mostrarHoraInicial();
            }
        };
        if(ConsRiego == 0) {
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_LIGHT, timeSet, hourI, minI, true);
            dialog.show();
        }else{
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_LIGHT, timeSet, horaInicio, minI, true);
            dialog.show();
        }
    }

    /**
     * calInic starts at yesterday at the current time of day. In mode 1 the picker fields take the
     * static start values instead; calFinal starts at now.
     */
    public void iniciarFechas(){
        calCheck = Calendar.getInstance();
        // With minute 59, a calFinal anywhere in the current hour still counts as not after the
        // limit.
        calCheck.set(Calendar.MINUTE, 59);
        calInic = Calendar.getInstance();
        calInic.add(Calendar.DAY_OF_MONTH, -1);
        yearI = calInic.get(Calendar.YEAR);
        monthI = calInic.get(Calendar.MONTH)+1;
        hourI = calInic.get(Calendar.HOUR_OF_DAY);
        dayI = calInic.get(Calendar.DAY_OF_MONTH);
        if(ConsRiego == 1){
            yearI = annoInicio;
            monthI = mesInicio;
            dayI = diaInicio;
            hourI = horaInicio;
        }
        minI = 0;
        calFinal = Calendar.getInstance();
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) of calInic to a Spanish
     * abbreviation; the default case does not occur for these values.
     */
    public String diaSemana(){
        String day;
        switch (calInic.get(Calendar.DAY_OF_WEEK)){
            case 1:
                day = "dom.";
                break;
            case 2:
                day = "lun.";
                break;
            case 3:
                day = "mar.";
                break;
            case 4:
                day = "mie.";
                break;
            case 5:
                day = "jue.";
                break;
            case 6:
                day = "vie.";
                break;
            case 7:
                day = "sab.";
                break;
            default:
                day = "lun.";
                break;
        }
        return day;
    }

    /**
     * Same mapping for a date given as ints, with a 1-based month, found by parsing "d/M/yyyy"
     * into a Calendar.
     */
    public String diaSemanaConsulta(int dia, int mes, int anno){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = sdf.parse(dia + "/" + mes + "/" + anno);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String day;
        switch (cal.get(Calendar.DAY_OF_WEEK)){
            case 1:
                day = "dom.";
                break;
            case 2:
                day = "lun.";
                break;
            case 3:
                day = "mar.";
                break;
            case 4:
                day = "mie.";
                break;
            case 5:
                day = "jue.";
                break;
            case 6:
                day = "vie.";
                break;
            case 7:
                day = "sab.";
                break;
            default:
                day = "lun.";
                break;
        }
        return day;
    }

    /**
     * Maps the 0-based Calendar.MONTH of calInic to a Spanish abbreviation.
     */
    public String mes(){
        String month = "";
        switch (calInic.get(Calendar.MONTH)){
            case 0 : month = "Ene";break;
            case 1 : month = "Feb";break;
            case 2 : month = "Mar.";break;
            case 3 : month = "Abr";break;
            case 4 : month = "May.";break;
            case 5 : month = "Jun.";break;
            case 6 : month = "Jul";break;
            case 7 : month = "Ago";break;
            case 8 : month = "Sep";break;
            case 9 : month = "Oct";break;
            case 10 : month = "Nov";break;
            case 11 : month = "Dic";break;
            default: month = "Ene.";
        }
        return month;
    }

    /**
     * Takes a 1-based month in the ints and gets the month back through a parsed Calendar, so the
     * switch still works on the 0-based Calendar value.
     */
    public String mesConsulta(int dia,int mes,int anno){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = sdf.parse(dia + "/" + mes + "/" + anno);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();

        c.setTime(date);
        String month = "";
        switch (c.get(Calendar.MONTH)){
            case 0 : month = "Ene";break;
            case 1 : month = "Feb";break;
            case 2 : month = "Mar.";break;
            case 3 : month = "Abr";break;
            case 4 : month = "May.";break;
            case 5 : month = "Jun.";break;
            case 6 : month = "Jul";break;
            case 7 : month = "Ago";break;
            case 8 : month = "Sep";break;
            case 9 : month = "Oct";break;
            case 10 : month = "Nov";break;
            case 11 : month = "Dic";break;
            default: month = "Ene.";
        }
        return month;
    }

    /**
     * Builds weekday + two-digit day + "." + month, e.g. a Tuesday 5 March gives "mar.05.Mar.".
     */
    public void mostrarFechaInic(){
        if(ConsRiego == 0) {
            String diaS = dayI < 10 ? "0" + dayI : String.valueOf(dayI);
            txtFechaFinal.setText(diaSemana() + diaS + "." + mes());
        }
        else{
            String diaS = diaInicio < 10 ? "0" + diaInicio : String.valueOf(diaInicio);
            txtFechaFinal.setText(diaSemanaConsulta(diaInicio,mesInicio,annoInicio) + diaS + "." + mesConsulta(diaInicio,mesInicio,annoInicio));
        }
    }

    /**
     * Always prints ":00" because the window start is a full hour in both modes.
     */
    public void mostrarHoraInicial(){
        if(ConsRiego == 0) {
            String hs = hourI < 10 ? "0" + hourI : String.valueOf(hourI);
            txtHoraFinal.setText(hs + ":00");
        }
        else{
            String hs = horaInicio < 10 ? "0" + horaInicio : String.valueOf(horaInicio);
            txtHoraFinal.setText(hs + ":00");
        }
    }

    /**
     * Compares only day, month and year with the current date, ignoring the time.
     */
    private boolean esHoy(Calendar cal){
        Calendar today = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) && cal.get(Calendar.MONTH) == today.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }

    /**
     * Builds the start from the static fields, shifts it, and runs the three downloads in
     * sequence; every task receives the same shifted hour, day, month and year.
     */
    public void downloadData(boolean isConsRiego){
        this.auxDeRiego = isConsRiego;
        prepararGraficosParaDescarga();
        running = true;
        Log.e("DIALOG","Mostramos dialogo");

        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date inicDate = null;
        try {
            String month = mesInicio < 10 ? "0" + mesInicio : "" + mesInicio;
            String day = diaInicio < 10 ? "0" + diaInicio : "" + diaInicio;
            String hours = horaInicio < 10 ? "0" + horaInicio : "" + horaInicio;
            String date = annoInicio+"-"+month+"-"+day+ " "  + hours+":00:00";
            // If parsing fails, inicDate stays null and the unshifted static values are sent.
            inicDate = dateParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int auxHora = horaInicio;
        int auxDia = diaInicio;
        int auxMes = mesInicio;
        int auxAño = annoInicio;

        if(inicDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(inicDate);
            // A start on today's date is moved two hours forward and one day back: today 10:00
            // becomes yesterday 12:00.
            if (esHoy(cal)) {
                cal.add(Calendar.HOUR_OF_DAY, 2);
                cal.add(Calendar.DAY_OF_MONTH,-1);
                auxHora = cal.get(Calendar.HOUR_OF_DAY);
                auxDia = cal.get(Calendar.DAY_OF_MONTH);
                auxMes = cal.get(Calendar.MONTH)+1;
                auxAño = cal.get(Calendar.YEAR);
            }
            else {
                // Other days move two hours forward unless this is the irrigation query;
                // Calendar.add rolls the date, so 5/3 22:00 becomes 6/3 00:00.
                if(!isConsRiego) {
                    cal.add(Calendar.HOUR_OF_DAY, 2);
                }
                auxHora = cal.get(Calendar.HOUR_OF_DAY);
                auxDia = cal.get(Calendar.DAY_OF_MONTH);
                auxMes = cal.get(Calendar.MONTH)+1;
                auxAño = cal.get(Calendar.YEAR);
            }
        }

        final int fAuxHours = auxHora;
        final int fAuxDia = auxDia;
        final int fAuxMes = auxMes;
        final int fAuxAño = auxAño;

        pressuresTask = new DownloadPressuresAsync(getContext(),DeviceId,fAuxHours,fAuxDia,fAuxMes,fAuxAño,25);
        // The minute axis is built right away, before any task runs, so horas and xVals are ready
        // when the callbacks draw.
        setXvalsPressure(isConsRiego);
        pressuresTask.setOnDownloadPressuresEnd(transductors -> {
            // Each callback checks the context or activity first, because the fragment may have
            // been detached by the time a download ends.
            if(getContext() != null) {
                if (transductors != null) {
                    mTransductors = new ArrayList<>(transductors);
                    downloadDataConsumos = new DownloadReservasEntreFechasAsync(getContext(), DeviceId, fAuxHours, fAuxDia, fAuxMes, fAuxAño, 25);
                    downloadDataConsumos.setOnDescargaEntreFechasAsyncEnd(reservas -> {
                        // A null reservation list stops the chain here: no flow request is made
                        // and no chart is drawn.
                        if (reservas == null) {
                            Toast.makeText(getContext(), "No se ha podido contactar con el servidor, prueba más tarde", Toast.LENGTH_SHORT).show();
                        } else {
                            this.reservas = reservas;
                            // Old counters are cleared before the new flow request, so a failed
                            // request cannot leave stale flow data in place.
                            if(mCounters != null) mCounters.clear();
                            if(getContext() != null) {
                                caudalsTask = new DownloadCaudalsAsync(getContext(),DeviceId,fAuxHours,fAuxDia,fAuxMes,fAuxAño);
                                caudalsTask.setOnDownloadCaudalsAsynsEnd(counters -> {
                                    if(getActivity() != null) {
                                        if (counters == null) {
                                            Toast.makeText(getActivity().getApplicationContext(), "No se ha podido contactar con el servidor, prueba más tarde", Toast.LENGTH_SHORT).show();
                                        } else {
                                            mCounters = new ArrayList<>();
                                            mCounters.addAll(counters);
                                            // Drawing starts only after all three results are
                                            // stored; loadChartPressures leads to the consumption
                                            // and flow charts in turn.
                                            if(created) {
                                                loadChartPressures(isConsRiego);
                                            }
                                        }
                                        // The header labels are refreshed whether the flow
                                        // download succeeded or not.
                                        mostrarFechaInic();
                                        mostrarHoraInicial();
                                    }
                                });
                                caudalsTask.ejecutar();
                            }
                        }
                    });
                    downloadDataConsumos.ejecutar();
                } else {
                    Toast.makeText(getContext(), "No se ha podido contactar con el servidor, prueba más tarde", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Started only after its listener is set, so the result cannot arrive without a handler.
        pressuresTask.ejecutar();
    }

    /**
     * Hides every chart and its labels while data loads. The null checks are needed because these
     * views are only assigned the first time each chart is drawn.
     */
    private void prepararGraficosParaDescarga(){
        if(graphConsum != null) graphConsum.setVisibility(View.GONE);
        if(txtConsumo != null) txtConsumo.setVisibility(View.GONE);
        if(graphPres != null)graphPres.setVisibility(View.GONE);
        if(txtPressure != null) txtPressure.setVisibility(View.GONE);
        if(caudalChart != null) caudalChart.setVisibility(View.GONE);
        if(txtCaudal != null) txtCaudal.setVisibility(View.GONE);
        if(txtNoCaudal != null) txtNoCaudal.setVisibility(View.GONE);
        if(txtNoConsum != null) txtNoConsum.setVisibility(View.GONE);
        if(txtNoPressure != null) txtNoPressure.setVisibility(View.GONE);
        if(!isFirstTime) mSwiper.setRefreshing(true);
        // Stale transducers are cleared before the new download replaces the list.
        if(mTransductors != null) mTransductors.clear();
    }

    /**
     * Builds one step-line series per contracted transducer on the minute axis in horas, then
     * either shows the series or a faded placeholder, and finally hands over to cargarConsumos.
     */
    public void loadChartPressures(boolean isConsRiego) {
        if(getView() != null) {
            graphPres = getView().findViewById(R.id.chartPressureDates);
            graphPres.invalidate();
            txtNoPressure = getView().findViewById(R.id.textViewConsultaPressure);
            txtPressure = getView().findViewById(R.id.textViewPressure);
            boolean failed = false;
            boolean hasConect = false;
            Date todayDate = Calendar.getInstance().getTime();
            Date fecha = null;
            ArrayList<LineDataSet> dataSets = new ArrayList<>();

            // failed and hasConect are reassigned for every transducer, so after the loop they
            // reflect the last one processed.
            if (mTransductors != null && mTransductors.size() > 0) {
                for (int i = 0; i < mTransductors.size(); i++) {
                    if (mTransductors.get(i) != null) {
                        if (mTransductors.get(i).isContract()) {
                            if (mTransductors.get(i).getPressures() == null || mTransductors.get(i).getPressures().size() == 0) {
                                failed = true;
                                hasConect = true;
                            } else {  // dibujamos
                                valsComp1 = new ArrayList<>();
                                int j = 0;
                                String date = mTransductors.get(i).getPressures().get(j).getFecha();
                                boolean draw = true;
                                // Walks the minutes: when horas[k] equals the next measurement
                                // date, its value (negative values raised to 0) goes at x = k and
                                // j advances; on other minutes the last value is repeated. Example
                                // with 10:00 = 2.5 and 10:03 = 3.0 from a 10:00 start: k0..k2 =
                                // 2.5, k3 = 3.0.
                                for (int k = 0; k < horas.size(); k++) {
                                    try {
                                        fecha = sdf.parse(horas.get(k));
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        // Drawing stops at the first minute that is not before
                                        // now, or once a measurement marked as not drawable has
                                        // been met.
                                        if (!fecha.before(todayDate) || !draw) {   // se para al llegar a la hora actual o al dejar de dibujar
                                            break;
                                        }
                                        if (horas.get(k).equals(date)) {
                                            if (j < mTransductors.get(i).getPressures().size()) {
                                                Entry entry;
                                                if (mTransductors.get(i).getPressures().get(j).getDibujar() == 0) {  // si la medida no se debe dibujar
                                                    draw = false;
                                                } else {
                                                    entry = new Entry(Math.max(0, mTransductors.get(i).getPressures().get(j).getPresion()), k);
                                                    valsComp1.add(entry);
                                                    j++;
                                                    if (j < mTransductors.get(i).getPressures().size())
                                                        date = (mTransductors.get(i).getPressures().get(j).getFecha());
                                                }
                                            }
                                        } else {
                                            // If the first minute does not match a measurement,
                                            // valsComp1 is still empty and get(size - 1) throws;
                                            // the catch below logs it and that minute gets no
                                            // point.
                                            if (draw) { // si queremos dibujar
                                                float lastCount = valsComp1.get(valsComp1.size() - 1).getVal();
                                                Entry entry = new Entry(lastCount, k);
                                                valsComp1.add(entry);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("PRESIONES", "PRESIONES");
                                        if (e.getMessage() != null) {
                                            Log.e("Error: ", e.getClass().getName() + " " + e.getMessage());
                                        } else {
                                            Log.e("Error: ", e.getClass().getName() + " nulo ");
                                        }
                                    }
                                }

                                Log.d("DATASET", String.valueOf(valsComp1.size()));
                                LineDataSet lineDataSet = new LineDataSet(valsComp1, mTransductors.get(i).getName());
                                lineDataSet.setValueTextSize(0f);
                                lineDataSet.setDrawCircleHole(false);
                                lineDataSet.setCircleSize(0f);
                                lineDataSet.setLineWidth(2f);
                                // colorsBase holds four colours, so from the fifth item on they
                                // repeat.
                                lineDataSet.setColor(Color.parseColor(colorsBase[i % colorsBase.length]));
                                lineDataSet.setCircleColor(Color.parseColor(colorsBase[i % colorsBase.length]));
                                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                                dataSets.add(lineDataSet);
                                failed = false;
                                hasConect = true;
                            }
                        } else {
                            hasConect = false;
                            failed = true;
                        }
                    } else {
                        failed = true;
                    }
                }
            } else {
                failed = true;
                hasConect = false;
            }
            Log.d("DATA", String.valueOf(dataSets.size()));

            // Legend hidden for the placeholder, since it has no meaningful series name.
            Legend legend = graphPres.getLegend();
            if (failed) {
                legend.setEnabled(false);
                Log.e("FALLO","FALLO");
                valsComp1 = new ArrayList<>();
                // Placeholder: every 20th point takes a random 3 or 4 (nextInt(2) gives 0 or 1),
                // and the points in between repeat the previous entry, giving a flat stepped line
                // drawn at half opacity.
                for(int i = 0; i < xVals.size();++i){
                    if( i % 20 == 0 ){
                        valsComp1.add(new Entry(3 + new Random().nextInt(2), i));
                    }else{
                        valsComp1.add(valsComp1.get(valsComp1.size()-1));
                    }
                }
                LineDataSet lineDataSet = new LineDataSet(valsComp1, "");
                lineDataSet.setValueTextSize(0f);
                lineDataSet.setDrawCircleHole(false);
                lineDataSet.setCircleSize(0f);
                lineDataSet.setLineWidth(2f);
                lineDataSet.setColor(Color.parseColor(colorsBase[0]));
                lineDataSet.setCircleColor(Color.parseColor(colorsBase[0]));
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                dataSets.add(lineDataSet);
                graphPres.setAlpha(0.5f);
                if (!hasConect) {
                    graphPres.setClickable(false);
                    graphPres.setVisibility(View.VISIBLE);
                    txtNoPressure.setVisibility(View.VISIBLE);
                    txtPressure.setVisibility(View.VISIBLE);
                } else {
                    graphPres.setClickable(false);
                    graphPres.setVisibility(View.VISIBLE);
                    txtNoPressure.setVisibility(View.VISIBLE);
                    txtPressure.setVisibility(View.VISIBLE);
                }
            } else {
                legend.setEnabled(true);
                Log.e("SINFALLO","SINFALLO");
                graphPres.setVisibility(View.VISIBLE);
                txtNoPressure.setVisibility(View.GONE);
                txtPressure.setVisibility(View.VISIBLE);
                graphPres.setAlpha(1f);
                // Tapping the chart opens the full pressure view with the transducers and the same
                // minute list, so that view can place points on the same axis.
                graphPres.setOnClickListener(view -> {
                    Intent intentChart = new Intent(getActivity(),PressureChartActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("transductors", mTransductors);
                    args.putStringArrayList("horas", horas);
                    intentChart.putExtras(args);
                    startActivity(intentChart);
                });
            }
            // Entries use k as their x index, so xVals must have as many labels as horas has
            // minutes.
            LineData cd = new LineData(xVals, dataSets);
            graphPres.setData(cd);
            graphPres.setScaleEnabled(false);
            graphPres.getAxisRight().setShowOnlyMinMax(true);
            graphPres.setDescription("");
            graphPres.setScaleEnabled(false);
            // Skipping 239 labels shows one label every 240 minutes, that is every four hours.
            graphPres.getXAxis().setLabelsToSkip(239);
            Log.e("VALOR MAXIMO FINAL", String.valueOf(maxPresion));
            graphPres.getAxisRight().setEnabled(false);
            // Float.parseFloat("-0.5") is simply -0.5.
            graphPres.getAxisLeft().setAxisMinValue(Float.parseFloat("-0.5")); // margen bajo el cero para separar la línea del eje X
            graphPres.setHighlightPerDragEnabled(false);
            graphPres.setHighlightPerTapEnabled(false);
            graphPres.refreshDrawableState();
            // Chained here rather than from the download callback, so the consumption chart is
            // always built after the pressure chart.
            cargarConsumos();
        }
    }

    /**
     * Fills horas and xVals for the next draw. The start comes from the static fields in mode 1
     * and from calInic otherwise; the date string built below is used only for the today check.
     */
    public void setXvalsPressure(boolean isConsRiego) {
        horas.clear();
        Calendar aux = Calendar.getInstance();
        if(ConsRiego == 1){
            try {
                aux.setTime(sdf.parse(diaInicio+"/"+mesInicio+"/"+annoInicio + " " +horaInicio+":00"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            aux.setTime(calInic.getTime());
        }
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date inicDate = null;
        try {
            String month = mesInicio < 10 ? "0" + mesInicio : "" + mesInicio;
            String day = diaInicio < 10 ? "0" + diaInicio : "" + diaInicio;
            String hours = horaInicio < 10 ? "0" + horaInicio : "" + horaInicio;
            String date = annoInicio+"-"+month+"-"+day+ " "  + hours+":00:00";
            inicDate = dateParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(inicDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(inicDate);
            // Se añaden dos horas salvo en la consulta de riego de un día que no es hoy
            if (!isConsRiego || esHoy(cal)) {
                aux.add(Calendar.HOUR_OF_DAY, 2);
            }
        }
        // Seconds are left as they are; only the minute is reset, so labels begin on the full
        // hour.
        aux.set(Calendar.MINUTE,0);
        // 1500 minutes cover 25 hours. Example: a 5/3/2024 12:00 start (after the shift) runs from
        // "05/03/2024 12:00" to "06/03/2024 12:59".
        for(int i = 0; i < 1500; ++i) {  // una marca por minuto desde la hora de inicio
            if(i > 0) aux.add(Calendar.MINUTE,1);
            String hs = aux.get(Calendar.HOUR_OF_DAY) < 10 ? "0"+aux.get(Calendar.HOUR_OF_DAY) : String.valueOf(aux.get(Calendar.HOUR_OF_DAY));
            String day = aux.get(Calendar.DAY_OF_MONTH) < 10 ? "0"+aux.get(Calendar.DAY_OF_MONTH) : String.valueOf(aux.get(Calendar.DAY_OF_MONTH));
            String month = aux.get(Calendar.MONTH)+1 < 10 ? "0"+(aux.get(Calendar.MONTH)+1) : String.valueOf(aux.get(Calendar.MONTH)+1);
            String annio = ConsRiego == 1 ? String.valueOf(annoInicio) : String.valueOf(aux.get(Calendar.YEAR));
            String mins = aux.get(Calendar.MINUTE) < 10 ? "0"+aux.get(Calendar.MINUTE) : String.valueOf(aux.get(Calendar.MINUTE));
            String date = day + "/" + month + "/" +  annio + " " + hs + ":" + mins;
            horas.add(date);
        }
        valsComp1 = new ArrayList<>();
        xVals = new ArrayList<>();
        for(int i = 0; i < horas.size();++i){
            // Keeps only the HH:mm part after the space as the axis label.
            xVals.add(horas.get(i).split(" ")[1]);
        }
    }

    /**
     * Draws one bar per reservation consumption, or 25 placeholder bars when there are none. It
     * then clears running, stops the spinner on later loads and continues with the flow chart.
     */
    public void cargarConsumos(){
        // This chart is looked up through the activity, unlike the others, which use the
        // fragment's view.
        graphConsum =  getActivity().findViewById(R.id.graphConsumos);
        txtNoConsum = getView().findViewById(R.id.textViewConsultaReservas);
        txtConsumo = getView().findViewById(R.id.textViewConsumo);
        ArrayList<BarEntry> yAxis = new ArrayList<>();
        ArrayList<String> xAxis = new ArrayList<>();
        if(reservas != null && !reservas.isEmpty()) {
            Log.d("RESERVAS", String.valueOf(reservas.size()));
            for (int i = 0; i < reservas.size(); ++i) {
                Log.d("Consumo", String.valueOf(reservas.get(i).getConsumo()));
                // Zero consumption adds no bar but still adds its x label, so bar i stays aligned
                // with label i and the gaps remain.
                if(reservas.get(i).getConsumo() != 0)
                    yAxis.add(new BarEntry(reservas.get(i).getConsumo(), i));
                // Uses the part of the date after the first space as the label, so each date needs
                // a space.
                xAxis.add(reservas.get(i).getFecha().split(" ")[1]);
            }
            graphConsum.setOnClickListener(view -> {
                Bundle args = new Bundle();
                args.putSerializable("reservas", reservas);
                Intent intent = new Intent(getActivity(), GraficoConsumoActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            });
            graphConsum.setVisibility(View.VISIBLE);
            graphConsum.setAlpha(1f);
            txtNoConsum.setVisibility(View.GONE);
        }
        else{
            // Placeholder bars: random heights from 130 to 150 (nextInt(21) gives 0..20), labelled
            // 0..24, faded to half opacity and shown with the no-data text.
            for(int i = 0; i < 25; ++i) {
                int rnd = 130 + new Random().nextInt(21);
                yAxis.add(new BarEntry(rnd, i));
                xAxis.add(String.valueOf(i));
            }
            graphConsum.setClickable(false);
            graphConsum.setVisibility(View.VISIBLE);
            graphConsum.setAlpha(0.5f);
            txtNoConsum.setVisibility(View.VISIBLE);
        }
        txtConsumo.setVisibility(View.VISIBLE);
        // set the data into bars of the chart
        BarDataSet dataSet = new BarDataSet(yAxis, "Consumos");
        dataSet.setValueTextSize(0f);
        dataSet.setColor(getResources().getColor(R.color.colorPrimaryBright));
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Values are cut to whole numbers for display, e.g. 12.9 shows as 12.
        dataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
            return String.valueOf((int)value);
        });

        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(dataSet);

        BarData data = new BarData(xAxis, barDataSets);
        graphConsum.setDrawValueAboveBar(false);
        graphConsum.setData(data);
        graphConsum.setDescription("");
        graphConsum.setHighlightPerDragEnabled(false);
        graphConsum.setHighlightPerTapEnabled(false);
        graphConsum.setScaleEnabled(false);
        graphConsum.getAxisRight().setEnabled(false);
        graphConsum.getAxisLeft().setValueFormatter((value, yAxis1) -> {
            return String.valueOf((int)value);
        });
        // Input is unblocked here, before the flow chart is drawn by loadChartCaudals.
        running = false;

        if(isFirstTime) {
            isFirstTime = false;
        }
        else{
            mSwiper.setRefreshing(false);
        }
        graphConsum.invalidate(); // refresh
        loadChartCaudals();
    }

    /**
     * The first download starts once the view exists, always with the flag false.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadData(false);
    }

    /**
     * Builds one step-line series per counter with flow data, using the same minute walk as the
     * pressure chart, then the placeholder or the real series. Unlike pressures, values are not
     * raised to 0 and there is no contract check.
     */
    public void loadChartCaudals() {
        caudalChart = getView().findViewById(R.id.chartCaudal);
        caudalChart.invalidate();
        txtNoCaudal = getView().findViewById(R.id.textViewConsultaCaudal);
        txtCaudal = getView().findViewById(R.id.textViewCaudal);
        boolean failed = false;
        Date todayDate = Calendar.getInstance().getTime();
        Date fecha = null;
        ArrayList<LineDataSet> dataSets = new ArrayList<>();

        if(mCounters != null && mCounters.size() > 0) {
            for(int i = 0; i < mCounters.size(); ++i) {
                // A missing or empty counter sets failed, but a later counter with data sets it
                // back to false.
                if (mCounters.get(i) == null || mCounters.get(i).getCaudals() == null || mCounters.get(i).getCaudals().size() == 0) {
                    failed = true;
                } else {   //dibujamos grafico
                    valsComp1 = new ArrayList<>();
                    int j = 0;
                    String date = mCounters.get(i).getCaudals().get(j).getFecha();
                    boolean draw = true;
                    for (int k = 0; k < horas.size(); ++k) {
                        try {
                            fecha = sdf.parse(horas.get(k));
                        } catch (Exception ignored) {
                        }
                        try {
                            // Stops at the current time or after a measurement marked as not
                            // drawable, so the line ends there.
                            if (!fecha.before(todayDate) || !draw) {   // se para al llegar a la hora actual o al dejar de dibujar
                                break;
                            }
                            Log.d("HORA", horas.get(k));
                            Log.d("FECHA", date);
                            if (horas.get(k).equals(date)) {
                                if (j < mCounters.get(i).getCaudals().size()) {
                                    Entry entry;
                                    if (mCounters.get(i).getCaudals().get(j).getDibujar() == 0) {  // si la medida no se debe dibujar
                                        draw = false;
                                    } else {
                                        entry = new Entry(mCounters.get(i).getCaudals().get(j).getValue(), k);
                                        valsComp1.add(entry);
                                        j++;
                                        if (j < mCounters.get(i).getCaudals().size())
                                            date = (mCounters.get(i).getCaudals().get(j).getFecha());
                                    }
                                }
                            } else {
                                // Repeats the last value to keep the line flat between readings;
                                // an empty list here throws and that minute is skipped.
                                if (draw) { // si queremos dibujar
                                    float lastCount = valsComp1.get(valsComp1.size() - 1).getVal();
                                    Entry entry = new Entry(lastCount, k);
                                    valsComp1.add(entry);
                                }
                            }
                        } catch (Exception e) {
                            if (e.getMessage() != null) {
                                Log.e("Error: ", e.getClass().getName() + " " + e.getMessage());
                            } else {
                                Log.e("Error: ", e.getClass().getName() + " nulo ");
                            }
                        }
                    }

                    LineDataSet lineDataSet = new LineDataSet(valsComp1, mCounters.get(i).getName());
                    lineDataSet.setValueTextSize(0f);
                    lineDataSet.setDrawCircleHole(false);
                    lineDataSet.setCircleSize(0f);
                    lineDataSet.setLineWidth(2f);
                    lineDataSet.setColor(Color.parseColor(colorsBase[i % colorsBase.length]));
                    lineDataSet.setCircleColor(Color.parseColor(colorsBase[i % colorsBase.length]));
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    dataSets.add(lineDataSet);
                    failed = false;
                }
            }
        }
        else{
            failed = true;
        }
        Legend legend = caudalChart.getLegend();
        if (failed) {
            legend.setEnabled(false);
            caudalChart.setAlpha(0.5f);
            txtNoCaudal.setVisibility(View.VISIBLE);
            Log.e("FALLO","FALLO");
            valsComp1 = new ArrayList<>();
            // Same placeholder as the pressure chart: a random 3 or 4 every 20 points, repeated in
            // between.
            for(int i = 0; i < xVals.size();++i){
                if( i % 20 == 0 ){
                    valsComp1.add(new Entry(3 + new Random().nextInt(2), i));
                }else{
                    valsComp1.add(valsComp1.get(valsComp1.size()-1));
                }
            }
            LineDataSet lineDataSet = new LineDataSet(valsComp1, "");
            lineDataSet.setValueTextSize(0f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setCircleSize(0f);
            lineDataSet.setLineWidth(2f);
            lineDataSet.setColor(Color.parseColor(colorsBase[0]));
            lineDataSet.setCircleColor(Color.parseColor(colorsBase[0]));
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSets.add(lineDataSet);

        } else {     // si NO hay fallos
            legend.setEnabled(true);
            caudalChart.setAlpha(1f);
            Log.e("SINFALLO","SINFALLO");
            txtNoCaudal.setVisibility(View.GONE);
            // Tapping the chart opens the full flow view with the counters and the same minute
            // list.
            caudalChart.setOnClickListener(view -> {
                Log.e("SINFALLO","SINFALLO");
                Intent intentChart = new Intent(getActivity(),CaudalChartActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("counters", mCounters);
                args.putStringArrayList("horas", horas);
                intentChart.putExtras(args);
                startActivity(intentChart);
            });
        }
        LineData cd = new LineData(xVals, dataSets);
        caudalChart.setData(cd);
        caudalChart.setVisibility(View.VISIBLE);
        txtCaudal.setVisibility(View.VISIBLE);
        caudalChart.setScaleEnabled(false);
        caudalChart.getAxisRight().setShowOnlyMinMax(true);
        caudalChart.setDescription("");
        caudalChart.setScaleEnabled(false);
        // One label per 240 minutes, matching the pressure chart.
        caudalChart.getXAxis().setLabelsToSkip(239);
        caudalChart.getAxisRight().setEnabled(false);
        caudalChart.getAxisLeft().setAxisMinValue(Float.parseFloat("-0.5")); // margen bajo el cero para separar la línea del eje X
        caudalChart.setHighlightPerDragEnabled(false);
        caudalChart.setHighlightPerTapEnabled(false);
        caudalChart.refreshDrawableState();
    }

    /**
     * Orders pressures by the text of their dates, ignoring case, so the order follows the
     * characters of the date string.
     */
    class PressureDateComparator implements Comparator<Pressure> {
        @Override
        public int compare(Pressure a, Pressure b) {
            return a.getFecha().compareToIgnoreCase(b.getFecha());
        }
    }

    /**
     * True once onCreateView has run; this class never sets it back to false.
     */
    public boolean getCreated(){
        return created;
    }

    /**
     * Host activities must implement this; onAttach enforces it and keeps the reference until
     * onDetach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
