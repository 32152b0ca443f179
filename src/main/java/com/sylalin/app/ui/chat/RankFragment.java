/*
 * Shows a ranking list either for one group or, when no group id is set, for all members, with the
 * ranking type passed through to ChatRomManager. Data loads once per created view. lazyLoad runs
 * when the fragment becomes visible after its view exists, or in onActivityCreated if it is
 * already visible. An AsyncTask then calls getRankList, whose callbacks feed RankClassAdapter and
 * hide the loading overlay through a Handler. After loading, the host can read whether rows
 * arrived, the user's own rank and a day value.
 */
package com.sylalin.app.ui.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.chatRoom.RankList;
import com.sylalin.app.data.chatRoom.RankUser;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.SubLoftFragment;
import com.sylalin.app.widget.ItemLoadingView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.adapter.RankClassAdapter;

import database.User;

import java.util.List;

import utan.renyuxian.R;

public class RankFragment extends SubLoftFragment implements SelectionListener<Entry> {

    /**
     * Ranking type sent with each request; onCreate falls back to TYPE_ALL_RANK when the argument
     * is missing.
     */
    public static final int TYPE_ALL_RANK = 0;
    public static final int TYPE_WEIGHT_RANK = 1;
    public static final int TYPE_DAKA_RANK = 2;
    public static final int TYPE_RUN_RANK = 3;

    private String groupId;
    private int mType;
    private FrameLayout frameLayoutLoading;
    private ItemLoadingView itemLoadingView;
    RecyclerView mRankListview;

    private RankClassAdapter mEntryAdapter;

    /**
     * isCreateView and isLoadData gate lazyLoad so it runs only after the view exists and at most
     * once per view; isLoad lets only the first result reach the adapter; hasData records whether
     * that result had rows.
     */
    private boolean isCreateView = false;
    private boolean isLoadData = false;
    /**
     * Filled only by the all-members request, so both stay 0 for group lists or before a reply
     * arrives.
     */
    private int rank = 0;
    private long day = 0;
    /**
     * Created with the fragment, so overlay changes posted from the background task run on this
     * Handler's looper thread rather than on the task's worker thread.
     */
    private Handler mHandler = new Handler();
    private boolean isLoad = false;
    private boolean hasData = false;

    /**
     * Arguments go in a Bundle so they survive the fragment being recreated by the system; an
     * empty groupId selects the all-members list.
     */
    public static RankFragment getInstance(String groupId, int type) {
        final RankFragment fragment = new RankFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupId = getArguments().getString("groupId", "");
            mType = getArguments().getInt("type",
                    RankFragment.TYPE_ALL_RANK);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        ButterKnife.bind(view);
        initView(view);
        isCreateView = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can arrive before onCreateView; that case is covered by onActivityCreated,
        // which checks the hint once the view exists.
        if (isVisibleToUser && isCreateView) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!isLoadData) {
            isLoadData = true;

            LoadDataTask loadDataTask = new LoadDataTask();
            loadDataTask.execute(mType);
        }
    }




    /**
     * Called from the AsyncTask worker thread, which is why the overlay methods post to mHandler
     * instead of touching views directly.
     */
    public void getRankList(int type) {
        startLoading();
        if (TextUtils.isEmpty(groupId)) {
            getAllMemeberRankList(type);
        } else {
            getGroupsRankList(groupId, type);
        }
    }


    private void startLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                frameLayoutLoading.setVisibility(View.VISIBLE);
                itemLoadingView.startAnimation();

            }
        });
    }

    private void stopLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                itemLoadingView.stopAnimation();
                frameLayoutLoading.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public class LoadDataTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            getRankList(params[0]);
            return null;
        }
    }


    private void getAllMemeberRankList(int type) {
        ChatRomManager.getAllMemeberankList(type, new RequestListener() {
            @Override
            public void onResult(int errorCode, Object obj) {
                // A success needs both errorCode 0 and a non-null object. errorCode 0 with null
                // toasts the network error string, and a non-zero code with an object shows that
                // object cast to a String. The overlay is stopped in every case.
                if (errorCode == 0 && obj != null) {
                    if (obj instanceof RankList) {
                        RankList rankList = (RankList) obj;
                        setData(rankList.rankList);
                        day = rankList.day;
                        rank = rankList.ownRank;
                    }
                } else {
                    SylalinToast.toastShow(SylalinApplication.getInstance(), obj == null ? SylalinApplication.getInstance().getString(R.string.network_error) : (String) obj);
                }
                stopLoading();
            }
        });
    }

    private void getGroupsRankList(String groupId, int type) {
        ChatRomManager.getGroupsRankList(groupId, type, new RequestListener() {
            @Override
            public void onResult(int errorCode, Object obj) {
                if (errorCode == 0 && obj != null) {
                    if (obj instanceof RankList) {
                        RankList rankList = (RankList) obj;
                        setData(rankList.rankList);
                    }
                } else {
                    SylalinToast.toastShow(SylalinApplication.getInstance(), obj == null ? SylalinApplication.getInstance().getString(R.string.network_error) : (String) obj);
                }
                stopLoading();
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBind(Object data) {
        if (data != null && data instanceof String) {
            // Replaces the group id for later loads; a load already started keeps the list kind it
            // chose from the old value.
            groupId = (String) data;
        }
    }

    private void initView(View view) {
        frameLayoutLoading = (FrameLayout) view.findViewById(R.id.fragment);
        itemLoadingView = (ItemLoadingView) view.findViewById(R.id.loading_view);
        mRankListview= (RecyclerView) view.findViewById(R.id.lv_rank);
        mRankListview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEntryAdapter = new RankClassAdapter();
        mRankListview.setAdapter(mEntryAdapter);
        // Reset on each new view so a recreated view loads again and fills its fresh adapter.
        isLoadData = false;
        isLoad = false;

    }


    private void setData(List<RankUser> rankUserList) {
       // Only the first call after initView reaches the adapter, and later replies are dropped.
       // Rows are appended and hasData is set when at least one arrived, so an empty first list
       // leaves it false.
       if(!isLoad){
           isLoad=true;
           if(rankUserList.size()>0){
               hasData=true;
           }
           mEntryAdapter.addItemValue(rankUserList);
           mEntryAdapter.notifyDataSetChanged();
       }
    }

    public boolean isHasData() {
        return hasData;
    }

    public int getSelfRank() {
        return rank;
    }

    public long getDay(){
        return day;
    }

    @Override
    public void onSelectionChanged(Entry item, boolean isSelected) {
        if (item==null ||item.getIntent()==null || TextUtils.isEmpty(item.getIntent().getAction())){
            return;
        }
        String action=item.getIntent().getAction();
        // Both actions cast the entry to User; the message-click action opens the detail only when
        // the current push user's type is non-zero.
        switch (action){
            case "renyuxian.intent.action.user.click":
                SylalinApplication.getInstance().gotoUserDetail((User) item);
                break;
            case "renyuxian.intent.action.message.user.click":
                if(item!=null && PsPushUserData.getUser().getUserType() != 0) {
                    SylalinApplication.getInstance().gotoUserDetail((User) item);
                }
                break;

        }
    }

    public void onEventMainThread(UserSetRemarkEvent setRemarkEvent) {

    }


}
