/*
 * Builds the shared square tab view with the value 2 for both initOnRefreshListener and
 * getCircleList. When PsPushUserData.getFirstOverInstsll() is true, the "square" cache entry is
 * set to null and the flag is cleared before getGuangChangCache runs.
 */
package com.sylalin.app.ui.tab.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.app.model.DataCacheUtils;
import com.sylalin.app.push.PsPushUserData;

import utan.renyuxian.R;

public class SquareChooseFragment extends SquareBaseFragment {
    private static SquareChooseFragment fragment = null;

    /**
     * Returns a new fragment instance on each call, so a recreated activity never receives a
     * fragment tied to an earlier activity.
     */
    public static SquareChooseFragment newInstance() {
        return new SquareChooseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses 2, the same value later passed as the second argument of getCircleList below.
        initOnRefreshListener(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_square, container, false);
        
        initView(view);
        mZanRunable.setOnRunListener(mOnRunListener);
        
        // The write and the flag reset happen together, so the null write is skipped once the flag
        // reads false.
        if (PsPushUserData.getFirstOverInstsll()) {
            DataCacheUtils.saveCache(getActivity(), "square", null);
            PsPushUserData.setFirstOverInstsll(false);
        }
        
        // Comes after the reset above, so on the flagged path it runs against a "square" entry
        // that was just set to null.
        getGuangChangCache();
        getCircleList(0, 2);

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
