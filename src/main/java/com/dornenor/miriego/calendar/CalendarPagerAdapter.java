/*
 * Feeds the month pager: each page position maps to a month counted from the current one, with
 * position 2000 as this month. Each page gets a new CalendarViewFragment for that month, year,
 * hydrant id and position.
 */
package com.dornenor.miriego.calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Locale;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter{
    private int month, year;

    private Calendar currentCalendar;
    private boolean created = false;
    private long hydrantId;

        public CalendarPagerAdapter(FragmentManager fm, long hydrantId) {
            super(fm);
            created = true;
            this.hydrantId = hydrantId;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 2001 moves forward one month and then back 2000, giving next month;
            // position 1999 gives last month. The calendar, month and year fields are rewritten on
            // every call.
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            //Avanzo tantos meses como indica la posicion
            currentCalendar.add(Calendar.MONTH, position);
            //La pagina 2000 corresponde al mes actual
            currentCalendar.add(Calendar.MONTH, -2000);
            month = currentCalendar.get(Calendar.MONTH);
            year = currentCalendar.get(Calendar.YEAR);
            return CalendarViewFragment.newInstance(month,year,hydrantId,position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            super.destroyItem(container, position, view);
        }
        @Override
        public int getCount() {
            // Effectively unbounded forward, while months before the current one are limited to
            // the 2000 pages below the start position.
            return Integer.MAX_VALUE;
        }
}
