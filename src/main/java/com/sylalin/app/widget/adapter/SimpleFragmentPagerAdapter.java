/*
 * Supplies a fixed set of fragments and their titles to a ViewPager through FragmentPagerAdapter.
 * The fragment list is copied at construction. The titles list is kept by reference and indexed by
 * the same position, so it needs at least as many entries as there are fragments.
 */
package com.sylalin.app.widget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.app.model.Logger;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
	final int                PAGE_COUNT				=4;
	private Context 		 context;
	private List<Fragment>   fragmentList;
    private List<String>     mFragmentTitleList		=new ArrayList<String>();
    
	
	public SimpleFragmentPagerAdapter(FragmentManager fm, Context ctx ,List<Fragment> fragmentList,List<String> titles) {
		super(fm);
        this.context = ctx;
        // Because of the copy, later changes to the caller's list do not change the page set or
        // the count.
        this.fragmentList = new ArrayList<Fragment>();
        this.mFragmentTitleList =titles;
        this.fragmentList.addAll(fragmentList);
	}
	@Override
	public int getCount() {
		return fragmentList.size();
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return mFragmentTitleList.get(position);
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
	    // Only logs the position. super.destroyItem is not called, so FragmentPagerAdapter does
	    // not detach the fragment when its page leaves the offscreen range.
	    Logger.e("destroyItem" + position);
    }
	
	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}
	

	@Override
	public Object instantiateItem(View container, int position) {
        	return super.instantiateItem(container, position);
	}
}
