/*
 * Fragment that lists cases in an EntryAdapter, loading them a page at a time from
 * PsAuthenServiceL.getCaseListRequest. A loading animation shows until the first response arrives,
 * and the list stays hidden until then. Each request takes the targetId of the last loaded entry
 * as its offset, so both the first load and onRefresh append to what is already shown. Taps on an
 * entry with the guide action open its detail URL in a browser.
 */
package com.sylalin.app.ui.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.usercenter.CaseData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.ui.SubLoftFragment;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.usercenter.ItemUserCenterRenyuCase;
import com.sylalin.app.widget.usercenter.ItemUserCenterSport;

import utan.renyuxian.R;

public class TabCenterCase extends SubLoftFragment {

    private Handler mHandle = new Handler();

    private EntryAdapter mEntryAdapter;

    private MyListView mListView;

    private String mUserId;

    private ItemUserCenterSport mItemUserCenterSport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView = inflater.inflate(
                R.layout.tab_center_case, container, false);
        initView(contentView);

        // The first request runs 200 ms after the view is built; initView has already created the
        // adapter that getCasesRequest reads.
        mHandle.postDelayed(new Runnable() {

            @Override
            public void run() {
                getCasesRequest();
            }
        }, 200);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Offset is 0 while the adapter is empty, else the last entry's targetId. For example, with
     * three entries whose last targetId is 57, the request asks for entries after 57. The last
     * entry must be a CaseData for the cast to hold. The screen width and the constant 3 are
     * passed as given.
     */
    private void getCasesRequest() {
        int offsetId = 0;
        if (mEntryAdapter.getCount() > 0) {
            CaseData data = (CaseData) mEntryAdapter.getListEntry().getEntries()
                    .get(mEntryAdapter.getCount() - 1);
            if (data != null) {
                offsetId = data.getTargetId();
            }
        }

        PsAuthenServiceL.getCaseListRequest(offsetId, ScreenUtils.getScreenWidth(),
                3, new RequestListener() {

                    @Override
                    public void onResult(int isSuccess, Object data) {
                        // These steps run on success and failure alike: show the list, stop the
                        // animation and call requestCallBack. A refresh indicator owned elsewhere
                        // is released whatever the result.
                        mListView.setVisibility(View.VISIBLE);
                        mItemUserCenterSport.setVisibility(View.GONE);
                        mItemUserCenterSport.stopAnimaition();
                        if (requestCallBack != null) {
                            requestCallBack.callBack();
                        }
                        if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                            if (data != null && data instanceof ListEntry) {
                                setData((ListEntry) data);
                            }
                        } else {
                            mItemUserCenterSport.stopAnimaition();
                            // A null failure payload gets the generic network_error message, which
                            // needs an attached activity for getResources. Any other payload is
                            // shown as a toast string.
                            if (data == null && getActivity() != null) {
                                SylalinToast
                                        .toastShow(getResources().getString(
                                                R.string.network_error));
                            } else {
                                SylalinToast.toastShow((String) data);
                            }
                        }
                    }
                });
    }

    /**
     * Tags each entry with the ItemUserCenterRenyuCase view name so the adapter renders it with
     * that item view. Entries are appended, never replacing earlier pages. notifyDataSetChanged
     * runs even when the page is empty.
     */
    private void setData(ListEntry data) {
        if (data.getEntries().size() > 0) {
            for (Entry entry : data.getEntries()) {
                entry.setViewName(ItemUserCenterRenyuCase.class.getName());
                mEntryAdapter.add(entry);

            }
        }
        mEntryAdapter.notifyDataSetChanged();

    }

    private void initView(View view) {
        mListView = (MyListView) view.findViewById(R.id.lv_anli);
        mEntryAdapter = new EntryAdapter(getActivity());
        mListView.setAdapter(mEntryAdapter);
        mEntryAdapter.setSelectionListener(mSelectionListener);
        mListView.setFocusable(false);
        mListView.setFocusableInTouchMode(false);
        mListView.requestFocus();

        mItemUserCenterSport = (ItemUserCenterSport) view.findViewById(R.id.sport_animation);
        mItemUserCenterSport.setVisibility(View.VISIBLE);
        mItemUserCenterSport.startAnimation();
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onBind(Object data) {
    }

    @Override
    public void onFocus() {

    }

    @Override
    public void onBlur() {
    }

    /**
     * Ignores entries with no intent or an empty action, and reacts only to the guide action. The
     * entry is cast to CaseData to read its detail URL.
     */
    private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry data, boolean isSelected) {
            if (data == null || data.getIntent() == null
                    || TextUtils.isEmpty(data.getIntent().getAction())) {
                return;
            }
            String action = data.getIntent().getAction();
            if ("com.sylalin.wight.usercenter.ANLI.GUIDE".equals(action)) {
                String url = ((CaseData) data).getDetailUrl();
                SylalinApplication.getInstance().gotoBroswer(url, true);
            }
        }

    };

    /**
     * Fetches the next page after the last loaded entry; the list is not reloaded from the start.
     */
    @Override
    public void onRefresh(Object data) {
        getCasesRequest();
    }
}
