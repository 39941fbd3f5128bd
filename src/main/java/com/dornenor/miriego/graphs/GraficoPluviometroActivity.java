/*
 * Shows rainfall per entry of a reservation list, passed in the launching intent, as a bar chart
 * in whole litres per square metre. onCreate loads the list through cargarDatos and draws it with
 * showData before it sets up the back button and the toast. Each entry owns one x slot, and the
 * selection listener uses that slot's index to show the entry's value and full date. The largest
 * value found while building the bars sets how many labels the y axis asks for.
 */
package com.dornenor.miriego.graphs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dornenor.miriego.R;
import com.dornenor.miriego.model.Reserva;

import java.util.ArrayList;

public class GraficoPluviometroActivity extends AppCompatActivity {
    private BarChart graph;
    private ImageButton btnBack;
    private int consMax=Integer.MIN_VALUE;
    private int consMin=Integer.MAX_VALUE;

    private ArrayList<Reserva> reservas = new ArrayList<>();
    private Toast myToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_grafico_consumo);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cargarDatos(extras);
            showData();
        }
        btnBack = (ImageButton)findViewById(R.id.buttonBackConsumption);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A toast built with the constructor has no view, so the first tapped bar takes the
        // makeText branch in the listener. Later taps reuse that toast and only replace its text.
        myToast = new Toast(getApplicationContext());
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public void cargarDatos(Bundle b){
        // The list keeps the sender's order, and each entry's index becomes the x position of its
        // bar.
        reservas = (ArrayList<Reserva>) b.getSerializable("reservas");
    }

    public void showData(){
        graph = (BarChart) findViewById(R.id.graphConsumosFull);

        ArrayList<BarEntry> valsComp1 = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        // Largest non-zero value seen. It stays 0 when the list is empty or every value is zero,
        // and it later sets the y label count.
        int maxConsumo = 0;

        for(int i=0; i< reservas.size(); i++){
            // Zero rainfall adds no bar and does not affect the peak, but its label is still
            // added, so every bar keeps the index of its reservation.
            if(reservas.get(i).getConsumo() != 0){
                BarEntry c1e1 = new BarEntry((float)reservas.get(i).getConsumo(), i);
                valsComp1.add(c1e1);
                maxConsumo = Math.max(reservas.get(i).getConsumo(), maxConsumo);
            }
            // Labels use the part of the date after the first space, so "dd/MM/yyyy 10:30" becomes
            // "10:30".
            xVals.add(reservas.get(i).getFecha().split(" ")[1]);
        }
        BarDataSet setComp1 = new BarDataSet(valsComp1, "Precipitaciones (l/m2)");
        setComp1.setColor(getResources().getColor(R.color.colorPrimary));
        setComp1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
                // Prints each bar value as an integer, e.g. 7 instead of 7.0.
                return String.valueOf((int)value);
            }
        });
        setComp1.setAxisDependency(YAxis.AxisDependency.LEFT);
        setComp1.setValueTextSize(12.0f);
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(setComp1);

        BarData data = new BarData(xVals, dataSets);
        BarData dataTest = new BarData();

        graph.setData(data);
        graph.setDescription("");
        graph.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                if (myToast.getView() != null) {
                    // fromHtml renders the superscript so the unit reads as litres per square
                    // metre. getXIndex is the reservation index set when the bar was created.
                    myToast.setText(Html.fromHtml(String.valueOf((int)entry.getVal()) + " l/m<sup><small>2</small></sup> " + reservas.get(entry.getXIndex()).getFecha()));
                    myToast.show();
                } else {
                    myToast = Toast.makeText(getApplicationContext(), Html.fromHtml(String.valueOf((int)entry.getVal()) + " l/m<sup><small>2</small></sup> " + reservas.get(entry.getXIndex()).getFecha()), Toast.LENGTH_SHORT);
                    myToast.show();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        graph.setScaleEnabled(true);
        graph.setDrawHighlightArrow(true);
        graph.getAxisRight().setEnabled(false);
        YAxis yAxis = graph.getAxisLeft();
        // Axis labels are printed as integers, matching the bar labels.
        yAxis.setValueFormatter((value, axis) -> String.valueOf((int)value));
        // Asks for as many y labels as the peak value, e.g. a peak of 6 requests 6 labels. The
        // force flag is true only when the peak is 0.
        yAxis.setLabelCount(maxConsumo, maxConsumo == 0);

    }
}
