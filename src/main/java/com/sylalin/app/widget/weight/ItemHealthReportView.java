/*
 * Report section view: a header with an icon and title above a nested ListView of the section's
 * sub-measures. populate casts the entry to HealthReportData and refills the list's EntryAdapter.
 * It stores ItemSubHealthReportView's class name on each SubBodyData as its view name, then calls
 * ScreenUtils.setListViewHeightBasedOnChildren on the list. It sends no selection events, and its
 * Selectable methods do nothing.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.weight.HealthReportData;
import com.sylalin.app.data.weight.SubBodyData;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

/**
 * 每个健康报告
 * 
 */
public class ItemHealthReportView extends LinearLayout implements Populatable<Entry>,
        Selectable<Entry> {

    private ImageView imgSubIcon;
    private TextView tvSubTitle;
    private ListView subHealthReportListView;

    private EntryAdapter mSubEntryAdapter;
    private HealthReportData mReportData;

    public ItemHealthReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemHealthReportView(Context context) {
        this(context, null);
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_health_report, null);

        imgSubIcon = (ImageView) v.findViewById(R.id.imgSubIcon);
        tvSubTitle = (TextView) v.findViewById(R.id.tvSubTitle);
        subHealthReportListView = (ListView) v.findViewById(R.id.subHealthReportListView);

        // One adapter lives as long as the view, and each populate call reuses it.
        mSubEntryAdapter = new EntryAdapter(getContext());
        subHealthReportListView.setAdapter(mSubEntryAdapter);
        addView(v);
    }

    private void setData(HealthReportData reportData) {

        imgSubIcon.setImageResource(reportData.getResId());
        tvSubTitle.setText(reportData.getHealthTitle());

        // 设置子健康报告的List数据
        if (reportData.getSubBodyDatas() != null) {
            // Clearing first keeps rows from an earlier populate from piling up. When the report's
            // list is null this block is skipped and the old rows stay.
            mSubEntryAdapter.clear();
            for (SubBodyData subBodyData : reportData.getSubBodyDatas()) {
                // The view name is written onto each entry before it goes into the adapter.
                subBodyData.setViewName(ItemSubHealthReportView.class.getName());
                mSubEntryAdapter.add(subBodyData);
            }
        }
        // This runs after the adapter has been refilled, so it sees the new items, and
        // notifyDataSetChanged follows it.
        ScreenUtils.setListViewHeightBasedOnChildren(subHealthReportListView);
        mSubEntryAdapter.notifyDataSetChanged();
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
        // There is no null check here. A null entry passes the cast but fails in setData, and any
        // other entry type fails the cast.
        mReportData = (HealthReportData) data;
        setData((HealthReportData) data);
    }

}
