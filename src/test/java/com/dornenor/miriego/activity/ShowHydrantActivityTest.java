package com.dornenor.miriego.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.adapters.CalendarViewAdapterv2;
import com.dornenor.miriego.adapters.HidranteViewPagerAdapter;
import com.dornenor.miriego.adapters.RiegosAdapter;
import com.dornenor.miriego.fragments.ConsultaFragment;
import com.dornenor.miriego.fragments.FragmentTurnos;
import com.dornenor.miriego.graphs.CaudalChartActivity;
import com.dornenor.miriego.graphs.GraficoConsumoActivity;
import com.dornenor.miriego.graphs.PressureChartActivity;
import com.dornenor.miriego.helpers.SQLiteHelper;
import com.dornenor.miriego.model.Notification;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowHydrantActivityTest extends StandInTest {

    /**
     * Set by abrir; every helper reads it.
     */
    private ShowHydrantActivity activity;

    @Before
    public void ana() {
        // Runs before every test, so the session exists when the activity is built.
        login(1, "Ana", "ana@example.com", "tok-ana", false);
    }

    /** Opens the hydrant as MainActivity.showHydrantInfo does, and waits for the graphs tab's first load. */
    private void abrir(long id, String nombre) throws Exception {
        activity = Robolectric.buildActivity(ShowHydrantActivity.class, new Intent(context, ShowHydrantActivity.class)
                .putExtra("hydrantId", id).putExtra("HydrantName", nombre).putExtra("superficie", 6.5f)
                .putExtra("consumo", 1250).putExtra("cuota", 3000).putExtra("conectado", true)
                .putExtra("esGsm", false).putExtra("tranductorPresion", true)).setup().get();
        // The graphs tab starts loading when the activity is created. Waiting here keeps later
        // steps from racing that first load.
        esperarGraficas();
    }

    private HidranteViewPagerAdapter adapter() {
        return (HidranteViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager_hidrante)).getAdapter();
    }

    private void esperarGraficas() throws Exception {
        // The graphs fragment held by the pager adapter; its running flag stays true while a load
        // is in progress.
        ConsultaFragment consulta = adapter().getConsultaFragment();
        assertTrue(await(() -> !consulta.running));
    }

    private String texto(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view. */
    static String textos(View v) {
        // A TextView yields its text plus one space. That is why the result of n texts ends with a
        // space, e.g. "Calendario Gráficas Riegos ".
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        // Walks the children depth-first and in order. A view that is neither a TextView nor a
        // ViewGroup adds nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(textos(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** Taps a chart of the graphs tab and opens the full-screen chart it starts. */
    private <T extends Activity> T pantallaCompleta(int grafica, Class<T> clase) {
        activity.findViewById(grafica).performClick();
        // Robolectric only records the started intent. The test checks its target class and then
        // builds that activity by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Taps the value at that x index of the chart and gives what the screen shows. */
    private static String tocar(BarLineChartBase<?> chart, int x) {
        // The width is at least 1, so a chart with no laid-out width still gets a coordinate.
        float ancho = Math.max(1, chart.getWidth());
        // Index x maps to x*width/(labels-1), putting index 0 at the left edge and the last label
        // at the right edge. For example, on a 240-pixel chart with 25 labels, index 1 lands at
        // 10. The text of the latest toast is then returned as what the chart showed.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * ancho / (chart.data.xVals.size() - 1), 1, 0));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pantallaYMenu() throws Exception {
        abrir(1, "101");
        assertEquals("101", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs_hidrante);
        // Each tab name is followed by one space, as textos joins them.
        assertEquals("Calendario Gráficas Riegos ", textos(tabs));
        shadowOf(activity).clickMenuItem(R.id.screens_accion_incidencia);
        Intent incidencia = shadowOf(activity).getNextStartedActivity();
        assertEquals(MotivoIncidenciaActivity.class.getName(), incidencia.getComponent().getClassName());
        // Both menu intents carry the hydrant id given to abrir.
        assertEquals(1, incidencia.getLongExtra("hydrantId", 0));
        shadowOf(activity).clickMenuItem(R.id.screens_accion_alarmas);
        Intent alarmas = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityNotificationConfig.class.getName(), alarmas.getComponent().getClassName());
        assertEquals(1, alarmas.getLongExtra("hydrantId", 0));
    }

    @Test
    public void calendarioDelMes() throws Exception {
        abrir(1, "101");
        GridView grid = activity.findViewById(R.id.cal_hidrante_grid);
        // Today's cell with counts that end before today
        Calendar hoy = Calendar.getInstance();
        // Builds an adapter for the current month with the one-element count list [0], i.e. counts
        // that end before today. Today's cell, marked -BLUE-, must then hide its count badge.
        CalendarViewAdapterv2 corto = new CalendarViewAdapterv2(activity, R.layout.item_calendar_day, hoy.get(Calendar.MONTH),
                hoy.get(Calendar.YEAR), new ArrayList<>(Arrays.asList(0)), activity, 0, adapter().getFragmentCalendar());
        for (int i = 0; i < corto.getCount(); i++) {
            if (corto.getItem(i).contains("-BLUE-"))
                assertEquals(View.GONE, corto.getView(i, null, grid).findViewById(R.id.num_events_per_day).getVisibility());
        }
        while (!texto(R.id.cal_hidrante_mes).equals("Jun 2024")) activity.findViewById(R.id.cal_hidrante_prev).performClick();
        // The month's cells load asynchronously, and dia returns null until the adapter holds
        // June's cells.
        assertTrue(await(() -> dia(grid, 1, "Jun-2024") != null));
        // 14 June has two irrigations, 16 June has at least one, and 13 June has none, so its
        // badge is hidden.
        assertEquals("2", ((TextView) dia(grid, 14, "Jun-2024").findViewById(R.id.num_events_per_day)).getText().toString());
        assertEquals(View.VISIBLE, dia(grid, 16, "Jun-2024").findViewById(R.id.num_events_per_day).getVisibility());
        assertEquals(View.GONE, dia(grid, 13, "Jun-2024").findViewById(R.id.num_events_per_day).getVisibility());

        // Tapping a day loads its irrigations into the list under the grid as one group.
        dia(grid, 14, "Jun-2024").findViewById(R.id.calendar_day_gridcell).performClick();
        ExpandableListView riegos = activity.findViewById(R.id.cal_hidrante_riegos);
        assertTrue(await(() -> riegos.getExpandableListAdapter().getGroupCount() == 1));
        RiegosAdapter dia = (RiegosAdapter) riegos.getExpandableListAdapter();
        // The day's two irrigations are listed by start hour: 08:00 before 20:00.
        assertEquals("UDR 11 08:00 UDR 12 20:00", dia.getChild(0, 0).getUdr() + " " + dia.getChild(0, 0).getInitHour()
                + " " + dia.getChild(0, 1).getUdr() + " " + dia.getChild(0, 1).getInitHour());

        activity.findViewById(R.id.cal_hidrante_next).performClick();
        assertTrue(await(() -> dia(grid, 1, "Jul-2024") != null));
        // July has no irrigations for this hydrant, and the day list is emptied after the month
        // changes.
        assertEquals(View.GONE, dia(grid, 14, "Jul-2024").findViewById(R.id.num_events_per_day).getVisibility());
        assertEquals(0, riegos.getExpandableListAdapter().getGroupCount());
    }

    /** The cell of that day of the month shown ("Jun-2024"), as the grid's adapter draws it, or null. */
    private static View dia(GridView grid, int dia, String mes) {
        // The check for a null adapter lets this return null while the month is still loading.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            String celda = (String) grid.getAdapter().getItem(i);
            // A cell matches when it starts with the day and a dash, ends with the month, and has
            // no GREY, which keeps out days of the adjacent months drawn in the grid. Day 1 gives
            // the prefix "1-", so a cell starting "14-" is not taken.
            if (celda.startsWith(dia + "-") && celda.endsWith(mes) && !celda.contains("GREY")) return grid.getAdapter().getView(i, null, grid);
        }
        return null;
    }

    @Test
    public void graficas() throws Exception {
        abrir(1, "101");
        // Each change of date or hour reloads the charts, so each is followed by esperarGraficas.
        activity.findViewById(R.id.textViewConsultaDate).performClick();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        fecha.updateDate(2024, 5, 15);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperarGraficas();
        activity.findViewById(R.id.textViewConsultaClock).performClick();
        TimePickerDialog hora = (TimePickerDialog) ShadowDialog.getLatestDialog();
        hora.updateTime(6, 0);
        hora.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperarGraficas();
        // The date label is the abbreviated Spanish weekday, day and month, joined by dots.
        assertEquals("sab.15.Jun. 06:00", texto(R.id.textViewConsultaDate) + " " + texto(R.id.textViewConsultaClock));
        // The back arrow moves one day earlier and keeps the chosen hour.
        activity.findViewById(R.id.imageViewConsultaBack).performClick();
        esperarGraficas();
        assertEquals("vie.14.Jun.", texto(R.id.textViewConsultaDate));

        // The window drawn starts 2 hours after the hour chosen; each curve starts at its first label.
        PressureChartActivity presion = pantallaCompleta(R.id.chartPressureDates, PressureChartActivity.class);
        assertEquals("3.2 bar 14/06/2024 08:00", tocar(presion.findViewById(R.id.lineChartLandscape), 0));
        CaudalChartActivity caudal = pantallaCompleta(R.id.chartCaudal, CaudalChartActivity.class);
        assertEquals("30.0 l/s 14/06/2024 08:00", tocar(caudal.findViewById(R.id.lineChartLandscape), 0));
        GraficoConsumoActivity consumo = pantallaCompleta(R.id.graphConsumos, GraficoConsumoActivity.class);
        // The consumption chart is tapped at index 1, where its value for 09:00 is.
        assertEquals("30 m3 14/06/2024 09:00", tocar(consumo.findViewById(R.id.graphConsumosFull), 1));

        // The forward arrow returns to 15 June.
        activity.findViewById(R.id.imageViewConsultaForward).performClick();
        esperarGraficas();
        assertEquals("sab.15.Jun.", texto(R.id.textViewConsultaDate));
    }

    @Test
    public void historialDeRiegos() throws Exception {
        abrir(1, "101");
        ExpandableListView lista = activity.findViewById(R.id.el_irrigationDanube);
        // The first page holds four days. Selecting row 3, the last one, loads the next page,
        // giving five.
        assertTrue(await(() -> lista.getExpandableListAdapter() != null && lista.getExpandableListAdapter().getGroupCount() == 4));
        lista.setSelection(3);
        assertTrue(await(() -> lista.getExpandableListAdapter().getGroupCount() == 5));
        // Worked: the accumulated 1250 from the extras over the quota of 3000 is 41.67 %, shown
        // cut to 41 %. The 1250 itself is shown as 1.250, with a dot between thousands.
        assertEquals("1.250 m3 41 %", texto(R.id.txt_acum) + " " + texto(R.id.txt_percent));
        RiegosAdapter riegos = (RiegosAdapter) lista.getExpandableListAdapter();
        // Days are listed newest first, from 16/06 down to 11/06.
        assertEquals("16/06/2024", riegos.getGroup(0).getFecha());
        assertEquals("11/06/2024", riegos.getGroup(4).getFecha());

        // The finished irrigation of 14/06 at 08:00 shows the graphs tab from one hour before.
        lista.expandGroup(2);
        // Clicks the first child of group 2 (14/06) through its flat position in the expanded
        // list.
        lista.performItemClick(null, lista.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        esperarGraficas();
        // The pager has moved to item 1, the graphs tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager_hidrante)).getCurrentItem());
        assertEquals("vie.14.Jun. 07:00", texto(R.id.textViewConsultaDate) + " " + texto(R.id.textViewConsultaClock));
        BarLineChartBase<?> presion = activity.findViewById(R.id.chartPressureDates);
        // The pressure chart has reloaded for the chosen hour, and its first x label is 07:00.
        assertEquals("07:00", presion.data.xVals.get(0));
    }

    @Test
    public void historialAbreEnElUltimoDiaHastaHoyYUnRefrescoVacioParaElIndicador() throws Exception {
        // One page holds every day; the irrigation of 16/06/2024 moves to tomorrow
        JsonObject riego = server.data.getAsJsonObject("riego");
        // With 10 per page, the server returns every day in a single page.
        riego.addProperty("porPagina", 10);
        Calendar manana = Calendar.getInstance();
        manana.add(Calendar.DATE, 1);
        JsonArray riegos = riego.getAsJsonArray("riegos");
        for (JsonElement r : riegos) {
            // Concession 1002 is the irrigation of 16/06/2024, and its date is rewritten in the
            // server's dd/MM/yyyy form.
            if (r.getAsJsonObject().get("idConcesion").getAsInt() == 1002) r.getAsJsonObject().addProperty("fechaStandard", new SimpleDateFormat("dd/MM/yyyy").format(manana.getTime()));
        }
        abrir(1, "101");
        ExpandableListView lista = activity.findViewById(R.id.el_irrigationDanube);
        assertTrue(await(() -> lista.getExpandableListAdapter() != null && lista.getExpandableListAdapter().getGroupCount() == 5));
        // The day shown first is the latest one up to today, not tomorrow's
        assertEquals("15/06/2024", ((RiegosAdapter) lista.getExpandableListAdapter()).getGroup(lista.getFirstVisiblePosition()).getFecha());

        // A pull to refresh that finds no irrigations stops the spinner
        for (int i = riegos.size() - 1; i >= 0; i--) {
            if (riegos.get(i).getAsJsonObject().get("idHidrante").getAsInt() == 1) riegos.remove(i);
        }
        SwipeRefreshLayout swiper = activity.findViewById(R.id.swiperProgramsDanube);
        // As a pull does: the layout shows the spinner and calls the tab's refresh
        swiper.setRefreshing(true);
        // Calls the history fragment's refresh, as the layout's listener would.
        adapter().getFragmentProgamDanube().rechargeData();
        // The spinner must stop even though the reload found nothing.
        assertTrue(await(() -> !swiper.isRefreshing()));
    }

    @Test
    public void graficasConCincoTransductores() throws Exception {
        // Pressure readings from yesterday on, so today's window has them, from five transducers
        JsonArray series = server.data.getAsJsonObject("riego").getAsJsonArray("series");
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DATE, -1);
        // Moves the first series to start at yesterday's midnight, in the form "dd/MM/yyyy HH:mm".
        series.get(0).getAsJsonObject().addProperty("desde", new SimpleDateFormat("dd/MM/yyyy").format(ayer.getTime()) + " 00:00");
        // Appends four deep copies of the first series, each its own JSON object, giving five
        // series in all.
        for (int n = 2; n <= 5; n++) series.add(series.get(0).deepCopy());
        abrir(1, "101");
        // The pressure chart draws one data set per transducer.
        assertEquals(5, ((BarLineChartBase<?>) activity.findViewById(R.id.chartPressureDates)).data.dataSets.size());
    }

    @Test
    public void turnos() throws Exception {
        abrir(1, "101");
        // The user's full name is removed before comparing. Hydrant 1 has shifts on Monday, on
        // Wednesday (two) and on Friday.
        assertEquals("Lunes 08:00 4h Miércoles 08:00 4h 20:00 2h Viernes 08:00 4h ", turnosMostrados().replace("Ana García Ruiz ", ""));
        abrir(2, "102");
        // Hydrant 2 has no shifts, shown as a single text.
        assertEquals("Sin información ", turnosMostrados());
    }

    /** The shifts tab as the pager makes it, shown in the hydrant's screen. */
    private String turnosMostrados() throws Exception {
        FragmentTurnos turnos = adapter().getFragmentTurnos();
        // The pager's fragment is added to the activity's content and committed at once, so its
        // view exists for the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, turnos).commitNow();
        View contenedor = turnos.getView().findViewById(R.id.contenedor_turnos);
        // The shifts load asynchronously, so this waits until any text appears.
        assertTrue(await(() -> !textos(contenedor).isEmpty()));
        return textos(contenedor);
    }

    @Test
    public void notificacionesDelHidrante() throws Exception {
        SQLiteHelper db = new SQLiteHelper(context);
        // The two stored notifications differ in their third number, their time and their message.
        // The hydrant's list opened below shows only the first one.
        db.addNotification(new Notification(0, 1, 1, "15/06/2024 10:00:00", "Presión baja", "15/06/2024"));
        db.addNotification(new Notification(0, 1, 2, "15/06/2024 11:00:00", "Compuerta cerrada", "15/06/2024"));
        abrir(1, "101");
        shadowOf(activity).clickMenuItem(R.id.screens_accion_notificaciones);
        // Builds the notifications screen from the intent the menu item started.
        ActivityNotifications notificaciones = Robolectric.buildActivity(ActivityNotifications.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView lista = notificaciones.findViewById(R.id.listaNotificaciones);
        assertEquals(1, lista.getCount());
        assertTrue(textos(lista.getAdapter().getView(0, null, lista)).contains("Presión baja"));

        shadowOf(notificaciones).clickMenuItem(R.id.action_delete);
        // Picks the delete dialog's first option. This empties the list, while the other
        // notification stays in the database.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, lista.getCount());
        assertEquals("Compuerta cerrada", db.getAllNotifications().get(0).getMessage());
        assertEquals(1, db.getAllNotifications().size());
    }
}
