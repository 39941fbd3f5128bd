/*
 * Shows a station's rainfall for a 24-hour window as a bar chart, with the accumulated total.
 * onCreate reads the MeteoStation from the intent and sets calInic to this time yesterday. It then
 * wires the date and time pickers and the back and forward arrows, which all move calInic and
 * calFinal, and calls downloadData. downloadData asks the API for 24 hourly records starting at
 * calInic's hour, and its callback has cargarPrecipitaciones draw them from the reservas field.
 * The pickers and arrows write calInic, calFinal and the yearI/monthI/dayI/hourI/minI fields, and
 * the display methods read those fields back, so each change updates both before refreshing the
 * labels.
 */
package com.dornenor.miriego.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.R;
import com.dornenor.miriego.graphs.GraficoPluviometroActivity;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.MeteoStation;
import com.dornenor.miriego.model.Reserva;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class MeteoGraphActivity extends AppCompatActivity{

    //Graficos

    private BarChart graphConsum;
    private LineChart graphPres;

    //Toolbars
    private ActionBar mActionBar;
    private Toolbar toolbar;
    private ProgressDialog pDialog;
    private ProgressBar pBar;
    public boolean created = false;

    //Textviews
    private TextView txtAcumulado;
    private TextView txtFechaFinal;
    private TextView txtHoraFinal;
    private TextView txtNoConsum;
    private TextView txtLoading;
    private TextView txt_desde, txt_hasta;
    private ImageView imgBack, imgForward;

    // Variables para gráficas y Fechas
    private ArrayList<Entry> valsComp1;
    private ArrayList<String> xVals;
    /**
     * calInic is the start of the shown window and calFinal its end; the arrows compare calFinal
     * against calCheck.
     */
    Calendar calInic, calFinal, calCheck;
    /**
     * Copies of calInic's fields used by the pickers and labels; monthI is zero-based like
     * Calendar.MONTH, and minI is only handed to the time picker as its starting minute.
     */
    private int yearI, monthI, dayI, hourI, minI;
    private float maxPresion;


    private int meteoId;
    private String meteoName;



    private ScrollView mScrollView;
    private LinearLayout contenedor_acumulado;

    private ArrayList<String> horas=new ArrayList<>();
    private ArrayList<Reserva> reservas;

    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    private SwipeRefreshLayout mSwiper;
    private MeteoStation mMeteo;



    private int irrigationId, hydrantId, irrigationDuration;
    private String irrigationInitDate;


    private String[] colors = {"#2196f3", "#ff9800", "#004d40"};
    private String colorTransparent = "#ffffffff";
    private String[] colorsBase = {"#2196f3", "#ff9800", "#004d40"};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_precipitation);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);


        // Must run before the listeners and mostrarFechaInic, which read calInic and the date
        // fields it sets.
        iniciarFechas();

        Bundle bundleExtras = getIntent().getExtras();
        if (bundleExtras != null) {
            // The caller must put a MeteoStation under "station"; the next line reads its id with
            // no null check.
            mMeteo = (MeteoStation) bundleExtras.getSerializable("station");
        }

        meteoId = mMeteo.getId();


        txtLoading=(TextView)findViewById(R.id.textViewLoadingData);
        //Instanciar Textviews
        txtAcumulado = (TextView)findViewById(R.id.txt_acumulado);
        contenedor_acumulado=(LinearLayout)findViewById(R.id.contenedor_acumulado);
        txt_desde = (TextView)findViewById(R.id.txt_desde);
        txt_hasta = (TextView)findViewById(R.id.txt_hasta);
        // Fixed text, because every query spans 24 hours from calInic.
        txt_hasta.setText("24 horas");

        //Instanciar Progressbar
        pBar = (ProgressBar)findViewById(R.id.progressBarConsulta);
        created = true;
        // The loading text stays visible until cargarPrecipitaciones hides it along with the
        // progress bar.
        pBar.setVisibility(View.GONE);
        txtLoading.setText("Cargando Datos");



        txtFechaFinal = (TextView)findViewById(R.id.textViewConsultaDate);
        txtHoraFinal = (TextView)findViewById(R.id.textViewConsultaClock);
        txtLoading=(TextView)findViewById(R.id.textViewLoadingData);


        mSwiper=(SwipeRefreshLayout)findViewById(R.id.swiperGraphs);

        // Pull-to-refresh reruns the query for the current calInic; the download callback stops
        // the spinner.
        mSwiper.setOnRefreshListener(this::downloadData);

        // mostrarFechaInic must run before mostrarHoraInicial, which takes the date part back out
        // of the txt_desde text written here.
        mostrarFechaInic();
        mostrarHoraInicial();

        txtFechaFinal.setOnClickListener(v -> solicitarFechaInicial());

        txtHoraFinal.setOnClickListener(v -> solicitarHoraInicial());


        imgBack =(ImageView)findViewById(R.id.imageViewConsultaBack);
        imgBack.setOnClickListener(v -> {
            // Only DATE changes, so the hour is kept: a window starting 10/03 14:00 becomes 09/03
            // 14:00.
            calInic.add(Calendar.DATE, -1);
            calFinal.add(Calendar.DATE, -1);
            // calInic and calFinal are shifted first and checked afterwards, so a refused step
            // moves both forward again and the dates shown stay those of the chart.
            if (!calFinal.after(calCheck))
                downloadData();
            else {
                calInic.add(Calendar.DATE, 1);
                calFinal.add(Calendar.DATE, 1);
                Toast.makeText(getApplicationContext(), "La fecha final no puede ser mayor que la actual", Toast.LENGTH_SHORT).show();
            }
            // The date fields are reread from calInic after either the shift or its undo, so the
            // label always matches calInic.
            dayI = calInic.get(Calendar.DAY_OF_MONTH);
            monthI = calInic.get(Calendar.MONTH);
            yearI = calInic.get(Calendar.YEAR);
            mostrarFechaInic();
        });

        imgForward =(ImageView)findViewById(R.id.imageViewConsultaForward);
        imgForward.setOnClickListener(v -> {
            // Moving forward is allowed only while the end of the window is not after calCheck;
            // each download sets calCheck to the start of the hour before the current one.
            if (!calFinal.after(calCheck)) {
                // Example: with calFinal at 09/03 14:00 and calCheck at 10/03 13:00 the step is
                // allowed, and the window moves to start at 09/03 14:00.
                calInic.add(Calendar.DATE, 1);
                calFinal.add(Calendar.DATE, 1);
                dayI = calInic.get(Calendar.DAY_OF_MONTH);
                monthI = calInic.get(Calendar.MONTH);
                yearI = calInic.get(Calendar.YEAR);
                mostrarFechaInic();
                downloadData();
            } else
                Toast.makeText(getApplicationContext(), "La fecha final no puede ser mayor que la actual", Toast.LENGTH_SHORT).show();
        });


        downloadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Opens a date picker at yearI/monthI/dayI. On a pick it sets calInic's date, keeping its hour
     * and minute, rebuilds calFinal, downloads the new window and refreshes the date labels.
     */
    public void solicitarFechaInicial() {
        DatePickerDialog.OnDateSetListener listener = (view, year, monthOfYear, dayOfMonth) -> {
            calInic.set(Calendar.YEAR, year);
            calInic.set(Calendar.MONTH, monthOfYear);
            calInic.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            yearI = year;
            monthI = monthOfYear;
            dayI = dayOfMonth;
            // calFinal is rebuilt from calInic rather than shifted; a start of 09/03 14:00 gives
            // an end of 10/03 14:00.
            calFinal.setTime(calInic.getTime());
            calFinal.add(Calendar.HOUR_OF_DAY, 24);
            downloadData();
            mostrarFechaInic();
        };
        DatePickerDialog dpd = new DatePickerDialog(this, listener, yearI, monthI, dayI);
        dpd.show();
    }

    /**
     * The picker uses 24-hour mode. The chosen minute is dropped from calInic so the window starts
     * on the hour, while minI keeps it as the picker's starting minute next time.
     */
    public void solicitarHoraInicial() {
        TimePickerDialog.OnTimeSetListener listener = (view, hourOfDay, minute) -> {
            calInic.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calInic.set(Calendar.MINUTE, 0);
            hourI = calInic.get(Calendar.HOUR_OF_DAY);
            minI = minute;
            calFinal.setTime(calInic.getTime());
            calFinal.add(Calendar.HOUR_OF_DAY, 24);
            downloadData();
            mostrarHoraInicial();
        };
        TimePickerDialog dialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, listener, hourI, minI, true);
        dialog.show();

    }

    /**
     * Starts the window at the current time minus one day, with calFinal at the current time.
     * Example: at 10/03 15:42 calInic becomes 09/03 15:42, and hourI is 15.
     */
    public void iniciarFechas() {
        // calCheck starts at minute 59 of the current hour; downloadData then sets it again from
        // the current time.
        calCheck = Calendar.getInstance();
        calCheck.set(Calendar.MINUTE,59);
        calInic = Calendar.getInstance();
        calInic.add(Calendar.DATE, -1);
        yearI = calInic.get(Calendar.YEAR);
        monthI = calInic.get(Calendar.MONTH);
        dayI = calInic.get(Calendar.DAY_OF_MONTH);
        hourI = calInic.get(Calendar.HOUR_OF_DAY);
        minI = 0;
        calFinal = Calendar.getInstance();

    }

    /**
     * Spanish abbreviation of calInic's weekday, placed at the start of txtFechaFinal; the switch
     * covers all seven DAY_OF_WEEK values.
     */
    public String diaSemana() {
        String d = "lun.";
        switch (calInic.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                d = "lun.";
                break;
            case Calendar.TUESDAY:
                d = "mar.";
                break;
            case Calendar.WEDNESDAY:
                d = "mie.";
                break;
            case Calendar.THURSDAY:
                d = "jue.";
                break;
            case Calendar.FRIDAY:
                d = "vie.";
                break;
            case Calendar.SATURDAY:
                d = "saba.";
                break;
            case Calendar.SUNDAY:
                d = "dom.";
                break;
        }
        return d;
    }

    /**
     * Spanish abbreviation of calInic's month for txtFechaFinal. Some entries end with a period
     * and some don't, and the text is used as written.
     */
    public String mes() {
        String m = "Ene.";
        switch (calInic.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                m = "Ene";
                break;
            case Calendar.FEBRUARY:
                m = "Feb";
                break;
            case Calendar.MARCH:
                m = "Mar.";
                break;
            case Calendar.APRIL:
                m = "Abr";
                break;
            case Calendar.MAY:
                m = "May.";
                break;
            case Calendar.JUNE:
                m = "Jun.";
                break;
            case Calendar.JULY:
                m = "Jul";
                break;
            case Calendar.AUGUST:
                m = "Ago";
                break;
            case Calendar.SEPTEMBER:
                m = "Sep";
                break;
            case Calendar.OCTOBER:
                m = "Oct";
                break;
            case Calendar.NOVEMBER:
                m = "Nov";
                break;
            case Calendar.DECEMBER:
                m = "Dic";
                break;

        }
        return m;
    }

    /**
     * Zero-pads the day, the month (after adding 1) and the hour. Example: dayI 9, monthI 2, hourI
     * 7 gives txt_desde "09/03/<year> 07:00", and txtFechaFinal gets the weekday, "09." and
     * "Mar.".
     */
    public void mostrarFechaInic() {

        String day="", month="";
        String hora=String.valueOf(hourI);
        if(dayI<10)
            day="0"+dayI;
        else
            day=String.valueOf(dayI);

        if(hourI<10)
            hora="0"+hourI;

        if(monthI+1<10)
            month="0"+(monthI+1);
        else
            month=String.valueOf(monthI+1);

        txtFechaFinal.setText(diaSemana()+day+"." + mes());

        txt_desde.setText(day+"/"+month+"/"+yearI +" "+ hora +":00" );
    }

    /**
     * Rewrites only the hour in txt_desde by keeping the text before its first space, so txt_desde
     * must already hold a "day hour" string from mostrarFechaInic.
     */
    public void mostrarHoraInicial() {

        String hora=String.valueOf(hourI);
        if(hourI<10)
            hora="0"+hourI;

        txtHoraFinal.setText(hora+":00");

        String day= txt_desde.getText().toString().split(" ")[0];
        txt_desde.setText(day +" "+ hora +":00" );
    }

    public void downloadData(){

        // At 15:42 this gives 14:00 on the same day; seconds and milliseconds keep the current
        // time's values.
        calCheck = Calendar.getInstance();
        calCheck.set(Calendar.MINUTE,0);
        calCheck.add(Calendar.HOUR_OF_DAY,-1);
        // The query always asks for 24 hours starting at calInic's hour, day, month and year;
        // MONTH is zero-based in Calendar, so 1 is added (March is 2 and is sent as 3). Each call
        // also sets calCheck one hour back from the current hour.
        Api.RaizApi.Normal.post(this).leerPubliometros(MyPreferences.getToken(this),meteoId,calInic.get(Calendar.HOUR_OF_DAY),calInic.get(Calendar.DAY_OF_MONTH), (calInic.get(Calendar.MONTH) + 1),calInic.get(Calendar.YEAR),24).enqueue(new LaravelCallback<ArrayList<Reserva>>() {
            @Override
            public void onResponse(ApiCode resultCode, Call<ArrayList<Reserva>> call, Response<ArrayList<Reserva>> response, Throwable t, String message) {
                // The list is reset first, so a non-OK code, a null response or a null body draws
                // an empty list rather than the previous window's data.
                reservas = new ArrayList<>();
                if (resultCode == ApiCode.OK && response != null && response.body() != null) {
                    reservas = response.body();
                }
                try{
                    cargarPrecipitaciones();
                    // The spinner is stopped only after cargarPrecipitaciones returns.
                    if(mSwiper!=null && mSwiper.isRefreshing())
                        mSwiper.setRefreshing(false);
                }catch (Exception e){

                }

            }
        });
    }

    /**
     * Builds the bar chart from reservas: one x label per record, a bar only for non-zero values,
     * the highest value for the axis, and the sum for the total label. It then hides the loading
     * views.
     */
    public void cargarPrecipitaciones(){

        graphConsum = (BarChart) findViewById(R.id.graphConsumos);

        ArrayList<BarEntry> valsComp1=new ArrayList<>();
        ArrayList<String> xVals_consum=new ArrayList<>();

        txtNoConsum=(TextView) findViewById(R.id.textViewConsultaReservas);
        int maximo = 0;
        int acumulado = 0;
       if(reservas!=null){
           if(!reservas.isEmpty()){
               // Bars keep index i, so each one stays over its own label even when zero records
               // are skipped. Example: consumos 0, 2, 3 give bars at 1 and 2, maximo 3 and
               // acumulado 5.
               for (int i = 0; i < reservas.size(); i++) {

                   if(reservas.get(i).getConsumo()!=0){
                       valsComp1.add(new BarEntry(reservas.get(i).getConsumo(), i));
                       maximo = Math.max(maximo, reservas.get(i).getConsumo());
                       acumulado = acumulado + reservas.get(i).getConsumo();
                   }
                   // The label is the text after the first space of getFecha, so every date string
                   // must contain a space or this indexing throws.
                   xVals_consum.add(reservas.get(i).getFecha().split(" ")[1]);
               }
               // Tapping the chart opens GraficoPluviometroActivity with the whole list under
               // "reservas".
               graphConsum.setOnClickListener(v -> {
                   Bundle args = new Bundle();
                   args.putSerializable("reservas", reservas);
                   Intent intent= new Intent(MeteoGraphActivity.this, GraficoPluviometroActivity.class);
                   intent.putExtras(args);
                   startActivity(intent);
               });
               graphConsum.setVisibility(View.VISIBLE);
               txtNoConsum.setVisibility(View.GONE);
           }else{
               for (int i = 0; i < irrigationDuration; i++) {
                   Random rand = new Random();
                   // nextInt excluye el valor tope, pero incluye el mínimo
                   int random = rand.nextInt((150 - 130) + 1) + 130;
                   valsComp1.add(new BarEntry(random, i));
                   xVals_consum.add(String.valueOf(i));
               }
               graphConsum.setClickable(false);
               graphConsum.setVisibility(View.VISIBLE);
               txtNoConsum.setVisibility(View.VISIBLE);
               txtNoConsum.setText("Servicio Premium");
           }

        }else{
           for (int i = 0; i < irrigationDuration; i++) {
               Random rand = new Random();
               // nextInt excluye el valor tope, pero incluye el mínimo
               int random = rand.nextInt((150 - 130) + 1) + 130;
               valsComp1.add(new BarEntry(random, i));
               xVals_consum.add(String.valueOf(i));
           }
           graphConsum.setClickable(false);
           graphConsum.setVisibility(View.VISIBLE);
           txtNoConsum.setVisibility(View.VISIBLE);
       }



        BarDataSet barDataSet = new BarDataSet(valsComp1,"Precipitaciones (l/m2)");
        barDataSet.setValueTextSize(0f);
        barDataSet.setColor(getResources().getColor(R.color.colorPrimaryDark));
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Values are floored to whole numbers, though a text size of 0 keeps them from being
        // drawn.
        barDataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> String.valueOf((int) (Math.floor(value))));

        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        barDataSets.add(barDataSet);

        // The labels are matched to bars by the index given in each BarEntry.
        BarData barData = new BarData(xVals_consum,barDataSets);

        graphConsum.setDrawValueAboveBar(false);
        graphConsum.setData(barData);
        graphConsum.invalidate();
        graphConsum.setDescription("");

        graphConsum.setHighlightPerDragEnabled(false);
        graphConsum.setHighlightPerTapEnabled(false);
        graphConsum.setScaleEnabled(false);

        graphConsum.getAxisRight().setEnabled(false);
        YAxis left = graphConsum.getAxisLeft();
        left.setValueFormatter((value, axis) -> String.valueOf(((int) value)));
        // With maximo of 2 or more, this asks for one label per unit, unforced (maximo 5 asks for
        // 5). With 0 or 1, it passes 0 with the force flag set.
        left.setLabelCount(maximo != 0 && maximo != 1 ? maximo : 0, maximo == 0 || maximo == 1);

        // acumulado is an integer sum of the non-zero values in the window.
        txtAcumulado.setText("ACUMULADO: "+acumulado+" l/m2");

        contenedor_acumulado.setVisibility(View.VISIBLE);

        txtLoading.setVisibility(View.GONE);
        pBar.setVisibility(View.GONE);

    }

    @Override
    public void onStop(){
        super.onStop();


    }




}
