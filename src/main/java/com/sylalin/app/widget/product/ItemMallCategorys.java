/*
 * Category tab built in code: the name over a 2 dp line that shows only while the tab is chosen.
 * populate keeps the CategorysData and shows its name. setXSelected marks the tab through
 * setShowLine. A click sets an intent on the kept data and reports it to the selection listener.
 */
package com.sylalin.app.widget.product;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.product.ProductSpecialMallData.CategorysData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

/**
 * A category in the strip of a special store page: its name, underlined (and coloured) while it
 * is the chosen one. A tap reports the category with the action "action.mall.categorys".
 */
public class ItemMallCategorys extends LinearLayout implements Populatable<Entry>,
        Selectable<Entry>, View.OnClickListener {
    private static final int COLOR_CHOSEN = Color.rgb(0x3A, 0xB6, 0xA6);
    private static final int COLOR_NORMAL = Color.rgb(0x33, 0x33, 0x33);

    private final TextView mName;
    private final View mLine;
    /**
     * Null until populate receives a CategorysData; clicks report nothing before that.
     */
    private CategorysData mData;
    private SelectionListener<Entry> mListener;

    public ItemMallCategorys(Context context) {
        this(context, null);
    }

    public ItemMallCategorys(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp of padding at the sides, with half of it above and below the name.
        int pad = (int) (12 * density);
        setPadding(pad, 0, pad, 0);
        mName = new TextView(context);
        mName.setGravity(Gravity.CENTER);
        mName.setTextColor(COLOR_NORMAL);
        mName.setPadding(0, pad / 2, 0, pad / 2);
        addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLine = new View(context);
        mLine.setBackgroundColor(COLOR_CHOSEN);
        // INVISIBLE rather than GONE keeps the line's space, so the tab's height does not change
        // when it is chosen.
        mLine.setVisibility(INVISIBLE);
        addView(mLine, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * density)));
        setOnClickListener(this);
    }

    @Override
    public void populate(Entry data) {
        // Any other kind of entry is ignored, and the previous category stays shown.
        if (data instanceof CategorysData) {
            mData = (CategorysData) data;
            mName.setText(mData.getCategoryName());
        }
    }

    public CategorysData getCategoryListData() {
        return mData;
    }

    /** Marks this category as the chosen one, or not. */
    public void setShowLine(boolean show) {
        mLine.setVisibility(show ? VISIBLE : INVISIBLE);
        mName.setTextColor(show ? COLOR_CHOSEN : COLOR_NORMAL);
    }

    @Override
    public void onClick(View v) {
        // Nothing is reported until both a listener and data are present.
        if (mListener != null && mData != null) {
            // A new intent is set on the kept data object on every click, so the listener can act
            // on its action.
            mData.setIntent(new Intent("action.mall.categorys"));
            mListener.onSelectionChanged(mData, true);
        }
    }

    @Override
    public void setSelectable(boolean selectable) {
        // Turning clickable off also stops onClick, so the tab no longer reports taps.
        setClickable(selectable);
    }

    @Override
    public void setXSelected(boolean selected) {
        // The chosen state is only drawn, through setShowLine; no listener is called.
        setShowLine(selected);
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }
}
