/*
 * Row of small dot views used as a position indicator: initView appends the dots and
 * setSelectPosition enables the dot at the given index and disables all the others.
 */
package com.sylalin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import utan.renyuxian.R;

public class DotView extends LinearLayout {
    private int num = 0;
    private int DOT_SIAE = 20;

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotView(Context context) {
        this(context, null);
    }



    public void initView(int num) {
        this.num = num;

        // All dots share one 20-pixel square params object with a 20-pixel left margin; calling
        // initView again appends more dots instead of replacing the existing ones.
        LayoutParams params = new LayoutParams(DOT_SIAE,DOT_SIAE);
        params.setMargins(DOT_SIAE, 0, 0, 0);
        View view = null;
        for(int i = 0;i<num; i++){
            view = new View(getContext());
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.dot_bg);
            addView(view);
        }

    }

    public void setSelectPosition(int position) {
        // Positions at or beyond the dot count are ignored entirely; a negative position matches
        // no child, so every dot is disabled.
        if(position<getChildCount()){
            View child = null;
            for(int i=0;i<getChildCount();i++){
                child = getChildAt(i);
                if(position == i){
                    child.setEnabled(true);
                }else {
                    child.setEnabled(false);
                }
            }
            this.invalidate();
        }
    }
}
