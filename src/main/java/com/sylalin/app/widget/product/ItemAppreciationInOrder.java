/*
 * Displays one appreciation option in an order: title, price with unit unless chooseStatus is 2,
 * and a collapsible description. Whether the description is expanded lives in the Appreciation
 * object, not in the view. A tap on the top row flips that flag, attaches a refresh Intent and
 * notifies the listener. The view's own visibility changes only when it is populated again,
 * because setData reads isDescriptionShow.
 */
package com.sylalin.app.widget.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Appreciation;

import utan.renyuxian.R;

public class ItemAppreciationInOrder extends LinearLayout implements Populatable<Entry>, Selectable<Entry>,
        View.OnClickListener {
    private RelativeLayout mTopLayout;
    private TextView tvdescription;
    private TextView tvmoney;
    private CheckBox chview;
    private Appreciation mData;
    private TextView tvappreciationtitle;
    private ImageView arrow;
    private SelectionListener<Entry> mListener;
    private ImageView mLineView,mLineDownView;
    private TextView mUnit;

    public ItemAppreciationInOrder(Context context) {
        this(context, null);
    }

    public ItemAppreciationInOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.item_appreciation_product, null);
        mTopLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
        arrow = (ImageView) view.findViewById(R.id.arrow);
        mUnit=(TextView) view.findViewById(R.id.unit);
        mLineView=(ImageView) view.findViewById(R.id.item_line_top);
        mLineDownView=(ImageView) view.findViewById(R.id.item_line);
        mTopLayout.setOnClickListener(this);
        tvdescription = (TextView) view.findViewById(R.id.tv_description);
        tvmoney = (TextView) view.findViewById(R.id.tv_money);
        chview = (CheckBox) view.findViewById(R.id.ch_view);

        tvappreciationtitle = (TextView) view.findViewById(R.id.tv_appreciation_title);
        addView(view);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_layout:
                Intent intent = new Intent();
                // The row does not redraw itself. The listener is expected to react to this action
                // and have the item repopulated.
                intent.setAction("com.sylalin.app.intent.action.refresh.appreciation_ui");		
    			mData.setIntent(intent);
                // The new state is read from the current visibility, which assumes the view was
                // last populated with this same object. The flag sent to the listener is the new
                // expanded state.
                if (tvdescription.getVisibility() == View.VISIBLE) {
                	mData.setDescriptionShow(false);
                	// mListener and mData are used without null checks, so setSelectionListener
                	// and populate must both run before the row can be tapped.
                	mListener.onSelectionChanged(mData, false);
                } else {
                	mData.setDescriptionShow(true);
                	mListener.onSelectionChanged(mData, true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            mData = (Appreciation) data;
            setData();
        }
    }

	private void setData() {
    	// The checkbox is hidden in this layout on every call, even when mData is null.
    	chview.setVisibility(View.GONE);
        if (mData != null) {
        	// Only the top divider shows in this variant; the bottom divider is hidden.
        	mLineDownView.setVisibility(View.GONE);
        	mLineView.setVisibility(View.VISIBLE);
            tvappreciationtitle.setText(mData.getName());
            // Status 2 hides both price and unit, and any other value shows them. Both branches
            // set visibility, so reused rows stay correct.
            if (mData.getChooseStatus() != 2) {
                tvmoney.setVisibility(View.VISIBLE);
                mUnit.setVisibility(View.VISIBLE);
                tvmoney.setText(mData.getPrice());
            } else {
                tvmoney.setVisibility(View.GONE);
                mUnit.setVisibility(View.GONE);
            }

    		tvdescription.setText(mData.getInfo());
    		
    		// A collapsed description shows the up arrow and an expanded one shows the down arrow,
    		// the reverse of what the names suggest.
    		if(!mData.isDescriptionShow()){
    			arrow.setBackgroundResource(R.drawable.apprite_up_product);
    			tvdescription.setVisibility(View.GONE);
    			
    		}else{
    			tvdescription.setVisibility(View.VISIBLE);
    			arrow.setBackgroundResource(R.drawable.apprite_down_product);
				
    		}
        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }
}
