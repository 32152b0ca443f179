/*
 * Tappable cell that shows a body measure's name and icon from a SubBodyData. populate fills the
 * cell and turns on clicks. setXSelected switches between a dark, selected look and a grey,
 * unselected one. A tap sends the cell's entry to the SelectionListener, with an item-click action
 * set on its Intent.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.weight.SubBodyData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemGraphicView extends RelativeLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener {

    private TextView tvcellname;
    private ImageView ivcell;
    /**
     * Public so callers can read which entry a cell shows. It stays null until populate gets a
     * non-null entry.
     */
    public SubBodyData mData;
    private SelectionListener<Entry> mListener;

    public ItemGraphicView(Context context) {
        this(context, null);
    }

    public ItemGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_graphic_cell, null);
        tvcellname = (TextView) v.findViewById(R.id.tv_cell_name);
        ivcell = (ImageView) v.findViewById(R.id.iv_cell);
        addView(v);
    }

    private void setData(SubBodyData data) {
        tvcellname.setText(data.getSubBodyName());
        ivcell.setImageResource(data.getImageResId());
    }

    @Override
    public void populate(Entry data) {
        // Null input leaves the cell unchanged, and any other entry must be a SubBodyData. Clicks
        // are enabled only after mData is stored, so onClick never runs on an unfilled cell.
        if (data != null) {
            mData = (SubBodyData) data;

            setData((SubBodyData) data);

            setOnClickListener(this);
        }

    }

    @Override
    public void setSelectable(boolean mSelectable) {

    }

    @Override
    public void setXSelected(boolean mSelected) {
        // The icon's selected state is set along with the label color: #333333 when selected and
        // #7C7C7C otherwise.
        if (mSelected) {
            ivcell.setSelected(true);

            tvcellname.setTextColor(Color.parseColor("#333333"));
        } else {
            ivcell.setSelected(false);

            tvcellname.setTextColor(Color.parseColor("#7C7C7C"));
        }
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        // The action string is written onto the shared entry before the callback, so the listener
        // tells this click apart by reading that entry's intent.
        if (mListener != null) {
            String mAction = "com.example.app.intent.action.graphic.item.click";
            Intent mIntent = new Intent();
            mIntent.setAction(mAction);
            mData.setIntent(mIntent);
            mListener.onSelectionChanged(mData, true);
        }
    }

}
