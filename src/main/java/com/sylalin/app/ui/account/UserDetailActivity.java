/*
 * Shows a user's profile page: a header with name, avatar, badges and declaration, and a tab bar
 * whose entries either swap in-page SubLoftFragment content or open other screens. onCreate takes
 * the user from the intent extra or the logged-in user and fills the header from local data. It
 * then selects the first tab and shortly after fetches the server profile, whose result drives
 * setData to decide the chat button, the mute button and the info-protection layout. Fragments are
 * created lazily under their class-name tag and tracked in mFragments, so switching tabs hides all
 * of them and shows one. Pull-to-refresh is forwarded to the fragment for currentIndex, which
 * calls back to end it, and EventBus events update remark names and loading state between register
 * in onCreate and unregister in onDestroy.
 */
package com.sylalin.app.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.UserPhotoInfoEvent;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.LoftFragment;
import com.sylalin.app.ui.SubLoftFragment;
import com.sylalin.app.ui.product.ShoppingCartActivity;
import com.sylalin.app.ui.usercenter.TabCenterCase;
import com.sylalin.app.ui.usercenter.TabCenterPhotoWall;
import com.sylalin.app.ui.usercenter.TabCenterRyQuan;
import com.sylalin.app.ui.usercenter.TabCenterTimer;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.widget.usercenter.ItemUserCenterSport;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;

import database.Groups;
import database.User;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;
import utan.renyuxian.group.GroupAPI;
import utan.renyuxian.group.GroupRequestCallBack;

/**
 * 用户详细信息
 */
public class UserDetailActivity extends BaseFragmentActivity implements View.OnClickListener, SubLoftFragment.RequestCallBack {

    private SimpleDraweeView mIvUserAvatar;
    private TextView mTvUsername;
    private TextView mTvDeclaration;
    private ImageView mIvUserType;
    private ImageView mIvUserSex;
    /** 未支付 */
    private ImageView mUnpayHit;
    private PullToRefreshScrollView mScrollView;

    /**
     * Monitor held for the whole of setCurrentTab so that two tab switches never interleave their
     * state changes and fragment transactions.
     */
    private final Object sChangeLock = new Object();

    /**
     * User whose profile is shown, taken from the intent extra or else the logged-in user. setData
     * and the mute and remark paths update fields on this object rather than replacing it.
     */
    private User mUser;
    /**
     * Support fragment manager, set lazily in setupTabView or setCurrentTab. Its first assignment
     * in setupTabView also triggers clearFragments.
     */
    public FragmentManager mFragmentManager;

    private ImageView mIvCommitView;

    /** 时产体检 */
    public static final int TAB_CENTER_TIMER = 0;
    /** 人语圈子 */
    public static final int TAB_CENTER_RYQUAN = 1;
    /** 推荐 */
    public static final int TAB_CENTER_COMMEND = 2;
    /** 订单 */
    public static final int TAB_CENTER_ORDER = 3;
    /** 病案 */
    public static final int TAB_CENTER_CASE = 4;
    /** 取消选择状态 */
    public static final int TAB_CENTER_CANCLE = 5;
    /** 人语相册 */
    public static final int TAB_CENTER_PHOTO_WALL = 6;

    private TextView mTvCenterTimer;
    private TextView mTvCenterQuan;
    private TextView mTvCenterRenyuCase;
    private TextView mTvCenterPhoto;

    /**
     * 当前TAB索引
     */
    private int currentIndex = 0;

    //Fragment数组，用于清除已添加的Tab Fragment
    private final Class<?>[] fragmentArray = new Class[]{
            TabCenterTimer.class, TabCenterPhotoWall.class,
            TabCenterRyQuan.class, TabCenterCase.class
    };

    /**
     * Id of the profile being shown, used for the profile request, the mute call and the
     * own-profile checks. It starts empty and is set in onCreate.
     */
    String userid = "";
    /**
     * 相册图片张数
     */
    private int photoNum = 0;
    /**
     * Last tab that shows a fragment. Recommend and order taps leave it unchanged, so onResume can
     * restore that tab's highlight after the user comes back.
     */
    private int mLastTabType = TAB_CENTER_TIMER;
    /**
     * Classes whose fragments showSelectFragment focuses or blurs. initFragmentList puts only the
     * timer tab here, so other tab fragments are created on their first selection.
     */
    private List<Class<?>> mFragmentList = new ArrayList<Class<?>>();
    /**
     * Every fragment handed out by getTabFragment, in order of first use; hideFragments hides each
     * one before a tab is shown.
     */
    private List<SubLoftFragment> mFragments = new ArrayList<SubLoftFragment>();

    /**
     * 底部菜单按钮列表.
     */
    private List<RelativeLayout> mButtomViews = new ArrayList<RelativeLayout>();

    private Button mBtnBack;

    /** 是否为本人 */
    private boolean isOwn = false;
    private ImageView mDirectionView;

    /** 返回聊天界面 */
    private static final int GO_TO_CHATROOM_RESULT = 1;
    private int mUploadIconNum = 0;

    private static final int CHANGE_UI = 1;

    private long mCreateTime = 0;

    /**
     * Handler bound to the thread that creates the activity, the main thread. It delays the first
     * tab selection and the profile request, and moves mute results onto the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Registered before any request is made, so the loading and remark events that later steps
        // cause can reach the onEventMainThread handlers.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mUser = (User) getIntent().getSerializableExtra("renyuxian.intent.extra.user");
        }
        // Without the extra the page shows the logged-in user.
        if (mUser == null) {
            mUser = PsPushUserData.getUser();
        }
        // initView must run before setBaseData, because setBaseData writes into the views that
        // initView looks up.
        initView();
        if (mUser != null) {
            setBaseData(mUser);
            userid = mUser.getUserId();
        } else {
            userid = PsPushUserData.getUserId();
        }
        // Equal ids mark the page as the logged-in user's own; isOwn then adds the order tab in
        // setupTabView.
        if (userid.equals(PsPushUserData.getUserId())) {
            isOwn = true;
        }
        // The server request is posted 50 ms later, so onCreate finishes and the header built from
        // local data appears first; the result later overwrites it through setData.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserDetailRequest(userid);
            }
        }, 50);
        setupTabView();
    }

    /**
     * 禁言
     * @param type 禁言操作（0,禁言；1，取消禁言）
     */
    private void gagMemeber(final int type){
        showLoading();
        // 禁言
        ChatRomManager.gagMember(userid, type, new RequestListener() {

            @Override
            public void onResult(int isSuccess, final Object data) {
                // Loading is dismissed before either branch runs, so the spinner from showLoading
                // never stays on after the reply.
                dismissLoading();
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    if (data != null) {
                        // UI changes are posted to mHandler, so they run on the main thread
                        // whatever thread delivered the result.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // On success the server returns the new publish state as an
                                // Integer: 0 muted, 1 may speak. For example, after muting, data 0
                                // flips the button to the unmute label and shows the mute-success
                                // toast.
                                int publishWords = (Integer) data;
                                // 1,可以公开发言;0,禁言
                                setPublishWords(publishWords);
                                mUser.setPublishWords(publishWords);
                                SylalinToast.toastShow(publishWords == 0 ? getString(R.string.shutup_success)
                                        : getString(R.string.cancle_shutup_success));
                            }
                        });
                    }
                } else {
                    // On failure, data carries the server message as a String; null falls back to
                    // the generic network error text.
                    String message;
                    if (data != null) {
                        message = (String) data;
                    } else {
                        message = getResources().getString(R.string.network_error);
                    }
                    SylalinToast.toastShow(message);
                }
            }
        });
    }

    /**
     * 禁言确认对话框
     * @param type 禁言操作（0,禁言；1，取消禁言）
     */
    private void showDeleteDialog(final int type, String tip){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.renyuxian_tip_title))
                .setMessage(tip)
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        gagMemeber(type);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.bt_quxiao), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Not cancelable, so the dialog closes only through one of its two buttons, and only the
        // positive button sends the request.
        alert.setCancelable(false);
        alert.create()
                .show();
    }

    /**
     * 禁言button
     * @param type 1,可以公开发言;0,禁言
     */
    public void setPublishWords(int type){
        // The mute control is shown only when the logged-in user's type is 1; for other types the
        // views keep their layout visibility. The label names the action a tap will take: state 1
        // shows the mute label, state 0 the unmute label, and other values leave the text as it
        // was.
        if(PsPushUserData.getUser().getUserType()==1){
            mPublishView.setVisibility(View.VISIBLE);
            mRlShutup.setVisibility(View.VISIBLE);
            mPublishView.setOnClickListener(this);
            switch (type) {
                case 0: mPublishView.setText("解除禁言"); break;
                case 1: mPublishView.setText("禁言"); break;
                default:break; }
        }
    }


    /**
     * Only events of type 4 end the loading indicator; events of every other type are ignored
     * here.
     */
    public void onEventMainThread(UserPhotoInfoEvent event){
        if(event.getType() == 4){
            dismissLoading();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so the bus stops delivering events to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initFragmentList() {
        // Adds the class at fragmentArray index 0, the timer tab. It is called once from
        // setupTabView, so the list holds one class.
        mFragmentList.add(fragmentArray[TAB_CENTER_TIMER]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints the label highlight for the last fragment tab, since recommend and order taps
        // cleared all highlights before leaving the screen.
        keepTvColor(mLastTabType);
        // Picks up changes to the cached logged-in user, but only when this page shows that same
        // user.
        User user = PsPushUserData.getUser();
        if(user != null){
            if(user.getUserId().equals(mUser.getUserId()))
                setBaseData(user);
        }
        // The unpaid marker appears for any count above zero; zero or a negative count hides it.
        int num = PsPushUserData.getUserUnpayNum();
        if(num <= 0 ){
            mUnpayHit.setVisibility(View.GONE);
        }else{
            mUnpayHit.setVisibility(View.VISIBLE);
        }
    }

    private RelativeLayout mProtectInfoLayout;
    private ImageView mUserVip;
    /**
     * Pulling at the bottom of the scroll view asks the current tab's fragment to refresh, and the
     * fragment reports back through callBack, which ends the animation. Indices without a fragment
     * fall to default, and nothing refreshes.
     */
    private PullToRefreshBase.OnRefreshListener<ScrollView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            switch (currentIndex) {
                case TAB_CENTER_TIMER://时产
                    // Lookup is by class name, the same tag getTabFragment used when it added the
                    // fragment.
                    SubLoftFragment fragment = (SubLoftFragment) getSupportFragmentManager()
                            .findFragmentByTag(TabCenterTimer.class.getName());
                    fragment.onRefresh(null);
                    break;
                case TAB_CENTER_RYQUAN://人语圈子
                    SubLoftFragment fragment2 = (SubLoftFragment) getSupportFragmentManager()
                            .findFragmentByTag(TabCenterRyQuan.class.getName());
                    fragment2.onRefresh(null);
                    break;
                case TAB_CENTER_CASE://病案
                    SubLoftFragment fragment4 = (SubLoftFragment) getSupportFragmentManager()
                            .findFragmentByTag(TabCenterCase.class.getName());
                    fragment4.onRefresh(null);
                    break;
                case TAB_CENTER_PHOTO_WALL://照片墙
                    SubLoftFragment fragment6 = (SubLoftFragment) getSupportFragmentManager()
                            .findFragmentByTag(TabCenterPhotoWall.class.getName());
                    fragment6.onRefresh(null);
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        findViewById(R.id.rl_avatar).setOnClickListener(this);
        mRlShutup = (RelativeLayout) findViewById(R.id.rl_shutup);
        mPublishView = (TextView) findViewById(R.id.tv_shutup);
        mNoClassView = (ItemUserCenterSport) findViewById(R.id.view_no_class);
        mBtnBack = (Button)findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnBack.setVisibility(View.VISIBLE);
        mProtectInfoLayout = (RelativeLayout) findViewById(R.id.rl_info_protection);
        mUserVip = (ImageView) findViewById(R.id.iv_user_vip);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_introduce_content);
        mIvUserAvatar = (SimpleDraweeView) findViewById(R.id.ci_cover_user_photo);
        mTvUsername = (TextView) findViewById(R.id.tv_user_name);
        mTvUsername.setOnClickListener(this);
        mTvDeclaration = (TextView) findViewById(R.id.tv_declaration);
        mTvDeclaration.setOnClickListener(this);
        mIvUserType = (ImageView) findViewById(R.id.iv_user_type);
        mIvUserSex = (ImageView) findViewById(R.id.iv_user_sex);
        mUnpayHit = (ImageView) findViewById(R.id.unpay_num_hint);
        mScrollView.setOnRefreshListener(mRefreshListener);
        mTvCenterTimer = (TextView) findViewById(R.id.tv_center_timer);
        mTvCenterQuan = (TextView) findViewById(R.id.tv_center_quan);
        mTvCenterRenyuCase = (TextView) findViewById(R.id.tv_center_rycase);
        mTvCenterPhoto = (TextView)findViewById(R.id.tv_center_photo);
        mIvCommitView = (ImageView) findViewById(R.id.iv_commit);
        mIvCommitView.setOnClickListener(this);
        // Only pulling from the end of the scroll view starts a refresh.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mDirectionView = (ImageView) findViewById(R.id.iv_direction_view);
        // On one's own profile the direction icon is hidden and the settings entry shown. On
        // another user's profile the direction icon appears only for a logged-in user whose type
        // is not 0.
        if (mUser.getUserId().equals(PsPushUserData.getUserId())) {
            mDirectionView.setVisibility(View.GONE);
            findViewById(R.id.rl_setting_group).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_setting).setOnClickListener(this);
        } else {
            if(PsPushUserData.getUser().getUserType() != 0){
                mDirectionView.setVisibility(View.VISIBLE);
                mDirectionView.setOnClickListener(this);
            }else{
                mDirectionView.setVisibility(View.GONE);
            }
            findViewById(R.id.rl_setting_group).setVisibility(View.GONE);
        }
    }

    /**
     * Returns the fragment tagged with the class name, creating, binding and adding it once if it
     * does not yet exist. Each fragment, also one found by tag (bound then), is recorded in
     * mFragments so hideFragments can hide it later.
     */
    private SubLoftFragment getTabFragment(Class<?> fragmentClass) {
        // A new transaction is begun on every call, but it is committed only when a fragment has
        // to be added.
        FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
        SubLoftFragment fragment = (SubLoftFragment) mFragmentManager
                .findFragmentByTag(fragmentClass.getName());

        if (fragment == null) {
            try {
                // Requires a no-argument constructor; any reflection or cast failure is rethrown
                // as a RuntimeException naming the class.
                Constructor<?> con = fragmentClass.getDeclaredConstructor();
                fragment = (SubLoftFragment) con.newInstance();
                // Bound to the shown user's id and wired to this activity's callBack before it is
                // added to the manager.
                fragment.onBind(mUser.getUserId());
                fragment.setRequestCallBack(this);
            } catch (Exception e) {
                throw new RuntimeException("Can't find fragment "
                        + fragmentClass.getName());
            }

            // Recorded before the add is committed, so the hide pass in showSelectFragment already
            // includes it.
            mFragments.add(fragment);
            mCurTransaction.add(R.id.fl_center_layout, fragment,
                    fragmentClass.getName());
            // commitAllowingStateLoss lets the add proceed even after the activity has saved its
            // state, at the cost of the add not being kept in that saved state.
            mCurTransaction.commitAllowingStateLoss();
        } else if (!mFragments.contains(fragment)) {
            // A fragment already exists under the tag but is not tracked yet, for instance one the
            // manager still holds. It is bound and tracked without being added a second time.
            fragment.onBind(mUser.getUserId());
            fragment.setRequestCallBack(this);
            mFragments.add(fragment);
        }

        return fragment;
    }

    /**
     * Removes any tab fragment of the four known classes that the manager still holds, so the page
     * starts with none and getTabFragment creates fresh ones. onDestroyView is invoked directly on
     * each fragment before its removal is queued.
     */
    private void clearFragments() {
        FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();

        for (Class<?> fClass : fragmentArray) {
            LoftFragment fragment = (LoftFragment) mFragmentManager
                    .findFragmentByTag(fClass.getName());

            if (fragment != null) {
                fragment.onDestroyView();
                mCurTransaction.remove(fragment);
            }
        }

        mCurTransaction.commitAllowingStateLoss();
    }

    private TextView mPublishView;
    private RelativeLayout mRlShutup;
    private ItemUserCenterSport mNoClassView;

    private void setupTabView() {
        // Clearing happens only while the manager is still unset. In onCreate that is the case,
        // because the first tab selection is posted later.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
            clearFragments();
        }
        initFragmentList();
        RelativeLayout tabHost = (RelativeLayout) findViewById(R.id.rl_center_tabbar);
        RelativeLayout rv01 = (RelativeLayout) tabHost.findViewById(R.id.rl_timer);
        RelativeLayout rv02 = (RelativeLayout) tabHost.findViewById(R.id.rl_quan);
        RelativeLayout rv03 = (RelativeLayout) tabHost.findViewById(R.id.rl_commend);
        RelativeLayout rv04 = (RelativeLayout) tabHost.findViewById(R.id.rl_order);
        RelativeLayout rv05 = (RelativeLayout) tabHost.findViewById(R.id.rl_case);
        RelativeLayout rv06 = (RelativeLayout) tabHost.findViewById(R.id.rl_photo);

        rv01.setOnClickListener(new TabHostOnClickListener(
                TAB_CENTER_TIMER));
        rv02.setOnClickListener(new TabHostOnClickListener(
                TAB_CENTER_RYQUAN));
        rv03.setOnClickListener(new TabHostOnClickListener(
                TAB_CENTER_COMMEND));
        rv04.setOnClickListener(new TabHostOnClickListener(
                TAB_CENTER_ORDER));
        rv05.setOnClickListener(new TabHostOnClickListener(
                TAB_CENTER_CASE));
        rv06.setOnClickListener(new TabHostOnClickListener(
                TAB_CENTER_PHOTO_WALL));

        mButtomViews.add(rv01);
        mButtomViews.add(rv02);
        // Tab visibility depends on the viewer. Viewing someone else, a logged-in user of type 0
        // loses the whole tab bar, and any other type keeps only the timer and circle tabs.
        // Viewing oneself keeps the timer, circle, order and photo-wall tabs.
        if (!PsPushUserData.getUserId().equals(userid)) {
            if (PsPushUserData.getUser().getUserType() == 0) {
                tabHost.setVisibility(View.GONE);
                rv01.setVisibility(View.GONE);
                rv02.setVisibility(View.GONE);
            }

            rv03.setVisibility(View.GONE);
            rv04.setVisibility(View.GONE);
            rv05.setVisibility(View.GONE);
            rv06.setVisibility(View.GONE);
        } else if(isOwn) {
            // isOwn was set in onCreate by the same id comparison, so matching ids reach this
            // branch.
            mButtomViews.add(rv04);
            rv03.setVisibility(View.GONE);
            rv05.setVisibility(View.GONE);
        }else{
            rv03.setVisibility(View.GONE);
            rv04.setVisibility(View.GONE);
            rv05.setVisibility(View.GONE);
            rv06.setVisibility(View.GONE);
        }

        // Creates and adds the fragments for mFragmentList now, which is only the timer fragment,
        // so the first tab has content before it is selected.
        for (Class<?> fClass : mFragmentList) {
            getTabFragment(fClass);
        }
        // Selection is posted 50 ms later, after the queued add transaction can run.
        // setCurrentTab(0) then hides the others and shows the timer fragment.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                currentIndex = 0;
                setCurrentTab(0);
            }
        }, 50);
    }

    @Override
    public void callBack() {
        // Called by a tab fragment when its request ends. It closes both the pull-to-refresh
        // animation and the loading dialog, whichever one started.
        mScrollView.onRefreshComplete();
        dismissLoading();
    }
    /**
     * 设置Tab
     * @param tabIndex
     */
    public void setCurrentTab(int tabIndex) {
        // Fragment tabs record mLastTabType, highlight their label and show their fragment.
        // Recommend and order clear every highlight and open another screen, while the current
        // fragment stays visible underneath.
        synchronized (sChangeLock) {
            if (mFragmentManager == null) {
                mFragmentManager = getSupportFragmentManager();
            }
            switch (tabIndex) {
                case TAB_CENTER_TIMER://时产体检
                    mLastTabType = TAB_CENTER_TIMER;
                    keepTvColor(TAB_CENTER_TIMER);
                    showSelectFragment(TabCenterTimer.class);

                    break;
                case TAB_CENTER_RYQUAN://人语圈子
                    mLastTabType = TAB_CENTER_RYQUAN;
                    keepTvColor(TAB_CENTER_RYQUAN);
                    showSelectFragment(TabCenterRyQuan.class);
                    break;
                case TAB_CENTER_COMMEND://推荐
                    keepTvColor(TAB_CENTER_CANCLE);
                    // The recommend URL gets the logged-in user's id appended, not the id of the
                    // profile shown.
                    String url = PsPushUserData.getRecommandUrl() + "?&userid="
                            + PsPushUserData.getUserId();
                    SylalinApplication.getInstance()
                            .gotoBroswer(url, true);
                    break;
                case TAB_CENTER_ORDER://进行中的服务
                    keepTvColor(TAB_CENTER_CANCLE);

                    // 跳转到订单管理
                    Intent intent = new Intent(this, UserDetailOrderActivity.class);
                    // Opens order management with a slide-in from the right while this page stays
                    // on the back stack.
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
                    break;
                case TAB_CENTER_CASE://病案
                    mLastTabType = TAB_CENTER_CASE;
                    keepTvColor(TAB_CENTER_CASE);
                    showSelectFragment(TabCenterCase.class);
                    break;
                case TAB_CENTER_PHOTO_WALL://人语相册
                    mLastTabType = TAB_CENTER_PHOTO_WALL;
                    keepTvColor(TAB_CENTER_PHOTO_WALL);
                    showSelectFragment(TabCenterPhotoWall.class);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Exactly one of the four labels gets the highlight color for a fragment tab; for example,
     * TAB_CENTER_CASE colors only the case label. TAB_CENTER_CANCLE grays all four, and any other
     * value changes nothing.
     */
    private void keepTvColor(int type){
        if(type == TAB_CENTER_TIMER){                                                     //时产
            mTvCenterTimer.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
            mTvCenterQuan.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterRenyuCase.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterPhoto.setTextColor(getResources().getColor(R.color.message_content_color));
        }else if(type == TAB_CENTER_RYQUAN){																				//人语圈子
            mTvCenterTimer.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterQuan.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
            mTvCenterRenyuCase.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterPhoto.setTextColor(getResources().getColor(R.color.message_content_color));
        }else if(type == TAB_CENTER_CASE){                                    //人语病案
            mTvCenterTimer.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterQuan.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterRenyuCase.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
            mTvCenterPhoto.setTextColor(getResources().getColor(R.color.message_content_color));
        }else if(type == TAB_CENTER_CANCLE){																		//取消
            mTvCenterTimer.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterQuan.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterRenyuCase.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterPhoto.setTextColor(getResources().getColor(R.color.message_content_color));
        }else if(type == TAB_CENTER_PHOTO_WALL){
            mTvCenterTimer.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterQuan.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterRenyuCase.setTextColor(getResources().getColor(R.color.message_content_color));
            mTvCenterPhoto.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
        }
    }

    /**
     * Focus and blur go only to the classes in mFragmentList, while show and hide cover every
     * tracked fragment. The hide-all then show-one pair runs in one transaction, so the chosen
     * fragment ends up visible and the rest hidden.
     */
    private void showSelectFragment(Class<?> fragmentClass) {
        for (Class<?> fClass : mFragmentList) {
            LoftFragment showFragment = getTabFragment(fClass);

            if (fClass.getName().equals(fragmentClass.getName())) {
                showFragment.onFocus();
            } else {
                showFragment.onBlur();
            }
        }
        FragmentTransaction mCurTransaction02 = mFragmentManager.beginTransaction();
        hideFragments(mCurTransaction02);
        // getTabFragment creates and adds the fragment here on a tab's first selection, for
        // example the first tap on the case tab.
        mCurTransaction02.show(getTabFragment(fragmentClass));
        // Plain commit, unlike the add path, throws if it is called after the activity has saved
        // its state.
        mCurTransaction02.commit();
    }
    private void hideFragments(FragmentTransaction transaction) {
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }
    /**
     * Click listener bound to one tab index by setupTabView. Only indices 0, 1, 4 and 6, the tabs
     * with in-page fragments, become currentIndex, so after a recommend or order tap
     * pull-to-refresh still targets the visible fragment.
     */
    class TabHostOnClickListener implements View.OnClickListener {
        private int mIndex;
        public TabHostOnClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (mIndex == 0 || mIndex == 1 || mIndex == 4 || mIndex == 6) {
                currentIndex = mIndex;
            }
            setCurrentTab(mIndex);
        }

    }

    //网络请求
    private void getUserDetailRequest(String userid) {
        // Shows loading; the callback dismisses it on every outcome.
        showLoading();
        PsAuthenServiceL.getUserProfile(userid, new RequestListener() {
            @Override
            public void onResult(int isSuccess, final Object data) {
                dismissLoading();
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    // Only a User result is applied. It refreshes the page through setData and is
                    // written to the local user store through updateUserInfo.
                    if (data != null && data instanceof User) {
                        User user = (User) data;
                        setData(user);
                        UserFunctionRepository.updateUserInfo(user);
                    }
                } else {
                    // Failure data is cast to String; null or empty text shows the generic network
                    // error instead.
                    if(TextUtils.isEmpty((String) data)){
                        SylalinToast.toastShow(R.string.network_error);
                    }else{
                        SylalinToast.toastShow((String) data);
                    }
                }
            }
        });
    }

    /**
     * 设置备注名称
     * @param setRemarkEvent
     */
    public void onEventMainThread(UserSetRemarkEvent setRemarkEvent){
        //设置备注请求成功后，将user对象返回再设置
        User user = setRemarkEvent.getUser();
        // Only an event for the user on this page applies; a cleared remark falls back to the real
        // name.
        if (user.getUserId().equals(mUser.getUserId())) {
            mUser.setRemarkName(user.getRemarkName());
            mTvUsername.setText(TextUtils.isEmpty(mUser.getRemarkName()) ? mUser.getRealName()
                    : mUser.getRemarkName());
        }
    }

    private void setBaseData(User user){
        // The settings group is made visible for one's own profile and never hidden here, because
        // initView already hid it for other users.
        if(user.getUserId().equals(PsPushUserData.getUserId())){
            findViewById(R.id.rl_setting_group).setVisibility(View.VISIBLE);
        }
        // 获取本地得备注信息
        User loaclUser = UserFunctionRepository.getUserByUserId(mUser.getUserId());
        // The stored local copy is looked up by mUser's id, not the argument's, and its remark
        // wins over its real name. Without a stored copy, mUser's real name is shown.
        if (loaclUser != null) {
            mUser.setRemarkName(loaclUser.getRemarkName());
            mTvUsername.setText(TextUtils.isEmpty(loaclUser.getRemarkName()) ? loaclUser.getRealName()
                    : loaclUser.getRemarkName());
        } else {
            mTvUsername.setText(mUser.getRealName());
        }
        // The VIP badge shows for a billed user, and on every profile when the logged-in user's
        // type is 0.
        if(user.isBill()){
            mUserVip.setVisibility(View.VISIBLE);
        }else{
            if(PsPushUserData.getUser().getUserType() == 0)
                mUserVip.setVisibility(View.VISIBLE);
            else
                mUserVip.setVisibility(View.GONE);
        }
        // No avatar URL means the sex-specific default image. Otherwise Fresco loads the URL, and
        // setUserPhoto falls back to the default if the load fails.
        if(TextUtils.isEmpty(user.getAvatar())){
            mIvUserAvatar.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex())));
        }else{
            setUserPhoto(user);
        }

        // Type 0 users get no type badge; other types use a drawable chosen by type and sized to
        // its own minimum bounds.
        if(user.getUserType() != 0){
            Drawable userTypeDrawable = getResources().getDrawable(UserPropertiesUtils.getUserTypeRes(user.getUserType()));
            userTypeDrawable.setBounds(0, 0, userTypeDrawable.getMinimumWidth(),
                    userTypeDrawable.getMinimumHeight());
            mIvUserType.setImageDrawable(userTypeDrawable);
            mIvUserType.setVisibility(View.VISIBLE);
        }else{
            mIvUserType.setVisibility(View.GONE);
        }
        Drawable sexDrawable = getResources().getDrawable(UserPropertiesUtils.getUserSexRes(user.getSex()));
        if(TextUtils.isEmpty(user.getAvatar())){
            mIvUserAvatar.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex())));
        }
        sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(),sexDrawable.getMinimumHeight());
        mIvUserSex.setImageDrawable(sexDrawable);
        mIvUserSex.setVisibility(View.VISIBLE);
        // The intro is rendered as HTML in dark text; an empty intro shows a light-gray
        // placeholder prompt instead.
        if (!TextUtils.isEmpty(user.getIntro())) {
            mTvDeclaration.setVisibility(View.VISIBLE);
            Spanned text =  Html.fromHtml(user.getIntro());
            mTvDeclaration.setTextColor(Color.parseColor("#404040"));
            mTvDeclaration.setText(text);
        } else {
            mTvDeclaration.setTextColor(Color.parseColor("#c7c7c7"));
            mTvDeclaration.setText("请来一句人鱼宣言吧");
        }
    }

    private void setData(User user) {
        setBaseData(user);
        // 查出共同群组
        List<Groups> groupses = GroupFunctionRepository.getUsersBelongCommonGroupses(
                PsPushUserData.getUserId(), user.getUserId().trim());
        // Chat button rules, checked in order once the user shares a group with the logged-in
        // user: hidden when both are type 0, hidden on one's own profile, otherwise shown only if
        // checkUserGroupsIsHide finds a visible membership. No shared group hides it.
        if (groupses.size() > 0) {
            if (!user.getUserId().equals(PsPushUserData.getUserId())) {
                mTvUsername.setOnClickListener(this);
            }
            if (user.getUserType() == 0 && PsPushUserData.getUser().getUserType() == 0) {
                // 如果对方是会员，本人会员也是，就隐藏聊天按钮
                mIvCommitView.setVisibility(View.GONE);
            } else if (user.getUserId().equals(PsPushUserData.getUserId())) {
                // 如果是本人，就不显示
                mIvCommitView.setVisibility(View.GONE);
            } else {
                // 其余情况，看本人在共同群组中是否有未隐身的成员身份
                if (!checkUserGroupsIsHide(groupses)) {
                    mIvCommitView.setVisibility(View.GONE);
                } else {
                    mIvCommitView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 在共同群组中找不到
            mIvCommitView.setVisibility(View.GONE);
        }
        // The server's publish state is copied into mUser first, because the mute button's click
        // handler reads it from there.
        mUser.setPublishWords(user.getPublishWords());
        setPublishWords(user.getPublishWords());
        // 信息保护
        if (user.isInfoScret()) {
            // With info protection on, other viewers get the protection layout in place of the
            // main layout and the no-class view. The owner always sees the main layout.
            if (mUser.getUserId().equals(PsPushUserData.getUserId())) {
                findViewById(R.id.rl_main_layout).setVisibility(View.VISIBLE);
                mProtectInfoLayout.setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_main_layout).setVisibility(View.GONE);
                mNoClassView.setVisibility(View.GONE);
                mProtectInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.rl_main_layout).setVisibility(View.VISIBLE);
            mProtectInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true as soon as the logged-in user's member record in a shared group has isHiden 0.
     * For example, records with 1 and then 0 give true on the second. An empty list, or records
     * that are all hidden or missing, give false.
     */
    private boolean checkUserGroupsIsHide(List<Groups> groupses) {
        boolean is_has_group_visible = false;
        String userId = PsPushUserData.getUserId();
        for (Groups groups : groupses) {
            User user = UserFunctionRepository.getUserByUserIdAndSessonId(userId,
                    groups.getGroupId());
            if (user != null && user.getIsHiden().intValue() == 0) {
                is_has_group_visible = true;
                break;
            }
        }
        return is_has_group_visible;
    }

    /**
     * 为Button设置点击监听器
     *
     * @param v
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
                break;
            }
            case R.id.iv_commit: {
                // Opens the private chat with this user, from the local group if one is stored,
                // otherwise after a server lookup. The button is then made unclickable so a second
                // tap cannot start another lookup.
                getSessionIdFromDB();
                // 防止重复点击
                mIvCommitView.setClickable(false);
                break;
            }
            case R.id.iv_direction_view: {
                Intent intentGraphic = new Intent();
                intentGraphic.setClass(this, UserGraphicActivity.class);
                intentGraphic.putExtra("renyuxian.intent.extra.user", mUser);
                intentGraphic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentGraphic);
                break;
            }
            // Tapping the name opens profile editing on one's own profile or, for another user,
            // the remark editor for this user.
            case R.id.tv_user_name: {
                //判断是不是自己的Id，如果不是，则是添加备注名称
                if (mUser.getUserId().equals(PsPushUserData.getUserId())) {
                    SylalinApplication.getInstance().gotoEditUserProfile();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, RemarkActivity.class);
                    intent.putExtra("renyuxian.intent.extra.user", mUser);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_shutup: {// 禁言，解除禁言
                // A muted user (0) gets type 1 with the unmute tip; any other state gets type 0
                // with the mute tip. The request goes out only after confirmation.
                int publishWords = mUser.getPublishWords();
                showDeleteDialog(publishWords==0?1:0, publishWords == 0?getResources().getString(R.string.cancle_shutup_tip)
                        :getResources().getString(R.string.shutup_tip));
                break;
            }
            case R.id.rl_setting_group:
            case R.id.btn_setting: {
                // Both the settings row and its button lead to the application's gotoLoginOut.
                SylalinApplication.getInstance().gotoLoginOut();
                break;
            }
            // Tapping the avatar or the declaration opens profile editing on one's own profile. On
            // another user's profile it opens a health-check page for that user, but only for a
            // logged-in user whose type is not 0.
            case R.id.rl_avatar:
            case R.id.tv_declaration: {
                if (mUser.getUserId().equals(PsPushUserData.getUserId())) {
                    SylalinApplication.getInstance().gotoEditUserProfile();
                } else {
                    if (PsPushUserData.getUser().getUserType() != 0) {
                        SylalinApplication.getInstance().gotoBroswer(
                                PsPushUserData.getCheckHealth() + "?&userid="
                                        + mUser.getUserId(), true);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 跳转到购物车
     */
    public void gotoShoppingCar() {
        // The boolean extra marks for the cart screen that it was opened from this page.
        Intent intent = new Intent(this, ShoppingCartActivity.class);
        intent.putExtra("com.sylalin.app.ui.is.from.user.detail", true);
        startActivity(intent);
    }

    /**
     * Reuses the locally stored group for this user when one is found; otherwise it asks the
     * server.
     */
    private void getSessionIdFromDB(){
        Groups groups = GroupFunctionRepository
                .getGroupIdByTargetId(this.mUser.getUserId());
        if(groups == null){
            getSessionID();
        }else{
            gotoChatRoom(groups);
        }
    }

    private void getSessionID(){
        // 跳到聊天室
        if(mUser != null){
            showLoading();
            // The returned group is posted as a MessageGroupEvent for other subscribers before the
            // chat room opens.
            GroupAPI.getPrivateChatGroupsByUser(mUser, new GroupRequestCallBack() {

                @Override
                public void onSuccess(Groups groups) {
                    dismissLoading();
                    MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
                    messageGroupEvent.setGroups(groups);
                    EventBus.getDefault().post(messageGroupEvent);
                    gotoChatRoom(groups);
                }

                @Override
                public void onFailure(String msg) {
                    dismissLoading();
                    SylalinToast.toastShow(msg);
                }
            });
        }
    }

    public void gotoChatRoom(Groups groups){
        // closeActivityFilterLoft is invoked on the application before gotoChatRoom opens the
        // room.
        SylalinApplication.getInstance().closeActivityFilterLoft();
        SylalinApplication.getInstance().gotoChatRoom(groups);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chat room started with GO_TO_CHATROOM_RESULT that returns RESULT_OK makes this page
        // pass RESULT_OK on to its own caller and close.
        if (requestCode == GO_TO_CHATROOM_RESULT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, null);
                finish();
            }
        }
    }

    /**
     * Loads the avatar URL through a Fresco controller; a successful load needs no extra action.
     */
    private void setUserPhoto(final User user2) {
        //设置头像
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

            }

            // Clearing the avatar on the user object makes later setBaseData calls with that same
            // object take the default-avatar branch instead of retrying the URL.
            @Override
            public void onFailure(String id, Throwable throwable) {
                //设置默认头像
                user2.setAvatar("");
                mIvUserAvatar.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils.getUserDefaultAvatarRes(user2.getSex())));
            }
        };
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(Uri.parse(user2.getAvatar())).build();
        mIvUserAvatar.setController(draweeController);
    }
}
