/*
 * Shows a swipeable month calendar for one hydrant, whose id arrives as the hydrantId intent
 * extra. It opens the pager on page 2000, which the adapter maps to the current month, and handles
 * the toolbar up arrow as back.
 */
package com.dornenor.miriego.calendar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dornenor.miriego.R;

public class CalendarViewActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ActionBar mActionBar;
    /**
     * Public so the day-grid adapter can turn pages when a grey day of a neighbouring month is
     * tapped.
     */
    public ViewPager mViewPager;
    private CalendarPagerAdapter mAdapter;
    private long hydrantId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle("Calendario");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Without extras hydrantId stays 0, and that value is passed to every page.
        if (extras != null) {
            hydrantId = extras.getLong("hydrantId");
        }
        mViewPager = (ViewPager) findViewById(R.id.viewPagerMonth);
        mAdapter = new CalendarPagerAdapter(getSupportFragmentManager(), hydrantId);
        mViewPager.setAdapter(mAdapter);
        // Must match the page the pager adapter treats as the current month.
        mViewPager.setCurrentItem(2000);
        // ViewPager treats limits below 1 as 1, so the neighbouring months are still built.
        mViewPager.setOffscreenPageLimit(0);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
