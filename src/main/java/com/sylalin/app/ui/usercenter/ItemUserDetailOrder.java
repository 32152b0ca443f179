/*
 * Shows a row of order-status tabs (all, not, already, send) with an underline under the active
 * one, plus a back image. A tap on a tab moves the underline, then wraps an action string in an
 * Intent inside a new Entry. That Entry goes to the SelectionListener, which does the actual
 * navigation. The back image sends its own action without moving the underline. setShowLine(int)
 * lets the owner set the underline by index.
 */
package com.sylalin.app.ui.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemUserDetailOrder extends RelativeLayout implements
        Populatable<Entry>, Selectable<Entry> {

    private Context mContext;

    private LinearLayout mLlOrderAll;

    private LinearLayout mLlOrderAlready;

    private LinearLayout mLlOrderNot;

    private LinearLayout mLlOrderSend;

    private SelectionListener<Entry> mListener;

    private View mLineAll;

    private View mLineAlready;

    private View mLineNot;

    private View mLineSend;

    private ImageView backImage;

    /**
     * Maps each clicked view to an action string, and for the four tabs moves the underline first.
     * rl_avatar shares the all-orders branch. An unknown id leaves the action as "", and an Entry
     * is still sent. Nothing is sent until setSelectionListener has been called.
     */
    private OnClickListener mOrderClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String action = "";
            switch (v.getId()) {
                case R.id.rl_avatar:
                case R.id.ll_order_all:
                    setShowLine(mLineAll);
                    action = "com.sylalin.app.ui.usercenter.orderall";
                    break;
                case R.id.user_detail_order_back:
                    action = "com.sylalin.app.ui.usercenter.orderback";
                    break;
                case R.id.ll_order_not:
                    setShowLine(mLineNot);
                    action = "com.sylalin.app.ui.usercenter.orderalread";
                    break;
                case R.id.ll_order_already:
                    setShowLine(mLineAlready);
                    action = "com.sylalin.app.ui.usercenter.orderpay";
                    break;
                case R.id.ll_order_send:
                    setShowLine(mLineSend);
                    action = "com.sylalin.app.ui.usercenter.ordersend";
                    break;
                default:
                    break;
            }
            if (mListener != null) {
                Intent intent = new Intent();
                intent.setAction(action);
                Entry entry = new Entry();
                entry.setIntent(intent);
                mListener.onSelectionChanged(entry, true);
            }
        }
    };

    public ItemUserDetailOrder(Context context) {
        this(context, null);

    }

    public ItemUserDetailOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();

    }

    /**
     * Inflates the layout without a parent and adds it as the only child. The all-orders underline
     * is shown from the start.
     */
    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_user_detail_order, null);
        mLlOrderAll = (LinearLayout) contentView.findViewById(R.id.ll_order_all);
        mLlOrderAlready = (LinearLayout) contentView.findViewById(R.id.ll_order_already);
        mLlOrderNot = (LinearLayout) contentView.findViewById(R.id.ll_order_not);
        mLlOrderSend = (LinearLayout) contentView.findViewById(R.id.ll_order_send);
        backImage = (ImageView) contentView.findViewById(R.id.user_detail_order_back);

        mLineAll = contentView.findViewById(R.id.line_all);
        mLineAlready = contentView.findViewById(R.id.line_already);
        mLineNot = contentView.findViewById(R.id.line_not);
        mLineSend = contentView.findViewById(R.id.line_send);

        setClick();

        setShowLine(mLineAll);

        addView(contentView);

    }

    private void setClick() {
        mLlOrderAll.setOnClickListener(mOrderClickListener);
        mLlOrderAlready.setOnClickListener(mOrderClickListener);
        mLlOrderNot.setOnClickListener(mOrderClickListener);
        mLlOrderSend.setOnClickListener(mOrderClickListener);
        backImage.setOnClickListener(mOrderClickListener);
    }

    /**
     * Hides all four underlines, then shows only the one given, so exactly one is visible after
     * each tab tap.
     */
    private void setShowLine(View view) {
        mLineAll.setVisibility(View.GONE);
        mLineAlready.setVisibility(View.GONE);
        mLineNot.setVisibility(View.GONE);
        mLineSend.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Index mapping: -1 is all, 0 is not, 1 is already, 2 is send. Any other value leaves every
     * underline hidden.
     */
    public void setShowLine(int index) {
        mLineAll.setVisibility(View.GONE);
        mLineAlready.setVisibility(View.GONE);
        mLineNot.setVisibility(View.GONE);
        mLineSend.setVisibility(View.GONE);
        switch (index) {
            case -1: {
                mLineAll.setVisibility(View.VISIBLE);
                break;
            }
            case 0: {
                mLineNot.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                mLineAlready.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                mLineSend.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> selectionListener) {
        this.mListener = selectionListener;
    }

    @Override
    public void populate(Entry data) {


    }

}
