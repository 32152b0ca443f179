/*
 * Shows a body-measurement chart that pages by week or by month, with a horizontal strip of eleven
 * metric tabs choosing which value is plotted. onCreate builds the views and tabs, starts in month
 * mode at the day of the newest stored record, and plots either stored records or a sample list
 * parsed from an XML asset when none exist. Buttons, chart swipes and tab taps all route into
 * getWeekDatas or getMonthDatas, which move currentDate, refresh the labels and bottom buttons,
 * then pass a ListEntry to changeGraphicView to build the GraphicData shown by the flipper.
 * Tapping a point opens a popup in week mode or jumps to that record's week in month mode. Sharing
 * runs through two chained dialogs that end in ShareHelper.
 */
package com.sylalin.app.ui.weight;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.data.weight.GraphicData;
import com.sylalin.app.data.weight.SubBodyData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.data.WeightUtils;
import com.sylalin.app.widget.HorizontalListView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.app.widget.dialog.DialogShareGraphicView;
import com.sylalin.app.widget.weight.GraphicViewFilpper;
import com.sylalin.app.widget.weight.ItemGraphicView;
import com.sylalin.db.repository.function.WeightFunctionRepository;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import database.Weight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import utan.renyuxian.R;

public class WeightGraphicActivity extends BaseFragmentActivity implements View.OnClickListener,
        SelectionListener<Entry> {

    /**
     * Created on the thread that builds the activity, so posted runnables run on the UI thread;
     * used only to delay showing the point popup by 100 ms.
     */
    private Handler mHandler = new Handler();

    /**
     * Holds the eleven metric tabs; because this activity is its selection listener, tab taps
     * arrive in onSelectionChanged.
     */
    private EntryAdapter mEntryAdapter;

    private HorizontalListView mListView;

    private Button mNextMonthView;

    private Button mLastMonthView;

    private XButton mBackBtn;

    // 图表控件
    private GraphicViewFilpper mViewFlipper = null;

    private TextView mTimeView;

    private LinearLayout mTopLayout;

    // 当前选择tab的索引
    private int currentTabIndex = 0;

    // 分享对话框
    private CustomDialog mShareDialog;

    /**
     * Chart-preview share dialog; it is set back to null whenever it is dismissed, so each
     * showGraphicShareDialog call after a dismissal builds a fresh one.
     */
    private CustomDialog mGraphicShareDialog;

    /**
     * This and the other popup views are looked up once, when the popup is first inflated in
     * showPopupWindow, and stay null until then.
     */
    private LinearLayout mLlPopuLayout;

    private TextView mWeightView;

    private RelativeLayout mRlWeightGraphic;

    private PopupWindow mPopupWindow;

    private RelativeLayout mRlGrphicTop;

    // 返回到当前日期
    private Button mBackToNowView;

    /**
     * Passed to ShareHelper for Weibo authorization and fed the activity result in
     * onActivityResult.
     */
    private SsoHandler mSsoHandler;

    /**
     * Day string in yyyy-MM-dd form that anchors the page on screen; every week or month move
     * derives the next value from it.
     */
    private String currentDate;

    // 需要显示的bodyData列表
    private ListEntry mListEntry;

    private LinearLayout mSampleLayout;

    /**
     * Data of the page last rendered; showShareDialog does nothing while it is null, and the
     * graphic share dialog adds its share extras to this object's intent.
     */
    private GraphicData mGraphicData;

    // graphic的类型 0 周 1月
    private int mCurrentType;

    private TextView mGraphicTimeView;

    /**
     * Parsed only when no stored records exist, and read only on the no-data branches of
     * getWeekDatas and getMonthDatas.
     */
    private ListEntry mSampleList;

    /**
     * Shared by both share dialogs: a channel pick in the first dialog opens the chart-preview
     * dialog with that action as the share type, and the preview's submit item, a ShareParams, is
     * passed to share().
     */
    public SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {
        public void onSelectionChanged(Entry item, boolean selected) {
            if (item.getIntent() != null) {
                String action = item.getIntent().getAction();
                // Both dialogs are closed before the action is checked, so any tap carrying an
                // intent closes them even when its action is empty.
                if (mShareDialog != null
                        && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }

                if (mGraphicShareDialog != null
                        && mGraphicShareDialog.isShowing()) {
                    mGraphicShareDialog.dismiss();
                    // Cleared here as well as in the dismiss listener, so the next preview request
                    // always builds a new dialog.
                    mGraphicShareDialog = null;
                }
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                // Opens the system browser at a fixed site address instead of sharing.
                if (action.equals("renyuxian.intent.action.renyuxian.url")) {
                    SylalinApplication.getInstance().gotoBroswer("http://www.app-site.example");
                } else if (action.equals("com.sylalin.app.intent.action.share.weibo")) {
                    showGraphicShareDialog(action);
                } else if (action.equals("com.sylalin.app.intent.action.share.weixin")) {
                    showGraphicShareDialog(action);
                } else if (action.equals("com.sylalin.app.intent.action.share.weixin_friend")) {
                    showGraphicShareDialog(action);
                } else if (action.equals("renyuxian.intent.action.priview.share.submit")
                        && item instanceof ShareParams) {
                    share((ShareParams) item);
                }
            }
        }
    };

    /**
     * Set once in onCreate; decides on every load whether data comes from storage or from the
     * sample list.
     */
    private boolean mHasBodyData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_graphic);
        initView();
        // The first screen is the month view.
        mCurrentType = 1;
        currentDate = WeightUtils.getCurrentDate();
        initGraphic();

        // Newest record by descending id; its time ("yyyy-MM-dd HH:mm") is cut to the day so the
        // first page shows the month of the latest measurement rather than today's.
        Weight bodyData = WeightFunctionRepository.getNewWeightByWeightIdDesc();
        if (bodyData != null) {
            currentDate = convertDate(bodyData.getTime());
        } else {
            currentDate = WeightUtils.getCurrentDate();
        }

        mHasBodyData = WeightFunctionRepository.checkHasBodyData();
        if (mHasBodyData) {
            mSampleLayout.setVisibility(View.GONE);
        } else {
            // The click listener is attached only on this branch, so the sample banner reacts only
            // when no stored records exist.
            mSampleLayout.setEnabled(true);
            mSampleLayout.setVisibility(View.VISIBLE);
            mSampleLayout.setOnClickListener(this);
            mSampleList = WeightUtils.parseBodyDatas("sample_bodys.xml");
        }

        // mCurrentType is 1 at this point, so the month branch runs with offset 0, keeping the
        // month of currentDate.
        switch (mCurrentType) {
        case 0:
            getWeekDatas(0);
            break;
        case 1:
            getMonthDatas(0, 0);
            break;
        default:
            break;
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm" string and returns only its yyyy-MM-dd part; any parse failure,
     * including a null input, is caught and gives today's date instead.
     */
    private String convertDate(String date) {
        String s = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long l = sdf.parse(date).getTime();
            // The round trip through Calendar keeps the same instant in the default time zone;
            // reformatting with the shorter pattern drops the hour and minute.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(l);

            Date d = c.getTime();
            s = (new SimpleDateFormat("yyyy-MM-dd")).format(d);
        } catch (Exception e) {
            e.printStackTrace();
            s = WeightUtils.getCurrentDate();
        }
        return s;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must run before initGraphic, which fills the adapter created here; onCreate keeps that
     * order.
     */
    private void initView() {
        // Builds the SSO handler used when sharing to Weibo needs authorization.
        mSsoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://auth.app-site.example/oauth/weibo/successcallback/",
                ""));
        mRlWeightGraphic = (RelativeLayout) findViewById(R.id.rl_weight_graphic);
        mRlGrphicTop = (RelativeLayout) findViewById(R.id.rl_graphic_top);

        mSampleLayout = (LinearLayout) findViewById(R.id.ll_graphic_sample);

        findViewById(R.id.btn_preview_week).setOnClickListener(this);
        findViewById(R.id.btn_next_week).setOnClickListener(this);
        mGraphicTimeView = (TextView) findViewById(R.id.tv_weight_graphic_time);

        findViewById(R.id.btn_share).setOnClickListener(this);
        mTopLayout = (LinearLayout) findViewById(R.id.top_layout);
        // 定义下一月按钮
        mNextMonthView = (Button) findViewById(R.id.tv_next_month);
        mNextMonthView.setOnClickListener(this);
        // 定义上一月按钮
        mLastMonthView = (Button) findViewById(R.id.tv_last_month);
        mLastMonthView.setOnClickListener(this);
        // 定义回到当前日期按钮
        mBackToNowView = (Button) findViewById(R.id.tv_back_to_now);
        mBackToNowView.setOnClickListener(this);

        mViewFlipper = (GraphicViewFilpper) findViewById(R.id.vp_graphic);
        // Point taps and page swipes on the chart are delivered to onSelectionChanged.
        mViewFlipper.setSelectionListener(this);

        mBackBtn = (XButton) findViewById(R.id.btn_left);
        mBackBtn.setOnClickListener(this);

        mListView = (HorizontalListView) findViewById(R.id.list_cells);
        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(this);
        mListView.setAdapter(mEntryAdapter);
    }

    /**
     * A null or empty list returns before anything changes, so the flipper keeps its previous page
     * and mGraphicData keeps its previous value.
     */
    private void changeGraphicView(ListEntry bodyDatas, int scrollDirection, int showType) {
        if (bodyDatas == null || bodyDatas.getEntries().size() == 0) {
            return;
        }
        mGraphicData = null;
        mListEntry = bodyDatas;
        // Turns the records into plotted values for the metric of the selected tab.
        GraphicData graphicData = WeightUtils.resetGraphicData(bodyDatas, currentTabIndex);
        // Only the weight tab gets a target line: one copy of the user's target per record, drawn
        // flat. With no target set, the list stays empty and no target value is set.
        if (currentTabIndex == 0) {
            List<Float> targetFloats = new ArrayList<Float>();
            String target = PsPushUserData.getUser().getTarget_weight();
            if (!TextUtils.isEmpty(target)) {
                graphicData.setTargetValue(Float.valueOf(target));
                for (int i = 0; i < bodyDatas.getEntries().size(); i++) {
                    targetFloats.add(Float.valueOf(target));
                }
            }
            graphicData.setTargetValues(targetFloats);
        }
        // showType 0 (week) takes its x labels from a fixed string array, and that array's length
        // sets the x range.
        if (showType == 0) {
            String[] xDates = getResources().getStringArray(R.array.weight_week_values);
            graphicData.setMaxXValue(xDates.length);
            graphicData.setxLableValues(xDates);
        } else if (showType == 1) {
            String[] xLableValues = new String[7];
            String[] xDates = WeightUtils.getDaysOfMonth(currentDate);
            for (int i = 0; i < xDates.length; i++) {
                // Third field of a yyyy-MM-dd string is the day; going through Integer drops a
                // leading zero, so "07" becomes "7".
                String day = xDates[i].split("-")[2];
                Integer dayInteger = Integer.valueOf(day);
                xLableValues[i] = String.valueOf(dayInteger);
            }
            // The label array always has seven slots, so the month chart's x range is always 7.
            graphicData.setMaxXValue(xLableValues.length);
            graphicData.setxLableValues(xLableValues);
        }
        // The scroll direction rides on the data's intent so the flipper can tell which way the
        // page moved: 0 none, 1 forward, 2 back.
        Intent intent = new Intent();
        intent.putExtra("renyuxian.intent.extra.data.scroll.direction", scrollDirection);
        graphicData.setIntent(intent);
        mGraphicData = graphicData;
        mViewFlipper.populate(graphicData);
    }

    /**
     * Direction 1 moves currentDate one week forward, 2 one week back, and any other value
     * re-anchors it within its current week. currentDate must be updated before setBottomButton,
     * which reads it.
     */
    private void getWeekDatas(int scrollDirection) {
        if (scrollDirection == 1) {
            currentDate = WeightUtils.getWeekDate(currentDate, true);
        } else if (scrollDirection == 2) {
            currentDate = WeightUtils.getWeekDate(currentDate, false);
        } else {
            currentDate = WeightUtils.getWeekDate(currentDate);
        }
        mGraphicTimeView.setText(WeightUtils.getGraphicTime(currentDate));
        setBottomButton();
        if (mHasBodyData) {
            changeGraphicView(WeightUtils.getWeightsOfWeek(currentDate), scrollDirection,
                    0);
        } else {
            changeGraphicView(WeightUtils.getWeightsOfWeek(mSampleList, currentDate), scrollDirection,
                    0);
        }
    }

    /**
     * showType is a month offset here (callers pass -1, 0 or 1) handed to WeightUtils;
     * scrollDirection is only forwarded to the chart. The title keeps everything before the last
     * "-", so a yyyy-MM-dd date shows as yyyy-MM.
     */
    private void getMonthDatas(int scrollDirection, int showType) {
        currentDate = WeightUtils.getCurrentDate(currentDate, showType);
        mGraphicTimeView.setText(currentDate.substring(0, currentDate.lastIndexOf("-")));
        setBottomButton();
        if (mHasBodyData) {
            changeGraphicView(WeightUtils.getWeightsOfMonth(currentDate), scrollDirection,
                    1);
        } else {
            changeGraphicView(WeightUtils.getWeightsOfMonth(mSampleList, currentDate), scrollDirection,
                    1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.btn_share:
            showShareDialog();
            break;
        // In month mode this steps back one month. In week mode it loads the previous week.
        case R.id.btn_preview_week:
            if (mCurrentType == 1) {
                getMonthDatas(2, -1);
            } else if (mCurrentType == 0) {
                getWeekDatas(2);
            }
            break;
        // Mirrors the previous button: one month forward in month mode, one week forward in week
        // mode.
        case R.id.btn_next_week:
            if (mCurrentType == 1) {
                getMonthDatas(1, 1);
            } else if (mCurrentType == 0) {
                getWeekDatas(1);
            }
            break;
        // From week mode this switches to month mode without moving the month (offset 0); in month
        // mode it steps back one month.
        case R.id.tv_last_month:
            if (mCurrentType == 0) {
                mCurrentType = 1;
                getMonthDatas(2, 0);
            } else {
                mCurrentType = 1;
                getMonthDatas(2, -1);
            }
            break;
        // Returns to week mode on the week containing today.
        case R.id.tv_back_to_now:
            mCurrentType = 0;
            currentDate = WeightUtils.getCurrentDate();
            getWeekDatas(0);
            break;
        case R.id.tv_next_month:
            mCurrentType = 1;
            getMonthDatas(1, 1);
            break;
        // Reachable only when no stored records exist; pins currentDate to a fixed day and shows
        // that week of the sample list.
        case R.id.ll_graphic_sample:
            mCurrentType = 0;
            currentDate = "2014-10-06";
            getWeekDatas(0);
            break;
        default:
            break;
        }

    }

    /**
     * Nothing happens until a chart has been rendered. The dialog is built once and reused; the
     * local list shadows the mListEntry field, which this method leaves untouched.
     */
    private void showShareDialog() {
        if (mGraphicData == null) {
            return;
        }
        if (mShareDialog == null) {
            mShareDialog = new CustomDialog(this, new DialogShare(this));
            mShareDialog.setSelectionListener(mShareListener);
            ListEntry mListEntry = ShareManager.getShareList("ALL_ONLY_SHARE");

            Intent intent = new Intent();
            // Marks the channel list as coming from a webview before the dialog shows it.
            intent.putExtra("renyuxian.extra.share.is.from.webview", true);
            mListEntry.setIntent(intent);

            mShareDialog.populate(mListEntry);
        }
        mShareDialog.show();
    }

    /**
     * Called only from the first share dialog, which opens only when mGraphicData is non-null. The
     * extras go onto the chart data's existing intent, which already holds the scroll direction,
     * or onto a new one.
     */
    private void showGraphicShareDialog(String type) {

        if (mGraphicShareDialog == null) {
            mGraphicShareDialog = new CustomDialog(this, new DialogShareGraphicView(this));
            mGraphicShareDialog.setSelectionListener(mShareListener);
        }
        if (mGraphicData.getIntent() != null) {
            // The draw-number flag is switched off for the preview dialog.
            mGraphicData.getIntent().putExtra("renyuxian.intent.extra.data.graphic.drawnum", false);
            mGraphicData.getIntent().putExtra("renyuxian.intent.extra.share.type", type);
        } else {
            Intent intent = new Intent();
            intent.putExtra("renyuxian.intent.extra.share.type", type);
            intent.putExtra("renyuxian.intent.extra.data.graphic.drawnum", false);
            mGraphicData.setIntent(intent);
        }
        // The preview receives the current mode (0 week, 1 month) and the title text so it can
        // label the shared image.
        mGraphicData.getIntent().putExtra("renyuxian.intent.extra.data.graphic_type", mCurrentType);

        mGraphicData.getIntent().putExtra("renyuxian.intent.extra.data.share_graphic_time",
                mGraphicTimeView.getText().toString());
        mGraphicShareDialog.populate(mGraphicData);
        mGraphicShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                mGraphicShareDialog = null;
            }
        });
        mGraphicShareDialog.show();
    }

    /**
     * 分享
     * 
     * @param shareContent
     *            分享的内容
     */
    private void share(ShareParams shareContent) {
        // Needs the share type that the preview dialog carries on its intent; without it nothing
        // is shared.
        if (shareContent == null || shareContent.getIntent() == null) {
            return;
        }
        String shareType = shareContent.getIntent().getStringExtra("renyuxian.intent.extra.share.type");
        if (TextUtils.isEmpty(shareType)) {
            return;
        }
        shareContent.setTitle(getResources().getString(R.string.app_name));

        shareContent.setMode(2);

        shareContent.setWhichShare(shareType);
        if (shareType.equals("com.sylalin.app.intent.action.share.weibo")) {
            // Only the Weibo channel gets the URL appended to the content text.
            shareContent.setContent(shareContent.getContent() + shareContent.getUrl());
        }
        ShareHelper.share(this, shareContent, mSsoHandler);
    }

    /**
     * Month mode shows fixed next and previous labels and hides the back-to-today button. Week
     * mode labels the buttons with the months around currentDate and shows back-to-today only when
     * the week shown does not contain today.
     */
    private void setBottomButton() {
        if (mCurrentType == 1) {
            mNextMonthView.setText(getResources().getString(R.string.next_month));
            mLastMonthView.setText(getResources().getString(R.string.last_month));
            mBackToNowView.setVisibility(View.INVISIBLE);
        } else if (mCurrentType == 0) {
            mBackToNowView.setVisibility(View.VISIBLE);
            mNextMonthView.setText(WeightUtils.getNextMonth(currentDate));
            mLastMonthView.setText(WeightUtils.getPreMonth(currentDate));
            if (WeightUtils.isContainToday(currentDate)) {
                mBackToNowView.setVisibility(View.INVISIBLE);
            } else {
                mBackToNowView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSelectionChanged(Entry item, boolean selected) {

        if (item == null || item.getIntent() == null || TextUtils.isEmpty(item.getIntent().getAction())) {
            return;
        }

        String action = item.getIntent().getAction();

        if (action.equals("android.intent.action.show.dayofweight_pop")) {
            // 点击图表Item
            int index = item.getIntent().getIntExtra("renyuxian.intent.extra.data.indexofweekday", -1);
            if (mCurrentType == 0) {
                float xLocation = item.getIntent().getFloatExtra(
                        "renyuxian.intent.extra.data.pop.show.x.location", -1.0F);
                float yLocation = item.getIntent().getFloatExtra(
                        "renyuxian.intent.extra.data.pop.show.y.location", -1.0F);
                showPopupWindow(index, xLocation, yLocation);
            } else {
                // In month mode a tap drills into week mode on the tapped record, assigning its
                // time string to currentDate as is.
                mCurrentType = 0;
                Weight bodyData = (Weight) mListEntry.getEntries().get(index);
                currentDate = bodyData.getTime();
                getWeekDatas(0);
            }
        } else if (action.equals("renyuxian.intent.extra.data.scroll.to.change.graphic")) {
            // 一页切换到另一页
            int direction = item.getIntent().getIntExtra("renyuxian.intent.extra.data.scroll.direction",
                    0);
            // In week mode the swipe direction is passed straight through; in month mode 1 moves
            // forward and 2 back one month, and any other value is ignored.
            if (mCurrentType == 0) {
                getWeekDatas(direction);
            } else if (mCurrentType == 1) {
                if (direction == 1) {
                    getMonthDatas(0, 1);
                } else if (direction == 2) {
                    getMonthDatas(0, -1);
                }
            }
        } else if (action.equals("com.example.app.intent.action.graphic.item.click") && item instanceof SubBodyData) {

            SubBodyData subBodyData = (SubBodyData)item;
                // Re-tapping the selected tab does nothing; a new tab reloads the same page
                // (offset 0, or the same week) with the new metric.
                if (currentTabIndex != subBodyData.getTabIndex()) {
                    currentTabIndex = subBodyData.getTabIndex();
                    mEntryAdapter.setSingleSelected(subBodyData);
                    mEntryAdapter.notifyDataSetChanged();
                    switch (mCurrentType) {
                    case 0:
                        getWeekDatas(0);
                        break;
                    case 1:
                        getMonthDatas(0, 0);
                        break;
                    default:
                        break;
                    }
                } 
        }

    }

    /**
     * 点击Item 弹出PopupWindow
     */
    private void showPopupWindow(int index, float x, float y) {
        final Weight bodyData = (Weight) mListEntry.getEntries().get(index);
        float value = selectSingleItemValue(bodyData);
        if (value == 0) {
            return;
        }
        // The popup is inflated once and reused; it is focusable and closes on outside touches.
        if (mPopupWindow == null) {
            View view = View.inflate(this, R.layout.popu_weight_graphic, null);
            mLlPopuLayout = (LinearLayout) view.findViewById(R.id.ll_popu);
            mWeightView = (TextView) view.findViewById(R.id.tv_cell);
            mTimeView = (TextView) view.findViewById(R.id.tv_time);
            mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_popupwindow));
            mPopupWindow.setOutsideTouchable(true);
        }

        // The listener is replaced on every call so that it captures the record tapped last; it
        // opens the record list screen with that record and closes the popup.
        mLlPopuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    android.content.Intent intent = new android.content.Intent();
                    intent.putExtra("renyuxian.intent.extra.data.weight.bodydata", bodyData);
                    intent.setClass(WeightGraphicActivity.this, WeightListAvtivity.class);
                    startActivity(intent);
                    
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // After 100 ms, any showing popup is closed, refilled for the new record and shown at the
        // tap coordinates (cut to int) in the flipper's window.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                mWeightView.setText(selectItemValue(bodyData));
                mTimeView.setText(String.format(getResources().getString(
                        R.string.popup_graphic_time), bodyData.getTime()));
                mPopupWindow.showAtLocation(mViewFlipper, Gravity.NO_GRAVITY, (int) x, (int) y);
            }
        }, 100);
    }

    /**
     * Adds the eleven tabs with indexes 0 to 10; these indexes are what onSelectionChanged copies
     * into currentTabIndex and what both value selectors switch on. Tab 0 starts selected,
     * matching the initial currentTabIndex.
     */
    public void initGraphic() {
        // 初始化元素
        for (int i = 0; i < 11; i++) {
            SubBodyData subBodyData = new SubBodyData();
            subBodyData.setTabIndex(i);
            subBodyData.setViewName(ItemGraphicView.class.getName());
            switch (i) {
            case 0:
                subBodyData.setImageResId(R.drawable.graphic_weight_btn);
                subBodyData.setSubBodyName("\u4f53\u91cdkg");
                mEntryAdapter.setSingleSelected(subBodyData);
                break;
            case 1:
                subBodyData.setImageResId(R.drawable.graphic_ryfit_btn);
                subBodyData.setSubBodyName("\u4eba\u9c7c\u6307\u6570");
                break;
            case 2:
                subBodyData.setImageResId(R.drawable.graphic_bmi_btn);
                subBodyData.setSubBodyName("BMI\u6307\u6570");
                break;
            case 3:
                subBodyData.setImageResId(R.drawable.graphic_age_btn);
                subBodyData.setSubBodyName("\u8eab\u4f53\u5e74\u9f84");
                break;
            case 4:
                subBodyData.setImageResId(R.drawable.graphic_muscle_btn);
                subBodyData.setSubBodyName("\u808c\u8089\u7387%");
                break;
            case 5:
                subBodyData.setImageResId(R.drawable.graphic_bone_btn);
                subBodyData.setSubBodyName("\u9aa8\u542b\u91cf%");
                break;
            case 6:
                subBodyData.setImageResId(R.drawable.graphic_fat_btn);
                subBodyData.setSubBodyName("\u4f53\u8102\u7387%");
                break;
            case 7:
                subBodyData.setImageResId(R.drawable.graphic_infat_btn);
                subBodyData.setSubBodyName("\u5185\u810f\u8102\u80aa\u7387%");
                break;
            case 8:
                subBodyData.setImageResId(R.drawable.graphic_base_btn);
                subBodyData.setSubBodyName("\u57fa\u7840\u4ee3\u8c22\u7387%");
                break;
            case 9:
                subBodyData.setImageResId(R.drawable.graphic_water_btn);
                subBodyData.setSubBodyName("\u6c34\u542b\u91cf%");
                break;
            case 10:
                subBodyData.setImageResId(R.drawable.graphic_skinfat_btn);
                subBodyData.setSubBodyName("\u76ae\u4e0b\u8102\u80aa\u7387%");
                break;

            default:
                break;
            }
            mEntryAdapter.add(subBodyData);
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSsoHandler != null && resultCode == RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the popup text for the selected metric; the weight tab adds a second line with the
     * user's target, and an index outside 0 to 10 gives an empty string.
     */
    private String selectItemValue(Weight weight) {
        String s = "";
        switch (currentTabIndex) {
        case 0:
            s = "\u4f53\u91cd: " + weight.getWeight() + "Kg\n\u76ee\u6807\u4f53\u91cd: "
                    + PsPushUserData.getUser().getTarget_weight() + "Kg";
            break;
        case 1:
            s = "\u4eba\u9c7c\u6307\u6570:" + weight.getRyfitIndex();
            break;
        case 2:
            s = "BMI\u6307\u6570:" + weight.getBmi();
            break;
        case 3:
            s = "\u8eab\u4f53\u5e74\u9f84:" + weight.getBodyAge();
            break;
        case 4:
            s = "\u808c\u8089\u7387:" + weight.getMuscle() + "%";
            break;
        case 5:
            s = "\u9aa8\u542b\u91cf:" + weight.getBone() + "%";
            break;
        case 6:
            s = "\u4f53\u8102\u7387:" + weight.getBf() + "%";
            break;
        case 7:
            s = "\u5185\u810f\u8102\u80aa\u7387:" + weight.getInFat() + "%";
            break;
        case 8:
            s = "\u57fa\u7840\u4ee3\u8c22\u7387:" + weight.getBmr() + "%";
            break;
        case 9:
            s = "\u6c34\u542b\u91cf:" + weight.getWater() + "%";
            break;
        case 10:
            s = "\u76ae\u4e0b\u8102\u80aa\u7387:" + weight.getSfat() + "%";
            break;
        default:
            break;
        }
        return s;
    }

    /**
     * 曲线上的单个值
     */
    private float selectSingleItemValue(Weight weight) {
        float s = 0;
        switch (currentTabIndex) {
        case 0:
            s = weight.getWeight();
            break;
        case 1:
            s = Float.valueOf(weight.getRyfitIndex());
            break;
        case 2:
            s = Float.valueOf(weight.getBmi());
            break;
        case 3:
            s = weight.getBodyAge();
            break;
        case 4:
            s = Float.valueOf(weight.getMuscle());
            break;
        case 5:
            s = Float.valueOf(weight.getBone());
            break;
        case 6:
            s = Float.valueOf(weight.getBf());
            break;
        case 7:
            s = Float.valueOf(weight.getInFat());
            break;
        case 8:
            s = Float.valueOf(weight.getBmr());
            break;
        case 9:
            s = Float.valueOf(weight.getWater());
            break;
        case 10:
            s = Float.valueOf(weight.getSfat());
            break;
        default:
            break;
        }
        return s;
    }
}
