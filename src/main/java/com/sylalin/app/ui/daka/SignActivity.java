/*
 * Hosts a three-page swipeable screen for one group's punch-clock views: menu, weight, and either
 * a coach or a regular sport page, chosen by user type. It also has a drop-down page selector, a
 * time-select dialog and an unread-notice dot. onCreate reads the group id and starting page from
 * the intent extras. It builds the fragment list before the pager so the adapter has pages, then
 * wires views and fetches the notice count. Fragments call back through the implemented interfaces
 * for the group id, the shown time text, the request type and progress-bar control. EventBus
 * carries time ranges, notices and page choices in, and chosen times or notice days out;
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.sylalin.app.ui.daka;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.ams.daka.DakaTime;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.NoticeManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.daka.display.fragment.PounchClockMenuFragment;
import com.sylalin.app.daka.display.fragment.PounchClockSportFragment;
import com.sylalin.app.daka.display.fragment.PounchClockWightFragment;
import com.sylalin.app.daka.display.fragment.ViewPagerFragmentAdapter;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetGroupId;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetRequestType;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetTabbarTime;
import com.sylalin.app.daka.display.fragment.innerInterface.IStartProgress;
import com.sylalin.app.daka.display.fragment.sport.PounchClockCoachSportFragment;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.DakaSignTime;
import com.sylalin.app.event.ChosePounchFlagEvent;
import com.sylalin.app.event.DakaEvent;
import com.sylalin.app.event.DakaNoticeEvent;
import com.sylalin.app.event.DakaRequestByTimeEvent;
import com.sylalin.app.event.NoticeMsgEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.notice.NoticeActivity;
import com.sylalin.app.ui.rank.RankActivity;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.CustomViewPager;
import com.sylalin.app.widget.PunchClockContain;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogSignRecordSelectTime;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;

import database.Groups;
import database.Notice;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class SignActivity extends BaseFragmentActivity implements View.OnClickListener, IGetGroupId,
        IGetTabbarTime, IGetRequestType, IStartProgress {

    /**
     * Request code used when opening NoticeActivity and matched again in onActivityResult.
     */
    private static final int GO_NOTICE_REQUEST = 1;
    private static final int GO_CLASS_RANK_REQUEST = 2;

    /** 打卡首页的menu高度 */
    public static final int POUNCH_CLOCK_HEIGHT = 137;

    /**
     * Page indexes in the order initFragmentToArray adds fragments; the same 0, 1 and 2 values
     * drive changeIcon and changePunchClockImageAndTextColor.
     */
    public static final int POUNCH_CLOCK_MENU = 0;
    public static final int POUNCH_CLOCK_WEIGHT = 1;
    public static final int POUNCH_CLOCK_SPORT = 2;

    /**
     * Read from the intent in onCreate and used for notice queries, for filtering NoticeMsgEvent,
     * and by fragments through getGroupId.
     */
    private long mGroupId;
    private CustomViewPager mCustomViewPager;

    private Button mBtnDropMenu;
    private Button mBtnBack;
    private Button mBtnSelectTime;
    private RelativeLayout RlContainDot;

    private PunchClockContain mPunchColockContain;

    private LinearLayout mPunchClockMenu;
    private SmoothProgressBar mSmoothProgressBar;
    private LinearLayout mBoardLayout;
    private TextView mTvMenu;
    private TextView mTvWight;
    private TextView mTvSport;

    private Handler mHandler = new Handler();

    private EntryAdapter mEntryAdapter;
    private EntryAdapter mEntryAdapterTop;
    private EntryAdapter mEntryAdapterDown;
    private EntryAdapter mEntryAdapterSport;

    private CustomDialog mSelectTimeDialog;
    /**
     * Starting page from the "FRAGMENT_FLAG" extra, default 0. It is also returned as the request
     * type, so it keeps the launch value even after the user swipes to another page.
     */
    private int mFragmentFlag;

    private PounchClockCoachSportFragment mPounchClockCoachSportFragment;
    private PounchClockSportFragment mPounchClockSportFragment;
    private PounchClockMenuFragment pounchClockMenuFragment;
    private PounchClockWightFragment pounchClockWightFragment;
    /**
     * Must be filled before createViewPater builds the adapter from it.
     */
    private ArrayList<Fragment> mArrayFragments;

    private ImageView mIconMenu;
    private ImageView mIconWigth;
    private ImageView mIconSport;

    private Button mContainDot;

    /**
     * Pixel height of the drop menu, recomputed on each dropDownMenu call.
     */
    private float mCurrentY;
    /**
     * Whether the drop menu is expanded; moveMenu flips it and copies it into PunchClockContain.
     */
    private boolean mIsShowing;

    /**
     * Stays null until the first DakaEvent reaches showTabbarTime; until then the select-time
     * button does nothing.
     */
    private DakaTime dakaTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        EventBus.getDefault().register(this);
        // The launching intent must carry extras; getLong gives 0 when the group id key is absent.
        mGroupId = getIntent().getExtras().getLong("renyuxian.intent.extra.chatroom.groupid");
        mFragmentFlag = getIntent().getExtras().getInt("FRAGMENT_FLAG", 0);
        // Order matters: the fragment list must exist before initView creates the pager, and
        // initDropMenu touches views that initView looks up.
        initFragmentToArray();
        initView();
        getNoticeNum();
        initDropMenu();
    }

    private void initDropMenu() {
        // Any flag other than 0 or 1, including 5, highlights the sport entry.
        if (mFragmentFlag == 0) {
            changePunchClockImageAndTextColor(0);
        } else if (mFragmentFlag == 1) {
            changePunchClockImageAndTextColor(1);
        } else {
            changePunchClockImageAndTextColor(2);
        }
    }

    private void initFragmentToArray() {
        mArrayFragments = new ArrayList<Fragment>();
        /** 初始化打卡菜单选项Fragment */
        pounchClockMenuFragment = PounchClockMenuFragment.newInstacne();
        pounchClockWightFragment = PounchClockWightFragment.newInstacne();

        mArrayFragments.add(pounchClockMenuFragment);
        mArrayFragments.add(pounchClockWightFragment);
        // Any non-zero user type gets the coach sport page and type 0 the regular one; either way
        // it sits at index 2.
        if (PsPushUserData.getUser().getUserType() != 0) {
            mPounchClockCoachSportFragment = PounchClockCoachSportFragment.newInstance();
            mArrayFragments.add(mPounchClockCoachSportFragment);
        } else {
            mPounchClockSportFragment = PounchClockSportFragment.newInstance();
            mArrayFragments.add(mPounchClockSportFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads unread notices from the local repository on every resume, for example after
        // returning from NoticeActivity. A null or empty list hides the dot.
        List<Notice> listEntry = MessageFunctionRepository.getUnReadNoticesByGroupId(mGroupId);
        if (listEntry != null && listEntry.size() > 0) {
            RlContainDot.setVisibility(View.VISIBLE);
        } else {
            RlContainDot.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mBtnDropMenu = (Button) findViewById(R.id.btn_drop_menu);
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnSelectTime = (Button) findViewById(R.id.btn_select_time);
        RlContainDot =  (RelativeLayout) findViewById(R.id.rl_contain_dot);
        mPunchClockMenu = (LinearLayout) findViewById(R.id.punch_clock_menu);
        mPunchColockContain = (PunchClockContain) findViewById(R.id.punchClockContain);
        mSmoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothProgressBar);
        mBoardLayout = (LinearLayout) findViewById(R.id.ll_board);
        mBoardLayout.setVisibility(View.GONE);

        mIconMenu = (ImageView) findViewById(R.id.icon_menu);
        mIconSport = (ImageView) findViewById(R.id.icon_sport);
        mIconWigth = (ImageView) findViewById(R.id.icon_wight);

        mTvMenu = (TextView) findViewById(R.id.tv_menu);
        mTvSport = (TextView) findViewById(R.id.tv_sport);
        mTvWight = (TextView) findViewById(R.id.tv_wight);

        mContainDot = (Button) findViewById(R.id.contain_dot);

        createViewPater();

        // Created once and reused; onClick and showTabbarTime repopulate it with dakaTime before
        // it is shown.
        mSelectTimeDialog = new CustomDialog(this, new DialogSignRecordSelectTime(this));
        mSelectTimeDialog.setSelectionListener(mSelectionListener);

        mBtnDropMenu.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnSelectTime.setOnClickListener(this);
        mContainDot.setOnClickListener(this);
    }

    /**
     * Dispatches dialog entries by their intent action, and ignores entries without an intent. The
     * close action only dismisses the dialog. The select-time action shows the formatted time on
     * the button and posts the raw time in a DakaRequestByTimeEvent so fragments reload. It then
     * shows the progress bar, which stays until a fragment calls stopProgress.
     */
    public SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if (item != null && item.getIntent() != null) {
                if (item.getIntent().getAction().equals("com.sylalin.app.intent.action.dialog.close")) {
                    mSelectTimeDialog.dismiss();
                } else if (item.getIntent().getAction()
                        .equals("renyuxian.intent.action.sign.select.time")) {
                    // Entries with the select-time action are expected to be DakaSignTime
                    // instances.
                    DakaSignTime data = (DakaSignTime) item;
                    mBtnSelectTime.setText(data.getFormatTime());

                    DakaRequestByTimeEvent event = new DakaRequestByTimeEvent();
                    event.setSelectTimeValue(data.getTime());
                    EventBus.getDefault().post(event);

                    showSmoothProgressBar();
                    mSelectTimeDialog.dismiss();
                }
            }
        }
    };

    private void createViewPater() {
        // 查找ViewPager 控件
        mCustomViewPager = (CustomViewPager) findViewById(R.id.cvp_viewpager);
        mCustomViewPager
                .setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), mArrayFragments));
        // 设置ViewPager最多可预加载的页数
        mCustomViewPager.setOffscreenPageLimit(3);
        // 显示初始页面
        ShowFragment();
        // Swiping updates both the header button icon and the highlighted drop-menu entry; any
        // position above 1 maps to the sport styling.
        mCustomViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changeIcon(position);
                if (position == 0) {
                    changePunchClockImageAndTextColor(0);
                } else if (position == 1) {
                    changePunchClockImageAndTextColor(1);
                } else {
                    changePunchClockImageAndTextColor(2);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 显示对象页面,并改变头部
     */
    private void ShowFragment() {
        // ViewPager clamps an out-of-range item to its last page, so flag 5 opens the sport page.
        // The header icon then follows the "type" extra, which defaults to 2, instead of the flag.
        if (mFragmentFlag == 5) {
            int type = getIntent().getExtras().getInt("type", 2);
            mCustomViewPager.setCurrentItem(mFragmentFlag);
            changeIcon(type);
        } else {
            mCustomViewPager.setCurrentItem(mFragmentFlag);
            changeIcon(mFragmentFlag);
        }
    }

    /**
     * 0 shows the menu icon, 1 the weight icon, and any other value the sport icon.
     */
    private void changeIcon(int icon) {
        if (icon == 0) {
            mBtnDropMenu.setBackgroundResource(R.drawable.icon_green_punch_clock_pop);
        } else if (icon == 1) {
            mBtnDropMenu.setBackgroundResource(R.drawable.icon_green_wight_pop);
        } else {
            mBtnDropMenu.setBackgroundResource(R.drawable.icon_green_soprt_pop);
        }
    }

    /**
     * 取得班级最新的通知个数
     */
    private void getNoticeNum() {
        // mHandler is created on the UI thread when the activity is constructed. Posting to it
        // runs these view changes on that thread, whatever thread delivers the result.
        NoticeManager.getNoticeNumRequest(PsPushUserData.getUserId(), new RequestListener() {
            @Override
            public void onResult(int isSuccess, final Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The result is read as a numeric string. Empty text or the literal
                            // "null" hides the dot, and "3" shows it. "0" leaves the dot as
                            // onResume set it, and non-numeric text makes parseInt throw.
                            if (data != null) {
                                if (TextUtils.isEmpty((String) data)
                                        || ((String) data).equals("null")) {
                                    RlContainDot.setVisibility(View.GONE);
                                } else if (Integer.parseInt((String) data) > 0) {
                                    RlContainDot.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, data is shown as the toast message and the dot is
                            // hidden.
                            SylalinToast.toastShow((String) data);
                            RlContainDot.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_select_time:
                // Works only after a DakaEvent has built dakaTime; the time currently on the
                // button becomes the dialog's preselected value.
                if (dakaTime != null) {
                    dakaTime.setSelectTimeValue(mBtnSelectTime.getText().toString());
                    mSelectTimeDialog.populate(dakaTime);
                    mSelectTimeDialog.show();
                }
                break;
            case R.id.contain_dot:
                gotoNotice();
                break;
            case R.id.btn_drop_menu:
                dropDownMenu();
                break;
            default:
                break;
        }
    }

    public void gotoNotice() {
        Intent intent = new Intent();
        intent.setClass(SignActivity.this, NoticeActivity.class);
        intent.putExtra("renyuxian.intent.extra.chatroom.groupid", mGroupId);
        startActivityForResult(intent, GO_NOTICE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the notice screen is handled. Its "dayTime" extra is posted as a
        // DakaNoticeEvent, and the pager jumps to the menu page so that page can react.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GO_NOTICE_REQUEST:
                    String daytime = data.getExtras().getString("dayTime");
                    DakaNoticeEvent event = new DakaNoticeEvent();
                    event.setTime(daytime);
                    EventBus.getDefault().post(event);
                    mCustomViewPager.setCurrentItem(0);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 下拉menu
     */
    private void dropDownMenu() {
        // With a scale of 2 pixels per dp, 137 and 44 become 274 and 88, so the menu moves between
        // -274 and 362 pixels.
        mCurrentY = ScreenUtils.dip2px(POUNCH_CLOCK_HEIGHT);
        float tabbarHeight = ScreenUtils.dip2px(44);
        float distance = mCurrentY + tabbarHeight;

        moveMenu(mCurrentY, distance);
    }

    /**
     * When hidden, the menu slides from above (-currentY) down to distance; when shown, it slides
     * back. The flag flips at once rather than when the animation ends.
     */
    private void moveMenu(float currentY, float distance) {
        if (!mIsShowing) {
            setupAnimation(-currentY, distance);
            mIsShowing = true;
            mPunchColockContain.setShowing(mIsShowing);
        } else {
            setupAnimation(distance, -currentY);
            mIsShowing = false;
            mPunchColockContain.setShowing(mIsShowing);
        }
    }

    /**
     * Animates the menu's translationY between the two values over 500 ms. The update listener
     * applies each frame's value, since setTarget alone does not move a plain ValueAnimator's
     * view.
     */
    private void setupAnimation(float currentY, float distance) {
        final ValueAnimator va = ValueAnimator.ofFloat(currentY, distance);
        va.setTarget(mPunchClockMenu);
        va.setDuration(500);
        va.start();

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPunchClockMenu.setTranslationY((Float) va.getAnimatedValue());
            }
        });
    }

    /**
     * While the menu is open, a touch that reaches the activity closes it and is consumed.
     * dropDownMenu already resets mIsShowing, so the next two statements restate that state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (mIsShowing) {
            dropDownMenu();
            mIsShowing = false;
            mPunchColockContain.setShowing(mIsShowing);
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * 打卡界面点击事件
     * @param view
     */
    public void menuClick(View view) {
        dropDownMenu();
        mCustomViewPager.setCurrentItem(0);
    }

    public void wightClick(View view) {
        dropDownMenu();
        mCustomViewPager.setCurrentItem(1);
    }

    public void rankClick(View view) {
        // lastOpenTime is in seconds, so it is scaled to milliseconds before comparing with the
        // clock; 1,000,000 s becomes 1,000,000,000 ms. The group must exist in the repository.
        Groups groups = GroupFunctionRepository.getGroupForId(mGroupId);
        if (groups.getLastOpenTime() * 1000L < System.currentTimeMillis()) {
            Intent intent = new Intent();
            intent.putExtra("renyuxian.intent.groups", groups);
            intent.setClass(this, RankActivity.class);
            intent.putExtra("renyuxian.intent.extra.is.signactivity", SignActivity.class.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // Before the open time, a toast fills the string resource with the time left instead
            // of opening the rank screen.
            SylalinToast.toastShow(
                    String.format(SylalinApplication.getInstance().getResources()
                            .getString(R.string.time_open_rank),
                            DateUtils.getOpenClassLeftTime(groups.getLastOpenTime().longValue())));
        }
        // Runs in both branches, so the menu toggles whether or not the rank screen opened.
        dropDownMenu();
    }

    public void sportClick(View view) {
        dropDownMenu();
        mCustomViewPager.setCurrentItem(2);
    }
    @SuppressWarnings("deprecation")
    private void changePunchClockImageAndTextColor(int what) {
        if (what == 1) {
            mIconWigth.setImageResource(R.drawable.icon_green_wight_pop);
            mIconMenu.setImageResource(R.drawable.icon_punch_clock_pop);
            mIconSport.setImageResource(R.drawable.icon_soprt_pop);

            mTvWight.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
            mTvMenu.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
            mTvSport.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
        } else if (what == 0){
            mIconMenu.setImageResource(R.drawable.icon_green_punch_clock_pop);
            mIconWigth.setImageResource(R.drawable.icon_wight_pop);
            mIconSport.setImageResource(R.drawable.icon_soprt_pop);

            mTvWight.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
            mTvMenu.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
            mTvSport.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
        } else if (what == 2){
            mIconSport.setImageResource(R.drawable.icon_green_soprt_pop);
            mIconMenu.setImageResource(R.drawable.icon_punch_clock_pop);
            mIconWigth.setImageResource(R.drawable.icon_wight_pop);

            mTvWight.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
            mTvMenu.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
            mTvSport.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
        }
    }

    /**
     * 打开进度条
     */
    private void showSmoothProgressBar() {
        // Changes visibility only when needed, so repeated start or stop calls from fragments have
        // no further effect.
        if (mSmoothProgressBar.getVisibility() == View.GONE) {
            mSmoothProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void dimssSmoothProgressBar() {
        if (mSmoothProgressBar.getVisibility() == View.VISIBLE) {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh DakaTime with the given bounds, preselects its tabbar time, shows that time
     * on the button and loads it into the dialog.
     */
    private void showTabbarTime(String timeMaxValue, String timeMinValue) {
        dakaTime = new DakaTime();
        dakaTime.setDefaultValues();
        dakaTime.setTimeMaxValue(timeMaxValue);
        dakaTime.setTimeMinValue(timeMinValue);
        dakaTime.setSelectTimeValue(dakaTime.getTabbarTimeValue());
        mBtnSelectTime.setText(dakaTime.getTabbarTimeValue());
        mSelectTimeDialog.populate(dakaTime);
    }

    public void onEventMainThread(DakaEvent event) {
        // A REQUEST_BATCH event keeps the minimum from the current dakaTime, so an earlier event
        // must already have created it.
        if (event.getmType() == PounchClockSportFragment.REQUEST_BATCH) {
            showTabbarTime(event.getTimeMaxValue(), dakaTime.getTimeMinValue());
        } else {
            showTabbarTime(event.getTimeMaxValue(), event.getTimeMinValue());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NoticeMsgEvent msgEvent) {
        Notice notice = msgEvent.getNotice();
        // Only notices for this activity's group light the dot.
        if (notice.getGroupId().longValue() == mGroupId) {
            RlContainDot.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(ChosePounchFlagEvent msgEvent) {
        int index = msgEvent.getFlagIndex();
        // Switching pages here also fires onPageSelected, which updates the header icon and
        // highlight.
        mCustomViewPager.setCurrentItem(index);
    }

    @Override
    public long getGroupId() {
        return mGroupId;
    }

    @Override
    public String getTabbarTimer() {
        return mBtnSelectTime.getText().toString();
    }

    @Override
    public int getRequestType() {
        // Returns the launch flag, not the page currently shown.
        return mFragmentFlag;
    }

    @Override
    public void startProgress() {
        showSmoothProgressBar();
    }

    @Override
    public void stopProgress() {
        dimssSmoothProgressBar();
    }
}
