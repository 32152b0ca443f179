package com.sylalin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid placed inside a scroll view: it measures itself tall enough for all its rows, so the
 * outer scroll view does the scrolling.
 */
public class MyGridViewForScrollView extends GridView {

    public MyGridViewForScrollView(Context context) {
        super(context);
    }

    public MyGridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
