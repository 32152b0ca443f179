/*
 * Adapts a caller-built list of fragments to a FragmentPagerAdapter, so the pager's page count and
 * page order are exactly those of the list.
 */
package com.sylalin.app.daka.display.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the check-in screen through its fixed list of fragments (meals, weight, sport), in the
 * order the list holds them.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragments;

    public ViewPagerFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The caller's list is stored by reference, so later changes to it change what getItem and
        // getCount return.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
