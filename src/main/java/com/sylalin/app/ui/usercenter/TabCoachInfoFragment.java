/*
 * Shows a coach's posts through BowenListImpl. repartRequest asks for the first page with id "0",
 * refresh asks for the page after the last post's id, and the presenter answers through the
 * BowenListView methods. mReload records which kind of request was made last, so showBowenList
 * knows whether to hand the page to setRepeatList and report the total count, or to add it with
 * setList. Every reply, success or error, ends with a "refresh_complete_num" call to the listener
 * when one is set, so the host learns that the load finished.
 */
package com.sylalin.app.ui.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.app.listviewAdapter.CenterListViewAdapter;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.BowenListModel;
import com.sylalin.app.mvpModel.BowenModel;
import com.sylalin.app.mvpPresenters.BowenListImpl;
import com.sylalin.app.mvpView.BowenListView;
import com.sylalin.app.widget.MyListView;

import utan.renyuxian.R;

/**
 * The "posts" tab of a coach page: the coach's articles, newest first. It tells the page how many
 * posts there are ("bowen_num") and when a page has loaded ("refresh_complete_num", 1 when it was
 * the last one).
 */
public class TabCoachInfoFragment extends Fragment implements BowenListView {

    private static final String ARG_USER_ID = "userid";

    /** Told the post count and the end of each load. */
    public interface OnFragmentTabcoachListener {
        void onFragmentInteraction(int bowenCount, String type);
    }

    private String mUserId;
    /**
     * This may be null until the host sets it; each call to it is guarded.
     */
    private OnFragmentTabcoachListener mListener;
    private CenterListViewAdapter mAdapter;
    private BowenListImpl mPresenter;
    /**
     * Set before each request and read when the reply arrives, to tell a reload from a next page.
     */
    private boolean mReload;

    public static TabCoachInfoFragment newInstance(String userId) {
        TabCoachInfoFragment fragment = new TabCoachInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    public void settabCoachInfoFragmentListener(OnFragmentTabcoachListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id comes from the arguments set in newInstance.
        mUserId = getArguments().getString(ARG_USER_ID);
        View view = inflater.inflate(R.layout.tab_center_list, container, false);
        MyListView listView = (MyListView) view.findViewById(R.id.lv_center_list);
        mAdapter = new CenterListViewAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setFocusable(false);
        mPresenter = new BowenListImpl(this);
        repartRequest();
        return view;
    }

    /** Loads the first page again (after the coach posted). */
    public void repartRequest() {
        mReload = true;
        mPresenter.bowenRequest("0", "1", mUserId);
    }

    /** Loads the page after the last post shown. */
    public void refresh() {
        mReload = false;
        int count = mAdapter.getCount();
        // If the last row's id is 57, the request asks with "57"; an empty list asks with "0", the
        // same as a reload.
        String lastId = count == 0 ? "0" : String.valueOf(((BowenModel) mAdapter.getItem(count - 1)).getId());
        mPresenter.bowenRequest(lastId, "1", mUserId);
    }

    @Override
    public void showBowenList(BowenListModel articles) {
        // A null list leaves the adapter unchanged, but the listener below is still told.
        if (articles.getList() != null) {
            if (mReload) {
                mAdapter.setRepeatList(articles.getList());
            } else {
                mAdapter.setList(articles.getList());
                mAdapter.notifyDataSetChanged();
            }
        }
        if (mListener != null) {
            if (mReload) {
                // The total count is reported only for a reload, because a next page does not
                // change it.
                mListener.onFragmentInteraction(articles.getCount(), "bowen_num");
            }
            // The end flag from the reply goes through as is; the class comment gives 1 for the
            // last page.
            mListener.onFragmentInteraction(articles.getIsEnd(), "refresh_complete_num");
        }
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
        SylalinToast.toastShow(msg);
        if (mListener != null) {
            // Errors report 0, so the host still sees the load as finished.
            mListener.onFragmentInteraction(0, "refresh_complete_num");
        }
    }

    @Override
    public void showException(String msg) {
        // Exceptions and network errors all go through showError, so each of them also tells the
        // listener that the load finished.
        showError(msg);
    }

    @Override
    public void showNetError() {
        showError(getString(R.string.network_error));
    }
}
