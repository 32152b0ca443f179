/*
 * Lists one user's days from the server and appends each page to the adapter. The cursor is the
 * day time of the last row rather than a stored field. The first load asks with 0, and each pull
 * asks "down" from the oldest day shown, so the pages join end to end. Every reply releases the
 * pull indicator through requestCallBack.
 */
package com.sylalin.app.ui.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.usercenter.CenterTimerData;
import com.sylalin.app.data.usercenter.ProfileOfTimerData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.ui.SubLoftFragment;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.usercenter.ItemUserCenterTimer;

import utan.renyuxian.R;

/**
 * The "timeline" tab of a user page: one row a day with the day's check-ins, intake and burn,
 * newest first; a pull loads the older days.
 */
public class TabCenterTimer extends SubLoftFragment {

    private String mUserId;
    private EntryAdapter mEntryAdapter;

    public static TabCenterTimer getInstance(String userId) {
        TabCenterTimer fragment = new TabCenterTimer();
        fragment.onBind(userId);
        return fragment;
    }

    @Override
    public void onBind(Object data) {
        mUserId = (String) data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_center_list, container, false);
        MyListView listView = (MyListView) view.findViewById(R.id.lv_center_list);
        mEntryAdapter = new EntryAdapter(getActivity());
        listView.setAdapter(mEntryAdapter);
        listView.setFocusable(false);
        // 0 asks for the first page; onRefresh falls back to the same value when the list is
        // empty.
        request(0);
        return view;
    }

    /** The next page: the days before the oldest one shown. */
    @Override
    public void onRefresh(Object object) {
        int count = mEntryAdapter.getCount();
        // When rows are shown, the last row's getDayTime becomes the cursor; when the list is
        // empty, the request is the same as the first load with 0.
        request(count == 0 ? 0 : ((CenterTimerData) mEntryAdapter.getItem(count - 1)).getDayTime());
    }

    private void request(long dayTime) {
        // The request always passes "down" together with the cursor day time.
        PsAuthenServiceL.getProfileOfTimer(mUserId, dayTime, "down", new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                if (requestCallBack != null) {
                    requestCallBack.callBack();
                }
                // A success without day data adds no rows, but the pull indicator above has
                // already been released.
                if (isSuccess == RequestListener.REQUEST_SUCCESS && data instanceof ProfileOfTimerData
                        && ((ProfileOfTimerData) data).getCenterTimerData() != null) {
                    for (Entry entry : ((ProfileOfTimerData) data).getCenterTimerData().getEntries()) {
                        entry.setViewName(ItemUserCenterTimer.class.getName());
                        // Days are appended after the rows already shown, so a repeated reply
                        // would add them a second time.
                        mEntryAdapter.add(entry);
                    }
                    mEntryAdapter.notifyDataSetChanged();
                } else if (isSuccess != RequestListener.REQUEST_SUCCESS && data instanceof String) {
                    SylalinToast.toastShow((String) data);
                }
            }
        });
    }
}
