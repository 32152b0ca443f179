/*
 * Loads the body records of the user passed in the intent and charts one of eleven metrics for a
 * week or a month. The viewer can page through periods, tap a point for details and share a
 * screenshot of the chart as a reply. The flow is: onCreate starts the fetch in getUserRyfit,
 * whose callback runs getLastestWeightTime. That picks the starting date and calls getWeekDatas;
 * it and getMonthDatas cut a slice of mDatas around currentDate and hand it to changeGraphicView,
 * which feeds the flipper. Shared state (currentDate, mCurrentType, currentTabIndex) must be set
 * before a loader runs, because the loaders read it.
 */
package com.sylalin.app.ui.account;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.MessageManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.UploadManager;
import com.sylalin.app.controller.WeightManager;
import com.sylalin.app.data.ComparatorRevereEntry;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.weight.GraphicData;
import com.sylalin.app.data.weight.SubBodyData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.weight.WeightListAvtivity;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.data.WeightUtils;
import com.sylalin.app.utils.image.ScreenShotUtils;
import com.sylalin.app.widget.HorizontalListView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShareUserGraphicView;
import com.sylalin.app.widget.weight.GraphicViewFilpper;
import com.sylalin.app.widget.weight.ItemGraphicView;
import com.sylalin.net.CacheManager;

import database.User;
import database.Weight;

import java.util.Collections;

import utan.renyuxian.R;

/**
 * 其他用户身体数据图表
 */
public class UserGraphicActivity extends BaseFragmentActivity implements
        View.OnClickListener, SelectionListener<Entry> {

    /**
     * Anchor date of the period on screen; every week or month step is computed from it and then
     * overwrites it, so presses add up one period at a time.
     */
    private String currentDate;

    /**
     * Entries behind the chart now on screen; indices reported by the flipper are looked up in
     * this list, not in mDatas.
     */
    private ListEntry mListEntry;

    /**
     * Set only when a non-empty chart is drawn; sharing does nothing while it is null.
     */
    private GraphicData mGraphicData; // 当前添加的view的图表数据

    private TextView mGraphicTimeView;

    private TextView mBfView;

    private Button mBackToNowView;

    private TextView mTimeView; // 显示时间

    private TextView mWeightView; // 显示数值

    private Button mNextMonthView; // 下个月按钮

    private Button mLastMonthView; // 上个月的按钮

    /**
     * The loaders read it through setBottomButton, so click handlers assign it before calling
     * them.
     */
    private int mCurrentType; // 当前类型：0为周，1为月

    private HorizontalListView mListView; // 显示体重所点击的列表

    private EntryAdapter mEntryAdapter;

    /**
     * Created with the activity on the UI thread, so the delayed popup and screenshot tasks run
     * there.
     */
    private Handler mHandler = new Handler();

    /**
     * Built on the first share and dropped after any choice in it, so the next share builds a
     * fresh one.
     */
    private CustomDialog mGraphicShareDialog; // 分享图片的dialog

    private User mUser; // 用户信息

    private PopupWindow mPopupWindow;

    private GraphicViewFilpper mViewFlipper = null;

    private LinearLayout mLlPopuLayout;

    private int mGraphicType = 0;

    /**
     * Index of the selected metric tab, 0 to 10, matching the order built in initGraphic and the
     * cases in selectItemValue and selectSingleItemValue.
     */
    private int currentTabIndex = 0;

    /**
     * Full record list for the user; null until a fetch succeeds, and sorted in place by
     * getLastestWeightTime.
     */
    private ListEntry mDatas;

    /**
     * Layout captured as the shared screenshot.
     */
    private LinearLayout mMainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_graphic);
        initView();
        currentDate = WeightUtils.getCurrentDate();
        // Without a user or a user id no fetch is made, so no chart is drawn and the share button
        // stays inactive.
        mUser = (User) getIntent().getSerializableExtra(
                "renyuxian.intent.extra.user");
        if (mUser != null
                && !TextUtils.isEmpty(mUser.getUserId())) {
            getUserRyfit(mUser.getUserId());
        }

        // Tabs are added right after the fetch starts; the result comes back through a callback,
        // so the first chart is drawn later in getLastestWeightTime.
        initGraphic();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The activity listens to both the flipper and the tab adapter, so onSelectionChanged receives
     * chart gestures and tab clicks alike.
     */
    private void initView() {
        findViewById(R.id.btn_preview_week).setOnClickListener(this);
        findViewById(R.id.btn_next_week).setOnClickListener(this);
        mGraphicTimeView = (TextView) findViewById(R.id.tv_weight_graphic_time);
        findViewById(R.id.btn_share).setOnClickListener(this);
        
        mNextMonthView = (Button) findViewById(R.id.tv_next_month);
        mNextMonthView.setOnClickListener(this);
        mLastMonthView = (Button) findViewById(R.id.tv_last_month);
        mLastMonthView.setOnClickListener(this);
        mBackToNowView = (Button) findViewById(R.id.tv_back_to_now);
        mBackToNowView.setOnClickListener(this);
        
        mViewFlipper = (GraphicViewFilpper) findViewById(R.id.vp_graphic);
        mViewFlipper.setSelectionListener(this);
        mListView = (HorizontalListView) findViewById(R.id.list_cells);
        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(this);
        mListView.setAdapter(mEntryAdapter);
        mMainLayout = (LinearLayout)findViewById(R.id.ll_graphic_main);
    }

    /**
     * Builds the chart for one period. showType 0 uses the fixed weekday labels and 1 uses day
     * numbers of the month. A null or empty slice leaves the old chart and mGraphicData as they
     * were.
     */
    private void changeGraphicView(ListEntry bodyDatas, int scrollDirection, int showType) {
        if (bodyDatas != null && bodyDatas.getEntries().size() != 0) {
            mGraphicData = null;
            // Kept so that indices later reported by the flipper map back to these entries.
            mListEntry = bodyDatas;
            // The metric plotted comes from currentTabIndex, so a tab change must set it before
            // reloading.
            GraphicData graphicData = WeightUtils.resetGraphicData(bodyDatas,
                    currentTabIndex);
            
            if (showType == 0) { // 周图标
                 String[] xLableValues = getResources().getStringArray(R.array.weight_week_values);
                 // The x axis is as long as the label array.
                 graphicData.setMaxXValue(xLableValues.length);
                 graphicData.setxLableValues(xLableValues);
            } else if (showType == 1) { // 月图标
                String[] xLableValues = new String[7];
                String[] xDates = WeightUtils.getDaysOfMonth(currentDate);
                for (int i = 0; i < xDates.length; i++) {
                    // The third hyphen-separated field is the day; parsing it as an integer drops
                    // leading zeros, so "07" is labelled "7".
                    String day = xDates[i].split("-")[2];
                    Integer dayInteger = Integer.valueOf(day);
                    xLableValues[i] = String.valueOf(dayInteger);
                }
                graphicData.setMaxXValue(xLableValues.length);
                graphicData.setxLableValues(xLableValues);
            }
            
            // The direction (1 next, 2 previous, 0 none) reaches the flipper inside the graphic
            // data's intent.
            Intent intent = new Intent();
            // 设置位置数据
            intent.putExtra("renyuxian.intent.extra.data.scroll.direction", scrollDirection);
            graphicData.setIntent(intent);
            graphicData.setType(-1);
            mGraphicData = graphicData;
            
            mViewFlipper.populate(graphicData);
        } 
    }

    @Override
    public void onClick(View v) {
        // The navigation buttons branch on mCurrentType; the handlers that change the mode set it
        // first, because setBottomButton inside the loaders reads it.
        switch (v.getId()) {
        case R.id.btn_share:
            showShareDialog();
            break;
        // In the week view this loads the previous week; in the month view it steps back a month.
        case R.id.btn_preview_week: { // 前面所有周按钮
            if (mCurrentType == 1) { // 月型
                getMonthDatas(2, -1);
            } else if (mCurrentType == 0) {
                getWeekDatas(2);
            }
            break;
        }
        // Mirrors the previous button: the next week, or one month forward with direction 1.
        case R.id.btn_next_week: {
            if (mCurrentType == 1) {
                getMonthDatas(1, 1);
            } else if (mCurrentType == 0){
                getWeekDatas(1);
            }
         
            break;
        }
        case R.id.tv_last_month: { // 上个月按钮
            // From week view this first shows the month that holds currentDate (offset 0); only a
            // second press moves back a month.
            if (mCurrentType == 0) { // 周型转月型
                mCurrentType = 1;
                getMonthDatas(2, 0);
                
            } else { // 月型最后一月
                mCurrentType = 1;
                getMonthDatas(2, -1);
                
            }
            break;
        }
        case R.id.tv_back_to_now: { // 返回到最近的一个计量周
            // Back to week mode anchored on today; setBottomButton then hides this button whenever
            // the shown week contains today.
            mCurrentType = 0;
            currentDate = WeightUtils.getCurrentDate();
            getWeekDatas(0);
            break;
        }

        case R.id.tv_next_month: {
            // Unlike the last-month button, this always moves one month past currentDate, even
            // from week view.
            mCurrentType = 1;
            getMonthDatas(1, 1);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Shows the share choice only when both a chart and a user exist; the dialog gets mUser only
     * when it is first built.
     */
    private void showShareDialog() {
        if (mGraphicData != null) {
            if (mUser != null) {
                if (mGraphicShareDialog == null) {
                    mGraphicShareDialog = new CustomDialog(
                            this,
                            new DialogShareUserGraphicView(
                                    this));
                    mGraphicShareDialog
                            .setSelectionListener(mShareListener);
                    mGraphicShareDialog.populate(mUser);
                }
                mGraphicShareDialog.show();
            }
        }
    }

    /**
     * Any choice closes and discards the share dialog; only the daka action then captures the
     * chart and sends it.
     */
    public SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item,
                boolean selected) {
            if (item.getIntent() != null) {
                String action = item.getIntent().getAction();
                if (mGraphicShareDialog != null
                        && mGraphicShareDialog.isShowing()) {
                    mGraphicShareDialog.dismiss();
                    mGraphicShareDialog = null;
                }

                if (!TextUtils.isEmpty(action)) {
                    if (action
                            .equals("com.sylalin.app.intent.action.reply.user.graphic.daka")) {
                        final String content = item
                                .getIntent()
                                .getStringExtra(
                                        "com.sylalin.app.intent.extra.reply.user.graphic.content");

                        // Y labels are made white only for the capture and set back to transparent
                        // right after it.
                        mGraphicData.setYLablecolor(Color.WHITE);
                        mViewFlipper.populate(mGraphicData);
                        // The 500 ms delay lets the flipper redraw with visible labels before the
                        // layout is captured.
                        mHandler.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                        // Each capture gets a new file in the cache folder, named by the current
                        // time in milliseconds.
                        String path = CacheManager.getCacheFolder()
                            + System.currentTimeMillis() + ".jpg";
                        final String mPicPath = ScreenShotUtils.shootView(mMainLayout, path, 640);
                        mGraphicData.setYLablecolor(Color.TRANSPARENT);
                        mViewFlipper.populate(mGraphicData);
                        // The upload starts only after the labels are hidden again.
                        upLoadImage(mPicPath, content);
                            }
                        }, 500);
                            
                    } 
                }
            }
        }
    };
    

    // 发送到好友的图片
    private void upLoadImage(String imgPath, final String content) {
        // The loading indicator stays up on success and is closed by ryFitReply's callback; on
        // failure it is closed here.
        showLoading();
        // The image is uploaded under the signed-in user's id from PsPushUserData, while the reply
        // goes to mUser.
        UploadManager.uploadingImage(PsPushUserData.getUserId(), imgPath, new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS && data != null) {
                    UploadingImageRequest.UploadingImageContents uploadingImageContents = (UploadingImageRequest.UploadingImageContents) data;
                    // The returned show address is what ryFitReply sends as the reply image.
                    String pathUrl = uploadingImageContents.getShow();
                    ryFitReply(pathUrl, content);
                } else {
                    dismissLoading();
                    SylalinToast.toastShow(R.string.share_faile);
                }
            }
        });

    }
    
    // 分享图片的回复
    private void ryFitReply(String pathUrl, String content) {
        // Sends the content text and image address to the viewed user under a new message id.
        MessageManager.ryFitReply(mUser.getUserId(), MessageUtils.getAppMsgId(), content, pathUrl, new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                dismissLoading();
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    SylalinToast.toastShow(R.string.share_success);
                } else {
                    String message;
                    if (data != null) {
                        // On failure a non-null result is shown as the error text; otherwise the
                        // generic share-failed string is used.
                        message = (String) data;
                    } else {
                        message = getResources().getString(R.string.share_faile);
                    }
                    
                    SylalinToast.toastShow(message);
                }
            }
        });
    }

    /**
     * 【方法描述】：由当前的时间显示前后计量周
     * 
     * @param scrollDirection
     *            1为下一周，2为上一周，其他为当前日期所在的周
     */
    private void getWeekDatas(int scrollDirection) {
        // Rewrites currentDate before slicing mDatas, so each press moves one more week from the
        // last one shown.
        if (scrollDirection == 1) { // 向前滑
            currentDate = WeightUtils.getWeekDate(currentDate, true);
        } else if (scrollDirection == 2) { // 向后滑
            currentDate = WeightUtils.getWeekDate(currentDate, false);
        } else {
            currentDate = WeightUtils.getWeekDate(currentDate);
        }
        
        mGraphicTimeView.setText(WeightUtils.getGraphicTime(currentDate));
        setBottomButton();
        // If that week has no records, changeGraphicView keeps the previous chart while the title
        // and buttons already show the new week.
        changeGraphicView(WeightUtils.getWeightsOfWeek(mDatas, currentDate),
                scrollDirection, 0);
    }

    /**
     * @param scrollDirection
     * @param index
     *            月型偏移量
     */
    private void getMonthDatas(int scrollDirection, int index) {
        // index is a month offset from currentDate: -1 for the previous month, 0 for the same
        // month, 1 for the next. The result replaces currentDate.
        currentDate = WeightUtils.getCurrentDate(currentDate, index);
        // The title keeps only the text before the last hyphen, so a year-month-day string is
        // shown as year-month.
        int last = currentDate.lastIndexOf("-");
        mGraphicTimeView.setText(currentDate.substring(0, last));
        setBottomButton();
        // 月图标
        changeGraphicView(
                WeightUtils.getWeightsOfMonth(mDatas, currentDate),
                scrollDirection, 1);
    }

    private void setBottomButton() {
        // In month view the buttons show fixed next and last month texts and back-to-now is
        // hidden. In week view they name the months around currentDate, and back-to-now shows only
        // when the week does not contain today.
        if (mCurrentType == 1) {
            mNextMonthView
                    .setText(getResources().getString(R.string.next_month));
            mLastMonthView.setText(getResources()
                    .getString(R.string.last_month));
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
        // Handles three actions from the flipper and the tab adapter: a point tap, a swipe and a
        // tab click. Items without an action are ignored.
        if (item != null) {
            if (item.getIntent() != null
                    && !TextUtils.isEmpty(item.getIntent().getAction())) {
                String action = item.getIntent().getAction();
                if (action
                        .equals("android.intent.action.show.dayofweight_pop")) { 
                    // 显示弹出框
                    int index = item.getIntent().getIntExtra(
                            "renyuxian.intent.extra.data.indexofweekday", -1);
                    if (mCurrentType == 0) { // 周视图
                        float x = item
                                .getIntent()
                                .getFloatExtra(
                                        "renyuxian.intent.extra.data.pop.show.x.location",
                                        -1f);
                        float y = item
                                .getIntent()
                                .getFloatExtra(
                                        "renyuxian.intent.extra.data.pop.show.y.location",
                                        -1f);
                        showPopupWindow(index, x, y);
                    } else { // 月视图
                        // In month view a tap drills down: week mode is set, currentDate moves to
                        // the tapped record's time and that week is loaded.
                        mCurrentType = 0;
                        Weight bodyData = (Weight) mListEntry
                                .getEntries().get(index);
                        currentDate = bodyData.getTime();
                        getWeekDatas(0);
                    }
                } else if (action
                        .equals("renyuxian.intent.extra.data.scroll.to.change.graphic")) { // 表格刷新日期
                    // A swipe without a direction extra gives 0, which in week view redraws the
                    // week that holds currentDate.
                    int direction = item
                            .getIntent()
                            .getIntExtra(
                                    "renyuxian.intent.extra.data.scroll.direction",
                                    0);
                    if (mCurrentType == 0) { // 周视图
                        getWeekDatas(direction);
                    } else if (mCurrentType == 1) { // 月视图
                        // Month swipes pass scroll direction 0 to the chart; directions other than
                        // 1 or 2 load nothing.
                        if (direction == 1) { // 向前滑，下个月数据
                            getMonthDatas(0, 1); // 下个月
                        } else if (direction == 2) { // 向后滑，上个月数据
                            getMonthDatas(0, -1);
                        }
                    }
                } else if (action.equals("com.terence.app.intent.action.graphic.item.click")) {
                    if (item instanceof SubBodyData) {
                        SubBodyData subBodyData = (SubBodyData) item;
                        // Clicking the tab already selected does nothing; a new tab reloads the
                        // same period with the new metric.
                        if (currentTabIndex != subBodyData.getTabIndex()) {
                            currentTabIndex = subBodyData.getTabIndex();
                            mEntryAdapter.setSingleSelected(subBodyData);
                            mEntryAdapter.notifyDataSetChanged();
                            // 加载对应图标数据
                            switch (mCurrentType) {
                            case 0: // 加载周图标
                                getWeekDatas(0);
                                break;
                            case 1: // 加载月图标
                                getMonthDatas(0, 0);
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Shows a popup for one record of the current chart; a record whose selected metric reads 0
     * gets no popup.
     */
    private void showPopupWindow(int index, final float x, final float y) {
        final Weight bodyData = (Weight) mListEntry.getEntries().get(index);
        if (selectSingleItemValue(bodyData) != 0f) {
            // The popup and its views are built once and reused; mWeightView and mTimeView are
            // assigned only here.
            if (mPopupWindow == null) {
                View view = View.inflate(this, R.layout.popu_weight_graphic, null);
                mLlPopuLayout = (LinearLayout) view.findViewById(R.id.ll_popu);
                mWeightView = (TextView) view
                        .findViewById(R.id.tv_cell);
                mTimeView = (TextView) view
                        .findViewById(R.id.tv_time);
    
                mPopupWindow = new PopupWindow(view,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                Resources resources = getResources();
                Drawable drawable = resources.getDrawable(
                        R.drawable.shape_popupwindow);
                mPopupWindow.setBackgroundDrawable(drawable);
                mPopupWindow.setOutsideTouchable(true);
            }
            // The listener is replaced on every call, so a click opens the record list for the
            // record just tapped and closes the popup.
            mLlPopuLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    android.content.Intent intent = new android.content.Intent();
                    intent.putExtra(
                            "renyuxian.intent.extra.data.weight.bodydata", bodyData);
                    intent.setClass(UserGraphicActivity.this,
                            WeightListAvtivity.class);
                    startActivity(intent);
                    // 点击跳转对应的列表
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
                
            });
            
            // 延迟显示，防止界面未加载完成的时候显示出错
            mHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    // The text is filled inside the delayed task, after any popup still showing is
                    // closed.
                    mWeightView
                    .setText(selectItemValue(bodyData));
            mTimeView
                    .setText(String.format(
                            getResources()
                                    .getString(
                                            R.string.popup_graphic_time),
                            bodyData.getTime()));
            // With NO_GRAVITY, x and y are offsets from the window origin; the flipper only
            // supplies the window token.
            mPopupWindow.showAtLocation(mViewFlipper,
                    Gravity.NO_GRAVITY, (int) x, (int) y);
                }
            }, 100);
        }
    }
    
    /**
     * Fetches every record for userid. On success they replace mDatas and the view resets to week
     * mode on today. The chart is drawn afterwards whether the fetch succeeded or not.
     */
    private void getUserRyfit(String userid) {
        showLoading();
        WeightManager.getRecordOfExport(userid,
                new RequestListener() {
                    @Override
                    public void onResult(int isSuccess,
                            Object data) {
                        dismissLoading();
                        if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                            mDatas = (ListEntry) data;
                            mCurrentType = 0;
                            currentDate = WeightUtils
                                    .getCurrentDate();
                        }
                        getLastestWeightTime();
                    }
                });
    }
    
    /**
     * 以最新体重的时间为当前日期显示计量周
     */
    public void getLastestWeightTime() {
        // After sorting with ComparatorRevereEntry, the time of the entry at index 0 becomes
        // currentDate, so the first week shown is that record's week. With no records, today is
        // used.
        if (mDatas != null && mDatas.getEntries().size() > 0) {
            Collections.sort(mDatas.getEntries(), new ComparatorRevereEntry());
            Weight lastedBodyData = (Weight) mDatas.getEntries()
                    .get(0);
            currentDate = lastedBodyData.getTime();
        } else {
            currentDate = WeightUtils.getCurrentDate();
        }
        getWeekDatas(0);
    }
    
    /**
     * Adds eleven metric tabs with indices 0 to 10, all drawn with ItemGraphicView; their order
     * defines what currentTabIndex means in the label and value switches.
     */
    public void initGraphic() {
        for (int i = 0; i < 11; i++) {
            SubBodyData subBodyData = new SubBodyData();
            subBodyData.setTabIndex(i);
            subBodyData.setViewName(ItemGraphicView.class.getName());
            switch (i) {
            case 0:
                subBodyData.setImageResId(R.drawable.graphic_weight_btn);
                subBodyData.setSubBodyName("体重kg");
                // 设置首个选中状态
                mEntryAdapter.setSingleSelected(subBodyData);
                break;
            case 1:
                subBodyData.setImageResId(R.drawable.graphic_ryfit_btn);
                subBodyData.setSubBodyName("人鱼指数");
                break;
            case 2:
                subBodyData.setImageResId(R.drawable.graphic_bmi_btn);
                subBodyData.setSubBodyName("BMI指数");
                break;
            case 3:
                subBodyData.setImageResId(R.drawable.graphic_age_btn);
                subBodyData.setSubBodyName("身体年龄");
                break;
            case 4:
                subBodyData.setImageResId(R.drawable.graphic_muscle_btn);
                subBodyData.setSubBodyName("肌肉率%");
                break;
            case 5:
                subBodyData.setImageResId(R.drawable.graphic_bone_btn);
                subBodyData.setSubBodyName("骨含量%");
                break;
            case 6:
                subBodyData.setImageResId(R.drawable.graphic_fat_btn);
                subBodyData.setSubBodyName("体脂率%");
                break;
            case 7:
                subBodyData.setImageResId(R.drawable.graphic_infat_btn);
                subBodyData.setSubBodyName("内脏脂肪率%");
                break;
            case 8:
                subBodyData.setImageResId(R.drawable.graphic_base_btn);
                subBodyData.setSubBodyName("基础代谢率%");
                break;
            case 9:
                subBodyData.setImageResId(R.drawable.graphic_water_btn);
                subBodyData.setSubBodyName("水含量%");
                break;
            case 10:
                subBodyData.setImageResId(R.drawable.graphic_skinfat_btn);
                subBodyData.setSubBodyName("皮下脂肪率%");
                break;

            default:
                break;
            }
            mEntryAdapter.add(subBodyData);
        }
        // One refresh after all eleven tabs are added.
        mEntryAdapter.notifyDataSetChanged();
    }
    
    /**
     * Builds the popup text for the selected metric. For example, tab 0 with a weight of 55.2
     * gives its label plus ": 55.2Kg", and tab 6 with 20.5 gives its label plus ":20.5%". An
     * unknown tab yields an empty string.
     */
    private String selectItemValue(Weight weight) {
        String tabName = "";
        switch (currentTabIndex) {
        case 0:
            tabName = "体重" + ": " + weight.getWeight() + "Kg";
            break;
        case 1:
            tabName = "人鱼指数" +":" + weight.getRyfitIndex();
            break;
        case 2:
            tabName = "BMI" + "指数:" + weight.getBmi();
            break;
        case 3:
            tabName = "身体年龄" +":" + weight.getBodyAge();
            break;
        case 4:
            tabName = "肌肉率" +":" + weight.getMuscle() + "%";
            break;
        case 5:
            tabName = "骨含量" +":" + weight.getBone() + "%";
            break;
        case 6:
            tabName = "体脂率" +":" + weight.getBf() + "%";
            break;
        case 7:
            tabName = "内脏脂肪率" +":" + weight.getInFat() + "%";
            break;
        case 8:
            tabName = "基础代谢率" +":" + weight.getBmr() + "%";
            break;
        case 9:
            tabName = "水含量" +":" + weight.getWater() + "%";
            break;
        case 10:
            tabName = "皮下脂肪率" +":" + weight.getSfat() + "%";
            break;
        default:
            break;
        }
        return tabName;
    }
    
    /**
     * Reads the same metric as selectItemValue as a float, used only for the zero check in
     * showPopupWindow. An unknown tab gives 0, which suppresses the popup.
     */
    private float selectSingleItemValue(Weight weight) {
        float value = 0f;
        switch (currentTabIndex) {
        case 0:
            value = weight.getWeight();
            break;
        case 1:
            value = Float.valueOf(weight.getRyfitIndex());
            break;
        case 2:
            value = Float.valueOf(weight.getBmi());
            break;
        case 3:
            value = weight.getBodyAge().intValue();
            break;
        case 4:
            value = Float.valueOf(weight.getMuscle());
            break;
        case 5:
            value = Float.valueOf(weight.getBone());
            break;
        case 6:
            value = Float.valueOf(weight.getBf());
            break;
        case 7:
            value = Float.valueOf(weight.getInFat());
            break;
        case 8:
            value = Float.valueOf(weight.getBmr());
            break;
        case 9:
            value = Float.valueOf(weight.getWater());
            break;
        case 10:
            value = Float.valueOf(weight.getSfat());
            break;
        default:
            break;
        }
        return value;
    }
}
