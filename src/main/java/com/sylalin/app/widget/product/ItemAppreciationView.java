/*
 * Shows one selectable appreciation option: title, price, description, and a checkbox whose
 * initial state comes from chooseStatus. Tapping the checkbox passes the new checked state to the
 * listener, and this view does not write it back to the Appreciation. Tapping the top row expands
 * or collapses the description locally and does not notify the listener.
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
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Appreciation;

import utan.renyuxian.R;

/**
 * 打赏选择自定义View
 */
public class ItemAppreciationView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>,
        View.OnClickListener {
    private RelativeLayout mTopLayout;
    private TextView tvdescription;
    private TextView tvmoney;
    private CheckBox chview;
    private Appreciation mData;
    private TextView tvappreciationtitle;
    private ImageView arrow;
    private SelectionListener<Entry> mListener;

    /**
     * The three statuses are consecutive, 0, 1 and 2, and setData compares getChooseStatus against
     * them. Any other value leaves the checkbox as it was.
     */
    private static final int DEFAULT_CHOOSEED = 0;// 默认可选
    private static final int DEFAULT_CHOOSEED_CAN_CANCLE = DEFAULT_CHOOSEED + 1;// 默认选中并且可取消
    private static final int DEFAULT_CHOOSEED_NO_CANCLE = DEFAULT_CHOOSEED_CAN_CANCLE + 1;// 默认选中并且不可以取消

    public ItemAppreciationView(Context context) {
        this(context, null);
    }

    public ItemAppreciationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.item_appreciation_product, null);
        mTopLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
        arrow = (ImageView) view.findViewById(R.id.arrow);
        mTopLayout.setOnClickListener(this);
        tvdescription = (TextView) view.findViewById(R.id.tv_description);
        tvmoney = (TextView) view.findViewById(R.id.tv_money);
        chview = (CheckBox) view.findViewById(R.id.ch_view);
        chview.setOnClickListener(this);
        tvappreciationtitle = (TextView) view.findViewById(R.id.tv_appreciation_title);
        addView(view);
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            mData = (Appreciation) data;
            setData();
        }
    }

    /**
     * Description visibility and the arrow are not reset here, so a reused view keeps the expanded
     * or collapsed state of its previous item.
     */
    private void setData() {
        if (mData != null) {
            tvappreciationtitle.setText(mData.getName());
            tvmoney.setText(mData.getPrice());
            // For example, status 0 shows an unchecked box, status 1 a checked box, and status 2
            // no box.
            if (mData.getChooseStatus() == DEFAULT_CHOOSEED) {
                chview.setVisibility(View.VISIBLE);
                chview.setChecked(false);
            } else if (mData.getChooseStatus() == DEFAULT_CHOOSEED_CAN_CANCLE) {
                chview.setVisibility(View.VISIBLE);
                chview.setChecked(true);
            } else if (mData.getChooseStatus() == DEFAULT_CHOOSEED_NO_CANCLE) {
                // Status 2 only hides the checkbox; the other branches show it again on reuse.
                chview.setVisibility(View.GONE);
            }
            tvdescription.setText(mData.getInfo());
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

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ch_view:
                // The CheckBox toggles itself before the click listener runs, so isChecked already
                // holds the new state. False means the user just cleared it.
                if (!chview.isChecked()) {
                    // mListener is called without a null check, so setSelectionListener must come
                    // before any checkbox tap.
                    mListener.onSelectionChanged(mData, false);
                } else {
                    mListener.onSelectionChanged(mData, true);
                }
                break;
            case R.id.top_layout:
                // This toggle lives only in the view and is not stored in mData, so repopulating
                // does not restore it.
                if (tvdescription.getVisibility() == View.VISIBLE) {
                    arrow.setBackgroundResource(R.drawable.apprite_up_product);
                    tvdescription.setVisibility(View.GONE);
                } else {
                    tvdescription.setVisibility(View.VISIBLE);
                    arrow.setBackgroundResource(R.drawable.apprite_down_product);
                }
                break;

            default:
                break;
        }
    }
}
