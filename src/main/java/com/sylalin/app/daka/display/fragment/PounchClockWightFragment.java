/*
 * Shows one day of a group's weight check-ins: the current user's latest and previous weight, with
 * the difference and a trend arrow, plus a grid of members who checked in and a grid of those who
 * did not. The host activity supplies the group id and request type and drives the progress
 * indicator. DakaManager returns the data through a callback, which fills two EntryAdapters.
 * EventBus events trigger reloads. The static isFirstRequest flag makes sure the date-range event
 * is posted at most once after each onCreate.
 */
package com.sylalin.app.daka.display.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetGroupId;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetRequestType;
import com.sylalin.app.daka.display.fragment.innerInterface.IStartProgress;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaRecords;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.event.DakaEvent;
import com.sylalin.app.event.DakaRequestByTimeEvent;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragment;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.MyGridViewForScrollView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.daka.ItemSignWeightFragmentDown;
import com.sylalin.app.widget.daka.ItemSignWeightFragmentTop;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

import utan.renyuxian.R;

public class PounchClockWightFragment extends BaseFragment {

    private CircularImage mIconUser;
    private TextView mWeightOne;
    private TextView mWeightTwo;
    private TextView mWeightThree;
    private MyGridViewForScrollView mGvDakaWeight;
    private MyGridViewForScrollView mGvNoDakaWeight;
    private EntryAdapter mEntryAdapterDown;
    private EntryAdapter mEntryAdapterTop;
    private IGetGroupId mListener;
    private IStartProgress mStartProgerssListener;
    private IGetRequestType mRequestTypeListener;
    private View mView;
    /**
     * One shared instance, created lazily by newInstacne and reused by every later call.
     */
    public static PounchClockWightFragment pounchClockWightFragment;
    /**
     * Static, so it is shared by any instance. It is reset in onCreate and set once the range
     * event has been posted, or once another type's event has arrived.
     */
    private static boolean isFirstRequest = false;
    /**
     * The request type handled here (1). It is compared with the activity's request type and with
     * the type of each DakaEvent.
     */
    private static int REQUEST_TYPE = 1;
    private ScrollView mSv;
    private ImageView mIconWeight;

    public static PounchClockWightFragment newInstacne() {

        if (pounchClockWightFragment == null) {
            pounchClockWightFragment = new PounchClockWightFragment();
        }
        return pounchClockWightFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all three interfaces. A failed cast is rethrown as a
        // ClassCastException that includes the activity's description.
        try {
            mListener = (IGetGroupId) activity;
            mRequestTypeListener = (IGetRequestType) activity;
            mStartProgerssListener = (IStartProgress) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IDataBack");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are delivered only between
        // these two calls.
        EventBus.getDefault().register(this);
        isFirstRequest = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pounch_clock_wight, container, false);

        mEntryAdapterDown = new EntryAdapter(getActivity());
        mEntryAdapterTop = new EntryAdapter(getActivity());
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment loads on its own only when the activity asks for type 1. Otherwise it waits
        // for an event to start a load.
        if (mRequestTypeListener.getRequestType() == REQUEST_TYPE) {
            if (mStartProgerssListener != null) {
                mStartProgerssListener.startProgress();
            }
            setRequestData(null);
        }
    }

    private void setRequestData(String time) {
        // A null or empty time falls back to the default_time string resource.
        if (TextUtils.isEmpty(time)) {
            time = getString(R.string.default_time);
        }
        DakaManager.getWeightDakaInfoOfClass(mListener.getGroupId(), time, new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                // On failure, data is expected to be the error message, and it is shown as a
                // toast. The progress indicator is stopped on both paths.
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    if (data != null) {
                        DakaRecords dakaRecords = (DakaRecords) data;

                        // Only the first successful load after onCreate posts the available date
                        // range. That event carries type 1, so this fragment's own handler ignores
                        // it.
                        if (!isFirstRequest) {
                            DakaEvent dataEvent = new DakaEvent();
                            dataEvent.setTimeMaxValue(dakaRecords.getMaxNewDay());
                            dataEvent.setTimeMinValue(dakaRecords.getMinNewDay());
                            dataEvent.setType(REQUEST_TYPE);
                            EventBus.getDefault().post(dataEvent);
                            isFirstRequest = true;
                        }
                        // Rows are appended, not replaced. Callers must clear the adapters first.
                        // The first load needs no clearing because the adapters are new from
                        // onCreateView.
                        setWightData(dakaRecords);
                    }
                } else {
                    SylalinToast.toastShow((String)data);
                }

                if (mStartProgerssListener != null) {
                    mStartProgerssListener.stopProgress();
                }
            }
        });

    }


    /**
     * An event from another request type switches this fragment to that event's latest day.
     * Setting isFirstRequest stops this fragment from posting its own range afterwards.
     */
    public void onEventMainThread(DakaEvent event) {
        if (event.getmType() != REQUEST_TYPE) {
            isFirstRequest = true;
            mEntryAdapterDown.clear();
            mEntryAdapterTop.clear();
            setRequestData(event.getTimeMaxValue());
        }

    }

    public void onEventMainThread(DakaRequestByTimeEvent event) {
        // Adapters are cleared before each load, so the new day's rows replace those shown.
        mEntryAdapterDown.clear();
        mEntryAdapterTop.clear();
        setRequestData(event.getSelectTimeValue());
    }

    /**
     * Each entry is tagged with the item view class used to render it. The Top adapter feeds the
     * checked-in grid and the Down adapter feeds the not-checked-in grid. Both adapters are
     * notified once, after all entries have been added.
     */
    private void setWightData(DakaRecords data) {

        if (data.getmNoDakas().getEntries().size() > 0) {
            for (Entry entry : data.getmNoDakas().getEntries()) {
                entry.setViewName(ItemSignWeightFragmentDown.class.getName());
                mEntryAdapterDown.add(entry);
            }

        }
        if (data.getmDakaRecords().getEntries().size() > 0) {
            for (Entry entry : data.getmDakaRecords().getEntries()) {
                entry.setViewName(ItemSignWeightFragmentTop.class.getName());
                mEntryAdapterTop.add(entry);
            }
        }

        setupUserInfo(data);
        mEntryAdapterDown.notifyDataSetChanged();
        mEntryAdapterTop.notifyDataSetChanged();
    }

    /**
     * The adapters must already exist, because onCreateView creates them before calling this
     * method.
     */
    private void initView(View v) {
        mIconUser = (CircularImage) v.findViewById(R.id.icon_user);
        mWeightOne = (TextView) v.findViewById(R.id.weight_one);
        mWeightTwo = (TextView) v.findViewById(R.id.weight_two);
        mWeightThree = (TextView) v.findViewById(R.id.weight_three);
        mGvDakaWeight = (MyGridViewForScrollView) v.findViewById(R.id.gv_daka);
        mGvNoDakaWeight = (MyGridViewForScrollView) v.findViewById(R.id.gv_no_daka);
        mIconWeight = (ImageView) v.findViewById(R.id.icon_arrow_weight);
        mSv = (ScrollView) v.findViewById(R.id.sv_weight);


        mGvDakaWeight.setAdapter(mEntryAdapterTop);
        mGvNoDakaWeight.setAdapter(mEntryAdapterDown);

        mEntryAdapterTop.setSelectionListener(mSelectListenerTop);
        mEntryAdapterDown.setSelectionListener(mSelectListenerDown);
        mView = v.findViewById(R.id.get_request);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();

    }

    /**
     * A weight of 0 means there is no record. For example, today 62.5 and last 63.0 give weightTl
     * -0.5, so the lines show "62.5", "63" and "0.5" with the down arrow. With today 62.5 and last
     * 0, weightTl is 62.5: the up arrow is chosen and then hidden, and the difference shows "- -".
     */
    public void setupUserInfo(DakaRecords data) {

        float todayWeight;
        float lastWeight;

        // Avatar is skipped when the view or user data is missing; missing user data shows the
        // weight lines below as having no record.
        if (mIconUser != null && data.getmCurrentUserDakaData() != null) {

            if (data.getmCurrentUserDakaData().getUser() != null) {
                ImageLoader.display(mIconUser, data.getmCurrentUserDakaData().getUser().getAvatar());

            }

        }

        todayWeight = data.getmCurrentUserDakaData() != null ? data.getmCurrentUserDakaData().getWeight() : 0;
        lastWeight = data.getmCurrentUserDakaData() != null ? data.getmCurrentUserDakaData().getLastWeight() : 0;
        float weightTl = todayWeight - lastWeight;


        if (todayWeight == 0) {
            mWeightOne.setText("- -");
            mWeightThree.setText("- -");

        } else {
            mWeightOne.setText(setDecimalDigit(1, todayWeight));
        }
        if (lastWeight == 0) {
            mWeightTwo.setText("- -");
            mWeightThree.setText("- -");
        } else {
            mWeightTwo.setText(setDecimalDigit(1, lastWeight));
            if (todayWeight != 0) {
                mWeightThree.setText(setDecimalDigit(1, Math.abs(weightTl)));
            }
        }

        // If today's weight is 0, any nonzero previous weight makes weightTl negative, and the
        // arrow is hidden again. If both weights are 0, the equal branch below hides the arrow.
        if (weightTl > 0) {
            mIconWeight.setVisibility(View.VISIBLE);
            mIconWeight.setImageResource(R.drawable.icon_weight_up);
            if (lastWeight == 0) {
                mIconWeight.setVisibility(View.INVISIBLE);
            }
        } else if (weightTl < 0) {
            mIconWeight.setVisibility(View.VISIBLE);
            mIconWeight.setImageResource(R.drawable.icon_weight_down);
            if (todayWeight == 0) {
                mIconWeight.setVisibility(View.INVISIBLE);
            }
        } else {
            mIconWeight.setVisibility(View.INVISIBLE);
            mWeightThree.setText("--");
            return;
        }


    }

    /**
     * Uses the default locale, at most one fraction digit, and drops trailing zeros. For example,
     * 63.0 becomes "63" and 62.54 becomes "62.5". The decimal separator follows the locale.
     */
    private String setDecimalDigit(int digit, double weight) {
        // 创建一个数值格式化对象
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(weight);
    }

    /**
     * Both grids route taps to the same handler, so a row behaves the same in either grid.
     */
    private SelectionListener<Entry> mSelectListenerTop = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            jupmPersonalCenter(item, selected);

        }

    };

    private SelectionListener<Entry> mSelectListenerDown = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            jupmPersonalCenter(item, selected);
        }

    };

    /**
     * Only entries whose intent carries the user-click action open a user's detail page. The cast
     * requires that such entries are WeightDakaData. Any other Entry type would throw a
     * ClassCastException.
     */
    private void jupmPersonalCenter(Entry item, boolean selected) {
        if (item != null) {
            if (item.getIntent() != null) {
                if (!TextUtils.isEmpty(item.getIntent().getAction()) && item.getIntent().getAction().equals("renyuxian.intent.action.message.user.click")) {
                    WeightDakaData data = (WeightDakaData) item;
                    SylalinApplication.getInstance().gotoUserDetail(data.getUser());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
