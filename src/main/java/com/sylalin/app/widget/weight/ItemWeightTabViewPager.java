/*
 * Shows one weighing result as a header with a round progress ring, a status text and a pager of
 * detail pages, and reports user actions as Entry events. populate takes a Weight and sets the
 * status text. setData then feeds the ring, reads the page list and start page from the Weight's
 * Intent extras, rebuilds the page dots and moves the pager. Swipes, the left and right buttons
 * and horizontal flings on the ring area change the page, and each change focuses its dot and
 * tells mListener. Clicks send mData with an Intent action naming the control, and
 * setFragmentManager must run before the first populate.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.controller.FragmentManagerable;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.weight.WeighingMachineFragment;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.progressbar.RoundProgressBar;

import database.Weight;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import utan.renyuxian.R;

public class ItemWeightTabViewPager extends RelativeLayout implements Populatable<Entry>,
        Selectable<Entry>, ViewPager.OnPageChangeListener, FragmentManagerable, View.OnTouchListener,
        GestureDetector.OnGestureListener {

    /**
     * Run change-events on this listener.
     */
    private SelectionListener<Entry> mListener;

    /**
     * The last Weight given to populate; click events reuse it as their payload and replace its
     * Intent on every click.
     */
    private Weight mData;

    private String mAction;

    private ViewPager mViewPager;

    private XButton mTipBtn;

    private RoundProgressBar mProgressBar;

    private TextView mTvStateView;

    private RelativeLayout mScalProgressBarLayout;

    private RelativeLayout mRlTabWeightLayout;

    private RelativeLayout mRLOvalLayout;

    private OvalLayout mOvalLayout;

    private FragmentManager mFragmentManager;

    private WeightViewPagerAdapter mWeightViewPagerAdapter;

    /**
     * Kept across populates: a Weight with an empty index leaves the previous value in place,
     * which is 0 before the first one.
     */
    private float mRyFitValue; // 人以合的值

    private Context mContext;

    /**
     * Starts empty and is then replaced by the list from each populated Weight; the adapter reads
     * this field directly for its page count and page contents.
     */
    private ListEntry mListEntry = new ListEntry();

    private XButton mBackBtn;

    private XButton mLeftBtn;

    private XButton mRightBtn;

    private XButton mReportBtn;

    /**
     * 手动称重按钮
     */
    private ImageView manuallyBtn;

    /**
     * Page whose dot is currently focused; onPageSelected resets it before moving it, and
     * moveToPre and moveToNext check their bounds against it.
     */
    private int oldIndex = 0;

    /**
     * Page that the left and right buttons and flings step from; it is set again from every
     * onPageSelected position.
     */
    private int curIndex = 0;

    private GestureDetector mGestureDetector;

    /**
     * Minimum horizontal fling distance, in pixels, before onFling turns a page.
     */
    private final int SCROLL_CHANGE_LENGTH = 100;

    /**
     * Created on the thread that builds this view, so progress callbacks posted through it change
     * the header background on that thread.
     */
    private Handler mHandler = new Handler();

    public ItemWeightTabViewPager(Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemWeightTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The detector only gets events from onTouch, which setData attaches to the ring area, and
        // it calls back onFling in this class.
        mGestureDetector = new GestureDetector(this);
        // Inflated without a parent, so the layout's root layout_* attributes are not applied;
        // addView at the end attaches it with this layout's default params.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.weight_viewpager,
                null);
        mScalProgressBarLayout = (RelativeLayout) convertView
                .findViewById(R.id.rl_progressbar_layout);

        mRlTabWeightLayout = (RelativeLayout) convertView.findViewById(R.id.rl_tab_weight);
        mRLOvalLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ovallayout);
        mOvalLayout = (OvalLayout) convertView.findViewById(R.id.ol_layout);// 分页点的布局
        mTvStateView = (TextView) convertView.findViewById(R.id.tv_bluetooth_state);
        mViewPager = (ViewPager) convertView.findViewById(R.id.pager);
        mProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);

        convertView.findViewById(R.id.btn_share).setOnClickListener(myOnClickListener);
        mTipBtn = (XButton) convertView.findViewById(R.id.btn_tip);
        manuallyBtn = (ImageView) convertView.findViewById(R.id.manually_weight_btn);
        mBackBtn = (XButton) convertView.findViewById(R.id.btn_back);

        manuallyBtn.setOnClickListener(myOnClickListener);
        mBackBtn.setOnClickListener(myOnClickListener);

        // With the user's scale flag set, the tip button stays hidden and never gets a click
        // listener; otherwise it is shown and wired.
        if (PsPushUserData.getUserIsUserScale()) {
            mTipBtn.setVisibility(View.GONE);
        } else {
            mTipBtn.setVisibility(View.VISIBLE);
            mTipBtn.setOnClickListener(myOnClickListener);
        }

        mLeftBtn = (XButton) convertView.findViewById(R.id.btnLeft);
        mRightBtn = (XButton) convertView.findViewById(R.id.btnRight);
        mReportBtn = (XButton) convertView.findViewById(R.id.btnReport);

        mLeftBtn.setOnClickListener(myOnClickListener);
        mRightBtn.setOnClickListener(myOnClickListener);
        mReportBtn.setOnClickListener(myOnClickListener);

        addView(convertView);
    }

    /**
     * 手动称重按钮不可见
     */
    public void hideManuallyBtn() {
        manuallyBtn.setVisibility(View.GONE);
    }

    /**
     * 手动称重按钮可见
     */
    public void showManuallyBtn() {
        manuallyBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    private void setData(Weight data) {
        // Locale.US fixes '.' as the separator so Float.valueOf can parse the result; for example
        // 62.47 formats to "62.5".
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));

        if (!TextUtils.isEmpty(data.getRyfitIndex())) {
            mRyFitValue = Float.valueOf(data.getRyfitIndex());
        }
        mProgressBar.setRyFit(mRyFitValue);// 初始人以合指数

        // A weight of 0 skips this call and leaves the ring's earlier weight in place.
        if (data.getWeight() != 0) {
            mProgressBar.setWeight(Float.valueOf(df.format(data.getWeight())));// 初始体重
        }
        // Touches on the ring area go to the fling detector and are not passed on to the pager.
        mScalProgressBarLayout.setOnTouchListener(this);// 滑动切换页面

        mProgressBar.startProgress(new RoundProgressBar.RoundProgressListener() {

            @Override
            public void onProgress(final int progress) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The progress value is used as the HSV hue, with fixed saturation and
                        // value, so the header colour shifts as the ring advances.
                        float[] h = new float[] {
                                progress, 0.54f, 0.86f
                        };
                        mRlTabWeightLayout.setBackgroundColor(Color.HSVToColor(h));
                    }
                });
            }
        });

        // This clears a different old list in place before swapping the reference, so the adapter
        // sees an empty list until setData below.
        ListEntry newListEntry = (ListEntry) data.getIntent().getSerializableExtra(
                "renyuxian.intent.extra.data.sub.body.list.data");
        if (newListEntry != mListEntry) {
            mListEntry.getEntries().clear();
        }
        mListEntry = newListEntry;

        // The adapter is built once, the first time a FragmentManager is present; the code below
        // uses it without a check, so setFragmentManager must come before the first populate.
        if (mWeightViewPagerAdapter == null && mFragmentManager != null) {
            mWeightViewPagerAdapter = new WeightViewPagerAdapter(mFragmentManager);
            mViewPager.setAdapter(mWeightViewPagerAdapter);
        }

        // Dots are cleared and rebuilt on every populate so that their count follows the new list.
        mOvalLayout.clearLayout();

        mWeightViewPagerAdapter.setData(mListEntry);

        // The start page comes from the Weight's Intent and is 0 when the extra is absent.
        int initIndex = data.getIntent().getIntExtra("renyuxian.intent.extra.data.sub.body.index", 0);

        // A single page gets no dots; with three pages and index 1, three dots are added and dot 1
        // is focused.
        if (mWeightViewPagerAdapter.getCount() > 1) {
            mOvalLayout.setOvalLayoutIndex(mWeightViewPagerAdapter.getCount(),
                    R.layout.widget_viewpager_dot, initIndex);
        }

        // Both indices are synced so the next step starts from the start page and onPageSelected
        // resets the right dot.
        mViewPager.setCurrentItem(initIndex);
        curIndex = initIndex;
        oldIndex = initIndex;

        // This direct call notifies the listener for the start page, because setCurrentItem
        // reaches no onPageSelected on the first populate.
        onViewPagerChanged(initIndex);

        // Because the adapter returns POSITION_NONE, this call recreates every page fragment with
        // the new entries.
        if (mViewPager.getVisibility() == View.VISIBLE) {
            mWeightViewPagerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            mData = (Weight) data;

            // A non-empty index that parses to nonzero hides both the manual-weigh and tip
            // buttons; populate never shows them again.
            if (!TextUtils.isEmpty(mData.getRyfitIndex())
                    && Double.parseDouble(mData.getRyfitIndex()) != 0.0) {
                manuallyBtn.setVisibility(View.GONE);
                mTipBtn.setVisibility(View.GONE);
            }

            setWeightState(mData);
            setData((Weight) data);
            mTvStateView.setOnClickListener(myOnClickListener);

            // The listener is registered only after setData, so the initial setCurrentItem in
            // setData does not reach onPageSelected on the first populate.
            mViewPager.setOnPageChangeListener(this);
        }

    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    /**
     * Page 0 is handled differently: a new ListEntry gets elements 2 and then 1 of page 0's
     * sub-list, so that sub-list needs at least three entries. Every other page sends its own
     * ListEntry, and that entry's Intent is overwritten in place.
     */
    private void onViewPagerChanged(int position) {
        if (mListener != null) {
            ListEntry data = new ListEntry();
            if (position == 0) {
                ListEntry dataListTemp = (ListEntry) mListEntry.getEntries().get(position);

                data.add(dataListTemp.getEntries().get(2));
                data.add(dataListTemp.getEntries().get(1));
            } else {
                data = (ListEntry) mListEntry.getEntries().get(position);
            }

            Intent intent = new Intent();
            intent.setAction("renyuxian.intent.action.viewpager_changed");
            data.setIntent(intent);

            mListener.onSelectionChanged(data, true);
        }
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Example: moving from page 1 to page 2 resets dot 1 to normal, focuses dot 2 and sets
     * oldIndex to 2 for the next change.
     */
    @Override
    public void onPageSelected(int position) {
        curIndex = position;
        mOvalLayout.setDotNormalAd(oldIndex, R.drawable.dot_normal_weight);
        mOvalLayout.setDotFocusedAd(curIndex, R.drawable.dot_focused_weight);
        oldIndex = curIndex;
        onViewPagerChanged(position);
    }

    @Override
    public void setFragmentManager(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Every click starts with the generic other.onclick action. The left and right buttons keep it
     * after paging, and so does a status-text click whose status is not 1, 2 or 7. The event is
     * sent only when a listener is set.
     */
    private OnClickListener myOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            mAction = "renyuxian.intent.action.weight.other.onclick";
            switch (v.getId()) {
                case R.id.btn_back:
                    mAction = "com.sylalin.app.intent.action.weightmachine.close";
                    break;
                case R.id.btn_share:
                    mAction = "renyuxian.intent.action.share.weight";
                    break;
                case R.id.tv_bluetooth_state:
                    if (mData.getStatus() == 1) {
                        mAction = "renyuxian.intent.action.bluetooth.unopen.onclick";
                    } else if (mData.getStatus() == 2) {
                        mAction = "renyuxian.intent.action.bluetooth.connection_falied.onclick";
                    } else if (mData.getStatus() == 7) {
                        mAction = "renyuxian.intent.action.weighting_exception.onclick";
                    }
                    break;
                case R.id.btn_tip:
                    mAction = "renyuxian.intent.action.buy.weighting.machine";
                    break;
                case R.id.btnReport:
                    mAction = "com.sylalin.app.intent.action.gotoreport";
                    break;
                case R.id.manually_weight_btn:
                    mAction = "renyuxian.intent.action.manaually.weight";
                    break;
                case R.id.btnLeft:
                    moveToPre();
                    break;
                case R.id.btnRight:
                    moveToNext();
                    break;
            }
            if (mListener != null) {
                intent.setAction(mAction);
                mData.setIntent(intent);
                mListener.onSelectionChanged(mData, true);
            }
        }
    };

    /**
     * Maps the status code to the status text; codes not listed here leave the text unchanged.
     */
    public void setWeightState(Weight weight) {
        int status = weight.getStatus();
        switch (status) {
            case -1:
                mTvStateView.setText(getResources().getString(R.string.bluetooth_not_support));
                break;
            case 1:
                mTvStateView.setText(getResources().getString(R.string.bluetooth_not_open));
                break;
            case 2:
                mTvStateView.setText(getResources().getString(R.string.bluetooth_connect_ing));
                break;
            case 3:
                mTvStateView.setText(getResources().getString(R.string.bluetooth_connect_fail));
                break;
            case 4:
                mTvStateView.setText(getResources().getString(R.string.bluetooth_connect_success));
                break;
            case 5:
                mTvStateView.setText(getResources().getString(R.string.weight_ing));
                break;
            case 6:
            case 7:
                // Statuses 6 and 7 share this branch: an empty index shows the exception text,
                // otherwise the success text is shown directly followed by the weight time.
                if (TextUtils.isEmpty(weight.getRyfitIndex())) {
                    mTvStateView.setText(getResources().getString(R.string.weight_exception));
                } else {
                    mTvStateView.setText(getResources().getString(R.string.weight_success)
                            + weight.getTime());
                }
                break;
            case 8:
                mTvStateView.setText(getResources().getString(R.string.input_user_info));
                break;
            case 9:
                mTvStateView.setText(getResources().getString(R.string.reset_weight_machine));
                break;
        }
    }

    /**
     * As an inner class, getCount and getItem read the outer mListEntry field, not the list held
     * by the base adapter; setListEntry only changes what the base getEntry returns.
     */
    class WeightViewPagerAdapter extends ViewPagerAdapter {

        public WeightViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.setListEntry(mListEntry);
        }

        public void setData(ListEntry listEntry) {
            this.setListEntry(listEntry);
        }

        @Override
        public int getCount() {
            return mListEntry.getEntries().size();
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built for each request, with the entry at this position as its
            // argument, so each page shows one element of mListEntry.
            WeighingMachineFragment frg = new WeighingMachineFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("renyuxian.intent.extra.data.sub.list.data", mListEntry
                    .getEntries().get(position));
            frg.setArguments(bundle);
            return frg;
        }
    }

    /**
     * At page 0 the pager stays on 0. Otherwise, for example with oldIndex 3 and curIndex 3, it
     * moves to page 2, and onPageSelected then sets both indices to 2.
     */
    private void moveToPre() {
        if (oldIndex - 1 <= -1) {
            curIndex = 0;
            mViewPager.setCurrentItem(0);
        } else {
            curIndex--;
            mViewPager.setCurrentItem(curIndex);
        }
    }

    /**
     * The upper bound is fixed at index 4, not at the adapter count. With oldIndex 4 the pager
     * stays on page 4; with oldIndex 2, curIndex moves from 2 to 3.
     */
    private void moveToNext() {
        if (oldIndex + 1 >= 5) {
            curIndex = 4;
            mViewPager.setCurrentItem(4);
        } else {
            curIndex++;
            mViewPager.setCurrentItem(curIndex);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims the whole touch sequence for this view, so the detector sees the
        // move and up events that produce onFling.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only horizontal travel counts: a fling from x=300 to x=150 gives dx=-150, which passes
        // the 100-pixel threshold and moves to the next page, while rightward flings go back.
        int dx = (int) (e2.getX() - e1.getX());
        if (Math.abs(dx) > SCROLL_CHANGE_LENGTH) {
            if (dx > 0) {
                moveToPre();
            } else {
                moveToNext();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
