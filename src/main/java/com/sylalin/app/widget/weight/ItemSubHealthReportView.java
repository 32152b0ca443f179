/*
 * Row view for one sub-measure in a health report section, filled from a SubBodyData with its
 * icon, name, value and description. Every populate sets the level text to the same fixed label
 * and makes the description visible. It sends no selection events, and its Selectable methods do
 * nothing.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.weight.SubBodyData;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

/**
 * 健康报告子项
 * 
 */
public class ItemSubHealthReportView extends LinearLayout implements Populatable<Entry>,
        Selectable<Entry> {

    private ImageView iconDirect;
    private SimpleDraweeView imgSubIcon;
    private TextView tvSubName;
    private TextView tvSubValue;
    private TextView tvSubLevel;
    private TextView tvSubIntro;

    private SubBodyData mSubBodyData;

    public ItemSubHealthReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemSubHealthReportView(Context context) {
        this(context, null);
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_sub_health_report, null);

        iconDirect = (ImageView) v.findViewById(R.id.iconDirect);
        imgSubIcon = (SimpleDraweeView) v.findViewById(R.id.imgSubIcon);
        tvSubName = (TextView) v.findViewById(R.id.tvSubName);
        tvSubValue = (TextView) v.findViewById(R.id.tvSubValue);
        tvSubLevel = (TextView) v.findViewById(R.id.tvSubLevel);
        tvSubIntro = (TextView) v.findViewById(R.id.tvSubIntro);
        addView(v);
    }

    private void setData(SubBodyData subBodyData) {

        // The icon is given as a drawable resource id, so it is turned into a URI for
        // SimpleDraweeView's setImageURI.
        imgSubIcon.setImageURI(ImageResUtils.getResourceUri(subBodyData.getImageResId()));
        tvSubName.setText(subBodyData.getSubBodyName());
        tvSubValue.setText(subBodyData.getSubBodyValue());
        tvSubIntro.setText(subBodyData.getDescription());

        // The level text does not come from the entry: each row shows this same label whatever its
        // value.
        tvSubLevel.setText("标准");
        tvSubIntro.setVisibility(VISIBLE);
    }

    private OnClickListener myOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    @Override
    public void setSelectable(boolean mSelectable) {

    }

    @Override
    public void setXSelected(boolean mSelected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> mListener) {

    }

    @Override
    public void populate(Entry data) {
        // The entry type is not checked. A null entry passes the cast and fails in setData, and
        // any other entry type fails the cast.
        mSubBodyData = (SubBodyData) data;
        setData((SubBodyData) data);
    }

}
