/*
 * Builds a square tab view from the shared tab_square layout using methods inherited from
 * SquareBaseFragment. onCreate passes 0 to initOnRefreshListener, and onCreateView then attaches
 * mOnRunListener to mZanRunable and calls getGcActiveList and getListRequest(0).
 */
package com.sylalin.app.ui.tab.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import utan.renyuxian.R;

public class SquareAllFragment extends SquareBaseFragment {
    private static SquareAllFragment fragment = null;

    /**
     * Returns a new fragment instance on each call, so a recreated activity never receives a
     * fragment tied to an earlier activity.
     */
    public static SquareAllFragment newInstance() {
        return new SquareAllFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android runs onCreate before onCreateView, so this setup with 0 is done before any
        // request that onCreateView makes.
        initOnRefreshListener(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.tab_square, container, false);

        initView(view);
        // Runs after initView on each view creation, so a recreated view gets the listener again.
        mZanRunable.setOnRunListener(mOnRunListener);
        
        getGcActiveList();
        getListRequest(0);
        
        return view;
    }

    @Override
    public void onRefresh(Object params) {
    }

    @Override
    public void onFocus() {
    }

    @Override
    public void onBlur() {
    }

}
