/*
 * Draws a landscape line chart of pressure readings, one line per transducer, against a shared
 * list of time labels passed in the launching intent. onCreate calls cargarDatos to load the
 * transducers and labels from the extras, then showData, which reads both fields, so the order
 * matters. For each transducer, showData walks the labels up to the current time. A label equal to
 * the next reading's date takes that reading, and the other labels repeat the last value. Tapping
 * a point shows its value in bar and its label in a toast.
 */
package com.dornenor.miriego.graphs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.dornenor.miriego.model.Transductor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PressureChartActivity extends AppCompatActivity {

   private LineChart graph;
    Thread timer;

    private ArrayList<Entry> valsComp1;

    /**
     * Time labels in the sdf format; a label's index in this list is the x index used for entries
     * and for the toast text.
     */
    private ArrayList<String> horas = new ArrayList<String>();

    /**
     * Used only to turn labels into dates for comparison with now; readings are matched to labels
     * by exact string equality, not through this format.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    private ImageButton btnBack;
    private Toast myToast = null;



    private  ArrayList<Transductor> mTransductors = new ArrayList<>();
    /**
     * Three colors, chosen by transducer index modulo 3 in showData.
     */
    private String[] colors = new String[]{"#2196f3","#ff9800","#004d40"};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_line_chart_landscape);



        // With no extras nothing is loaded and showData is never called, so the chart gets no data
        // and no selection listener.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cargarDatos(bundle);
            showData();
        }


        btnBack = (ImageButton) findViewById(R.id.imageButtonBackPresiones);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // This toast has no view yet, so the first selection in the chart listener replaces it
        // through makeText, and later selections reuse that one.
        myToast = new Toast(getApplicationContext());




    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not used; every item goes to the superclass.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    public void cargarDatos(Bundle bundle)
    {
        // The keys must match those the launching code put in the extras; the cast is unchecked.
        mTransductors = (ArrayList<Transductor>) bundle.getSerializable("transductors");
        horas = bundle.getStringArrayList("horas");

    }





    public void showData()
    {

        graph = (LineChart) findViewById(R.id.lineChartLandscape);
        // Labels at or after this moment end the walk for each transducer.
        Date comprobar = Calendar.getInstance().getTime();




        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        LineDataSet set1=null;

        Date comparar = null;
        for(int porTransductor =0;porTransductor < mTransductors.size();porTransductor++)
        {
            // A transducer with no readings gets no line.
            if (mTransductors.get(porTransductor).getPressures() == null || mTransductors.get(porTransductor).getPressures().isEmpty())
                continue;
            valsComp1 = new ArrayList<Entry>();
            // The first reading's date is the next label to match.
            String compara = mTransductors.get(porTransductor).getPressures().get(0).getFecha();
            // Index of the next reading to place; readings must be in the same order as the
            // labels, because only the reading at this index is compared. Example: labels 10:00,
            // 11:00, 12:00 with readings 2.1 at 10:00 and 2.5 at 12:00 give entries x0=2.1,
            // x1=2.1, x2=2.5.
            int posicion = 0;


            for(int i =0 ; i < horas.size();i++) {
                try {
                    comparar = sdf.parse(horas.get(i));
                }catch(Exception e){

                }



                // The loop stops at the first label that is not before now, and no later label
                // gets an entry.
                if(comparar.before(comprobar)) {


                    if (horas.get(i).equals(compara)) {
                        // After the last reading is placed, compara keeps its date, so a repeated
                        // label with that text adds nothing, not even a carried-forward value.
                        if( posicion < mTransductors.get(porTransductor).getPressures().size()) {
                            Entry c1e1 = new Entry(mTransductors.get(porTransductor).getPressures().get(posicion).getPresion(), i);
                            valsComp1.add(c1e1);
                            posicion = posicion + 1;
                            if(posicion < mTransductors.get(porTransductor).getPressures().size())
                                compara = mTransductors.get(porTransductor).getPressures().get(posicion).getFecha();
                        }

                    } else {

                        // no reading at this hour: repeat the previous value
                        if (!valsComp1.isEmpty()) {
                            // Carries the last value forward so the line stays continuous. Labels
                            // before the first reading stay empty.
                            Entry c1e1 = new Entry(valsComp1.get(valsComp1.size() - 1).getVal(), i);
                            valsComp1.add(c1e1);
                        }
                    }
                }else
                    break;
            }

           set1 = new LineDataSet(valsComp1, mTransductors.get(porTransductor).getName());
            // A text size of zero and a circle size of zero hide the value labels and the point
            // markers, leaving only the line.
            set1.setValueTextSize(0f);
            set1.setDrawCircleHole(false);
            set1.setCircleSize(0f);
            set1.setLineWidth(2f);
            // The color is picked by transducer index from a three-entry table, starting again
            // after the third.
            set1.setColor(Color.parseColor(colors[porTransductor % colors.length]));
            set1.setCircleColor(Color.parseColor(colors[porTransductor % colors.length]));
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSets.add(set1);
        }



        // The x labels are the whole horas list, including labels after now that no line reaches.
        LineData data = new LineData(horas, dataSets);
        graph.setData(data);

        graph.setDescription("");

        graph.getAxisRight().setShowOnlyMinMax(true);
        graph.setDoubleTapToZoomEnabled(true);


        graph.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (myToast.getView() != null)
                {
                    // getXIndex is the position in horas, so the toast shows the value followed by
                    // its time label.
                    myToast.setText(e.getVal() + " bar " + horas.get(e.getXIndex()));
                    myToast.show();
                }
                else
                {
                    myToast = Toast.makeText(getApplicationContext(),e.getVal() + " bar " + horas.get(e.getXIndex()),Toast.LENGTH_SHORT);
                    myToast.show();
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });

        graph.getAxisRight().setEnabled(false);
        // Starting the left axis just below zero keeps zero readings off the bottom edge.
        graph.getAxisLeft().setAxisMinValue(Float.parseFloat("-0.5"));
    }

}
