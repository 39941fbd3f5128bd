/*
 * Plots each transductor's readings from getPressures as a line over 25 hours, starting at the top
 * of the hour one day ago, with one slot every two minutes. onCreate reads the device id,
 * iniciarFechas sets calInic, and downloadData fetches the transductors asynchronously. Its
 * listener stores them in mTransductors and calls loadChartPressures. That method rebuilds the
 * slots through setXvalsPressure and builds a stepped series for each contracted transductor that
 * has readings. It then either lets a tap on the chart open PressureChartActivity or shows a
 * message chosen by the contract flag. The fields horas, xVals and valsComp1 are shared and
 * rebuilt on every draw.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dornenor.miriego.Downloads.DownloadPressuresAsync;
import com.dornenor.miriego.R;
import com.dornenor.miriego.model.Pressure;
import com.dornenor.miriego.model.Transductor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityPressureGraph extends AppCompatActivity {

    //Widgets de la vista
    private LineChart graphPres;
    private Toolbar toolbar;
    private ActionBar mActionBar;
    private ProgressDialog pDialog;
    private TextView txtNoPresion;

    /**
     * Series being built. It is set for each transductor in loadChartPressures and replaced by an
     * empty list in setXvalsPressure.
     */
    private ArrayList<Entry> valsComp1;
    private ArrayList<String> xVals;
    private ArrayList<Pressure> presiones;
    /**
     * Null until the first download returns; each result replaces it with a new list holding the
     * returned items.
     */
    private ArrayList<Transductor> mTransductors;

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
     * Turns slot text back into a Date, so its pattern has to match what setXvalsPressure writes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm"); // Para comprobar la hora
    private ArrayList<String> horas = new ArrayList<>();
    /**
     * Series colours, chosen by index modulo 3: transductor 5 gets 5 % 3 = 2, the third entry.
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
        mActionBar.setTitle("Presiones");
        Bundle extras= getIntent().getExtras();
        // Without extras, or without either key, DeviceId and DeviceType keep -1.
        if(extras!=null)
        {


            DeviceId= extras.getInt("DeviceId",-1);
            DeviceType= extras.getInt("DeviceType",-1);
        }
        // iniciarFechas must run first, because the download request and the slot list both read
        // calInic.
        iniciarFechas();
        downloadData();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id= item.getItemId();
        // Home closes the activity, and the item still goes to the superclass.
        if(id==android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * calInic becomes now minus one day, with Calendar.add moving into the previous month or year
     * when needed. calFinal is now, calCheck is now with minute 59, and yearI, monthI, dayI and
     * hourI copy calInic while minI is 0.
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
     * Returns a Spanish short weekday for calInic. DAY_OF_WEEK runs from 1 (Sunday) to 7
     * (Saturday), and any other value returns "lun.".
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
     * Returns a Spanish short month for calInic from the zero-based MONTH field; values outside 0
     * to 11 return "Ene.".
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
     * Starts the download for DeviceId from calInic's hour, day, month plus 1 (Calendar months are
     * zero-based) and year, and also passes 25. The chart is drawn only inside the listener.
     */
    public void downloadData()
    {




            //Descargamos los datos
            DownloadPressuresAsync async = new DownloadPressuresAsync(this,DeviceId ,
                    calInic.get(Calendar.HOUR_OF_DAY),calInic.get(Calendar.DAY_OF_MONTH),
                    calInic.get(Calendar.MONTH) + 1,calInic.get(Calendar.YEAR),25);
            async.setOnDownloadPressuresEnd(new com.dornenor.miriego.Listeners.OnDownloadPressuresEnd(){
                @Override
                public void onEnd(ArrayList<Transductor> pres) {
                    mTransductors= new ArrayList<Transductor>();
                    mTransductors.addAll(pres);
                    loadChartPressures();
                }
            });
            async.ejecutar();


    }


    /**
     * For each contracted transductor with readings, k walks the two-minute slots and i walks its
     * readings, with compare holding reading i's time text. A matching slot adds (presion, k) and
     * advances i; any other slot repeats the last point. For example, readings of 2.5 at 08:00 and
     * 3.1 at 08:04 give 2.5 at 08:00 and 08:02, then 3.1 from 08:04 up to the current time.
     */
    public void loadChartPressures()
    {   int fallo=0;
        // Views are looked up on each draw because this method runs after every download.
        graphPres=(LineChart)findViewById(R.id.lineChart);
        graphPres.invalidate();
        txtNoPresion= (TextView)findViewById(R.id.textViewPremiumLineGraph);
            //Creamos las horas del día
        setXvalsPressure();
        Calendar calendar= Calendar.getInstance();

        // The first slot at or after this instant ends a series, so no line is drawn into the
        // future.
        Date actual= calendar.getTime();
        Date fecha=null;

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        boolean contract=false;
        // An empty mTransductors skips the loop and leaves fallo at 0, so the data branch runs
        // with no series.
        if (mTransductors != null) {
            int i=0;
            for (int j = 0; j < mTransductors.size(); j++) {
                //recorremos los transductores



                if (mTransductors.get(j) != null) {
                    // A transductor without a contract adds no series and sets contract to false
                    // and fallo to 1.
                    if(mTransductors.get(j).isContract())
                    {
//                comprobamos de tener la presión

                        if (mTransductors.get(j).getPressures() != null && mTransductors.get(j).getPressures().size() != 0) {

                            valsComp1 = new ArrayList<>();

                            String compare = mTransductors.get(j).getPressures().get(0).getFecha(); //cogemos la fecha completa para comparar Ej. 24/04/2016 14:00

                            i = 0;
                            for (int k = 0; k < horas.size(); k++) {
                                try {
                                    // If parsing fails, fecha keeps the previous slot's date.
                                    fecha = sdf.parse(horas.get(k)); // Creamos un objeto tipo fecha para comparala con la fecha actual
                                } catch (Exception e) {

                                }
                                if (!fecha.before(actual))
                                {
                                    break; // llegamos a la hora actual, salimos de este bucle
                                }

                                // Matching is by exact text: a reading must fall on an even minute
                                // and use the zero-padded dd/MM/yyyy HH:mm form. A reading that
                                // matches no slot is never consumed, so the rest of the line
                                // repeats the last drawn value.
                                if (horas.get(k).equals(compare)) //compare es la hora q toca del transductor
                                {                                //horas(k) es la hora que toca
                                    // Keeps i inside the list when a slot matches compare after
                                    // every reading has been used.
                                    if (i < mTransductors.get(j).getPressures().size()) {
                                        // The y value comes first, then the slot index k, which
                                        // lines the point up with xVals.
                                        Entry temp = new Entry(mTransductors.get(j).getPressures().get(i).getPresion(), k);
                                        valsComp1.add(temp);
                                        i++;
                                        if (i < mTransductors.get(j).getPressures().size()) {
                                            compare = mTransductors.get(j).getPressures().get(i).getFecha();
                                        }
                                    }

                                } else { //ultimo valor repetido
                                    // Slots between readings repeat the last value, which draws a
                                    // stepped line. Slots before the first reading stay empty.
                                    if (!valsComp1.isEmpty()) {
                                        Entry temp = new Entry(valsComp1.get(valsComp1.size() - 1).getVal(), k);
                                        valsComp1.add(temp);
                                    }
                                }
                            }





                            // Each series is named after its transductor and plotted against the
                            // left axis.
                            LineDataSet set = new LineDataSet(valsComp1, mTransductors.get(j).getName());
                            // Zero-size value text and circles leave only a line of width 2.
                            set.setValueTextSize(0f);
                            set.setDrawCircleHole(false);
                            set.setCircleSize(0);
                            set.setLineWidth(2f);
                            // The colour is picked by transductor position j from the three
                            // listed, starting again after the third.
                            set.setColor(Color.parseColor(colors[j % colors.length]));
                            set.setCircleColor(Color.parseColor(colors[j % colors.length]));
                            set.setAxisDependency(YAxis.AxisDependency.LEFT);
                            dataSets.add(set);
                            // contract and fallo are overwritten for each transductor, so after
                            // the loop they reflect only the last one, but fallo is cleared again
                            // when any transductor was drawn.
                            contract=true;
                            fallo=0;

                        } else {
                            //contratado pero sin presiones
                            contract=true;
                            fallo=1; //ponemos de forma obligatoria a 1 el fallo para mostrar que no hay datos

                        }
                    }
                    else {
                        contract=false;
                        fallo=1;
                    }

                }
                else{
                    fallo=1;

                }


            }
            if(!dataSets.isEmpty()) fallo=0; // hay presiones de algún transductor
        }else{
            fallo=1; // si el arraylist es == null entonces a fallo =1
        }
        // xVals keeps all 750 labels, so the x axis spans the full 25 hours even for short series.
        LineData data = new LineData(xVals, dataSets);
        graphPres.setData(data);
        // In the no-data case the chart stays visible but is not clickable, and the message view
        // shows a text chosen by contract.
        if(fallo==1)
        {
            Log.e("FALLO", "FALLO");
            for(int q = 0; q<xVals.size(); q++)
            {
                Entry temp = new Entry(0,q);
                valsComp1.add(temp);
            }


            // contract is still false when mTransductors is null or holds only nulls, so those
            // cases also show "Servicio Premium".
            if(!contract) {
                graphPres.setClickable(false);
                graphPres.setVisibility(View.VISIBLE);
                txtNoPresion.setText("Servicio Premium");
                txtNoPresion.setVisibility(View.VISIBLE);
            }
            else {
                graphPres.setClickable(false);
                graphPres.setVisibility(View.VISIBLE);
                txtNoPresion.setText("Sin datos");
                txtNoPresion.setVisibility(View.VISIBLE);
            }


        }
        else {
            Log.e("SINFALLO", "SINFALLO");
            graphPres.setVisibility(View.VISIBLE);
            txtNoPresion.setVisibility(View.GONE);
            // The tap handler is set only when a series exists; it opens PressureChartActivity
            // with the transductors and slot strings.
            graphPres.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ActivityPressureGraph.this,PressureChartActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("transductors",mTransductors);
                    bundle.putStringArrayList("horas",horas);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        graphPres.setScaleEnabled(false);
        graphPres.invalidate();
        graphPres.getAxisRight().setShowOnlyMinMax(true);

        graphPres.setDescription("");
        graphPres.setScaleEnabled(false);

        // Shows one label in every 120. With two-minute slots that is one label every 4 hours,
        // such as 08:00, 12:00 and 16:00.
        graphPres.getXAxis().setLabelsToSkip(119);
        Log.e("VALOR MAXIMO FINAL", String.valueOf(maxPresion));
        graphPres.getAxisRight().setEnabled(false);
        graphPres.setHighlightPerDragEnabled(false);
        graphPres.setHighlightPerTapEnabled(false);
        graphPres.refreshDrawableState();

    }


    /**
     * Fills horas with 750 slot strings two minutes apart, starting from calInic's hour at minute
     * 0, with each field zero-padded and the month shifted to 1 to 12. From 08:15 the slots run
     * 08:00, 08:02 and so on up to 08:58 of the next day, 1498 minutes later. xVals is then
     * rebuilt as the HH:mm parts, and valsComp1 is emptied.
     */
    public void setXvalsPressure()
    {
        horas.clear();
        Calendar ini = Calendar.getInstance();
        ini.setTime(calInic.getTime());
        ini.set(Calendar.MINUTE,00);
        for(int i = 0;i<750;i++) //750 puntos cada 2 minutos: 25 horas
        {
            if(i>0)
            {
                // Calendar.add carries the minutes into the hour, day, month and year, so slots
                // past midnight get the next date.
                ini.add(Calendar.MINUTE,2);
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

            // parts[1] is the HH:mm after the single space.
            String parts[] = horas.get(i).split(" ");
                xVals.add(parts[1]);

        }
    }

}
