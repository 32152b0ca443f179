/*
 * Stand-in for CWAC MergeAdapter (com.commonsware.cwac.merge.MergeAdapter), which no registry
 * serves. Written from the app's calls.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter over several: their rows follow one another in the order the adapters were added,
 * and a change in any of them is a change of this one.
 */
public class MergeAdapter extends BaseAdapter {

    private final List<ListAdapter> mAdapters = new ArrayList<ListAdapter>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        mAdapters.add(adapter);
        adapter.registerDataSetObserver(mObserver);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter a : mAdapters) {
            count += a.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter a : mAdapters) {
            if (position < a.getCount()) {
                return a.getItem(position);
            }
            position -= a.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter a : mAdapters) {
            if (position < a.getCount()) {
                return a.getItemId(position);
            }
            position -= a.getCount();
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (ListAdapter a : mAdapters) {
            total += a.getViewTypeCount();
        }
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter a : mAdapters) {
            if (position < a.getCount()) {
                int type = a.getItemViewType(position);
                return type < 0 ? type : typeOffset + type;
            }
            position -= a.getCount();
            typeOffset += a.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter a : mAdapters) {
            if (position < a.getCount()) {
                return a.isEnabled(position);
            }
            position -= a.getCount();
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter a : mAdapters) {
            if (position < a.getCount()) {
                return a.getView(position, convertView, parent);
            }
            position -= a.getCount();
        }
        return null;
    }
}
