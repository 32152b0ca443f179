/*
 * Shows a coach's recent classes in a list. newInstance stores the user id in the fragment
 * arguments. onCreateView builds the list and its adapter, then sends the request through
 * GraduateClassImpl, and the presenter answers through the GraduateClassView methods. showGrauate
 * hands the rows to the adapter and redraws the list. Errors and exceptions become toasts, and no
 * loading indicator is shown.
 */
package com.sylalin.app.ui.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.app.listviewAdapter.CenterRecetOpenClassListViewAdapter;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.coachModel.GraduateClassModel;
import com.sylalin.app.mvpPresenters.coachPresenters.GraduateClassImpl;
import com.sylalin.app.mvpView.GraduateClassView;
import com.sylalin.app.widget.MyListView;

import java.util.List;

import utan.renyuxian.R;

/**
 * The "recent classes" tab of a coach page: the classes the coach led, with their opening time
 * and the weight the members lost.
 */
public class TabCoachRecentClassFragment extends Fragment implements GraduateClassView {

    /**
     * Key for the user id in the arguments. onCreateView reads it, so the fragment must be made
     * through newInstance; otherwise getArguments() returns null.
     */
    private static final String ARG_USER_ID = "userid";

    private CenterRecetOpenClassListViewAdapter mAdapter;

    public static TabCoachRecentClassFragment newInstance(String userId) {
        TabCoachRecentClassFragment fragment = new TabCoachRecentClassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_center_list, container, false);
        MyListView listView = (MyListView) view.findViewById(R.id.lv_center_list);
        // The adapter is set on the list before the request goes out, so showGrauate always has an
        // adapter to fill.
        mAdapter = new CenterRecetOpenClassListViewAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setFocusable(false);
        new GraduateClassImpl(this).graduateClassQuest(getArguments().getString(ARG_USER_ID));
        return view;
    }

    @Override
    public void showGrauate(List<GraduateClassModel> graduateClassModels) {
        mAdapter.setList(graduateClassModels);
        // The list only redraws after this call, because setList by itself does not refresh the
        // view.
        mAdapter.notifyDataSetChanged();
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
    }

    @Override
    public void showException(String msg) {
        SylalinToast.toastShow(msg);
    }

    @Override
    public void showNetError() {
        SylalinToast.toastShow(getString(R.string.network_error));
    }
}
