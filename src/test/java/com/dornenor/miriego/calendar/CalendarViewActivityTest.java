/*
 * Tests the hydrant calendar activity, whose month pages are fragments told apart by an ItemId
 * argument, with 2000 as the current month. The first test builds page 2000's adapter with a count
 * list that ends before today and checks that today's cell hides its count. The second test moves
 * to the page after June 2024 and goes back with the prev button. It then checks June's day counts
 * and that tapping a day lists its irrigations.
 */
package com.dornenor.miriego.calendar;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** One hydrant's month calendar pages, run by an intent with the hydrant id (nothing starts it). */
public class CalendarViewActivityTest extends StandInTest {

    /**
     * Reads the text of one TextView found under v.
     */
    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void todayWithCountsEndingBeforeIt() {
        CalendarViewActivity activity = Robolectric.buildActivity(CalendarViewActivity.class,
                new Intent(context, CalendarViewActivity.class).putExtra("hydrantId", 1L)).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only page 2000, the current month, is checked.
            if (f.getArguments().getInt("ItemId") != 2000) continue;
            BaseAdapter mes = ((CalendarViewFragment) f).crearAdaptador(new ArrayList<>(Arrays.asList(0)));
            for (int i = 0; i < mes.getCount(); i++) {
                if (((String) mes.getItem(i)).contains("-BLUE-"))
                    assertEquals(View.GONE, mes.getView(i, null, null).findViewById(R.id.num_events_per_day).getVisibility());
            }
        }
    }

    @Test
    public void hydrantMonthPagesAndTheIrrigationsOfADay() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        CalendarViewActivity activity = Robolectric.buildActivity(CalendarViewActivity.class,
                new Intent(context, CalendarViewActivity.class).putExtra("hydrantId", 1L)).setup().get();
        Calendar hoy = Calendar.getInstance();
        // Worked: in July 2025 the offset is (2025-2024)*12 + 6 - 5 = 13, so June 2024 is page
        // 1987.
        int junio = 2000 - ((hoy.get(Calendar.YEAR) - 2024) * 12 + hoy.get(Calendar.MONTH) - Calendar.JUNE);
        // Opening the page after June lets the prev button be tested moving back to June.
        activity.mViewPager.setCurrentItem(junio + 1, false);
        View mes = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The fragment whose ItemId matches holds that month's view and controls.
            if (f.getArguments().getInt("ItemId") == junio + 1) mes = f.getView();
        }
        mes.findViewById(R.id.cal_hidrante_prev).performClick();
        assertEquals(junio, activity.mViewPager.getCurrentItem());

        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("ItemId") == junio) mes = f.getView();
        }
        assertEquals("Jun 2024", texto(mes, R.id.cal_hidrante_mes));
        GridView grid = mes.findViewById(R.id.cal_hidrante_grid);
        assertEquals(true, await(() -> grid.getAdapter() != null));
        // 1/06/2024 is a Saturday: five cells of May before it
        View dia14 = grid.getAdapter().getView(5 + 13, null, grid);
        assertEquals("2", texto(dia14, R.id.num_events_per_day));
        // Index 19 is 15 June, with one irrigation.
        assertEquals("1", texto(grid.getAdapter().getView(5 + 14, null, grid), R.id.num_events_per_day));

        dia14.findViewById(R.id.calendar_day_gridcell).performClick();
        ExpandableListView riegos = mes.findViewById(R.id.cal_hidrante_riegos);
        // The tapped day appears as one group whose children are its two irrigations.
        assertEquals(true, await(() -> riegos.getExpandableListAdapter().getGroupCount() == 1));
        assertEquals(2, riegos.getExpandableListAdapter().getChildrenCount(0));
    }
}
