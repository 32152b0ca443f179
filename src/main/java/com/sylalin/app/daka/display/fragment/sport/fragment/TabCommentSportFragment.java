/*
 * Lists SportInfo rows read from SportFunctionRepository with type 0 and a count argument of 10,
 * and reloads them when the sport_refresh_view broadcast arrives. The receiver is registered on
 * the activity in onCreate and unregistered in onDestroy. onCreateView loads the data and builds
 * the adapter, and onActivityCreated fills it, so loading comes before filling. Tapping a row
 * opens AddSportRecordActivity only when the inherited group id is set, and the create row opens
 * CreateSportActivity.
 */
package com.sylalin.app.daka.display.fragment.sport.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.daka.display.fragment.base.SubSportFragment;
import com.sylalin.app.daka.display.fragment.sport.AddSportRecordActivity;
import com.sylalin.app.daka.display.fragment.sport.CreateSportActivity;
import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.daka.ItemAllSportListview;
import com.sylalin.db.repository.function.SportFunctionRepository;

import database.SportInfo;

import java.util.List;

import utan.renyuxian.R;

public class TabCommentSportFragment extends SubSportFragment implements View.OnClickListener {
    private EntryAdapter mEntryAdapter;
    
    /**
     * 展示所有运动项目
     */
    private List<SportInfo> mDatas;
    private MyListView mLvView;
    private RelativeLayout mRlCreateSport;
    /**
     * Replaces mDatas with a fresh repository read and rebuilds the rows, so the tab picks up new
     * repository contents while it is alive.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("renyuxian.intent.action.sport_refresh_view")) {
                // The same list as in onCreateView.
                mDatas = loadSports();
                initListView();
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_comment_sport, container, false);
        mDatas = loadSports();
        initView(view);
        return view;
    }
    
    /** The sports this tab lists: the ten used last. */
    protected List<SportInfo> loadSports() {
        // The repository is queried with type 0, the type TabAllSportFragment gives to parsed
        // sports, and a count argument of 10; subclasses can override this method to list other
        // sports.
        return SportFunctionRepository.getSportInfosByType(0, 10);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    private void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("renyuxian.intent.action.sport_refresh_view");
        // Registered on the host activity rather than on the fragment, so it must be paired with
        // the unregister in onDestroy, which uses the same activity.
        getActivity().registerReceiver(receiver, intentFilter);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
    }
    
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, while getActivity still returns the activity the
        // receiver was registered on.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
    
    private void initListView() {
        // Cleared first so that a broadcast reload replaces the rows; a null list leaves the tab
        // empty.
        mEntryAdapter.clear();
        if (mDatas != null) {
            for (SportInfo entry : mDatas) {
                // Sets the item widget EntryAdapter uses for each row, the same widget
                // TabAllSportFragment uses.
                entry.setViewName(ItemAllSportListview.class.getName());
                mEntryAdapter.add(entry);
            }
            mEntryAdapter.notifyDataSetChanged();
        }
    }
    
    private void initView(View view) {
        mLvView = (MyListView) view.findViewById(R.id.lv_more_sport);
        mRlCreateSport = (RelativeLayout) view.findViewById(R.id.rl_create_sport);
        mRlCreateSport.setOnClickListener(this);
        mEntryAdapter = new EntryAdapter(getActivity());
        mLvView.setAdapter(mEntryAdapter);
        mEntryAdapter.setSelectionListener(mSelectionListener);
    }
    
    private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
        
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            // Rows do nothing until a group id is set, because the id is parsed to a long for the
            // record screen; request code 1 matches the one the create screen uses.
            if (item != null && !TextUtils.isEmpty(mGroupId)) {
                SportInfo si = (SportInfo) item;
                si.setGroupId(Long.valueOf(mGroupId));
                Intent intent = new Intent();
                intent.putExtra("sportinfo", si);
                intent.putExtra("extra.is.from.center", mIsFromCenter);
                intent.setClass(getActivity(), AddSportRecordActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    };
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_create_sport:
                gotoCreateSportdActivity();
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void gotoCreateSportdActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreateSportActivity.class);
        intent.putExtra("groupid", mGroupId);
        intent.putExtra("extra.is.from.center", mIsFromCenter);
        startActivityForResult(intent, 1);
    }
    
}
