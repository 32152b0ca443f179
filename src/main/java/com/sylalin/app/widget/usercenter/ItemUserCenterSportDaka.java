/*
 * Shows one sport entry in a list row and reports taps on it. `populate` casts the `Entry` to
 * `SportInfo`, keeps it in `mData` and binds it through `setData`. A type 3 entry shows the
 * create-sport panel instead of the name, time and calorie views. Tapping the top area attaches a
 * fresh `Intent` to the stored entry and passes it to the selection listener.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.SportInfo;

import utan.renyuxian.R;

/**
 * `setSelectable` and `setXSelected` are empty, so selection state never changes how this row
 * looks.
 */
public class ItemUserCenterSportDaka extends LinearLayout implements
        Populatable<Entry>, View.OnClickListener, Selectable<Entry> {

    private SelectionListener<Entry> selectionListener;
    private SportInfo mData;
    private TextView mTvSportName;
    private TextView mTvSportTime;
    private LinearLayout mTopLayout;
    private TextView mTvCalor;
    private RelativeLayout mRlTopLayout;
    private LinearLayout createSport;

    public ItemUserCenterSportDaka(Context context) {
        this(context, null);
    }

    public ItemUserCenterSportDaka(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With a null root, the XML root's layout attributes are not applied; `addView` below then
        // gives the inflated tree this `LinearLayout`'s default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sport_listview, null);
        mTvSportName = (TextView) view.findViewById(R.id.tv_sport_name);
        mTvSportTime = (TextView) view.findViewById(R.id.tv_sport_time);
        mTopLayout = (LinearLayout)view.findViewById(R.id.top_layout);
        mTvCalor = (TextView)view.findViewById(R.id.tv_sport_calorie);
        mRlTopLayout = (RelativeLayout)view.findViewById(R.id.rl_top_layout);
        mRlTopLayout.setBackgroundResource(R.color.user_more_bg);
        createSport = (LinearLayout)view.findViewById(R.id.createSport);
        // Only the top `RelativeLayout` gets this listener, and `onClick` does not check which
        // view was tapped.
        mRlTopLayout.setOnClickListener(this);
        addView(view);
    }

    public void setData(SportInfo data) {
        visiabel(data);
    }

    private void visiabel(SportInfo data) {
        // In the type 3 branch the name, time and calorie texts are hidden rather than rewritten.
        if (data.getType() == 3) {
            createSport.setVisibility(View.VISIBLE);
            mTvCalor.setVisibility(View.GONE);
            mTopLayout.setVisibility(View.GONE);
        } else {
            createSport.setVisibility(View.GONE);
            mTvCalor.setVisibility(View.VISIBLE);
            mTopLayout.setVisibility(View.VISIBLE);
            // Appending "" turns the number into text; an int passed straight to `setText` would
            // be taken as a resource id.
            mTvSportTime.setText(data.getSportTime() + "");
            mTvSportName.setText(data.getName());
            mTvCalor.setText(data.getCaloric() + "");
        }
    }



    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // With no listener the tap does nothing. `mData` must already be set by `populate`,
        // because the intent is attached to it.
        if (selectionListener != null) {
            intent.setAction("renyuxian.intent.action.add.sport");
            mData.setIntent(intent);
            selectionListener.onSelectionChanged(mData, true);
        }
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            // Kept so `onClick` can attach an intent to the same entry and pass it on.
            mData = (SportInfo) data;
            setData((SportInfo)data);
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
        selectionListener = mListener;
    }
}
