/*
 * Drives the calendar screen under Robolectric after a login: it turns month pages in the pager,
 * reads day cells through a page's grid adapter and the day's program list, and checks that the
 * loading dialog opened by a day tap is dismissed when the screen is recreated or closed. Pages
 * are found by the "ItemId" argument each month fragment carries, and position 2000 is the page
 * shown on opening. Day data arrive asynchronously, so each check first waits with await before it
 * reads views.
 */
package com.dornenor.miriego.generalcalendar.calendar;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CalendarViewActivityTest extends StandInTest {

    /**
     * Text of the TextView with that id inside v.
     */
    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The view of the month page at that pager position. */
    private static View pagina(CalendarViewActivity activity, int position) {
        // Only the fragments the manager holds now are searched, so a position whose page the
        // pager has not created yet gives null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("ItemId") == position) return f.getView();
        }
        return null;
    }

    @Test
    public void monthCountsThenTheDayOfAllHydrants() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        CalendarViewActivity activity = Robolectric.buildActivity(CalendarViewActivity.class).setup().get();
        pagina(activity, 2000).findViewById(R.id.imageButtonCalendarPrev).performClick();
        assertEquals(1999, activity.mViewPager.getCurrentItem());

        // Straight to June 2024, the data's month
        Calendar hoy = Calendar.getInstance();
        // Counts months back from today's month, which sits at 2000: run in March 2025 this gives
        // (2025 - 2024) * 12 + 2 - 5 = 9, so June 2024 is at 1991.
        int junio = 2000 - ((hoy.get(Calendar.YEAR) - 2024) * 12 + hoy.get(Calendar.MONTH) - Calendar.JUNE);
        // false turns off the scroll animation, so the page is current at once.
        activity.mViewPager.setCurrentItem(junio, false);
        View mes = pagina(activity, junio);
        assertEquals("Jun 2024", texto(mes, R.id.textViewMonth));
        GridView grid = mes.findViewById(R.id.calendar);
        // The adapter appears asynchronously; waiting for it keeps the cell reads below from
        // hitting null.
        assertEquals(true, await(() -> grid.getAdapter() != null));
        // 1/06/2024 is a Saturday: five cells of May before it
        View dia15 = grid.getAdapter().getView(5 + 14, null, grid);
        assertEquals("15", texto(dia15, R.id.calendar_day_gridcell));
        assertEquals("2", texto(dia15, R.id.num_events_per_day));
        // The 13th has no irrigation, so its counter view is hidden rather than showing 0.
        assertEquals(View.GONE, grid.getAdapter().getView(5 + 12, null, grid).findViewById(R.id.num_events_per_day).getVisibility());

        dia15.findViewById(R.id.calendar_day_gridcell).performClick();
        RecyclerView riegos = mes.findViewById(R.id.rv_program_lite);
        // Tapping a day fills the page's list asynchronously; two rows match the counter of 2 read
        // above.
        assertEquals(true, await(() -> riegos.getChildCount() == 2));
        View riego = riegos.getChildAt(0);
        assertEquals("H101", texto(riego, R.id.txt_device_name));
        assertEquals("Sector 1", texto(riego, R.id.txt_sector_name));
        assertEquals("UdR UDR 11", texto(riego, R.id.txt_program_name));
        assertEquals("08:00", texto(riego, R.id.txt_hour_init));
        assertEquals("4h", texto(riego, R.id.txt_duration));
    }

    @Test
    public void aDayLoadingWhileTheScreenRotatesOrCloses() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        ActivityController<CalendarViewActivity> pantalla = Robolectric.buildActivity(CalendarViewActivity.class).setup();
        GridView grid = pagina(pantalla.get(), 2000).findViewById(R.id.calendar);
        assertEquals(true, await(() -> grid.getAdapter() != null));
        // The 14th cell is always a day of the month
        grid.getAdapter().getView(13, null, grid).findViewById(R.id.calendar_day_gridcell).performClick();
        // The latest dialog is the loading dialog the tap opened; recreate destroys this activity
        // instance, and the check requires that dialog to be dismissed.
        Dialog cargando = ShadowDialog.getLatestDialog();
        pantalla.recreate();
        assertEquals(false, cargando.isShowing());

        // An expired session fails; the answer comes after the screen closed.
        login(1, "Ana", "ana@example.com", "caducado", false);
        // After recreate, pantalla.get() returns the new activity, so page 2000 is looked up again
        // instead of reusing grid.
        GridView otro = pagina(pantalla.get(), 2000).findViewById(R.id.calendar);
        assertEquals(true, await(() -> otro.getAdapter() != null));
        otro.getAdapter().getView(13, null, otro).findViewById(R.id.calendar_day_gridcell).performClick();
        // The screen is closed while the failing request is still pending, and no dialog may be
        // left showing.
        pantalla.pause().stop().destroy();
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        // Gives the answer time to arrive and then runs it on the main looper after destroy, so an
        // exception thrown while handling it on the closed screen fails the test.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
