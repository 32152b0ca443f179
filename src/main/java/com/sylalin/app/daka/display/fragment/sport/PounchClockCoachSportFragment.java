/*
 * Shows a coach group's sport check-ins for one day. Entries from getListEntrySportUser go to a
 * ListView and entries from getListEntryNoSportUser go to a grid, each through its own
 * EntryAdapter. The host activity must implement four callback interfaces, which onAttach casts.
 * onCreateView reads the group id and builds the adapters, and onActivityCreated starts the first
 * request only when the host reports request type 2. requestData calls
 * DakaManager.getSportOfExpert, and on success setSportData replaces the contents of both
 * adapters. EventBus links this screen to sibling screens: the first successful response posts a
 * DakaEvent with the day range, and an incoming DakaEvent or DakaRequestByTimeEvent triggers a
 * reload for another day.
 */
package com.sylalin.app.daka.display.fragment.sport;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetGroupId;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetRequestType;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetTabbarTime;
import com.sylalin.app.daka.display.fragment.innerInterface.IStartProgress;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaCoachSport;
import com.sylalin.app.event.DakaEvent;
import com.sylalin.app.event.DakaRequestByTimeEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragment;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.MyGridViewForScrollView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.daka.ItemNoSportDakaCoach;
import com.sylalin.app.widget.daka.ItemSportDakaCoach;

import database.User;

import de.greenrobot.event.EventBus;

import utan.renyuxian.R;

public class PounchClockCoachSportFragment extends BaseFragment implements View.OnClickListener {
    private ListView mListView;
    private MyGridViewForScrollView mGridView;
    private EntryAdapter mListEntryAdapter; 
    private EntryAdapter mGridEntryAdapter;
    
    /**
     * Held by newInstance, so every call after the first returns this same fragment object.
     */
    private static PounchClockCoachSportFragment mFragment;
    private View mView;
    private IGetGroupId mListener;
    /**
     * Static, so the group id read in onCreateView is also what requestData sends; if no
     * IGetGroupId listener is attached, the previous value stays.
     */
    private static String mGroupId;
    
    private IStartProgress mStartProgerssListener;
    
    private ScrollView mScrollView;
    private IGetTabbarTime mTimeListener;
    /**
     * Guards the one-time DakaEvent post. onCreate resets it to false, and it turns true after the
     * first successful response or as soon as a DakaEvent of another type arrives.
     */
    private static boolean isFirstRequest = false;
    
    /**
     * This tag goes on the DakaEvent that this fragment posts, and onEventMainThread ignores
     * events carrying it, so the fragment does not reload in reaction to its own post.
     */
    private static int REQUEST_TYPE = 2;//判断接收EventBus的请求的类型
    
    private IGetRequestType mRequestType;
    
    public static PounchClockCoachSportFragment newInstance(){
        if(mFragment == null){
            mFragment = new PounchClockCoachSportFragment();
        }
        return mFragment;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            mRequestType = (IGetRequestType)activity;
            mListener = (IGetGroupId)activity;
            mTimeListener = (IGetTabbarTime)activity;
            mStartProgerssListener = (IStartProgress)activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString()+ " must implement interface");
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        isFirstRequest = false;
    }
    
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pounch_clock_coach_sport, container, false);
        initview(view);
        if(mListener != null){
            mGroupId = String.valueOf(mListener.getGroupId());
        }
        
        mListEntryAdapter = new EntryAdapter(getActivity());
        mGridEntryAdapter = new EntryAdapter(getActivity());
        mListView.setAdapter(mListEntryAdapter);
        mGridView.setAdapter(mGridEntryAdapter);
        // Both adapters share mSelectListener, so item callbacks from the list and the grid go
        // through the same action check.
        mListEntryAdapter.setSelectionListener(mSelectListener);
        mGridEntryAdapter.setSelectionListener(mSelectListener);
        return view;
    }
    
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The literal 2 equals REQUEST_TYPE. For any other value the fragment waits for an
        // EventBus message before it loads, and the null time passed here makes requestData use
        // the default_time string.
        if(mRequestType.getRequestType() == 2){
            if(mStartProgerssListener != null){
                mStartProgerssListener.startProgress();
            }
            requestData(null);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    
    }
    
    private void initview(View view){
        mScrollView = (ScrollView)view.findViewById(R.id.sv_coach_sport);
        mListView = (ListView) view.findViewById(R.id.lv_list);
        mGridView = (MyGridViewForScrollView) view.findViewById(R.id.gv_no_daka);
        mView = view.findViewById(R.id.get_request);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * 禁止ScrollView自动滚动到底部
     * @param scrollView
     */
    private void disableAutoScrollToBottom(ScrollView scrollView){
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }
    
    
    /**
     * 请求网络获取教练运动数据
     */
    private void requestData(String time){
        // A null or empty time falls back to the default_time resource, so the first load and the
        // event-driven reloads share this one path.
        final String requestTime = TextUtils.isEmpty(time) ? getString(R.string.default_time) : time;
        DakaManager.getSportOfExpert(mGroupId, requestTime, new RequestListener() {
            
            @Override
            public void onResult(int isSuccess, Object data) {
                
                if(isSuccess == RequestListener.REQUEST_SUCCESS){
                    if(data != null && data instanceof DakaCoachSport){
                        DakaCoachSport dca = (DakaCoachSport)data;
                        // Trace: after onCreate the flag is false, so the first success posts a
                        // DakaEvent of type 2 and sets the flag to true. This fragment's own
                        // handler ignores that type, and later responses only refill the views.
                        if(!isFirstRequest){
                            sendEventBus(dca,REQUEST_TYPE);
                            isFirstRequest = true;
                        }
                        setSportData(dca);
                    }
                }else{
                    // On failure, the payload itself is shown as the toast text.
                    SylalinToast.toastShow((String)data);
                }
                // Runs after both branches, including a success whose data is null or not a
                // DakaCoachSport, so a started progress indicator is stopped in each case.
                if(mStartProgerssListener != null){
                    mStartProgerssListener.stopProgress();
                }
            }
        });
    }
    
    /**
     * 显示请求回来的数据
     * @param dca
     */
    private void setSportData(DakaCoachSport dca){
        // Both adapters are cleared first, so loading another day replaces the rows instead of
        // appending to them; a null section leaves its view empty.
        mGridEntryAdapter.clear();
        mListEntryAdapter.clear();
        if(dca.getListEntrySportUser() != null){
            for(Entry entry : dca.getListEntrySportUser().getEntries()){
                // The view name picks the item widget EntryAdapter uses for the row:
                // ItemSportDakaCoach here, and ItemNoSportDakaCoach for the grid.
                entry.setViewName(ItemSportDakaCoach.class.getName());
                mListEntryAdapter.add(entry);
            }
            // The ListView height is recomputed from its rows after they are filled; the grid gets
            // no such call.
            ScreenUtils.setListViewHeightBasedOnChildren(mListView);
            mListEntryAdapter.notifyDataSetChanged();
        }
        if(dca.getListEntryNoSportUser() != null){
            for(Entry entry : dca.getListEntryNoSportUser().getEntries()){
                entry.setViewName(ItemNoSportDakaCoach.class.getName());
                mGridEntryAdapter.add(entry);
            }
            mGridEntryAdapter.notifyDataSetChanged();
        }
    }
    
    
    /**
     * Reloads with the event's maximum day only when the DakaEvent came from another sender.
     * Setting the flag first keeps this reload from posting a DakaEvent back.
     */
    public void onEventMainThread(DakaEvent dakaEvent){
        int mType = dakaEvent.getmType();
        if(mType != REQUEST_TYPE){
            isFirstRequest = true;
            String time = dakaEvent.getTimeMaxValue();
            requestData(time);
        }
    }
    
    /**
     * Reloads for a day chosen elsewhere, with no type filter; an empty value falls back to the
     * default time inside requestData.
     */
    public void onEventMainThread(DakaRequestByTimeEvent event){
        String time = event.getSelectTimeValue();
        requestData(time);
    }
    
    /**
     * Carries the day range of the loaded data, from getMaxNewDay and getMinNewDay, to other
     * subscribers, tagged with the given type.
     */
    private void sendEventBus(DakaCoachSport dca,int type){
        //发送运动打卡界面的最大时间和最小时间
        DakaEvent dakaEvent = new DakaEvent();
        dakaEvent.setTimeMaxValue(dca.getMaxNewDay());
        dakaEvent.setTimeMinValue(dca.getMinNewDay());
        dakaEvent.setType(type);
        EventBus.getDefault().post(dakaEvent);
    }
    
    
    /**
     * Handles row callbacks from both adapters and ignores null items.
     */
    private SelectionListener<Entry> mSelectListener = new SelectionListener<Entry>() {
        
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if(item == null){
                return ;
            }
            
            // A refresh action from a row only resizes and redraws the list. A user-click action
            // opens the user's details, and only for entries that are User objects.
            if(item.getIntent().getAction().equals("com.sylalin.app.intent.action.refresh.sport")){
                ScreenUtils.setListViewHeightBasedOnChildren(mListView);
                mListEntryAdapter.notifyDataSetChanged();
            }else if(item.getIntent().getAction().equals("renyuxian.intent.action.message.user.click") && item instanceof User){
                SylalinApplication.getInstance().gotoUserDetail((User)item);
            }
        }
    };
}
