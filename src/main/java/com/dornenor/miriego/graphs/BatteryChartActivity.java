/*
 * Shows a list of battery readings, passed in the launching intent, as a line chart of volts over
 * time. onCreate loads the serialized list through cargarDatos and then draws it with showData
 * before it wires the back button and the toast. showData reads the list that cargarDatos stored,
 * so the two must run in that order. Each reading becomes one point whose x index equals its
 * position in the list. That lets the selection listener map a tapped point back to the reading's
 * full date.
 */
package com.dornenor.miriego.graphs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.dornenor.miriego.model.Battery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BatteryChartActivity extends AppCompatActivity {

    private LineChart graph;
    private ImageButton btnBack;
    private Toast myToast = null;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm");

    private ArrayList<Entry> valsComp1;
    private ArrayList<String> xVals;


    private ArrayList<Battery> alimentaciones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart_landscape);
        // Starts with an empty list so the field is set even when the intent carries no extras and
        // nothing is drawn.
        alimentaciones = new ArrayList<Battery>();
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
        // A toast built with the constructor has no view, so the first selected point takes the
        // makeText branch in the listener. Later selections reuse that toast and only replace its
        // text.
        myToast = new Toast(getApplicationContext());
    }

    public void cargarDatos(Bundle b){
        alimentaciones = (ArrayList<Battery>) b.getSerializable("alimentaciones");
    }

    public void showData(){
        graph = (LineChart) findViewById(R.id.lineChartLandscape);
        Calendar mCalendar = Calendar.getInstance();
        Date now = mCalendar.getTime();

        // A value of -1 in the first reading leaves the chart without data.
        if(alimentaciones.get(0).getValor()!= -1){
            valsComp1 = new ArrayList<Entry>();
            xVals = new ArrayList<String>();
            for(int i=0; i<alimentaciones.size(); i++){
                // Labels use the part of the date after the first space, so a value such as
                // "dd/MM/yyyy 10:30" is labelled "10:30".
                xVals.add(alimentaciones.get(i).getFecha().split(" ")[1]);
                // The x index i pairs each point with xVals[i] and with alimentaciones[i], and the
                // selection listener relies on that pairing.
                Entry c1e1 = new Entry(alimentaciones.get(i).getValor(), i);
                valsComp1.add(c1e1);
            }
            LineDataSet setComp1 = new LineDataSet(valsComp1, "Batería");
            setComp1.setAxisDependency(YAxis.AxisDependency.LEFT);
            setComp1.setColor(getResources().getColor(R.color.colorGreenCom));
            setComp1.setCircleSize(1.0f);
            // Text size 0 hides the value printed beside each point, so readings are shown only
            // through the toast.
            setComp1.setValueTextSize(0);
            setComp1.setCircleColor(getResources().getColor(R.color.colorGreenCom));
            setComp1.setLineWidth(2f);

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(setComp1);

            LineData data = new LineData(xVals, dataSets);
            graph.setData(data);
            graph.setDescription("");
            graph.getAxisRight().setShowOnlyMinMax(true);
            graph.setDoubleTapToZoomEnabled(true);
            graph.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, int i, Highlight highlight) {
                    if(myToast.getView() != null){
                        myToast.setText(entry.getVal() + " Volts " + alimentaciones.get(entry.getXIndex()).getFecha());
                        myToast.show();
                    } else {
                        myToast = Toast.makeText(getApplicationContext(), entry.getVal() + " Volts " + alimentaciones.get(entry.getXIndex()).getFecha(), Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                }

                @Override
                public void onNothingSelected() {

                }
            });
            graph.getAxisRight().setEnabled(false);
            // Pins the left axis at zero volts instead of letting it start at the lowest reading.
            graph.getAxisLeft().setAxisMinValue(Float.parseFloat("0.0"));
        }
    }
}
