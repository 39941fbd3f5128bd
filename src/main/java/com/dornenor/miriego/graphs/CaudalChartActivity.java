/*
 * Draws flow for several counters as one line chart over a shared list of hour labels, with both
 * read from the launching intent. showData builds one line per counter that has flow records. It
 * aligns those records to the hour list by matching date strings and stops at the current time, so
 * the x index of every point is an hour index. Hours without a record repeat the previous value,
 * which gives a stepped line. The selection listener uses that shared index to show the value with
 * its hour label.
 */
package com.dornenor.miriego.graphs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dornenor.miriego.R;
import com.dornenor.miriego.model.Counter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CaudalChartActivity extends AppCompatActivity {
    private LineChart graph;
    private ArrayList<Entry> valsComp1;

    private ArrayList<String> horas = new ArrayList<>();

    /**
     * Must match the format of the strings in horas, since each hour is parsed with it to compare
     * against the current time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private Toast myToast = null;

    private ArrayList<Counter> mCounters = new ArrayList<Counter>();

    /**
     * One colour per counter index, starting again after the fourth.
     */
    private String [] colorsBase = {"#2196f3", "#ff9800", "#004d40", "#e65100"};

    private ImageButton btnBack;

    Thread timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart_landscape);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cargarDatos(extras);
            showData();
        }
        btnBack = (ImageButton)findViewById(R.id.imageButtonBackPresiones);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        myToast = new Toast(getApplicationContext());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public void cargarDatos(Bundle b){
        // horas is the x axis for every counter, and flow records are matched against its entries
        // as exact strings.
        mCounters= (ArrayList<Counter>) b.getSerializable("counters");
        horas = b.getStringArrayList("horas");
    }



    public void showData(){
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        graph = (LineChart) findViewById(R.id.lineChartLandscape);
        Calendar mCalendar = Calendar.getInstance();
        Date now = mCalendar.getTime();

        try{
            if(mCounters!=null) {
                Date next = null;
                for(int c = 0; c<mCounters.size(); c++){
                    // Counters that are null or have no flow records get no line at all.
                    if(mCounters.get(c)!=null && mCounters.get(c).getCaudals()!=null && mCounters.get(c).getCaudals().size()!=0){
                        valsComp1 = new ArrayList<Entry>();
                        // contCaudal points at the next flow record to place and fecha holds its
                        // date string. Records must follow the same order as horas, because only
                        // the next one is ever compared.
                        int contCaudal = 0;
                        String fecha = mCounters.get(c).getCaudals().get(contCaudal).getFecha();
                        // Once cleared, no further points are added for this counter.
                        boolean escribir = true;
                        for(int i = 0; i<horas.size(); i++){
                            try{
                                next = sdf.parse(horas.get(i));
                            } catch (Exception e){

                            }
                            try{
                                // The line for this counter ends at the first hour that is not
                                // before now.
                                if(!next.before(now) || !escribir){
                                    break;
                                }
                                Log.d("HORA", horas.get(i));
                                Log.d("FECHA", fecha);
                                // Example with hours 10:00, 11:00, 12:00 and records at 10:00
                                // (value 2) and 12:00 (value 5): hour 0 matches and adds (2,0),
                                // hour 1 has no match and repeats (2,1), and hour 2 matches and
                                // adds (5,2).
                                if(horas.get(i).equals(fecha)){
                                    if(contCaudal < mCounters.get(c).getCaudals().size()){
                                        // A record whose getDibujar() is 0 clears escribir, so the
                                        // check at the top of the loop stops this counter at the
                                        // next hour and the remaining hours stay empty.
                                        if(mCounters.get(c).getCaudals().get(contCaudal).getDibujar() == 0){
                                            escribir = false;
                                        } else {
                                            Entry c1e1 = new Entry(mCounters.get(c).getCaudals().get(contCaudal).getValue(), i);
                                            valsComp1.add(c1e1);
                                            contCaudal++;
                                            // After the last record fecha keeps its old value, so
                                            // every remaining hour before now repeats the final
                                            // value.
                                            if(contCaudal <mCounters.get(c).getCaudals().size())
                                                fecha = mCounters.get(c).getCaudals().get(contCaudal).getFecha();
                                        }
                                    }
                                } else {
                                    //si no hay dato para esta hora, repetir el anterior:
                                    if(escribir && !valsComp1.isEmpty()){
                                        // Repeats the last entry added; hours before the first
                                        // caudal stay empty.
                                        Entry c1e1 = new Entry(valsComp1.get(valsComp1.size()-1).getVal(), i);
                                        valsComp1.add(c1e1);
                                    }
                                }
                            } catch (Exception e){
                                // A failure on one hour is logged and the loop moves on to the
                                // next hour, so one bad entry does not drop the whole line.
                                if(e.getMessage()!=null){
                                    Log.e("Error: ",e.getClass().getName() + " "+ e.getMessage());
                                } else {
                                    Log.e("Error: ",e.getClass().getName() + " nulo ");
                                }

                            }
                        }
                        LineDataSet setComp1 = new LineDataSet(valsComp1, mCounters.get(c).getName());
                        setComp1.setValueTextSize(0);
                        setComp1.setDrawCircleHole(false);
                        setComp1.setCircleSize(0.0f);
                        setComp1.setLineWidth(2f);
                        // The counter's position c, not the number of lines drawn, picks the
                        // colour, so a counter skipped for having no records still uses up a
                        // colour.
                        setComp1.setColor(Color.parseColor(colorsBase[c % colorsBase.length]));
                        setComp1.setCircleColor(Color.parseColor(colorsBase[c % colorsBase.length]));
                        setComp1.setAxisDependency(YAxis.AxisDependency.LEFT);
                        dataSets.add(setComp1);
                    }
                }
            }
        } catch (Exception e){
            Log.e("CAUDALES", e.getClass().getName() + " " + e.getMessage());
        }
        // Runs even if the loop above failed, using whatever lines were built, with the full hour
        // strings as x labels.
        LineData data = new LineData(horas, dataSets);
        graph.setData(data);
        graph.setDescription("");
        graph.getAxisRight().setShowOnlyMinMax(true);
        graph.setDoubleTapToZoomEnabled(true);
        graph.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                if(myToast.getView() != null){
                    // getXIndex is the hour index i given to the entry, so the toast shows the
                    // value in litres per second with the full hour string.
                    myToast.setText(entry.getVal() + " l/s " + horas.get(entry.getXIndex()));
                    myToast.show();
                } else {
                    myToast = Toast.makeText(getApplicationContext(), entry.getVal() + " l/s " + horas.get(entry.getXIndex()), Toast.LENGTH_SHORT);
                    myToast.show();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        graph.getAxisRight().setEnabled(false);
        // A minimum just below zero keeps a zero-flow line visible above the bottom edge instead
        // of on it.
        graph.getAxisLeft().setAxisMinValue(Float.parseFloat("-0.5"));
    }

}
