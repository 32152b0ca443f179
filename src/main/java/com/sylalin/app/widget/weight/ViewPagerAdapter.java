/*
 * Fragment pager whose page count and getEntry read a ListEntry that setListEntry replaces; the
 * base getItem returns a blank Fragment for subclasses to override. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged destroys and rebuilds every page.
 */
package com.sylalin.app.widget.weight;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	private ListEntry dataList = null;
	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
		// dataList is always null here, so the adapter starts with an empty list and a count of 0.
		if (null == dataList) {
			dataList = new ListEntry();
		}
	}

	@Override
	public Fragment getItem(int position) {
		Fragment item = new Fragment();
		
		return item;
	}

	@Override
	public int getCount() {
		return dataList.getEntries().size();
	}

	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public void setListEntry(ListEntry listEntry){
		this.dataList = listEntry;
	}
	
	public Entry getEntry(int position){
		return dataList.getEntries().get(position);
	}
}
