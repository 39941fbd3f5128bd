/*
 * Shows the calendar screen: a toolbar whose up arrow closes the activity, and a ViewPager of
 * month pages from CalendarPagerAdapter, opened on page 2000, the current month. The static
 * actividad and actividadAbierta fields expose the live instance and whether it is open. onCreate
 * sets both and onDestroy clears them.
 */
package com.dornenor.miriego.generalcalendar.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dornenor.miriego.R;

public class CalendarViewActivity extends AppCompatActivity {

    private ActionBar mActionBar;

    private Toolbar toolbar;

    /**
     * Public because month pages and the day grid turn pages through it, with the arrow buttons
     * and with taps on grey padding days.
     */
    public ViewPager mViewPager;

    private CalendarPagerAdapter mAdapter;

    public static Activity actividad;

    public static boolean actividadAbierta;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actividadAbierta = true;

        // Static handle set on every create; onDestroy clears it and the open flag.
        actividad = this;
        setContentView(R.layout.activity_calendar_view);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();

        mActionBar.setTitle("Calendario");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mViewPager = findViewById(R.id.viewPagerMonth);



        mAdapter = new CalendarPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mAdapter);
        // Must come after setAdapter. 2000 is the position CalendarPagerAdapter maps to the
        // current month.
        mViewPager.setCurrentItem(2000);
        mViewPager.setOffscreenPageLimit(0);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
           finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        actividadAbierta = false;
        actividad = null;
    }

}
