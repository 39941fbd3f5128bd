package com.dornenor.miriego.graphs;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.activity.IncidenciaActivity;
import com.dornenor.miriego.model.Battery;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screens that nothing in the app starts, run by an intent with the extras they read. */
public class GraphsTest extends StandInTest {

    /** Hydrant 1's readings moved to start yesterday at 00:00, so the last 25 hours have data. */
    private void lecturasDesdeAyer() {
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DATE, -1);
        String desde = new SimpleDateFormat("dd/MM/yyyy").format(ayer.getTime()) + " 00:00";
        JsonArray series = server.data.getAsJsonObject("riego").getAsJsonArray("series");
        for (int i = 0; i < 2; i++) series.get(i).getAsJsonObject().addProperty("desde", desde);
    }

    /** Opens the chart screen, waits for its data, taps the chart and opens the full-screen one. */
    private LineChart abrir(Class<? extends android.app.Activity> pantalla, Class<?> completa) throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(pantalla, new Intent(context, pantalla)
                .putExtra("DeviceId", 1).putExtra("DeviceType", 1)).setup().get();
        LineChart chart = activity.findViewById(R.id.lineChart);
        assertEquals(true, await(() -> chart.data != null && !chart.data.dataSets.isEmpty() && !chart.data.dataSets.get(0).entries.isEmpty()));
        chart.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(completa.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(completa.asSubclass(android.app.Activity.class), intent).setup().get().findViewById(R.id.lineChartLandscape);
    }

    @Test
    public void pressureAndFlowOfTheLastDayThenFullScreen() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        lecturasDesdeAyer();
        LineChart presion = abrir(ActivityPressureGraph.class, PressureChartActivity.class);
        assertEquals("Presión", presion.data.dataSets.get(0).label);
        assertEquals(false, presion.data.dataSets.get(0).entries.isEmpty());
        LineChart caudal = abrir(ActivityCaudalGraph.class, CaudalChartActivity.class);
        assertEquals("Contador 1", caudal.data.dataSets.get(0).label);
        assertEquals(false, caudal.data.dataSets.get(0).entries.isEmpty());
    }

    @Test
    public void batteryReadingsGivenAndTapShowsOne() {
        ArrayList<Battery> lecturas = new ArrayList<>();
        lecturas.add(new Battery("15/06/2024 10:00", 12.6f));
        lecturas.add(new Battery("15/06/2024 11:00", 12.4f));
        LineChart chart = Robolectric.buildActivity(BatteryChartActivity.class, new Intent(context, BatteryChartActivity.class)
                .putExtra("alimentaciones", lecturas)).setup().get().findViewById(R.id.lineChartLandscape);
        assertEquals("11:00", chart.data.xVals.get(1));
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("12.6 Volts 15/06/2024 10:00", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incidenciaOpensItsLayout() {
        IncidenciaActivity activity = Robolectric.buildActivity(IncidenciaActivity.class).setup().get();
        ViewGroup contenido = activity.findViewById(android.R.id.content);
        assertEquals("Incidencia", ((TextView) contenido.getChildAt(0)).getText().toString());
    }
}
