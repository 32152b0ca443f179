/*
 * Pages through one user's circle posts with a cursor. mLastId starts at 0; each successful reply
 * sets it to the page's last id and appends the posts, and mIsEnd records the server's end flag.
 * onCreateView resets both values and loads the first page. onRefresh loads the next page unless
 * the end has been reached, in which case it only releases the pull indicator.
 */
package com.sylalin.app.ui.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.circle.CircleVoData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.ui.SubLoftFragment;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.usercenter.ItemUsercenterRenyuquan;

import utan.renyuxian.R;

/**
 * The circle tab of a user page (enrolled users): the user's circle posts, newest first; a pull
 * loads older ones until the server says the last page was sent.
 */
public class TabCenterRyQuan extends SubLoftFragment {

    private String mUserId;
    private EntryAdapter mEntryAdapter;
    /**
     * The cursor sent with each request: 0 asks for the first page, and after that it holds the
     * last id from the previous reply.
     */
    private long mLastId;
    /**
     * This becomes true when a reply's getIsEndPage is 1, and from then on onRefresh makes no more
     * requests.
     */
    private boolean mIsEnd;

    public static TabCenterRyQuan getInstance(String userId) {
        TabCenterRyQuan fragment = new TabCenterRyQuan();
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
        // Both values are reset with the new adapter, so a recreated view starts again from the
        // first page.
        mLastId = 0;
        mIsEnd = false;
        listView.setAdapter(mEntryAdapter);
        listView.setFocusable(false);
        request();
        return view;
    }

    @Override
    public void onRefresh(Object object) {
        if (mIsEnd) {
            // The callback is still called at the end, so the pull indicator stops even though no
            // request is made.
            if (requestCallBack != null) {
                requestCallBack.callBack();
            }
            return;
        }
        request();
    }

    private void request() {
        PsAuthenServiceL.getUserCenterRyQuan(mUserId, mLastId, new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                if (requestCallBack != null) {
                    requestCallBack.callBack();
                }
                if (isSuccess == RequestListener.REQUEST_SUCCESS && data instanceof CircleVoData) {
                    CircleVoData page = (CircleVoData) data;
                    // The cursor and the end flag are updated even when the page carries no posts.
                    mLastId = page.getLastId();
                    mIsEnd = page.getIsEndPage() == 1;
                    if (page.getCircleListData() != null) {
                        for (CircleData circle : page.getCircleListData()) {
                            circle.setViewName(ItemUsercenterRenyuquan.class.getName());
                            // Posts are appended after the earlier pages, never replacing them.
                            mEntryAdapter.add(circle);
                        }
                    }
                    mEntryAdapter.notifyDataSetChanged();
                } else if (isSuccess != RequestListener.REQUEST_SUCCESS && data instanceof String) {
                    // A failure whose data is not a String is dropped without a message.
                    SylalinToast.toastShow((String) data);
                }
            }
        });
    }
}
