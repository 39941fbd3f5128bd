/*
 * Serves a fixed number of tab pages from fragments added one by one through addFragment, with
 * titles from the array given at construction. The page count comes from the constructor, not from
 * the fragment list, so a fragment and a title must exist for each position below that count
 * before the pager asks for it.
 */
package com.dornenor.miriego.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    CharSequence Titles[];
    int NumbOfTabs;
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.fragments = new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }
    public void addFragment(Fragment f) {
        fragments.add(f);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // keeping the existing fragments.
        return POSITION_NONE;
    }
}
