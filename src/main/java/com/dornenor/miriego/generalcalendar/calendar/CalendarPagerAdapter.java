/*
 * Supplies the month pages of a calendar ViewPager. Each position maps to a month counted from the
 * current one, with position 2000 as this month, and becomes a CalendarViewFragment built for that
 * month and year.
 */
package com.dornenor.miriego.generalcalendar.calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Locale;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {



    private int DeviceType;



    private int DeviceId;

    private Calendar currentCalendar;

    private int month;

    private int year;

    private boolean created = false;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    public CalendarPagerAdapter(FragmentManager mgr) {
        super(mgr);
        created = true;
    }

    @Override
    public Fragment getItem(int position) {

        // Page 2000 is the current month
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.add(Calendar.MONTH, position);
        // Subtracting 2000 after adding the position makes 1999 last month and 2001 next month.
        // Calendar.add carries the year, so from January, page 1999 is December of the previous
        // year.
        currentCalendar.add(Calendar.MONTH,-2000);
        month = currentCalendar.get(Calendar.MONTH);
        year = currentCalendar.get(Calendar.YEAR);


        return (CalendarViewFragment.newInstance(month,year,DeviceType,DeviceId,position));
    }

    @Override
    public int getCount() {
        // The count has no practical end, so paging forward never runs out, while position 0 lies
        // 2000 months back.
        return Integer.MAX_VALUE;
    }

}
