/*
 * Builds two full-width buttons stacked vertically and centred, and routes their taps to a
 * SelectedCallBack. The secret button calls secretOption and any other click calls shareOption.
 * Taps do nothing until setSelectedCallBack has supplied a callback.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylalin.app.data.weight.SelectedCallBack;

import utan.renyuxian.R;

/**
 * The choice in the weight dialog after a weighing: keep it to oneself, or share it with the
 * class. Each button hands the choice to the screen's SelectedCallBack.
 */
public class CustomWeightView extends LinearLayout implements View.OnClickListener {
    private final Button mSecretButton;
    private final Button mShareButton;
    private SelectedCallBack mSelectedCallBack;

    public CustomWeightView(Context context) {
        this(context, null);
    }

    public CustomWeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mSecretButton = new Button(context);
        mSecretButton.setText(R.string.shareddata_weight_secret);
        mShareButton = new Button(context);
        mShareButton.setText(R.string.shareddata_weight_share);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mSecretButton, params);
        // The second button gets a copy of the layout params, so the two buttons never share one
        // params object.
        addView(mShareButton, new LayoutParams(params));
        mSecretButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
    }

    public void setSelectedCallBack(SelectedCallBack selectedCallBack) {
        mSelectedCallBack = selectedCallBack;
    }

    @Override
    public void onClick(View v) {
        if (mSelectedCallBack == null) {
            return;
        }
        // Only these two buttons register this listener, so the else branch stands for the share
        // button.
        if (v == mSecretButton) {
            mSelectedCallBack.secretOption();
        } else {
            mSelectedCallBack.shareOption();
        }
    }
}
