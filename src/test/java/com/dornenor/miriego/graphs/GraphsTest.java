/*
 * Opens the pressure, flow, rainfall and battery chart screens through intents and checks each
 * line's entries, the tap from a small chart to its full-screen screen, and the toast a chart tap
 * shows. Before opening a screen, tests edit the irrigation series in server.data so that readings
 * fall inside the charted window. abrir holds the shared path: it starts a screen with DeviceId 1
 * and DeviceType 1, waits for a non-empty first line, checks continuity with seguidas, taps the
 * chart and builds the screen that the tap started.
 */
package com.dornenor.miriego.graphs;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.activity.IncidenciaActivity;
import com.dornenor.miriego.model.Battery;
import com.dornenor.miriego.model.Reserva;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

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
        // Yesterday at midnight, so whatever time the test runs, the series cover all of yesterday
        // and today up to now.
        String desde = new SimpleDateFormat("dd/MM/yyyy").format(ayer.getTime()) + " 00:00";
        JsonArray series = server.data.getAsJsonObject("riego").getAsJsonArray("series");
        // Only series 0 and 1 are changed; the data must hold at least two, or get(1) throws.
        for (int i = 0; i < 2; i++) series.get(i).getAsJsonObject().addProperty("desde", desde);
    }

    /** Hydrant 1 gets inputs 2 to 5 like series i: 2 to 4 read from two hours into the window, 5 reads nothing. */
    private void masEntradas(int i, String id) {
        JsonArray series = server.data.getAsJsonObject("riego").getAsJsonArray("series");
        Calendar desde = Calendar.getInstance();
        desde.add(Calendar.HOUR_OF_DAY, -22);
        for (int n = 2; n <= 5; n++) {
            // deepCopy keeps the edits below off series i itself; each copy differs from it only
            // in the input number and the start.
            JsonObject serie = series.get(i).getAsJsonObject().deepCopy();
            // id is the key that names the input, and it is spelled as the caller passes it for
            // each kind of series.
            serie.getAsJsonObject("entrada").addProperty(id, n);
            // HH:00 drops the minutes, so the start is a whole hour 22 hours back.
            serie.addProperty("desde", n < 5 ? new SimpleDateFormat("dd/MM/yyyy HH:00").format(desde.getTime()) : "01/01/2000 00:00");
            series.add(serie);
        }
    }

    /** Each line runs on from its first reading with one entry per slot. */
    private static void seguidas(LineChart chart, int lineas) {
        assertEquals(lineas, chart.data.dataSets.size());
        for (LineDataSet set : chart.data.dataSets) {
            // Equal counts mean no x index is skipped between the first and last entry: entries
            // from 3 to 7 must number 5.
            assertEquals(set.entries.get(set.entries.size() - 1).getXIndex() - set.entries.get(0).getXIndex() + 1, set.entries.size());
        }
    }

    /** Opens the chart screen, waits for its data, taps the chart and opens the full-screen one. */
    private LineChart abrir(Class<? extends android.app.Activity> pantalla, Class<?> completa) throws Exception {
        // The screen reads the DeviceId and DeviceType extras to pick hydrant 1 of the data.
        android.app.Activity activity = Robolectric.buildActivity(pantalla, new Intent(context, pantalla)
                .putExtra("DeviceId", 1).putExtra("DeviceType", 1)).setup().get();
        LineChart chart = activity.findViewById(R.id.lineChart);
        // Loading is asynchronous, so the wait covers three steps: data set, at least one line,
        // and entries in the first line.
        assertEquals(true, await(() -> chart.data != null && !chart.data.dataSets.isEmpty() && !chart.data.dataSets.get(0).entries.isEmpty()));
        seguidas(chart, chart.data.dataSets.size());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewPremiumLineGraph).getVisibility());
        chart.performClick();
        // The intent the chart tap fired is taken and reused below, so the full-screen activity is
        // built from exactly what the tap sent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(completa.getName(), intent.getComponent().getClassName());
        // asSubclass turns the Class<?> argument into an Activity class and throws
        // ClassCastException if it is not one.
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
    public void fourInputsWithReadingsFromLaterSlotsAndALastOneWithout() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        lecturasDesdeAyer();
        masEntradas(0, "IdEntrada");
        masEntradas(1, "idEntrada");
        // Each kind's original input plus inputs 2 to 5 make five inputs, and expecting four lines
        // shows that input 5, which has no readings, draws none.
        seguidas(abrir(ActivityPressureGraph.class, PressureChartActivity.class), 4);
        seguidas(abrir(ActivityCaudalGraph.class, CaudalChartActivity.class), 4);
    }

    @Test
    public void rainfallTapShowsLitresPerSquareMetre() {
        // One rainfall reading of 3, passed as the "reservas" extra the screen reads; Gson accepts
        // the unquoted names and single quotes.
        ArrayList<Reserva> lluvias = new Gson().fromJson("[{fecha:'14/06/2024 03:00',consumo:3}]", new TypeToken<ArrayList<Reserva>>(){}.getType());
        BarChart chart = Robolectric.buildActivity(GraficoPluviometroActivity.class, new Intent(context, GraficoPluviometroActivity.class)
                .putExtra("reservas", lluvias)).setup().get().findViewById(R.id.graphConsumosFull);
        // A touch-up at the origin is enough for the chart to report a tapped value; with a single
        // bar, the toast must name that reading.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("3 l/m2 14/06/2024 03:00", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batteryReadingsGivenAndTapShowsOne() {
        ArrayList<Battery> lecturas = new ArrayList<>();
        lecturas.add(new Battery("15/06/2024 10:00", 12.6f));
        lecturas.add(new Battery("15/06/2024 11:00", 12.4f));
        LineChart chart = Robolectric.buildActivity(BatteryChartActivity.class, new Intent(context, BatteryChartActivity.class)
                .putExtra("alimentaciones", lecturas)).setup().get().findViewById(R.id.lineChartLandscape);
        // X labels keep only the hour and minutes of each reading's time.
        assertEquals("11:00", chart.data.xVals.get(1));
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The tap reports the first reading, with its voltage and full time.
        assertEquals("12.6 Volts 15/06/2024 10:00", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incidenciaOpensItsLayout() {
        IncidenciaActivity activity = Robolectric.buildActivity(IncidenciaActivity.class).setup().get();
        ViewGroup contenido = activity.findViewById(android.R.id.content);
        // The layout's first child is a TextView holding the screen's title.
        assertEquals("Incidencia", ((TextView) contenido.getChildAt(0)).getText().toString());
    }
}
