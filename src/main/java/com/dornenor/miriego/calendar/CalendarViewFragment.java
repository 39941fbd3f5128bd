package com.dornenor.miriego.calendar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;

import com.dornenor.miriego.R;
import com.dornenor.miriego.fragments.CalendarViewFragmentv2;

import java.util.ArrayList;

/**
 * One month page of CalendarViewActivity's pager: the hydrant tab's calendar, with its own grid
 * adapter and the arrows turning the pager's page like a swipe.
 */
public class CalendarViewFragment extends CalendarViewFragmentv2 {

    /**
     * month is 0-based; position is the pager page, used by the grid to move to a neighbour month.
     */
    public static CalendarViewFragment newInstance(int month, int year, long hydrantId, int position) {
        CalendarViewFragment myFragment = new CalendarViewFragment();
        Bundle args = new Bundle();
        args.putInt("Month", month);
        args.putInt("Year", year);
        args.putLong("hydrantId", hydrantId);
        args.putInt("ItemId", position);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    protected void cambiarMes(int meses) {
        // The host must be a CalendarViewActivity. ViewPager clamps the new item to its page
        // range, so the arrows do nothing past the first or last page.
        ViewPager pager = ((CalendarViewActivity) getActivity()).mViewPager;
        pager.setCurrentItem(pager.getCurrentItem() + meses);
    }

    @Override
    protected BaseAdapter crearAdaptador(ArrayList<Integer> events) {
        // The activity is passed as CalendarViewActivity so the grid can drive that pager and not
        // ShowHydrantActivity.
        return new CalendarViewAdapter(getActivity(), R.layout.item_calendar_day, Month, Year, events,
                (CalendarViewActivity) getActivity(), ItemId, this);
    }
}
