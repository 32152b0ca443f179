/*
 * Hosts the app's main screen as an abstract fragment activity with a five-slot bottom bar. Four
 * of the slots are fragment tabs that share one container: each switch hides every tracked
 * fragment and shows the chosen one. The center slot instead opens a sport activity or a dialog of
 * center actions. One selection listener serves both the exit dialog and the center dialog, and
 * EventBus meal-sign events reuse it by building a synthetic entry. A meal sign goes from photo
 * picker to compress-and-upload in sendMsg and then to dakaRequest; each outcome is written
 * through updateMsg to the message and group stores and posted as events, and the sign-time state
 * is snapshotted before upload and restored on failure. initTabHost must run after a layout
 * holding R.id.tabhost is set, since setupTabView finds the bar by id and the icon refresh in
 * onResume uses a view it stores.
 */
package com.sylalin.app.ui.tab;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.audio.AudioRecorder;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.UploadManager;
import com.sylalin.app.daka.display.fragment.base.SubSportFragment;
import com.sylalin.app.daka.display.fragment.sport.AerobicExerciseActivity;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.event.ChangeSocketStatusEvent;
import com.sylalin.app.event.ContainIntentActionEvent;
import com.sylalin.app.event.MealsDakaActionEvent;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.MessageStatusEvent;
import com.sylalin.app.event.RefreshCoachBowenEvent;
import com.sylalin.app.event.RefreshUserDetailEvent;
import com.sylalin.app.im.MessageHandler;
import com.sylalin.app.map.sport.MapSportMainActivity;
import com.sylalin.app.map.sport.MapSportModeActivity;
import com.sylalin.app.map.sport.MapSportRecordActivity;
import com.sylalin.app.map.sport.map.location.servers.MapLocationService;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.SylalinAnimation;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Setting;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.server.MessagePingService;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.LoftFragment;
import com.sylalin.app.ui.album.SelectPhotoActivity;
import com.sylalin.app.utils.DialogUtils;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.file.FileManagerUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.log.ErrorLogUtils;
import com.sylalin.app.utils.log.StatisticsUtils;
import com.sylalin.app.utils.system.SignTimeUtils;
import com.sylalin.app.utils.system.SystemUtils;
import com.sylalin.app.widget.DelayRunnable;
import com.sylalin.app.widget.OnRunListener;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogCenter;
import com.sylalin.app.widget.dialog.DialogExitApp;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.net.CacheManager;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.utanim.ErrorCode;
import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.callback.ConnectCallback;
import com.ixnefen.app.utanim.callback.ConnectionStatusListener;
import com.ixnefen.app.utanim.model.InstantMessage;
import com.ixnefen.renyuxian.common.JumpHelper;

import database.Groups;
import database.Message;
import database.User;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import utan.renyuxian.R;

/**
 * Subclasses supply only TabHostOnClick. The tab switching and the IM listener callbacks are
 * implemented here and reached through the protected initTabHost and the public setCurrentTab,
 * showUnpayView, sendMsg and bindService.
 */
public abstract class TabHostLoft extends BaseFragmentActivity implements UtanIM.OnReceiveMessageListener,
        ConnectionStatusListener {

    /**
     * The five tab constants are the indices for setCurrentTab and TabHostOnClickListener, and
     * each is also a position in mButtomViews and both icon lists. TAB_CENTER, at position 2,
     * never selects a fragment and instead opens an activity or mCenterDialog.
     */
    public static final int TAB_CHAT_GROUP = 0;
    public static final int TAB_CENTER = 2;
    /**
     * Same value mTabIndex holds before the first setCurrentTab reaches setButton.
     */
    public static final int TAB_NO_INIT = -1;
    public static final int TAB_SQUARE = 1;
    public static final int TAB_PRODUCT_STORE = 3;
    public static final int TAB_MY_PAGE = 4;
    private static final int REQUEST_SET_USER_INFO = 2;// 请求设置用户信息
    /**
     * Request code given to the meal-sign photo picker; onActivityResult compares the returned
     * result code with this same value before sending the picked image.
     */
    private static final int FROM_MESSAGE = 5;

    private User mUser;

    /**
     * Both dialogs are built in initTabHost and share mSelectionListener, which tells them apart
     * by the action of the selected entry. The exit action dismisses mExitDialog, and every other
     * handled action dismisses mCenterDialog.
     */
    private CustomDialog mExitDialog;
    private CustomDialog mCenterDialog;
    // 是否有中心运动数据的标识
    private boolean hasRunningData;

    /**
     * Created only on API 11 and later and never started here; TabHostOnClickListener uses its
     * non-null state as the gate for the small bar animations.
     */
    @SuppressLint("NewApi")
    private AnimatorSet mCloseAnimatorSet;

    /**
     * Static, so one bound service and one connected flag are shared by every instance of this
     * activity; only conn's callbacks write them.
     */
    public static MessagePingService mService;
    private static boolean isConnectService = false;
    public static ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnectService = false;
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 连接服务成功
            isConnectService = true;
            // The binder must be a MessagePingService.MyBinder; any other binder makes this cast
            // throw ClassCastException.
            mService = ((MessagePingService.MyBinder) service).getService();
        }
    };

    /**
     * Labels of the four text tabs, recoloured by changeTextColor; the center slot has an image
     * but no label, so there is no third text view.
     */
    private TextView tv01;
    private TextView tv02;
    private TextView tv04;
    private TextView tv05;

    /**
     * Center slot: rv03 takes the click, and iv03 shows the plain or running icon chosen by
     * changeTabBarIcon and setButton.
     */
    private RelativeLayout rv03;
    private ImageView iv03;

    /**
     * Together these decide when the coach page posts RefreshCoachBowenEvent. Every tab other than
     * my page sets the first flag, and the second starts true so the first coach visit only clears
     * it. Trace: my page posts nothing and clears the second flag; square then sets the first
     * flag; my page again posts once and clears the first flag.
     */
    private boolean currentFragmentTabcoachDetail = false;
    private boolean tabCoachDetailSelected = true;

    /**
     * Class names double as fragment tags, so clearFragments looks each of these up with
     * findFragmentByTag(getName()) and removes whatever it finds.
     */
    private final Class<?>[] fragmentArray = new Class<?>[] { TabCoachDetail.class,
            TabUserDetail.class, TabChatGroup.class, TabSquare.class, TabBrandFragment.class };

    /**
     * Held for the whole of setCurrentTab so two switches never interleave their fragment, flag
     * and icon updates.
     */
    private final Object sChangeLock = new Object();

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the activity. It runs the delayed first tab, the recorder stop and the center icon refresh.
     */
    protected Handler mHandler = new Handler();
    private ImageView mUnpayHit;
    private LinearLayout tabHost;
    private RelativeLayout mTabLayout04;
    /**
     * initTabHost attaches onRunListener, whose callback calls setIsRun(false) on this runnable.
     */
    DelayRunnable exitRunnable = new DelayRunnable();

    OnRunListener onRunListener = new OnRunListener() {
        @Override
        public void run(Object obj) {
            exitRunnable.setIsRun(false);
        }
    };
    /**
     * Fetched lazily by setupTabView or setCurrentTab, whichever runs first; setupTabView clears
     * stale tagged fragments only when it is the one that fetches it.
     */
    public FragmentManager mFragmentManager;
    /**
     * Fragment classes created eagerly by setupTabView. In showSelectFragment they are the only
     * ones told onFocus or onBlur, so tabs not listed here are created on first show and get
     * neither call.
     */
    private List<Class<?>> mFramgentList = new ArrayList<Class<?>>();

    /**
     * Index-aligned with mButtomViews. As setButton uses them, iconSelectArray holds the drawables
     * for tabs that are not chosen and iconSelectedArray those for the chosen tab; setButton
     * replaces slot 2 of both.
     */
    private List<Drawable> iconSelectArray = new ArrayList<Drawable>();
    private List<Drawable> iconSelectedArray = new ArrayList<Drawable>();
    /**
     * Order matters: setButton paints entry i with icon i, and position 2 holds the ImageView iv03
     * rather than its layout.
     */
    private List<View> mButtomViews = new ArrayList<View>();

    /**
     * Every fragment getTabFragment has created or adopted. hideFragments hides all of them before
     * each show, so only the chosen one is left shown among them.
     */
    private List<LoftFragment> mFragments = new ArrayList<LoftFragment>();

    /**
     * Last tab index setCurrentTab passed on to setButton; starts at -1.
     */
    private int mTabIndex = -1;
    /**
     * Handles choices from both dialogs and the synthetic entries built by
     * onEventMainThread(MealsDakaActionEvent). A deselection clears map location data and ends the
     * process with System.exit(0), so the action dispatch below only runs for selections.
     */
    private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if (!selected) {
                MapLocationService.clearMapLocationServersData();
                unBindService();
                System.exit(0);
            }
            // Null entries, entries without an intent and, below, empty actions are ignored
            // without dismissing any dialog.
            if (item != null && item.getIntent() != null) {
                String action = item.getIntent().getAction();

                if (TextUtils.isEmpty(action)) {
                    return;
                }
                // Shared by the branches that start an activity; each sets its own target class or
                // action before use.
                Intent intent = new Intent();

                switch (action) {
                // This action sends the app to the home screen and sets application status
                // STATUS_HOME rather than finishing the activity.
                case "com.sylalin.app.intent.action.exit.app":
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    SylalinApplication.getInstance().setStatus(SylalinApplication.STATUS_HOME);
                    startActivity(intent);
                    mExitDialog.dismiss();
                    break;

                // Weight and sports entries need a stored height first. Without one the user is
                // sent to fill in their info, and the center dialog is dismissed either way.
                case "action.loft.center.weight":
                    User user = PsPushUserData.getUser();
                    if (!checkUserHasHeight(user)) {
                        new JumpHelper().showCreateUserInfoActivity(TabHostLoft.this);
                    } else {
                        SylalinApplication.getInstance().gotoWeightMachineActivity();
                    }
                    mCenterDialog.dismiss();
                    break;
                // Weight graphic and indoor running open their screens with no height check.
                case "action.loft.center.weight.graphic":
                    SylalinApplication.getInstance().gotoWeightGraphicActivity();
                    mCenterDialog.dismiss();
                    break;
                // The from-center extra set here is the same one the sport-activity event sets.
                case "action.loft.center.sports":

                    if (!checkUserHasHeight(PsPushUserData.getUser())) {
                        new JumpHelper().showCreateUserInfoActivity(TabHostLoft.this);
                    } else {
                        intent.setClass(TabHostLoft.this, AerobicExerciseActivity.class);
                        intent.putExtra("extra.is.from.center", true);
                        startActivity(intent);
                    }
                    mCenterDialog.dismiss();
                    break;
                case "action.loft.center.running.inside":
                    SylalinApplication.getInstance().gotoRunMachineActivity();
                    mCenterDialog.dismiss();
                    break;
                // Outdoor running opens MapSportMainActivity with no extras and does not look at
                // the running-data state the way TAB_CENTER does.
                case "action.loft.center.running.outside":
                    intent.setClass(TabHostLoft.this, MapSportMainActivity.class);
                    startActivity(intent);
                    mCenterDialog.dismiss();
                    break;
                // The exit entry only closes the center dialog.
                case "action.loft.center.exit":
                    mCenterDialog.dismiss();
                    break;
                // Reads the two extras that onEventMainThread(MealsDakaActionEvent) puts. A
                // missing type falls back to 84, the sign flow, and a missing allow flag falls
                // back to false, so the photo picker does not open.
                case "action.loft.center.meals":
                    int mealSignType = item
                            .getIntent()
                            .getIntExtra("extra.meal.sign.type", 84);
                    boolean mealSignIsAllow = item.getIntent()
                            .getBooleanExtra("extra.meal.sign.is.allow", false);

                    // Each recognised type shows its own outcome, and any other value does nothing
                    // here. In every case the center dialog is dismissed after the switch.
                    switch (mealSignType) {
                    case 84:

                        // Signing needs a target class. getCenterSignTargetClass returns null when
                        // no type-1 group has status 0 or 2, and in that case the user only sees a
                        // one-button notice.
                        if (getCenterSignTargetClass() == null) {
                            DialogUtils.showDialog(TabHostLoft.this, getResources()
                                    .getString(R.string.item_loft_center_sign_un_open_class), null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            // A checkSignTime result of 10 leads to the not-started messages
                            // below. Any other value opens the photo picker when allowed, or
                            // otherwise reports an already-signed meal. Example: 12 with the allow
                            // flag false shows the lunch already-signed toast, and a value outside
                            // 11 to 13 shows nothing.
                            int type = SignTimeUtils.checkSignTime();
                            if (type != 10) {
                                if (mealSignIsAllow) {
                                    // 跳转到选择相册并发送图片，用于带检测的打卡
                                    intent.setClass(TabHostLoft.this, SelectPhotoActivity.class);
                                    // The picked image path comes back in onActivityResult under
                                    // the imagepath extra and goes on to sendSignMessage.
                                    intent.putExtra("com.sylalin.app.intent.extra.multialbum.selecttype",
                                            "sign");
                                    startActivityForResult(intent, FROM_MESSAGE);
                                } else {
                                    switch (type) {
                                    case 11:
                                        SylalinToast
                                                .toastShow(getResources()
                                                        .getString(
                                                                R.string.item_loft_center_already_signed_breakfast));
                                        break;
                                    case 12:
                                        SylalinToast
                                                .toastShow(getResources()
                                                        .getString(
                                                                R.string.item_loft_center_already_signed_lunch));
                                        break;
                                    case 13:
                                        SylalinToast
                                                .toastShow(getResources()
                                                        .getString(
                                                                R.string.item_loft_center_already_signed_dinner));
                                        break;
                                    }
                                }
                            } else {
                                // Only the three recognised values toast and move to the chat tab;
                                // any other value shows nothing and leaves the tab unchanged.
                                switch (SignTimeUtils.getIsSignTimeStarted()) {
                                case 11:
                                    SylalinToast
                                            .toastShow(getResources()
                                                    .getString(
                                                            R.string.item_loft_center_sign_not_started_breakfast));
                                    setCurrentTab(TAB_CHAT_GROUP);
                                    break;
                                case 12:
                                    SylalinToast
                                            .toastShow(getResources()
                                                    .getString(
                                                            R.string.item_loft_center_sign_not_started_lunch));
                                    setCurrentTab(TAB_CHAT_GROUP);
                                    break;
                                case 13:
                                    SylalinToast
                                            .toastShow(getResources()
                                                    .getString(
                                                            R.string.item_loft_center_sign_not_started_dinner));
                                    setCurrentTab(TAB_CHAT_GROUP);
                                    break;
                                }
                            }

                        }
                        break;
                    case 82:
                        // The positive button shows the loading view and opens the class picker,
                        // whose callback hides the loading view again. The negative button only
                        // closes the dialog.
                        DialogUtils.showDialog(TabHostLoft.this, getString(R.string.item_loft_center_join_class_no_class_tips), null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // 请求缓存自定义课程相关信息
                                        showLoading();
                                        SylalinApplication.gotoClassPickActivity(TabHostLoft.this, new SubSportFragment.RequestCallBack() {
                                            @Override
                                            public void callBack() {
                                                dismissLoading();
                                            }
                                        });
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        break;
                    case 83:
                        // Confirming switches to the product store tab; cancelling only closes the
                        // dialog.
                        DialogUtils.showDialog(TabHostLoft.this, getString(R.string.item_loft_center_join_class_un_pay_tips), null,
                                getString(R.string.item_loft_center_join_class_un_pay_confirm),
                                getString(R.string.item_loft_center_join_class_un_pay_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        setCurrentTab(TAB_PRODUCT_STORE);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        break;
                    case 81:
                        // This type reads getSignTimeType instead of checkSignTime and never opens
                        // the picker. Unlike type 84, the move to the chat tab at the end of the
                        // else branch happens even when getIsSignTimeStarted returns none of 11 to
                        // 13.
                        if (SignTimeUtils.getSignTimeType() != 10) {
                            SylalinToast
                                    .toastShow(getResources()
                                            .getString(
                                                    R.string.item_loft_center_sign_start_for_coach));
                        } else {
                            switch (SignTimeUtils.getIsSignTimeStarted()) {
                            case 11:
                                SylalinToast
                                        .toastShow(getResources()
                                                .getString(
                                                        R.string.item_loft_center_sign_not_started_breakfast));
                                break;
                            case 12:
                                SylalinToast
                                        .toastShow(getResources()
                                                .getString(
                                                        R.string.item_loft_center_sign_not_started_lunch));
                                break;
                            case 13:
                                SylalinToast
                                        .toastShow(getResources()
                                                .getString(
                                                        R.string.item_loft_center_sign_not_started_dinner));
                                break;
                            }
                            setCurrentTab(TAB_CHAT_GROUP);
                        }
                        break;
                    }
                    // Reached for every meal type, including ones the switch ignores and entries
                    // that came from an event rather than from the dialog.
                    mCenterDialog.dismiss();
                    break;

                }
            }
        }
    };

    /**
     * EventBus 2 delivers events to methods named onEventMainThread on the main thread once this
     * object is registered. Only the two actions below do anything: the weight action repeats the
     * height check from the dialog path, while the sport action opens the exercise screen without
     * one.
     */
    public void onEventMainThread(ContainIntentActionEvent containIntentActionEvent) {
        Intent intent = new Intent();
        if ("com.sylalin.app.intent.action.refresh.weight.machine".equals(containIntentActionEvent
                .getAction())) {
            User user = PsPushUserData.getUser();
            if (!checkUserHasHeight(user)) {
                new JumpHelper().showCreateUserInfoActivity(this);
            } else {
                SylalinApplication.getInstance().gotoWeightMachineActivity();
            }
        } else if ("com.sylalin.app.intent.action.refresh.sport.activity".equals(containIntentActionEvent.getAction())){
            intent.setClass(this, AerobicExerciseActivity.class);
            intent.putExtra("extra.is.from.center", true);
            startActivity(intent);
        }
    }

    /**
     * Turns the event into the same entry shape the meals branch reads and passes selected as
     * true, so mSelectionListener runs the meal flow instead of its exit path.
     */
    public void onEventMainThread(MealsDakaActionEvent mealsDakaActionEvent) {
        Entry entry = new Entry();
        com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();

        intent.setAction("action.loft.center.meals");

        intent.putExtra("extra.meal.sign.type",
                mealsDakaActionEvent.getMealSignType());

        intent.putExtra("extra.meal.sign.is.allow",
                mealsDakaActionEvent.isMealSignIsAllow());

        entry.setIntent(intent);
        mSelectionListener.onSelectionChanged(entry, true);
    }

    /**
     * Order matters. The dialogs exist before they get the listener, the icon lists are filled
     * before setButton can read them, and the bar views are found before anything touches them.
     */
    protected void initTabHost() {
        mExitDialog = new CustomDialog(this, new DialogExitApp(this));

        mCenterDialog = new CustomDialog(this, new DialogCenter(this));

        mExitDialog.setSelectionListener(mSelectionListener);
        mCenterDialog.setSelectionListener(mSelectionListener);

        exitRunnable.setOnRunListener(onRunListener);

        initRes();
        setupTabView();
        initMenu();

        // 初始化录音功能
        initAudioRecorder();

        // Three actions are registered, but the receiver acts only on the weight-daka action;
        // message-receive and connectivity broadcasts reach it and are ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("renyuxian.intent.action.message.receive");
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("renyuxian.intent.action.goto_weight_daka");
        registerReceiver(newMessageBroadcastReceiver, intentFilter);
        // The square tab is selected 50 ms later, after the add transactions that setupTabView
        // committed have had time to execute, since the FragmentManager runs them asynchronously.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentTab(TAB_SQUARE);
            }
        }, 50);
    }

    /**
     * Splits the stored value on commas and starts one download per piece, so two URLs give two
     * downloads; an empty or null value starts none. The listener discards both results, so any
     * lasting effect lies inside ImageLoader.downLoadBitmap.
     */
    private void loadImageOfFuture() {
        String startupDictModels = PsPushUserData.getStartupDictModelOfFuture();
        if (!TextUtils.isEmpty(startupDictModels)) {
            String[] imageUrls = startupDictModels.split(",");
            for (String startupDict : imageUrls) {
                downLoadImage(startupDict);
            }
        }
    }

    private void downLoadImage(final String imgUrl) {
        ImageLoader.downLoadBitmap(imgUrl, new ImageLoader.DownLoadBitmapListener() {

            @Override
            public void onDownLoadFailed(String imageUrl, Bitmap bitmap) {
            }

            @Override
            public void onDownLoadCompleted(String imageUrl, Bitmap bitmap) {
            }
        });
    }

    /**
     * Records into test.amr in the cache folder, stops after 500 ms and deletes the file. If
     * building or starting the recorder fails, the error is printed and nothing is scheduled. If
     * stopping fails, the error is printed and the delete is skipped.
     */
    private void initAudioRecorder() {
        try {
            final AudioRecorder mAudioRecorder = new AudioRecorder(CacheManager.getCacheFolder(this)
                    + "/test.amr");
            mAudioRecorder.start();
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        mAudioRecorder.stop();
                        File file = new File(CacheManager.getCacheFolder(TabHostLoft.this)
                                + "/test.amr");
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void initMenu() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mCloseAnimatorSet = new AnimatorSet();
        }

    }

    /**
     * Takes a snapshot of the user and starts the image preloads; the tab bar itself is built
     * later by initTabHost, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = PsPushUserData.getUser();
        loadImageOfFuture();
    }

    /**
     * Hands every incoming message, with its counters and error, to MessageHandler's shared
     * instance.
     */
    @Override
    public InstantMessage doInBackground(InstantMessage message, int left, int status,
            String error) {
        MessageHandler.getInstance().onReceived(message, left, status, error);
        return null;
    }

    /**
     * Returns false for every message.
     */
    @Override
    public boolean onReceived(InstantMessage msg, int left, int status, String error) {
        L.d("接受到消息-->" + msg + "  error-->" + error);
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initTabHost registered, before the superclass teardown.
        if (newMessageBroadcastReceiver != null)
            unregisterReceiver(newMessageBroadcastReceiver);
        unBindService();
        super.onDestroy();
    }

    /**
     * Five drawables per list in tab order 0 to 4, so the list index equals the tab index. The
     * '_a' set is drawn for tabs not chosen and the '_b' set for the chosen one.
     */
    private void initRes() {
        iconSelectArray.add(getResources().getDrawable(R.drawable.main_bottom_bar_btn01_a));
        iconSelectArray.add(getResources().getDrawable(R.drawable.main_bottom_bar_btn02_a));
        iconSelectArray.add(getResources().getDrawable(R.drawable.main_bottom_bar_btn03_a));
        iconSelectArray.add(getResources().getDrawable(R.drawable.main_bottom_bar_btn04_a));
        iconSelectArray.add(getResources().getDrawable(R.drawable.main_bottom_bar_btn05_a));

        iconSelectedArray.add(getResources().getDrawable(R.drawable.main_bottom_bar_btn01_b));
        iconSelectedArray.add(getResources().getDrawable(R.drawable.main_bottom_bar_btn02_b));
        iconSelectedArray.add(getResources().getDrawable(R.drawable.main_bottom_bar_btn03_b));
        iconSelectedArray.add(getResources().getDrawable(R.drawable.main_bottom_bar_btn04_b));
        iconSelectedArray.add(getResources().getDrawable(R.drawable.main_bottom_bar_btn05_b));
    }

    @Override
    public void onResume() {
        // Refreshes the center icon on every return, since the running state read from
        // MapLocationService can differ from when the activity was last shown.
        super.onResume();
        changeTabBarIcon();
    }

    private void changeTabBarIcon() {
        // Posted rather than run inline, so it executes after the current main-thread work. It
        // stores the running state that setButton and setCurrentTab read and picks iv03's icon;
        // iv03 must already be set by initTabHost when the post runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(MapLocationService.checkHostoryData() || MapLocationService.isServiceRunning()){
                    setHasRunningData(true);
                    iv03.setBackgroundResource(R.drawable.main_bottom_bar_btn03_runing);
                }else{
                    setHasRunningData(false);
                    iv03.setBackgroundResource(R.drawable.main_bottom_bar_btn03);
                }
            }
        });
    }

    private boolean isHasRunningData(){
        return hasRunningData;
    }

    private void setHasRunningData(boolean b){
        this.hasRunningData = b;
    }

    /**
     * setupTabView:(设置Tab) <br/>
     */
    private void setupTabView() {
        // clearFragments runs only when this call is the one that fetches the manager. It removes
        // fragments already attached under the tab tags, such as ones the FragmentManager restored
        // from saved state, before fresh ones are created below.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
            clearFragments();
        }
        // Only these two are created up front, by the loop at the end; the store and profile
        // fragments are created on first show.
        mFramgentList.add(TabChatGroup.class);
        mFramgentList.add(TabSquare.class);
        tabHost = (LinearLayout) findViewById(R.id.tabhost);

        RelativeLayout rv01 = (RelativeLayout) tabHost.findViewById(R.id.rl_tab01);
        rv01.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bottom_bar_btn01));
        rv01.setOnClickListener(new TabHostOnClickListener(TAB_CHAT_GROUP));

        tv01 = (TextView) tabHost.findViewById(R.id.tv_tab01);

        RelativeLayout rv02 = (RelativeLayout) tabHost.findViewById(R.id.rl_tab02);
        rv02.setOnClickListener(new TabHostOnClickListener(TAB_SQUARE));
        tv02 = (TextView) tabHost.findViewById(R.id.tv_tab02);


        rv03 = (RelativeLayout) tabHost.findViewById(R.id.rl_tab03);
        rv03.setOnClickListener(new TabHostOnClickListener(TAB_CENTER));
        iv03 = (ImageView) tabHost.findViewById(R.id.iv_tab03);
        RelativeLayout rv04 = (RelativeLayout) tabHost.findViewById(R.id.rl_tab04);
        rv04.setOnClickListener(new TabHostOnClickListener(TAB_PRODUCT_STORE));
        tv04 = (TextView) tabHost.findViewById(R.id.tv_tab04);

        RelativeLayout rv05 = (RelativeLayout) tabHost.findViewById(R.id.rl_tab05);
        rv05.setOnClickListener(new TabHostOnClickListener(TAB_MY_PAGE));
        tv05 = (TextView) tabHost.findViewById(R.id.tv_tab05);

        mUnpayHit = (ImageView) tabHost.findViewById(R.id.unpay_num_hint);
        mTabLayout04 = (RelativeLayout) tabHost.findViewById(R.id.tab04);

        mButtomViews.add(rv01);
        mButtomViews.add(rv02);
        mButtomViews.add(iv03);
        mButtomViews.add(rv04);
        mButtomViews.add(rv05);

        // getTabFragment creates, tags and adds each listed fragment, or adopts one already
        // present under its tag.
        for (Class<?> fClass : mFramgentList) {
            getTabFragment(fClass);
        }

        // getDimension returns pixels as a float and the cast truncates, so 49.5 px is stored as
        // 49.
        Setting.getInstance().setBottonBarHeight(
                (int) getResources().getDimension(R.dimen.bottom_bar_height));
    }

    private BroadcastReceiver newMessageBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the weight-daka broadcast is handled, with the same height check as the dialog
            // path; a null intent or an empty action is ignored.
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("renyuxian.intent.action.goto_weight_daka")) {
                        User user = PsPushUserData.getUser();
                        if (!checkUserHasHeight(user)) {
                            new JumpHelper().showCreateUserInfoActivity(TabHostLoft.this);
                        } else {
                            SylalinApplication.getInstance().gotoWeightMachineActivity();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A matching result must carry data with the imagepath extra, and the path string is
        // passed unchanged to sendSignMessage. Other results go to the superclass.
        if (resultCode == FROM_MESSAGE) {
            String paths = data.getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
            sendSignMessage(paths);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Snapshot of the stored sign time and can-sign flag. sendMsg takes it for daka messages
     * before the upload, and it is written back when the upload or the daka request fails, so a
     * failed attempt puts back the values seen before it.
     */
    private long mLastDakaTime;
    private boolean mIsCanDaka;

    private void sendSignMessage(String path) {
        // Maps sign time types 11, 12 and 13 to 1, 2 and 3; any other type leaves 0 and nothing is
        // sent. Example: 13 gives 3, and the first type-1 class with status 0 or 2 then supplies
        // the group and its last message id for the daka message.
        int signType = 0;

        switch (SignTimeUtils.getSignTimeType()) {
        case 11:
            signType = 1;
            break;
        case 12:
            signType = 2;
            break;
        case 13:
            signType = 3;
            break;
        }

        Message message;
        Groups group;
        if (signType != 0) {
            group = getCenterSignTargetClass();
            if (group != null) {
                message = MessageUtils.getDakaMessage(group.getLastMsgId(), path, signType);
                sendMsg(initSignMessage(group, message));
            }
        }
    }

    private Groups getCenterSignTargetClass() {
        // Returns the first type-1 group, in getAllNormalGroups order, whose status is 0 or 2, or
        // null when there is none. Example: type-1 groups with statuses 1, 2 and 0, in that order,
        // return the status-2 group.
        boolean isUnOpenClassExist = false;
        boolean isNormalClassExist = false;
        Groups group = new Groups();
        List<Groups> groups = GroupFunctionRepository.getAllNormalGroups();
        for (Groups each : groups) {
            if (each.getGroupType() == 1) {
                if (each.getGroupStatus() == 1) {
                    isUnOpenClassExist = true;
                }else if(each.getGroupStatus() == 0
                        || each.getGroupStatus() == 2){

                    if (!isNormalClassExist) {
                        group = each;
                    }
                    isNormalClassExist = true;
                }
            }
        }
        if (isUnOpenClassExist && !isNormalClassExist) {
            group = null;
        }else if(!isNormalClassExist){
            group = null;
        }
        return group;
    }

    private Message initSignMessage(Groups group, Message message) {
        // Gives the message an id built from the group's last message id and
        // SystemUtils.getRandomNum(), and ties it to the group. It then sets the group id on the
        // user object from PsPushUserData and attaches that object.
        message.setMessageId(group.getLastMsgId() + SystemUtils.getRandomNum());
        message.setGroupId(group.getGroupId());
        User user = PsPushUserData.getUser();
        user.setGroupId(group.getGroupId());
        message.setUser(user);
        return message;
    }

    public void sendMsg(final Message msg) {
        // Daka messages of type 23 or 1 first snapshot the sign state into mLastDakaTime and
        // mIsCanDaka. ImageUtils re-saves the image at the local path, and the saved copy is
        // uploaded. The callback fills in the remote URL and, for daka messages, continues with
        // dakaRequest; a failed upload marks the message -1 and restores the snapshot. The local
        // path must be non-null.
        if (((msg.getMsgType() == 23 || msg.getMsgType() == 1) && msg
                .getIsDaka())) {
            mLastDakaTime = PsPushUserData.getSignLasttime();
            mIsCanDaka = PsPushUserData.getIsDakaTime();
        }
        final String path = msg.getLocalPath();
        // 对图片进行压缩
        Bitmap bitmap = ImageUtils.getBitmapWithPath(path);

        // The saved copy keeps the original file name: for a/b/c.jpg, lastIndexOf finds the last
        // slash and the name is c.jpg. A path without a slash gives -1 and keeps the whole string.
        int hast = path.lastIndexOf("/");
        String fileName = path.substring(hast + 1);
        final String savedPath = ImageUtils.saveBitmap(bitmap, fileName, false);

        // 图片发送前，统计信息
        StatisticsUtils.recordBeforeUploadingImage(msg.getMsgType());
        UploadManager.uploadingImage(PsPushUserData.getUserId(),
                savedPath, new RequestListener() {

                    @Override
                    public void onResult(int statusCode, Object result) {
                        // Status 0 is success, and the result is then an UploadingImageContents;
                        // any other status is treated as failure.
                        if (statusCode == 0) {
                            final String picUrl = ((UploadingImageRequest.UploadingImageContents) result).getShow();
                            msg.setContent(picUrl);

                            // For non-empty http URLs only, copies the saved file to the path
                            // FileManagerUtils derives from the URL. An IOException is printed and
                            // the send goes on.
                            try {
                                if (!TextUtils.isEmpty(picUrl)
                                        && picUrl.startsWith("http")) {
                                    File from = new File(savedPath);
                                    File to = new File(FileManagerUtils.getFilePathFromUrl(picUrl));
                                    FileManagerUtils.copyFile(from, to);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Non-daka messages stop here with only their content set. Daka
                            // messages get a one-element JSON array string holding the URL as
                            // their image list before the request.
                            if (msg.getIsDaka()) {
                                JSONArray array = new JSONArray();
                                array.put(picUrl);
                                msg.setImgUrls(array.toString());

                                // 执行打卡请求
                                dakaRequest(msg);
                            }
                        } else {
                            StatisticsUtils.recordUploadingImageFailed(msg.getMsgType());
                            updateMsg(msg, -1);
                            PsPushUserData.setSignLasttime(mLastDakaTime);
                            PsPushUserData.setIsDakaTime(mIsCanDaka);
                        }
                    }
                });
    }

    private void updateMsg(Message msg, int status) {
        // Sets the status and posts it first as a MessageStatusEvent. It then stores the message,
        // updates and stores its group, and posts a MessageGroupEvent with that group. Callers
        // pass 0 on success and -1 on failure, and a group must exist for the message's group id.
        msg.setMsgStatus(status);
        updateMsg(msg);
        L.d("插入消息-" + msg.getContent() + " = " + msg.getAppMsgId());
        MessageFunctionRepository.insertOrUpdateMsg(msg);
        Groups groups = GroupFunctionRepository.getGroupForId(msg.getGroupId());
        L.d("班级:" + groups.getGroupId() + " " + groups.getName());
        GroupFunctionRepository.insertOrUpdate(MessageUtils.updateGroupList(groups, msg));
        MessageGroupEvent eve = new MessageGroupEvent();
        eve.setGroups(groups);
        EventBus.getDefault().post(eve);
    }

    private void updateMsg(Message msg) {
        // Posts a type-1 MessageStatusEvent carrying the message.
        MessageStatusEvent status = new MessageStatusEvent();
        status.setType(1);
        status.setMessage(msg);
        EventBus.getDefault().post(status);
    }

    private void dakaRequest(final Message msg) {

        // Group id 0 fails at once with status -1, and no request is made.
        if (msg.getGroupId() == 0) {
            updateMsg(msg, -1);
        } else {
            // The day is formatted as yyyy-MM-dd in the device's default time zone and sent with
            // the group id, app message id, daka type and image list.
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 定义时间格式
            final String day = sdf.format(date);
            L.d("-----------------------打卡参数" + String.valueOf(msg.getGroupId()) + " AppMsgId="
                    + msg.getAppMsgId() + " =" + day + "   DakaType=" + msg.getDakaType()
                    + "  content=" + msg.getContent() + "  imgs=" + msg.getImgUrls());
            DakaManager.dakaRequest(String.valueOf(msg.getGroupId()), msg.getAppMsgId(), day,
                    msg.getDakaType(), msg.getImgUrls(), new RequestListener() {

                        @Override
                        public void onResult(int statusCode, Object result) {
                            // Success needs a ListEntry result. Status 0 with any other result
                            // shows no toast and changes neither the message nor the stored sign
                            // state.
                            if (statusCode == 0) {
                                // 打卡成功时
                                if (result != null && (result instanceof ListEntry)) {
                                    // Marks signing as done now, then copies each returned
                                    // message's id and create time onto msg and stores it with
                                    // status 0, once per entry. A toast and a
                                    // RefreshUserDetailEvent follow.
                                    PsPushUserData.setIsDakaTime(false);
                                    long currentDakaTime = System.currentTimeMillis();
                                    PsPushUserData.setSignLasttime(currentDakaTime);
                                    ListEntry listEntry = (ListEntry) result;
                                    List<Entry> entry = listEntry.getEntries();
                                    for (Entry e : entry) {
                                        Message data = (Message) e;
                                        msg.setMessageId(data.getMessageId());
                                        msg.setCreateTime(data.getCreateTime());
                                        updateMsg(msg, 0);
                                    }
                                    SylalinToast.toastShow(getResources().getString(R.string.item_loft_center_sign_success));
                                    EventBus.getDefault().post(new RefreshUserDetailEvent());
                                }
                            } else {
                                // On failure the result must be null or a String, since it is cast
                                // to String. An empty result counts as a network error and
                                // restores the snapshot.
                                String errorInfo = "";
                                // 包括空指针
                                if (result == null || TextUtils.isEmpty((String) result)) {
                                    // 统计打卡请求结果
                                    errorInfo = getResources().getString(R.string.network_error);
                                    StatisticsUtils
                                            .recordDakaRequestFailed(getResources().getString(
                                                    R.string.network_error));
                                    PsPushUserData.setSignLasttime(mLastDakaTime);
                                    PsPushUserData.setIsDakaTime(mIsCanDaka);

                                } else {
                                    errorInfo = (String) result;
                                    // An already-signed reply for breakfast, lunch or dinner is
                                    // stored as signed now and not signable, instead of restoring
                                    // the snapshot; every other error restores it. In all failure
                                    // cases the error text is toasted and the message is marked
                                    // -1.
                                    if (errorInfo
                                            .equals(getResources().getString(
                                                    R.string.tip_already_daka_breakfast))
                                            || errorInfo.equals(getResources().getString(
                                                    R.string.tip_already_daka_lunch))
                                            || errorInfo.equals(getResources().getString(
                                                    R.string.tip_already_daka_dinner))) {
                                        StatisticsUtils.recordDakaRequestFailed(getResources()
                                                .getString(R.string.response_error));
                                        PsPushUserData.setSignLasttime(System.currentTimeMillis());
                                        PsPushUserData.setIsDakaTime(false);

                                    } else {
                                        // 统计打卡请求结果
                                        StatisticsUtils.recordDakaRequestFailed(errorInfo);
                                        PsPushUserData.setSignLasttime(mLastDakaTime);
                                        PsPushUserData.setIsDakaTime(mIsCanDaka);
                                    }
                                }

                                SylalinToast.toastShow(errorInfo);
                                updateMsg(msg, -1);// 数据发送到服务器失败

                            }
                        }
                    });

        }
    }

    /**
     * First rebuilds slot 2 of both icon lists, using the running icon when hasRunningData is set
     * and the plain '_b' icon otherwise. TAB_CENTER is an int, so remove and add work by position.
     * Both lists then hold the same slot-2 icon, so the center slot looks the same whether chosen
     * or not. Index 2 returns before repainting. Any other index paints its view with the chosen
     * icon and the rest with unchosen ones; for example, 3 gives rv04 btn04_b and the others their
     * '_a' or slot-2 icons.
     */
    private void setButton(int index) {
        // 中心运动Tab根据是否有运动数据显示不同图标
        if(isHasRunningData()) {
            if (!iconSelectArray.contains(getResources()
                    .getDrawable(R.drawable.main_bottom_bar_btn03_runing))) {
                iconSelectArray.remove(TAB_CENTER);
                iconSelectedArray.remove(TAB_CENTER);
                iconSelectedArray.add(TAB_CENTER, getResources()
                        .getDrawable(R.drawable.main_bottom_bar_btn03_runing));
                iconSelectArray.add(TAB_CENTER, getResources()
                        .getDrawable(R.drawable.main_bottom_bar_btn03_runing));
            }
        } else {
            if (!iconSelectArray.contains(getResources().getDrawable(R.drawable.main_bottom_bar_btn03_b))) {
                iconSelectArray.remove(TAB_CENTER);
                iconSelectedArray.remove(TAB_CENTER);
                iconSelectedArray.add(TAB_CENTER, getResources()
                        .getDrawable(R.drawable.main_bottom_bar_btn03_b));
                iconSelectArray.add(TAB_CENTER, getResources()
                        .getDrawable(R.drawable.main_bottom_bar_btn03_b));
            }
        }
        if (index == 2)
            return;
        for (int i = 0; i < mButtomViews.size(); i++) {
            if (index == i)
                mButtomViews.get(i).setBackgroundDrawable(iconSelectedArray.get(i));
            else
                mButtomViews.get(i).setBackgroundDrawable(iconSelectArray.get(i));
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Adds a hide for every tracked fragment to the caller's transaction; the caller commits.
        for (Fragment f : mFragments) {
            if (f != null) {
                transaction.hide(f);
            }
        }
    }

    public void showUnpayView(boolean isShow) {
        // Does nothing until setupTabView has found the hint view.
        if (mUnpayHit != null) {
            if (isShow)
                mUnpayHit.setVisibility(View.VISIBLE);
            else
                mUnpayHit.setVisibility(View.GONE);
        }
    }

    private void clearFragments() {
        // Calls onDestroyView on each tagged tab fragment it finds and then removes it. All
        // removals go into one transaction, committed with commitAllowingStateLoss so it also goes
        // through after state was saved.
        FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
        for (Class<?> fClass : fragmentArray) {
            LoftFragment fragment = (LoftFragment) mFragmentManager.findFragmentByTag(fClass
                    .getName());
            if (fragment != null) {
                fragment.onDestroyView();
                mCurTransaction.remove(fragment);
            }
        }
        mCurTransaction.commitAllowingStateLoss();
    }

    private LoftFragment getTabFragment(Class<?> fragmentClass) {
        // Handles three cases. With no fragment under the class-name tag, it creates one through
        // the no-argument constructor, adds it to the container and commits. A fragment under the
        // tag but not yet tracked is adopted, and one already tracked is returned as is. Any
        // construction failure, including a class that is not a LoftFragment, becomes a
        // RuntimeException naming the class.
        FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
        LoftFragment fragment = (LoftFragment) mFragmentManager.findFragmentByTag(fragmentClass
                .getName());

        if (fragment == null) {
            try {
                Constructor<?> con = fragmentClass.getDeclaredConstructor();
                fragment = (LoftFragment) con.newInstance();
                // Lets the fragment switch tabs itself; the index goes straight to setCurrentTab.
                fragment.setOnChangePagerListener(new OnChangePagerListener() {

                    @Override
                    public void changePager(int index) {
                        setCurrentTab(index);
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException("Can't find fragment " + fragmentClass.getName());
            }
            // The new fragment is tracked in mFragments so hideFragments can hide it later. A
            // fragment found by tag joins mFragments below, with the pager listener, the first time.
            mFragments.add(fragment);
            mCurTransaction.add(R.id.realtabcontent, fragment, fragmentClass.getName());
            mCurTransaction.commitAllowingStateLoss();
        } else if (!mFragments.contains(fragment)) {
            fragment.setOnChangePagerListener(new OnChangePagerListener() {

                @Override
                public void changePager(int index) {
                    setCurrentTab(index);
                }
            });
            mFragments.add(fragment);
        }
        return fragment;
    }

    /**
     * Callback fragments use to ask the host for a tab, taking the same indices as setCurrentTab.
     */
    public interface OnChangePagerListener {
        void changePager(int index);
    }

    /**
     * setCurrentTab:(设置当前Tab). <br/>
     *
     * @param index
     */
    public void setCurrentTab(int index) {
        // The text colour changes before the switch and the icons only after it. Indices outside 0
        // to 4 select no fragment and change no colours, yet still reach setButton, which then
        // paints every tab unchosen; for example, -1 leaves all five with their '_a' or slot-2
        // icons.
        synchronized (sChangeLock) {
            if (mFragmentManager == null) {
                mFragmentManager = getSupportFragmentManager();
            }
            changeTextColor(index);

            switch (index) {
            case TAB_CHAT_GROUP:
                showSelectFragment(TabChatGroup.class);
                currentFragmentTabcoachDetail = true;
                break;
            case TAB_SQUARE:
                showSelectFragment(TabSquare.class);
                currentFragmentTabcoachDetail = true;
                break;
            case TAB_CENTER:
                // With running data, an isNomalExit(3) result other than 2 opens
                // MapSportMainActivity. A result of 2 reloads the location service state from the
                // database and reopens the record screen with the stored sport mode and timing
                // value, which default to common_mode and 0. Without running data the center
                // dialog opens.
                if(isHasRunningData()){
                    if(SylalinApplication.getInstance().isNomalExit(3) != 2){
                        Intent intent = new Intent();
                        intent.setClass(TabHostLoft.this,MapSportMainActivity.class);
                        startActivity(intent);
                    }else{
                        MapLocationService.initObject();
                        MapLocationService.readDataFromDB();
                        Intent intent = new Intent();
                        SharedPreferences shreferences = this.getSharedPreferences("sport_mode_data",
                                Context.MODE_PRIVATE);
                        String sport_mode = shreferences.getString("sport_mode",
                                "common_mode");
                        float timing_value = shreferences.getFloat("timing_value", 0);
                        intent.setClass(TabHostLoft.this, MapSportRecordActivity.class);
                        intent.putExtra(MapSportModeActivity.SPORT_MODE, sport_mode);
                        intent.putExtra(MapSportModeActivity.TIMING_VALUE, timing_value);
                        startActivity(intent);
                    }
                }else{
                    mCenterDialog.show();
                }
                currentFragmentTabcoachDetail = true;
                break;
            case TAB_PRODUCT_STORE:
            {
                currentFragmentTabcoachDetail = true;
                showSelectFragment(TabBrandFragment.class);
            }
                break;
            case TAB_MY_PAGE:
                // A user type of 0 gets the user page; any other type gets the coach page and the
                // refresh rule described at the two flags.
                if (PsPushUserData.getUser().getUserType() == 0) {
                    showSelectFragment(TabUserDetail.class);
                } else {
                    showSelectFragment(TabCoachDetail.class);
                    if (currentFragmentTabcoachDetail && !tabCoachDetailSelected) {
                        EventBus.getDefault().post(new RefreshCoachBowenEvent());
                        currentFragmentTabcoachDetail = false;
                    }
                    tabCoachDetailSelected = false;
                }
                break;
            }
            // For TAB_CENTER, mTabIndex and the icons update only when the user has a height. Here
            // checkUserHasHeight is evaluated only for that index, because the || short-circuits
            // for every other index.
            if (index != TAB_CENTER || checkUserHasHeight(PsPushUserData.getUser())) {
                mTabIndex = index;
                setButton(index);
            }
        }
    }

    private void changeTextColor(int index) {
        // Only the four labelled tabs recolour: the chosen one takes the main colour and the other
        // three the bar text colour. TAB_CENTER and unknown indices leave all labels unchanged.
        switch (index) {
            case TAB_CHAT_GROUP:
                tv01.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
                tv02.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                tv04.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                tv05.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                break;
            case TAB_SQUARE:
                tv01.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                tv02.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
                tv04.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                tv05.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                break;
            case TAB_PRODUCT_STORE:
                tv01.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                tv02.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                tv04.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
                tv05.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                break;
            case TAB_MY_PAGE:
                tv01.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                tv02.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                tv04.setTextColor(getResources().getColor(R.color.loft_bar_text_color));
                tv05.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
                break;
            default:
                break;
        }
    }

    /**
     * @param user 用户实体对象
     * @return 是否含有身高体重信息
     */
    private boolean checkUserHasHeight(User user) {
        // Requires a non-null user. An empty or null height, or one that parses to 0, counts as
        // missing: '' and '0.0' give false and '170' gives true. A height that Float.valueOf
        // cannot parse throws NumberFormatException.
        return !(TextUtils.isEmpty(user.getHeight())
                || (0 == Float.valueOf(user.getHeight())));
    }

    /**
     * @param fragmentClass 将要展示的Fragment
     */
    private void showSelectFragment(Class<?> fragmentClass) {
        // Tells each eagerly created fragment whether it is the target. Then, in one transaction,
        // it hides every tracked fragment and shows the target; the show is added after the hides,
        // so the target ends visible. getTabFragment on the target creates it first if it has
        // never been shown.
        for (Class<?> fClass : mFramgentList) {
            LoftFragment showFragment = getTabFragment(fClass);
            if (fClass.getName().equals(fragmentClass.getName())) {
                showFragment.onFocus();
            } else {
                showFragment.onBlur();
            }
        }
        FragmentTransaction mCurTransaction02 = mFragmentManager.beginTransaction();
        hideFragments(mCurTransaction02);
        mCurTransaction02.show(getTabFragment(fragmentClass));
        mCurTransaction02.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = false;

        // Back never reaches the superclass: it opens the exit dialog and returns false. Other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mExitDialog.show();
        }

        else {
            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }

    /**
     * Slides the view by a hundredth of the gap between a quarter and a fifth of the screen width
     * over 3000 ms, right for direction 0 and left otherwise. Example: a width of 1080 gives 270 -
     * 216 = 54 and a move of 0.54 px.
     */
    private void startAnimation(final View view, int direction) {
        // 动画移动距离
        float dest = Setting.getInstance().getScreenWidth() / 4 - Setting.getInstance().getScreenWidth() / 5;

        Animation animation01 = null;
        if (direction == 0){
            animation01 = new TranslateAnimation(0, dest / 100, 0, 0);
        }else{
            animation01 = new TranslateAnimation(0, - dest / 100, 0, 0);
        }
        animation01.setDuration(3000);
        SylalinAnimation.startAnimation(TabHostLoft.this, view, animation01, null);

    }

    class TabHostOnClickListener implements View.OnClickListener {
        /**
         * One instance per slot, holding the tab index it reports.
         */
        private int mIndex;

        public TabHostOnClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View view) {

            // Inside this inner class getClass() is the listener's own class, so that class name
            // and the index are what gets recorded.
            ErrorLogUtils.getInstance().recordTrace(3,
                    getClass().getName(), String.valueOf(mIndex));

            // Switches first, then lets the subclass react for every tab except my page, then runs
            // the animations.
            setCurrentTab(mIndex);

            if (mIndex != TAB_MY_PAGE) {
                TabHostOnClick(mIndex);
            }

            // Animations run only where mCloseAnimatorSet exists. On the chat tab, views 0 to 2
            // move right, view 4 moves left and view 3 stays, and a user without a height is sent
            // to fill in their info. On the center tab, a user with a height gets the reverse
            // directions. Other tabs do not animate.
            if (mCloseAnimatorSet != null ) {
                switch (mIndex) {
                case 0:
                    startAnimation(mButtomViews.get(0), 0);
                    startAnimation(mButtomViews.get(1), 0);
                    startAnimation(mButtomViews.get(2), 0);
                    startAnimation(mButtomViews.get(4), 1);
                    if (!checkUserHasHeight(PsPushUserData.getUser())) {
                        new JumpHelper().showCreateUserInfoActivity(TabHostLoft.this);
                    }
                    break;
                case 2:
                    User user = PsPushUserData.getUser();
                    if(checkUserHasHeight(user)){
                        startAnimation(mButtomViews.get(0), 1);
                        startAnimation(mButtomViews.get(1), 1);
                        startAnimation(mButtomViews.get(2), 1);
                        startAnimation(mButtomViews.get(4), 0);
                    }
                    break;
                default:
                }
            }
        }
    }

    /**
     * Subclass hook run after each bar click's tab switch, for every index except TAB_MY_PAGE.
     */
    protected abstract void TabHostOnClick(int index);

    private void unBindService() {
    }

    @Override
    public void onChanged(ConnectionStatus status) {
        // Being kicked by another client closes the activities, logs the user out and opens login
        // with the from-service extra. Every other status is forwarded as its numeric value
        // through resetStatus.
        if (status == ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            // 退出应用，跳转到登录界面
            SylalinApplication.getInstance().closeActivity();
            PsPushUserData.Logout();

            StatisticsUtils.recordLog("用户socket连接被踢出...");
            com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();
            intent.putExtra("com.sylalin.app.intent.extra.goto.login.from.service", true);
            SylalinApplication.getInstance().gotoLoginByIntent(intent);
        } else {
            // 处理连接状态改变操作
            resetStatus(status.getValue());
        }
    }

    public void bindService() {
        // Starts the UtanIM connection with the header's token and the user id and ignores all
        // three outcomes. It then registers this activity as both the connection-status listener
        // and the receive listener, so that client's callbacks reach onChanged and this class's
        // receive methods.
        UtanIM.getInstance().connect(DefaultHeader.getInstance().getYrToken(),
                PsPushUserData.getUserId(),new ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {

                    }

                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(ErrorCode errorCode) {

                    }
                });

        UtanIM.setConnectionStatusListener(this);
        UtanIM.setReceiveMessageListener(this);

    }

    private void resetStatus(int connectSatus) {
        // Wraps the numeric connection status in a ChangeSocketStatusEvent and posts it on the
        // default EventBus.
        ChangeSocketStatusEvent evrnt = new ChangeSocketStatusEvent();
        evrnt.setStatus(connectSatus);

        EventBus.getDefault().post(evrnt);
    }

}
