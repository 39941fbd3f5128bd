package com.dornenor.miriego.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenor.miriego.Downloads.DownloadCalendarEventsAsync;
import com.dornenor.miriego.Downloads.DownloadRiegosHidranteAsincrona;
import com.dornenor.miriego.R;
import com.dornenor.miriego.activity.ShowHydrantActivity;
import com.dornenor.miriego.adapters.CalendarViewAdapterv2;
import com.dornenor.miriego.adapters.RiegosAdapter;
import com.dornenor.miriego.model.ItemIrrigationParent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One hydrant's month calendar: the day grid with each day's irrigation count and, under it, the
 * irrigations of the tapped day. Month is 0-based as in Calendar; the server takes it 1-based.
 * calendar.CalendarViewFragment is the same screen as a page of a month pager.
 */
public class CalendarViewFragmentv2 extends Fragment {

    protected int Month, Year, ItemId;
    protected long hydrantId;
    /**
     * The day last asked for; 0 when none is selected. A late answer for another day is dropped.
     */
    private int Day = 0;

    private GridView calendarView;
    private TextView mMonth;
    private ExpandableListView lvRiegos;
    private RiegosAdapter riegosAdapter;
    private final ArrayList<ItemIrrigationParent> riegosDia = new ArrayList<>();

    private final String[] months = {"Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep",
            "Oct", "Nov", "Dic"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set, as newInstance does; without them getArguments() returns null
        // and this throws.
        Month = getArguments().getInt("Month");
        Year = getArguments().getInt("Year");
        hydrantId = getArguments().getLong("hydrantId");
        ItemId = getArguments().getInt("ItemId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar_view, container, false);
        mMonth = rootView.findViewById(R.id.cal_hidrante_mes);
        calendarView = rootView.findViewById(R.id.cal_hidrante_grid);
        lvRiegos = rootView.findViewById(R.id.cal_hidrante_riegos);
        riegosAdapter = new RiegosAdapter(getActivity(), riegosDia);
        lvRiegos.setAdapter(riegosAdapter);
        // Week starts on Monday, as in the grid adapters.
        LinearLayout semana = rootView.findViewById(R.id.cal_hidrante_semana);
        for (String dia : new String[]{"Lun", "Mar", "Mie", "Jue", "Vie", "Sab", "Dom"}) {
            TextView txt = new TextView(getActivity());
            txt.setText(dia);
            txt.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 gives seven equal columns that line up with the grid.
            semana.addView(txt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        rootView.findViewById(R.id.cal_hidrante_prev).setOnClickListener(v -> cambiarMes(-1));
        rootView.findViewById(R.id.cal_hidrante_next).setOnClickListener(v -> cambiarMes(1));
        cargarMes();
        return rootView;
    }

    /**
     * The arrows change the shown month in place; a pager page overrides this to turn the page.
     */
    protected void cambiarMes(int meses) {
        // Calendar carries the year over. For example, Month 0 of 2021 minus one gives Month 11 of
        // 2020.
        Calendar cal = new GregorianCalendar(Year, Month, 1);
        cal.add(Calendar.MONTH, meses);
        Month = cal.get(Calendar.MONTH);
        Year = cal.get(Calendar.YEAR);
        // Clears the day selection first, so a late answer for a day of the old month is dropped.
        downloadDay(0);
        cargarMes();
    }

    /**
     * Shows the month's title and, when the counts arrive, a new grid adapter (the grid adapters
     * build their cells once). A failed request gives an empty list, so a grid without counts.
     */
    private void cargarMes() {
        // The month asked for is captured so that a late answer for a month the arrows have
        // already left is ignored.
        final int mes = Month, anno = Year;
        // Month must stay in 0..11 to index months.
        mMonth.setText(months[Month] + " " + Year);
        // The server takes the month 1-based: Month 2 (March) is sent as 3.
        DownloadCalendarEventsAsync descarga = new DownloadCalendarEventsAsync(getContext(), hydrantId, Month + 1, Year);
        descarga.setOnAccionesCalendarEventsAsyncEnd(events -> {
            if (mes == Month && anno == Year)
                calendarView.setAdapter(crearAdaptador(events));
        });
        descarga.ejecutar();
    }

    protected BaseAdapter crearAdaptador(ArrayList<Integer> events) {
        return new CalendarViewAdapterv2(getActivity(), R.layout.item_calendar_day, Month, Year, events,
                (ShowHydrantActivity) getActivity(), ItemId, this);
    }

    /**
     * Lists the irrigations of that day of the shown month as one expanded group; 0 (selection
     * cleared) only empties the list.
     */
    public void downloadDay(int rDay) {
        // Day is set before the request, so any answer still pending for another day no longer
        // matches and is dropped.
        Day = rDay;
        riegosDia.clear();
        riegosAdapter.notifyDataSetChanged();
        if (rDay == 0)
            return;
        // No zero padding: day 5 of Month 2 in 2021 gives "5/3/2021".
        final String fecha = rDay + "/" + (Month + 1) + "/" + Year;
        DownloadRiegosHidranteAsincrona descarga = new DownloadRiegosHidranteAsincrona(getContext(), rDay, hydrantId, Month + 1, Year);
        descarga.setOnDescargaRiegosHidranteAsincronaEnd(list -> {
            // An empty answer leaves the list empty.
            if (rDay == Day && !list.isEmpty()) {
                riegosDia.add(new ItemIrrigationParent(fecha, fecha, 0, 0, 0, list));
                riegosAdapter.notifyDataSetChanged();
                // The day is the only group, so it is always at index 0.
                lvRiegos.expandGroup(0);
            }
        });
        descarga.ejecutar();
    }
}
