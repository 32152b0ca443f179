/*
 * Banner page holder that shows each page's string as centred white text. createView builds the
 * one TextView and UpdateUI only sets its text, so createView must have run before any update.
 */
package com.sylalin.app.widget.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * One page of the login screen's text banner: a line of the start-up video descriptions, shown
 * over the background video.
 */
public class StartAdTextHolderView implements Holder<String> {

    private TextView mTextView;

    @Override
    public View createView(Context context) {
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.WHITE);
        // The unit is scaled pixels, the one setTextSize(float) uses, so the size follows the
        // user's font setting.
        mTextView.setTextSize(16);
        return mTextView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        mTextView.setText(data);
    }
}
