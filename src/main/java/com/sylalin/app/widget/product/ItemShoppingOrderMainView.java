/*
 * Shows one order pack in the order list and passes taps on to a listener. The constructor
 * inflates the row layout, finds its views, and makes this object the click listener of the pay
 * button, the cancel button and the whole row. populate fills the views from a UserCenterData and
 * keeps that object in mData. onClick stamps mData with an Intent naming the action and hands it
 * to the listener given through setSelectionListener. A tap does nothing until both populate and
 * setSelectionListener have run.
 */
package com.sylalin.app.widget.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.UserCenterData;
import com.sylalin.app.data.product.GoodsMessageData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.usercenter.ItemSingleGoods;

import utan.renyuxian.R;

/**
 * An order pack in the user's order list: number and state, one row per product, the amount to pay
 * (the total less the coupon, as the order detail shows it), and
 * for an unpaid pack (pay status 0) the buttons to pay it or cancel it. A tap on the pack opens
 * it; each answer goes to the list's listener as the pack with an action.
 */
public class ItemShoppingOrderMainView extends LinearLayout implements Populatable<Entry>,
        Selectable<Entry>, View.OnClickListener {
    /**
     * Pay status for which the pay and cancel buttons are shown; any other status hides them.
     */
    private static final int PAY_STATUS_UNPAID = 0;

    private final TextView mPackNo;
    private final TextView mStatusName;
    private final LinearLayout mGoods;
    private final TextView mTotal;
    private final View mButtons;
    private final Button mPay;
    private final Button mCancel;
    private UserCenterData mData;
    private SelectionListener<Entry> mListener;

    public ItemShoppingOrderMainView(Context context) {
        this(context, null);
    }

    public ItemShoppingOrderMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with attachToRoot false, so its root is returned and then added
        // as the only child by addView at the end. That root, not this LinearLayout, carries the
        // click that opens the pack.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_order_main_view,
                this, false);
        mPackNo = (TextView) view.findViewById(R.id.tv_pack_no);
        mStatusName = (TextView) view.findViewById(R.id.tv_status_name);
        mGoods = (LinearLayout) view.findViewById(R.id.ll_goods);
        mTotal = (TextView) view.findViewById(R.id.tv_order_total);
        mButtons = view.findViewById(R.id.ll_order_buttons);
        mPay = (Button) view.findViewById(R.id.btn_order_pay);
        mCancel = (Button) view.findViewById(R.id.btn_order_cancel);
        mPay.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        view.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void populate(Entry data) {
        // An entry of any other type leaves the views and mData as they were.
        if (!(data instanceof UserCenterData)) {
            return;
        }
        mData = (UserCenterData) data;
        mPackNo.setText(mData.packNo);
        mStatusName.setText(mData.statusName);
        // Both strings are parsed as doubles and the difference is shown with two decimals in the
        // default locale, so a total of "120.00" with a coupon of "20.5" shows 99.50. parseDouble
        // throws on null or non-numeric text, so both fields must hold numbers.
        mTotal.setText(getResources().getString(R.string.order_total_price,
                String.format("%.2f", Double.parseDouble(mData.total) - Double.parseDouble(mData.couponTotal))));
        // Product rows are rebuilt on every populate because the view can be reused for another
        // pack; without the clear, rows of the previous pack would remain. A null goods list
        // leaves the pack with no rows.
        mGoods.removeAllViews();
        if (mData.goodsMesData != null) {
            for (GoodsMessageData goods : mData.goodsMesData) {
                ItemSingleGoods row = new ItemSingleGoods(getContext());
                row.setPackID(mData.packID);
                row.populate(goods);
                mGoods.addView(row);
            }
        }
        // Visibility is set in both directions on each populate, since a reused view may still
        // show the buttons of an earlier unpaid pack.
        mButtons.setVisibility(mData.payStatus == PAY_STATUS_UNPAID ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that come before populate or before a listener is set are dropped.
        if (mListener == null || mData == null) {
            return;
        }
        String action;
        // The buttons are matched by identity; any other clicked view is the row root, which opens
        // the pack.
        if (v == mPay) {
            action = "com.sylalin.app.intent.action.goto.order.more";
        } else if (v == mCancel) {
            action = "com.sylalin.app.intent.action.goto.order.more.cancel";
        } else {
            action = "com.sylalin.app.intent.action.goto.order.item";
        }
        // The action is stored on the shared data object, so the listener reads it from the entry
        // it receives; each tap overwrites the intent of the previous one.
        mData.setIntent(new Intent(action));
        // The second argument is always true; the view keeps no selected state of its own, as
        // setSelectable and setXSelected do nothing.
        mListener.onSelectionChanged(mData, true);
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
