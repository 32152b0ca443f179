/*
 * Shows the name of one sport. populate casts the entry to SportInfo, writes its name, and makes
 * the whole row clickable. A click passes the stored SportInfo to the SelectionListener as
 * selected, without setting an Intent on it. With no listener set the click is ignored.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.SportInfo;

import utan.renyuxian.R;

/**
 * 全部运动的ListItem
 *
 */
public class ItemAllSportListview extends LinearLayout implements
        Populatable<Entry>, View.OnClickListener, Selectable<Entry> {

    private SportInfo mData;
    private SelectionListener<Entry> mListener;
    private TextView mTvSportName;

    public ItemAllSportListview(Context context) {
        this(context, null);
    }

    public ItemAllSportListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_sport, null);

        mTvSportName = (TextView) view.findViewById(R.id.tv_sport_name);

        addView(view);
    }

    /**
     * Public, so callers can set the name directly. Unlike populate, it neither stores the data
     * nor attaches the click handler, so a later click reports whatever populate last stored.
     */
    public void setData(SportInfo data) {
        mTvSportName.setText(data.getName());
    }


    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }

        mListener.onSelectionChanged(mData, true);
    }


    @Override
    public void populate(Entry data) {
        if (data != null) {
            mData = (SportInfo) data;
            setData(mData);
            // The click handler is attached only here, after a non-null entry has been stored, so
            // a row click never reaches onClick before mData is set.
            setOnClickListener(this);
        }
    }


    @Override
    public void setSelectable(boolean selectable) {
    }

    @Override
    public void setXSelected(boolean selected) {
    }


    @Override
    public void setSelectionListener(SelectionListener<Entry> mListener) {
        this.mListener = mListener;
    }
}
