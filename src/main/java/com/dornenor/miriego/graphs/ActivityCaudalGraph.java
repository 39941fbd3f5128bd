/*
 * Plots each counter's readings from getCaudals as a line over 25 hours, starting at the top of
 * the hour one day ago, with one slot per minute. onCreate reads the device id, iniciarFechas sets
 * calInic, and downloadData requests the counters asynchronously. Its listener stores the result
 * in mCounters and calls loadChartCaudals. That method rebuilds the slots through setXvalsPressure
 * and turns each counter's readings into a stepped series indexed by slot. When any series exists,
 * a tap on the chart opens CaudalChartActivity. The fields horas, xVals and valsComp1 are shared
 * by these methods and rebuilt on every draw.
 */
package com.dornenor.miriego.graphs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dornenor.miriego.Downloads.DownloadCaudalsAsync;
import com.dornenor.miriego.R;
import com.dornenor.miriego.model.Counter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityCaudalGraph extends AppCompatActivity {

    //Widgets de la vista
    private LineChart chartCaudal;
    private Toolbar toolbar;
    private ActionBar mActionBar;
    private ProgressDialog pDialog;
    private TextView txtNoPresion;

    /**
     * Points of the series being built. It is replaced for each counter in loadChartCaudals and by
     * setXvalsPressure, so it holds only the last list made.
     */
    private ArrayList<Entry> valsComp1;
    /**
     * One "HH:mm" label per slot, at the same index as horas; it supplies the chart's x values.
     */
    private ArrayList<String> xVals;
    /**
     * Null until the first successful download; downloadData empties it before each new request.
     */
    private ArrayList<Counter> mCounters;

    private float maxPresion;

    private Calendar calInic;  // inicio de la gráfica: hace un día
    private Calendar calFinal;
    Calendar calCheck;

    private int yearI;
    private int monthI;
    private int dayI;
    private int hourI;
    private int minI;

    private int DeviceId= -1;
    private int DeviceType = -1;

    /**
     * Parses the slot strings in horas back into Dates, so its pattern must match the text
     * setXvalsPressure builds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm"); // Para comprobar la hora
    private ArrayList<String> horas = new ArrayList<>();
    /**
     * Series colours, chosen by counter index modulo 3: counter 4 gets 4 % 3 = 1, the second
     * entry.
     */
    private String[]colors=new String[]{
            "#2196f3",
            "#ff9800",
            "#004d40"
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_line);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar=getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("Caudales");
        Bundle extras= getIntent().getExtras();
        // Without extras, or without either key, DeviceId and DeviceType keep -1, and that value
        // is sent to the download as is.
        if(extras!=null)
        {


            DeviceId= extras.getInt("DeviceId",-1);
            DeviceType= extras.getInt("DeviceType",-1);
        }
        // The order matters: downloadData and the later slot building both read calInic, which
        // iniciarFechas creates.
        iniciarFechas();
        downloadData();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id= item.getItemId();
        // The up arrow closes this screen, and the item is still passed to the superclass.
        if(id==android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sets calInic to now minus one day; Calendar.add rolls the month and year, so on the 1st it
     * lands on the last day of the previous month. calFinal is now, calCheck is now with its
     * minute set to 59, and yearI through hourI copy calInic while minI is 0.
     */
    public void iniciarFechas() {
        calCheck = Calendar.getInstance();
        calCheck.set(Calendar.MINUTE, 59);
        calInic = Calendar.getInstance();
        calInic.add(Calendar.DATE, -1);
        yearI = calInic.get(Calendar.YEAR);
        monthI = calInic.get(Calendar.MONTH);
        dayI = calInic.get(Calendar.DAY_OF_MONTH);
        hourI = calInic.get(Calendar.HOUR_OF_DAY);
        minI = 00;
        calFinal = Calendar.getInstance();

    }

    /**
     * Maps calInic's DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a Spanish short name;
     * any other value returns "lun.".
     */
    public String diaSemana(){
        int dia = calInic.get(Calendar.DAY_OF_WEEK);

        String diaS="lun.";
        switch (dia){
            case 1:
                diaS="dom.";
                break;
            case 2:
                diaS="lun.";
                break;
            case 3:
                diaS="mar.";
                break;
            case 4:
                diaS="mie.";
                break;
            case 5:
                diaS="jue.";
                break;
            case 6:
                diaS="vie.";
                break;
            case 7:
                diaS="saba.";
                break;
            default:
                break;

        }
        return  diaS;
    }

    /**
     * Maps calInic's zero-based MONTH, 0 to 11, to a Spanish short name; any other value returns
     * "Ene.".
     */
    public String mes(){
        String mes="Ene.";
        switch (calInic.get(Calendar.MONTH)){
            case 0:
                mes="Ene";
                break;
            case 1:
                mes="Feb";
                break;
            case 2:
                mes="Mar.";
                break;
            case 3:
                mes="Abr";
                break;
            case 4:
                mes="May.";
                break;
            case 5:
                mes="Jun.";
                break;
            case 6:
                mes="Jul";
                break;
            case 7:
                mes="Ago";
                break;
            case 8:
                mes="Sep";
                break;
            case 9:
                mes="Oct";
                break;
            case 10:
                mes="Nov";
                break;
            case 11:
                mes="Dic";
                break;
            default:
                break;
        }
        return  mes;
    }

    /**
     * Empties the previous counters and starts an asynchronous request for DeviceId. The request
     * sends calInic's hour, day, month plus 1 (Calendar months start at 0, so May is sent as 5)
     * and year. The chart is drawn only from the listener, once the result arrives.
     */
    public void downloadData()
    {


        if(mCounters!=null)
        {
            mCounters.clear();
        }

            //Descargamos los datos
            DownloadCaudalsAsync async = new DownloadCaudalsAsync(this,DeviceId,
                    calInic.get(Calendar.HOUR_OF_DAY),calInic.get(Calendar.DAY_OF_MONTH),
                    calInic.get(Calendar.MONTH) + 1, calInic.get(Calendar.YEAR));
            async.setOnDownloadCaudalsAsynsEnd(new com.dornenor.miriego.Listeners.OnDownloadCaudalsAsynsEnd(){
                @Override
                public void onEnd(ArrayList<Counter> counters) {
                    // On a null result the user sees a toast, and the chart is still drawn from
                    // mCounters as downloadData left it: null before any earlier download,
                    // otherwise the emptied list.
                    if(counters==null){
                        Toast.makeText(getApplicationContext(), "No se ha podido contactar con el servidor, prueba más tarde", Toast.LENGTH_SHORT).show();
                        loadChartCaudals();
                    }
                    else {
                        // A new list receives the returned items, so mCounters does not share the
                        // listener's list.
                        mCounters= new ArrayList<Counter>();
                        mCounters.addAll(counters);
                        loadChartCaudals();
                    }
                }
            });
            async.ejecutar();

    }


    /**
     * Builds one series per counter with two indexes: k walks the minute slots in horas, and i
     * walks the counter's readings, with compare holding reading i's time text. A matching slot
     * adds (value, k) and advances i; any other slot repeats the last point. For example, with
     * slot 0 at 14:00, readings of 5 at 14:00 and 7 at 14:03 give 5 at slots 0 to 2, then 7 from
     * slot 3 up to the current time.
     */
    public void loadChartCaudals()
    {   int fallo=0;
        // Views are looked up on each draw because this method runs again after every download.
        chartCaudal=(LineChart)findViewById(R.id.lineChart);
        chartCaudal.invalidate();
        txtNoPresion= (TextView)findViewById(R.id.textViewPremiumLineGraph);
        //Creamos las horas del día
        setXvalsPressure();
        // Slots are compared with this instant, and the first slot at or after it ends the series,
        // so no line is drawn past the present.
        Calendar calendar= Calendar.getInstance();
        Date actual= calendar.getTime();
        Date fecha=null;

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        // An empty mCounters skips the loop and leaves fallo at its initial 0, which takes the
        // data branch with no series.
        if(mCounters!=null)
        {

            int i=0;
            for (int j = 0; j < mCounters.size(); j++) {
                //recorremos los contadores


                if (mCounters.get(j) != null) {
                    if (mCounters.get(j).getCaudals() != null && mCounters.get(j).getCaudals().size() != 0) {

                        valsComp1 = new ArrayList<>();

                        String compare = mCounters.get(j).getCaudals().get(0).getFecha(); //cogemos la fecha completa para comparar Ej. 24/04/2016 14:00

                        i = 0;
                        // Cleared when a reading's getDibujar() is 0. That reading is not drawn,
                        // and the next slot ends the series, so the counter's later readings are
                        // dropped.
                        Boolean sigue=true;
                        for (int k = 0; k < horas.size(); k++) {
                            try {
                                // If parsing fails, the failure is ignored and fecha keeps the
                                // previous slot's date.
                                fecha = sdf.parse(horas.get(k)); // Creamos un objeto tipo fecha para comparala con la fecha actual
                            } catch (Exception e) {

                            }
                        // Each slot has its own try, so an exception on one slot is logged by the
                        // catch below and the loop goes on with the next slot.
                        try {
                            if(!fecha.before(actual) || !sigue)
                        {
                            break; // llegamos a la hora actual o a un valor que no se dibuja: salimos del bucle
                        }
                        else{
                                Log.d("HORA",horas.get(k));
                                Log.d("FECHA",compare);
                                // Matching is by exact text, so reading times must use the
                                // zero-padded dd/MM/yyyy HH:mm form. A reading that matches no
                                // slot is never consumed, and every slot after it repeats the last
                                // drawn value.
                                if (horas.get(k).equals(compare)) //compare es la hora q toca del contador
                                {                                //horas(k) es la hora que toca
                                    // Guards the index: once every reading is used, compare keeps
                                    // the last reading's time, and a slot equal to it adds
                                    // nothing.
                                    if (i < mCounters.get(j).getCaudals().size()) {
                                        if(mCounters.get(j).getCaudals().get(i).getDibujar()==0){
                                            sigue=false;
                                        }else {
                                            // Entry takes the y value first and the slot index
                                            // second, so each point lines up with xVals.
                                            Entry temp = new Entry(mCounters.get(j).getCaudals().get(i).getValue(), k);
                                            valsComp1.add(temp);
                                            i++;
                                            if (i < mCounters.get(j).getCaudals().size()) {
                                                compare = mCounters.get(j).getCaudals().get(i).getFecha();
                                            }
                                        }
                                    }

                                } else { //ultimo valor repetido
                                    // Slots between readings repeat the last value, which draws a
                                    // stepped line. Slots before the first reading stay empty.
                                    if(sigue && !valsComp1.isEmpty()) {
                                        Entry temp = new Entry(valsComp1.get(valsComp1.size() - 1).getVal(), k);
                                        valsComp1.add(temp);
                                    }

                                }
                        }}catch (Exception ex)
                        {
                            if(ex.getMessage()!=null)
                            {
                                Log.e("Error: ",ex.getClass().getName()+" "+ex.getMessage());

                            }
                            else{
                                Log.e("Error: ",ex.getClass().getName()+ " nulo ");

                            }
                        }

                    }


                        // The colour is picked by counter position j from the three listed,
                        // starting again after the third.
                        LineDataSet set = new LineDataSet(valsComp1, mCounters.get(j).getName());
                        // Value text and point circles are set to size 0, so only a line of width
                        // 2 shows.
                        set.setValueTextSize(0f);
                        set.setDrawCircleHole(false);
                        set.setCircleSize(0);
                        set.setLineWidth(2f);
                        set.setColor(Color.parseColor(colors[j % colors.length]));
                        set.setCircleColor(Color.parseColor(colors[j % colors.length]));
                        set.setAxisDependency(YAxis.AxisDependency.LEFT);
                        dataSets.add(set);
                        // fallo is overwritten for each counter; after the loop it is cleared
                        // again when any counter was drawn.
                        fallo=0;

                    } else {
                        //el contador no tiene caudales

                        fallo=1; //ponemos de forma obligatoria a 1 el fallo para mostrar que no hay datos
                    }
                }
                else{
                    fallo=1; //si el contador no existe no hay datos

                }


            }
            if(!dataSets.isEmpty()) fallo=0; // hay datos de algún contador
        }else{
            fallo=1; // si el arraylist es == null entonces a fallo =1
        }
        // xVals holds all 1500 labels even where no series reaches, so the x axis always spans the
        // full 25 hours.
        LineData data = new LineData(xVals, dataSets);


        chartCaudal.setData(data);
        Log.d("DATA", String.valueOf(dataSets.size()));
        Legend l = chartCaudal.getLegend();
        // The legend is turned off in both branches. Only the data branch shows the chart, hides
        // the message view and makes the chart clickable.
        if(fallo==1)
        {
            l.setEnabled(false);
            Log.e("FALLO", "FALLO");
            for(int q = 0; q<xVals.size(); q++)
            {
                Entry temp = new Entry(0,q);
                valsComp1.add(temp);
            }

        }
        else {
            l.setEnabled(false);
            Log.e("SINFALLO", "SINFALLO");
            chartCaudal.setVisibility(View.VISIBLE);
            txtNoPresion.setVisibility(View.GONE);
            chartCaudal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the same counters and slot strings, put into the
                    // bundle as extras.
                    Intent intent=new Intent(ActivityCaudalGraph.this,CaudalChartActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("counters",mCounters);
                    bundle.putStringArrayList("horas",horas);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        chartCaudal.setScaleEnabled(false);
        chartCaudal.getAxisRight().setShowOnlyMinMax(true);

        chartCaudal.setDescription("");
        chartCaudal.setScaleEnabled(false);

        // Shows one label in every 240. With one-minute slots that is one label every 4 hours, for
        // example 14:00, 18:00 and 22:00.
        chartCaudal.getXAxis().setLabelsToSkip(239);
        chartCaudal.getAxisRight().setEnabled(false);
        // The left axis starts at -0.5 rather than at the lowest value, so readings of zero sit
        // just above the bottom edge.
        chartCaudal.getAxisLeft().setAxisMinValue(Float.parseFloat("-0.5"));
        chartCaudal.setHighlightPerDragEnabled(false);
        chartCaudal.setHighlightPerTapEnabled(false);
        chartCaudal.refreshDrawableState();

    }
    /**
     * Fills horas with 1500 slot strings one minute apart, starting from calInic's hour at minute
     * 0. If calInic is 14:37, the slots run 14:00, 14:01 and so on up to 14:59 of the next day,
     * 1499 minutes later. Each field is zero-padded to two digits and the month gets 1 added,
     * which gives the same text sdf parses. xVals is then rebuilt from the HH:mm part of each
     * slot, and valsComp1 is replaced with an empty list.
     */
    public void setXvalsPressure()
    {
        horas.clear();
        Calendar ini = Calendar.getInstance();
        ini.setTime(calInic.getTime());
        ini.set(Calendar.MINUTE,00);
        for(int i = 0;i<1500;i++) //1500 puntos de minuto en minuto: 25 horas
        {
            if(i>0)
            {
                // Calendar.add carries the minute into the hour, day, month and year, so slots
                // past midnight or a month end get the right date.
                ini.add(Calendar.MINUTE,1);
            }
            String hora= "";
            String dia ="";
            String mes="";
            String min="";
            if(ini.get(Calendar.HOUR_OF_DAY)<10)
            {
                hora="0"+String.valueOf(ini.get(Calendar.HOUR_OF_DAY));
            }
            else
            {
                hora= String.valueOf(ini.get(Calendar.HOUR_OF_DAY));
            }
            if(ini.get(Calendar.DAY_OF_MONTH)<10)
            {
                dia="0"+String.valueOf(ini.get(Calendar.DAY_OF_MONTH));
            }
            else
            {
                dia= String.valueOf(ini.get(Calendar.DAY_OF_MONTH));
            }
            if(ini.get(Calendar.MONTH)+1<10)
            {
                mes="0"+String.valueOf(ini.get(Calendar.MONTH)+1);
            }
            else
            {
                mes= String.valueOf(ini.get(Calendar.MONTH)+1);
            }
            if(ini.get(Calendar.MINUTE)<10)
            {
                min="0"+String.valueOf(ini.get(Calendar.MINUTE));
            }
            else
            {
                min=String.valueOf(ini.get(Calendar.MINUTE));
            }
            horas.add(dia+"/"+mes+"/"+ini.get(Calendar.YEAR)+" "+hora+":"+min);
        }


        valsComp1 = new ArrayList<>();
        xVals = new ArrayList<>();
        for(int i = 0; i< horas.size();i++)
        {

            // Splits "dd/MM/yyyy HH:mm" at its single space, so parts[1] is the time.
            String parts[] = horas.get(i).split(" ");
                xVals.add(parts[1]);

        }
    }

}
