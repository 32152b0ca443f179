/*
 * Shows a list of days to choose for a sign-in record. populate takes a DakaTime and builds one
 * entry per day from its maximum date back to its minimum. Recent days are labelled today,
 * yesterday or the day before, and the entries fill the adapter. Row selections reach the listener
 * through the adapter; the close button sends a close action carrying the DakaTime itself.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylalin.ams.daka.DakaTime;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.daka.DakaSignTime;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.daka.ItemSignRecordSelectTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import utan.renyuxian.R;

public class DialogSignRecordSelectTime extends RelativeLayout implements Populatable<Entry>,
        View.OnClickListener, Selectable<Entry> {

    private Button mBtnClose;
    private ListView mLvSelectTime;
    private EntryAdapter mEntryAdapter;
    private SelectionListener<Entry> mListener;
    private DakaTime mData;

    public DialogSignRecordSelectTime(Context context) {
        this(context, null);
    }

    public DialogSignRecordSelectTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_sign_record_select_time, null);

        mBtnClose = (Button) view.findViewById(R.id.btn_close);
        mLvSelectTime = (ListView) view.findViewById(R.id.lv_select_time);

        mEntryAdapter = new EntryAdapter(getContext());

        mLvSelectTime.setAdapter(mEntryAdapter);

        addView(view);
    }

    private void setData(DakaTime data) {
        // Clearing first means a repeated populate replaces the rows instead of appending to them.
        // Every built entry gets the same item view name before it is added.
        mEntryAdapter.clear();
        ListEntry listEntry = bulidData(data.getTimeMaxValue(), data.getTimeMinValue(), data.getSelectTimeValue());
        for (Entry e : listEntry.getEntries()) {
            e.setViewName(ItemSignRecordSelectTime.class.getName());
            mEntryAdapter.add(e);
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    private ListEntry bulidData(String maxTimeValue, String minTimeValue, String selectTimeValue) {
        ListEntry entry = new ListEntry();

        String formatTime = "";
        long longMaxTime;
        long longMinTime;
        long longNow;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        longMaxTime = getTimeForString(maxTimeValue);
        longMinTime = getTimeForString(minTimeValue);
        longNow = getTimeForString(simpleDateFormat.format(new Date()));
        String strTime;
        // The do-while adds at least one day even when the minimum is after the maximum. Days step
        // back 24 hours until the minimum would be passed. For example, max day D and min D-2 give
        // D, D-1 and D-2, then stop because min is not below (D-3) plus one day.
        do {
            DakaSignTime signTime = new DakaSignTime();
            strTime = simpleDateFormat.format(longMaxTime);
            // Both sides are local-midnight milliseconds from the same pattern, so exact equality
            // finds today. Yesterday and the day before are one and two fixed days earlier.
            if (longMaxTime == longNow) {
                formatTime = getResources().getString(
                        R.string.today);
            } else if (longMaxTime == (longNow - 24 * 60 * 60 * 1000)) {
                formatTime = getResources().getString(
                        R.string.yesterday);
            } else if (longMaxTime == (longNow - 24 * 60 * 60 * 1000 * 2)) {
                formatTime = getResources().getString(
                        R.string.before_yesterday);
            } else {
                // The first '-' is located in maxTimeValue but applied to strTime. Both use
                // yyyy-MM-dd, so this skips the year and keeps MM-dd. The '-' then becomes the
                // month word, and the day word is appended.
                formatTime = strTime.substring(maxTimeValue.indexOf("-") + 1);
                formatTime = formatTime.replace("-", getResources().getString(R.string.month)) + getResources().getString(R.string.day);
            }
            signTime.setFormatTime(formatTime);
            signTime.setTime(strTime);
            // Every row stores the same selected date.
            signTime.setSelectTime(selectTimeValue);
            entry.add(signTime);
            longMaxTime -= 24 * 60 * 60 * 1000;
        } while (longMinTime < longMaxTime + 24 * 60 * 60 * 1000);

        return entry;
    }

    private long getTimeForString(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return simpleDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            // unparseable dates fall back to 0
        }
        return 0;
    }

    @Override
    public void populate(Entry data) {
        // A null entry is ignored. The listener in effect at this moment is handed to the adapter,
        // so setSelectionListener must be called before populate for rows to report selections; a
        // later call changes only where the close button reports.
        if (data != null) {
            mData = (DakaTime) data;
            setData(mData);
            mBtnClose.setOnClickListener(this);
            mEntryAdapter.setSelectionListener(mListener);
        }
    }

    @Override
    public void onClick(View v) {
        String action = "";
        switch (v.getId()) {
            case R.id.btn_close:
                action = "com.sylalin.app.intent.action.dialog.close";
                break;
            default:
                break;
        }
        // Any click other than the close button sends an empty action. mData is always set when
        // this runs, because the close listener is attached only in populate, after mData.
        if (mListener != null) {
            Intent intent = new Intent();
            intent.setAction(action);
            mData.setIntent(intent);
            mListener.onSelectionChanged(mData, true);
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
}
