/*
 * Shows one chat room, either a group (type 1) or a private chat (type 0). It loads and displays
 * the room's messages and takes in live messages and status changes from the event bus. It also
 * sends text, voice, picture, reply, comment and check-in ("daka") messages. onCreate reads the
 * room and an optional pending message from the intent, builds the views in initView, and after
 * 200 ms requests the startup list; that list comes back as a MessageListEvent. Item views and
 * dialogs report user actions as Entry objects, which mSelectionListener reposts to the bus;
 * onEventMainThread(Entry) then handles each one by its intent action string. Nearly every method
 * reads the shared messageGroupData. The room id is published to PsPushUserData while the room is
 * open and reset to 0 on back and on destroy. The check-in menu and the silence menu are slid with
 * ValueAnimator, and their open state is tracked by mIsShowing and mIsShutShowing.
 */
package com.sylalin.app.ui.chat;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.account.DoDakaOfJiaoLianRequest;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.chatRoom.PostData;
import com.sylalin.app.data.map.MapData;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.event.ChangeSocketStatusEvent;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.MessageListEvent;
import com.sylalin.app.event.MessageStatusEvent;
import com.sylalin.app.event.MsgDeleteEvent;
import com.sylalin.app.event.NoticeMsgEvent;
import com.sylalin.app.event.NoticeStatusChangeEvent;
import com.sylalin.app.event.SystemMessageEvent;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.imageSeleceUtils.ImageMoreSelectActivity;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Setting;
import com.sylalin.app.mvpModel.GraduateCertificateModel;
import com.sylalin.app.mvpModel.GraduateModel;
import com.sylalin.app.mvpPresenters.GraduateCertificateImpl;
import com.sylalin.app.mvpPresenters.GraduateImpl;
import com.sylalin.app.mvpView.GraduateCertificateView;
import com.sylalin.app.mvpView.GraduateView;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.MessageReceiveActivity;
import com.sylalin.app.ui.account.CoachDetailActivity;
import com.sylalin.app.ui.account.UserDetailActivity;
import com.sylalin.app.ui.album.SelectPhotoActivity;
import com.sylalin.app.ui.chat.item.view.DropItemView;
import com.sylalin.app.ui.detailphotoview.DetailPhotoViewActvitiy;
import com.sylalin.app.ui.detailtextview.DetailTextViewActvitiy;
import com.sylalin.app.ui.message.AtSomeoneActvity;
import com.sylalin.app.ui.popwindow.GraduateCertificateInfoPop;
import com.sylalin.app.ui.popwindow.GraduateCertificatePop;
import com.sylalin.app.ui.tab.square.topic.TopicDetailActivity;
import com.sylalin.app.utils.AudioUtils;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.CommonUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.utils.system.SignTimeUtils;
import com.sylalin.app.utils.system.SoftInputUtils;
import com.sylalin.app.widget.AutoScrollTextView;
import com.sylalin.app.widget.EmojiPager;
import com.sylalin.app.widget.NewMessageTip;
import com.sylalin.app.widget.PunchClockContain;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.UnReadMessageView;
import com.sylalin.app.widget.dialog.AudioRecordView;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.CustomDialogView;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.app.widget.doubleClick.DoubleClickRelativeLayout;
import com.sylalin.app.widget.doubleClick.OnDoubleClickListener;
import com.sylalin.app.widget.listview.RefreshListView;
import com.sylalin.app.widget.message.ItemMessageView;
import com.sylalin.db.repository.base.GroupRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.utanim.model.InstantMessage;

import database.Groups;
import database.Message;
import database.Notice;
import database.User;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import utan.renyuxian.R;

/**
 * 聊天室
 */

public class ChatRoomActivity extends MessageReceiveActivity implements OnDoubleClickListener,
        TextWatcher,
        RefreshListView.IOnRefreshListener,
        RefreshListView.IOnScrollListener, View.OnTouchListener, SelectionListener<Entry> {

    /**
     * Created while the activity is built on the main thread, so every Runnable posted here runs
     * on the UI thread. It is used to delay the startup request and to defer list refreshes until
     * after the current frame's work.
     */
    private Handler mHandler = new Handler();
    private long mLastSignTime = 0;
    /**
     * Guards the reload on socket status 3 or -1 so it runs only once per reconnect cycle. Socket
     * status 2 sets it back to true, so the next 3/-1 reloads again.
     */
    private boolean isFirstReloadData = true;

    /**
     * True only while setSign finds the current time inside a check-in window (types 11–13) for a
     * type 0 user in a group room. It decides whether the sign button replaces the send/camera
     * area, and whether a photo returned with FROM_MESSAGE is sent as a check-in or as a plain
     * picture.
     */
    private boolean isSign = false;

    /**
     * Set true when the input box is touched and false when the message list is touched.
     */
    private boolean mIsSoftOut;

    private UnReadMessageView mUnReadMessageView;

    /**
     * Unread count for this room. It is taken from the group before that count is reset in
     * onCreate, and overwritten by each MessageListEvent. OnRefresh hides the unread tip once the
     * adapter holds at least this many rows.
     */
    private int mUnReadNum = 0;
    /**
     * Request code for the keyword search screen. Its text comes back only when the result code is
     * SEARCH_KEY_WORD_RESULT.
     */
    private static final int SEARCH_KEY_WORD_REQUEST_CODE = 13;
    public static final int SEARCH_KEY_WORD_RESULT = 14;

    /**
     * Request code for the user detail screens. A RESULT_OK coming back with this code finishes
     * the chat room as well.
     */
    private static final int GO_TO_USER_DETAIL_ACTIVITY = 1;
    /**
     * Row position the unread-message tip scrolls the list to.
     */
    private static final int SCROLLABLEITEMS = 6;
    /**
     * Check-in meal slot (1, 2 or 3) picked by setSign from the current time window.
     * sendSignMessage passes it into the check-in message.
     */
    private int mDakaType;

    private TextView mTitleView;
    private TextView mUnreadNumber;// 未读消息数
    /**
     * Incremented by one for each system message and for each message that belongs to another
     * room. refreshUnreadNumber turns it into the title-bar badge.
     */
    private int mTotalUnreadNumber;// 总的未读消息数

    private NewMessageTip mNewMessageTip;
    private RefreshListView mMessageListView;
    private EntryAdapter mEntryAdapter;
    private LinearLayout mButtomLayoutView;
    private FrameLayout mNoticeLayout;

    private View mViewNotice;

    private RelativeLayout mRlSendCamera;
    private RelativeLayout mRlSign;



    private AutoScrollTextView mNoticeTextView;
    private ImageView mNoticeDeleteBtn;
    private Button mBtnSign;
    private Button mBtnSignRecord;
    /**
     * Share sheet, created lazily on first use and reused afterwards. Its choices come back
     * through this activity's onSelectionChanged.
     */
    private CustomDialog mShareDialog;

    /**
     * Message handed in by the caller to be sent into this room. It is sent once, right after the
     * first full list load in the MessageListEvent branch, and then set to null so a reload cannot
     * send it again.
     */
    private Message message;

    /**
     * The room being shown. It must be supplied in the intent extras because onCreate and initView
     * read it at once. Socket events replace it with a fresh copy from the database.
     */
    private Groups messageGroupData;

    /**
     * Maps "@" plus a user's real name to that user, filled whenever someone is mentioned.
     * getAtUsers resolves names found in the text through it. Two users with the same real name
     * share one key, so the later one wins.
     */
    private HashMap<String, User> mAtMap;
    /**
     * Message id, as a string, of the message being replied to or commented on. btn_send passes it
     * into MessageUtils.getSendReplyMessage.
     */
    private String mCommentContentId;

    private EditText mInputEditText;
    private Button mCameraView;
    private Button mEmojiView;
    private Button mSendView;
    private DoubleClickRelativeLayout mTopBar;

    /**
     * Long-press menu for a message, created lazily in showOperateDialog. Several Entry actions
     * call dismiss on it directly, so they expect it to exist already.
     */
    private CustomDialog mOperateContentDialog;

    private EmojiPager mEmojiPager;

    /**
     * isReply and isComment pick the kind of message btn_send builds. Comment wins over reply, and
     * each flag is cleared when its message is sent.
     */
    private boolean isReply = false;
    private boolean isComment = false;

    private Button mReplyBtn;
    private Button mVoiceBtn;
    private Button mKeyBoardBtn;
    private Button mSpeakView;
    private RelativeLayout mSpeakLayout;
    private RelativeLayout mInputKeyBoardLayout;

    private AudioRecordView mVoiceDialog;

    /**
     * Mention text and origin data of the message being replied to or commented on. resetSend and
     * initButtomView drop mPostData so a later plain send carries no origin.
     */
    private String mAtUserInfo;
    private PostData mPostData;

    // for punchClock
    private LinearLayout mPunchClockMenu;
    private ImageView mIconWigth;
    private ImageView mIconMenu;
    private ImageView mIconSport;
    // 控制菜单滑动多高
    private float mCurrentY;
    /**
     * Travel of the silence menu in pixels, computed in dropShutMenu from DROP_SHUT_VIEW dp.
     */
    private float mShutCurrentY;

    // 打卡功能提示是否显示标志位
    private boolean mIsShowing;
    /**
     * Open state of the silence menu, kept the same way by moveShutMenu.
     */
    private boolean mIsShutShowing;
    private PunchClockContain mPunchColockContain;
    /**
     * Selection ids for changePunchClockImageAndTextColor; the icon and label for the chosen one
     * turn green.
     */
    private static final int POUNCH_CLOCK_WEIGHT = 1;
    private static final int POUNCH_CLOCK_MENU = 2;
    private static final int POUNCH_CLOCK_SPORT = 3;
    private static final int POUNCH_CLOCK_BOARD = 4;
    /**
     * Check-in menu height in dp. dropDownMenu adds a 44 dp tab bar to get the open position.
     */
    private static final int POUNCH_CLOCK_HEIGHT = 137;

    /**
     * Silence menu travel in dp, used for both ends of its animation.
     */
    private static final int DROP_SHUT_VIEW = 166;
    private TextView mTvWight;
    private TextView mTvMenu;
    private TextView mTvSport;
    // shut all open or close
    private DropItemView mDropItemView;

    // handle the silence status view
    private RelativeLayout mSilenceStatusView;
    private Button mCancleShutUp;

    /**
     * Results of requestGraduate. The certificate popup opens only when isGraduate is 1 and
     * isUpPicture is 0.
     */
    private int isGraduate = 0;
    private int isUpPicture = 1;
    /**
     * Image path received from the certificate info popup. share() sends it as the shared picture.
     */
    private String graduateCetificationIconPath = "";
    /**
     * Used both as request code and as result code. onActivityResult switches on the result code,
     * so the picker screens must return these values as results.
     */
    public static final int FROM_ATSOMEONE = 6;
    public static final int FROM_MESSAGE = 5;

    /**
     * Passed as the "status" extra to SearchKeyWordActivity, telling a plain search apart from a
     * quick one.
     */
    public static final String NO_INTELLGENCE = "no_quick_intellgence";
    public static final String QUICK_INTELLGENCE = "quick_intellgence";

    public static final int FRAGMENT_FALG_MENU = 0;
    public static final int FRAGMENT_FALG_WEIGHT = 1;
    public static final int FRAGMENT_FALG_SPORT = 2;

    GraduateCertificatePop graduateCertificatePop;
    GraduateCertificateInfoPop graduateCertificateInfoPop;
    /**
     * Reposts every selected Entry to the event bus, so clicks from adapter rows, the voice
     * recorder and the operate dialog all reach onEventMainThread(Entry) on the main thread.
     */
    private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            EventBus.getDefault().post(item);
        }
    };

    /**
     * Single sign-on handler handed to ShareHelper by share(); it is created once in onCreate.
     */
    private SsoHandler mSsoHandler;

    private LinearLayout mUserInfoLayout;
    private TextView mBmiValue, mSexValue, mHeightValue, mWeightValue;
    /**
     * Id of the other user in a private chat, set by setTitleText. Tapping the info panel
     * refreshes that profile.
     */
    private String userId;
    private RelativeLayout mSignRecordLayout;
    private RelativeLayout mChatInfoLayout;
    private SmoothProgressBar mLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The room must be read from the extras before initView and
        // setTitleText, which use it. The bus is registered before any request that might post
        // back to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        mSsoHandler = new SsoHandler(this,
                new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example/oauth/weibo/successcallback/", ""));
        // Registration is undone in onDestroy. Without it, neither onEventMainThread overload
        // would receive anything.
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mLastSignTime = PsPushUserData.getSignLasttime();
        // No extras leaves messageGroupData null, and the next statement needs it, so callers must
        // always pass the group extra.
        if (getIntent().getExtras() != null) {
            Bundle date = getIntent().getExtras();
            this.messageGroupData = (Groups) date
                    .getSerializable("renyuxian.intent.groups");
            this.message = (Message) date.getSerializable("renyuxian.coach.intent.extra.message");
        }
        // Only group rooms (type 1) have notices, so only they ask the server for the notice
        // update time.
        if (messageGroupData.getGroupType() == 1) {
            getUpdateTimeOfGroup(messageGroupData.getGroupId());
        }
        initView();
        SoftInputUtils.hideSoftInput(mInputEditText);

        // The title shows the "receiving" text until setTitleText, called right after, replaces it
        // with the room name.
        mTitleView.setText(getString(R.string.message_receivering));

        mUserInfoLayout.setVisibility(View.GONE);
        mNoticeLayout.setVisibility(View.GONE);

        setTitleText();
        initPrivateChatUserInfo();

        setSilenceView();

        // The 200 ms delay lets the layout finish first. The unread count is saved for OnRefresh
        // and then reset to 0 on the in-memory group only.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getStartupMsgListRequest(messageGroupData);

                mUnReadNum = messageGroupData.getUnReadNum();
                messageGroupData.setUnReadNum(0);
            }
        }, 200);
        // Users of type 0, who gotoUserDetail treats as non-coach accounts, are asked about
        // graduation. The answer may open the certificate popup.
        if (PsPushUserData.getUser().getUserType() == 0) {
            requestGraduate(String.valueOf(messageGroupData.getGroupId()));
        }
    }

    /**
     * In a private chat, fetches the other user's profile only when the local copy has no height.
     * getUserProfile then persists it and rebuilds the title and info panel. An unknown user or a
     * group room does nothing.
     */
    private void initPrivateChatUserInfo() {
        // 私聊
        if (messageGroupData.getGroupType() == 0) {
            User user = UserFunctionRepository.getUserByUserId(messageGroupData.getTargetId());
            if (user != null && TextUtils.isEmpty(user.getHeight())) {
                getUserProfile(messageGroupData.getTargetId());
            }
        }
    }

    /**
     * The dialog is built once. The share list is reloaded each time it is shown.
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new CustomDialog(this, new DialogShare(this));
            mShareDialog.setSelectionListener(this);
        }
        mShareDialog.populate(ShareManager.getShareList("ALL_ONLY_SHARE"));
        mShareDialog.show();
    }

    private void dismissAllDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    /**
     * Asks the server for the graduation certificate. Only showGraduateCertificate acts on the
     * reply; the loading and error callbacks do nothing. The info popup is built once. Its
     * listener treats the tag "cancelPopwindow" as a request to close the certificate popup, and
     * any other tag as the image path to share.
     */
    private void requestCertificate(String groupId) {
        GraduateCertificateImpl graduateCertificate = new GraduateCertificateImpl(
                new GraduateCertificateView() {
                    @Override
                    public void showLoading(String message) {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void showError(String message) {

                    }

                    @Override
                    public void showException(String message) {

                    }

                    @Override
                    public void showNetError() {

                    }

                    @Override
                    public void showGraduateCertificate(GraduateCertificateModel graduateCertificateModel) {
                        if (graduateCertificateModel != null) {
                            if (graduateCertificateInfoPop == null) {
                                graduateCertificateInfoPop = new GraduateCertificateInfoPop(ChatRoomActivity.this,
                                        graduateCertificateModel, String.valueOf(messageGroupData.getGroupId()));
                                graduateCertificateInfoPop
                                        .setOnPopCertificateShareListener(new GraduateCertificateInfoPop.OnPopCertificateShareListener() {
                                            @Override
                                            public void popCertificateShareListener(String fromTag) {
                                                if ("cancelPopwindow".equals(fromTag)) {
                                                    // Closing is posted to the handler, so the
                                                    // certificate popup is dismissed after the info
                                                    // popup's own click handling finishes.
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (graduateCertificatePop != null) {
                                                                graduateCertificatePop.dismiss();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    graduateCetificationIconPath = fromTag;
                                                    showShareDialog();
                                                }
                                            }
                                        });
                            }
                            if (graduateCertificateInfoPop != null && ChatRoomActivity.this != null) {
                                try {
                                    // Errors from showing the popup are caught and printed, so a
                                    // popup that cannot be attached does not end the activity.
                                    graduateCertificateInfoPop.showAtLocation(mTopBar, Gravity.BOTTOM, 0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                });
        graduateCertificate.graduateCertificateRequest(groupId);
    }

    /**
     * Nulling after dismiss means the next request builds a new popup with fresh data.
     */
    private void dissGraduateCertificateInfoPop() {
        if (graduateCertificateInfoPop != null && graduateCertificateInfoPop.isShowing()) {
            graduateCertificateInfoPop.dismiss();
            graduateCertificateInfoPop = null;
        }
    }

    /**
     * Builds the "get certificate" popup once. Its button calls requestCertificate for this room,
     * then the popup is shown anchored to the top bar.
     */
    private void createGraduatePop() {
        if (graduateCertificatePop == null) {
            graduateCertificatePop = new GraduateCertificatePop(this);
            graduateCertificatePop.setOnGetCertificateListener(new GraduateCertificatePop.OnGetCertificateListener() {
                @Override
                public void getCertificateListener() {
                    if (messageGroupData != null) {
                        requestCertificate(String.valueOf(messageGroupData.getGroupId()));
                    }
                }
            });
        }
        if (graduateCertificatePop != null && ChatRoomActivity.this != null) {
            try {
                graduateCertificatePop.showAtLocation(mTopBar, Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dissGraduateCertificatePop() {
        if (graduateCertificatePop != null && graduateCertificatePop.isShowing()) {
            graduateCertificatePop.dismiss();
            graduateCertificatePop = null;
        }
    }

    /**
     * Asks whether the user has graduated from this room's class. A graduate with no picture
     * uploaded (isGraduate 1, isUpPicture 0) gets the certificate popup.
     */
    private void requestGraduate(String groupId) {
        GraduateImpl graduate = new GraduateImpl(new GraduateView() {
            @Override
            public void showLoading(String message) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String message) {

            }

            @Override
            public void showException(String message) {

            }

            @Override
            public void showNetError() {

            }

            @Override
            public void showGraduate(GraduateModel graduateModel) {
                isGraduate = graduateModel.getIsGraduate();
                isUpPicture = graduateModel.getIsUpPicture();
                if (isGraduate == 1 && isUpPicture == 0) {
                    createGraduatePop();
                }
            }
        });
        graduate.graduateRequest(groupId);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Popups and dialogs are closed before super.onDestroy so no window stays attached to a
     * destroyed activity. The room id is reset to 0 and the bus is unregistered last.
     */
    @Override
    public void onDestroy() {
        dissGraduateCertificatePop();
        dissGraduateCertificateInfoPop();
        dismissAllDialog();
        PsPushUserData.setCurrentRoomId(0);
        hideEmoji();
        SoftInputUtils.hideSoftInput(mInputEditText);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Compares the server's notice time with the stored group. Example: stored 100 and server 200
     * updates the notice time, display flag and URL on both the in-memory and the stored group,
     * saves it, and starts the scrolling banner. A server time of 0 or one not newer than the
     * stored one changes nothing. The time is multiplied by 1000 to turn seconds into milliseconds
     * for the date text.
     */
    private void getUpdateTimeOfGroup(long gcid) {
        ChatRomManager.getUpdateTimeOfGroup(gcid, new RequestListener() {

            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    if (data != null) {
                        Groups group = (Groups) data;
                        if (group.getNoticeCreateTime() != 0L) {
                            long noticeTime = group.getNoticeCreateTime();
                            String noticeUrl = group.getNoticeUrl();
                            Groups groupData = GroupFunctionRepository
                                    .getGroupForId(messageGroupData.getGroupId());

                            if (noticeTime != 0L
                                    && groupData.getNoticeCreateTime() < noticeTime) {
                                messageGroupData.setNoticeCreateTime(noticeTime);
                                messageGroupData.setNoticeDisplay(true);
                                messageGroupData.setNoticeUrl(noticeUrl);
                                groupData.setNoticeCreateTime(noticeTime);
                                groupData.setNoticeDisplay(true);
                                groupData.setNoticeUrl(noticeUrl);
                                GroupRepository.insertOrUpdate(groupData);
                                mNoticeLayout.setVisibility(View.VISIBLE);
                                mNoticeTextView.setText(String.format(getResources().getString(
                                        R.string.chatroom_notice_text), DateUtils.getCurrentDate(
                                        messageGroupData.getNoticeCreateTime() * 1000L)));
                                mNoticeTextView.init(getWindowManager());
                                mNoticeTextView.startScroll();
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * The sign state is recalculated on every resume because the check-in window depends on the
     * clock. An empty input shows the sign button when allowed, otherwise the camera; text in the
     * box shows the send button and hides sign.
     */
    @Override
    public void onResume() {
        super.onResume();


        getNoticeNum(messageGroupData.getGroupId());

        initData();
        if (TextUtils.isEmpty(mInputEditText.getText().toString().trim())) {
            setSign();
            showOrHideSign(isSign);
            mCameraView.setVisibility(View.VISIBLE);
            mSendView.setVisibility(View.GONE);
        } else {
            setSign();
            showOrHideSign(false);
            mCameraView.setVisibility(View.GONE);
            mSendView.setVisibility(View.VISIBLE);
        }
        PsPushUserData.setCurrentRoomId(messageGroupData.getGroupId());
    }

    /**
     * The sign area and the send/camera area are never shown together.
     */
    private void showOrHideSign(boolean flag) {
        if (flag) {
            mRlSign.setVisibility(View.VISIBLE);
            mRlSendCamera.setVisibility(View.GONE);
        } else {
            mRlSign.setVisibility(View.GONE);
            mRlSendCamera.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        PsPushUserData.setCurrentRoomId(messageGroupData.getGroupId());
    }

    /**
     * Prepends a page of older messages while keeping their order. The loop walks the list
     * backwards and inserts each at position 0, so [a,b,c] ends up as a,b,c above the old rows.
     * setSelection(i) keeps the previously first row in view. Duplicates are skipped through
     * checkMessage, and own messages that are still status 1 when
     * DateUtils.sendingTimes(createTime, 5) is true are set to -1 and stored.
     */
    private void insertData(List<Message> listEntry) {
        int i = 0;
        for (int index = listEntry.size() - 1; index >= 0; index--) {
            Message newMessage = listEntry.get(index);

            Boolean msgStatus = checkMessage(newMessage);
            if (msgStatus) {
                continue;
            }
            if (newMessage.getIsOwn() && newMessage.getMsgStatus() == 1
                    && DateUtils.sendingTimes(newMessage.getCreateTime(), 5)) {

                newMessage.setMsgStatus(-1);
                Message mNewMessage = MessageFunctionRepository.getMessageByMsgId(newMessage
                        .getMessageId());
                if (mNewMessage != null) {
                    newMessage.setId(mNewMessage.getId());
                    L.d("插入消息-" + mNewMessage.getContent() + " = " + mNewMessage.getAppMsgId());
                    MessageFunctionRepository.insertOrUpdateMsg(newMessage);
                }
            }
            // 数据绑定
            newMessage.setViewName(ItemMessageView.class.getName());
            mEntryAdapter.add(newMessage, 0);
            i++;
            mMessageListView.setSelection(i);
        }
        // The small scroll runs only if rows were added while the list sat at its very top.
        if (i > 0 && mMessageListView.isScrollToTop() && mMessageListView.getFirstVisiblePosition() == 0) {
            mMessageListView.smoothScrollToPosition(i - 1);
        }

        // Posted so it runs after the inserts. Show times are recomputed over the whole adapter,
        // and the list is hidden during notifyDataSetChanged so the jump is not drawn.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mMessageListView.setVisibility(View.INVISIBLE);
                MessageUtils.refreshShowTime(mEntryAdapter);
                mEntryAdapter.notifyDataSetChanged();
                mMessageListView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Linear scan using Message.equals. A match returns true, so callers skip the new copy. Type 3
     * and URL-share matches first get their HTML and content updated in place.
     */
    private Boolean checkMessage(Message newMessage) {

        for (int i = 0; i < mEntryAdapter.getCount(); i++) {
            Message mMessage = (Message) mEntryAdapter.getItem(i);
            if (mMessage.equals(newMessage)) {
                if (newMessage.getMsgType() == 3
                        || newMessage.getMsgType() == InstantMessage.MessageType.URL_SHARE
                        .getValue()) {
                    replaceMsg(newMessage, mMessage, i);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the new HTML and text into the row already shown and forces it to type 3.
     */
    private void replaceMsg(Message newMessage, Message mMessage, int position) {
        mMessage.setHtmlData(newMessage.getHtmlData());
        mMessage.setContent(newMessage.getContent());

        mMessage.setMsgType(3);
        Message replaceData = (Message) mEntryAdapter.getItem(position);
    }

    /**
     * The keyboard is hidden and voice playback stopped before leaving the screen, so audio does
     * not keep playing in the background.
     */
    @Override
    protected void onPause() {
        SoftInputUtils.hideSoftInput(mInputEditText);
        // 停止语音播放
        AudioUtils.getInstance().stopVoice(null);
        super.onPause();
    }

    /**
     * Appends messages at the bottom. flag is true for a full list load and false for live
     * arrivals; only live arrivals feed the new-message tip. Example: three live messages, two
     * from others and one own, put 2 in the tip, and because one is own the list scrolls to the
     * bottom. Duplicates and null lists are ignored.
     */
    private void addData(List<Message> listEntry, boolean flag) {
        if (listEntry != null) {
            int unReadCount = 0;
            boolean isMeSend = false;
            String userId = PsPushUserData.getUserId();

            for (Entry entry : listEntry) {
                Message newMessage = (Message) entry;
                Boolean msgStatus = checkMessage(newMessage);
                if (msgStatus) {
                    continue;
                }
                if (newMessage.getIsOwn() && newMessage.getMsgStatus() == 1
                        && DateUtils.sendingTimes(newMessage.getCreateTime(), 5)) {

                    newMessage.setMsgStatus(-1);
                    Message mNewMessage = MessageFunctionRepository
                            .getMessageByMsgId(newMessage.getMessageId());
                    if (mNewMessage != null) {
                        newMessage.setId(mNewMessage.getId());
                        L.d("插入消息-" + newMessage.getContent() + " = "
                                + newMessage.getAppMsgId());
                        MessageFunctionRepository.insertOrUpdateMsg(newMessage);
                    }
                }
                // Messages without a user count neither as unread nor as own.
                User user = newMessage.getUser();
                if (user != null) {
                    String newUserId = user.getUserId();
                    if (!newUserId.equals(userId)) {
                        unReadCount++;
                    } else {
                        isMeSend = true;
                    }
                }
                // 数据绑定
                entry.setViewName(ItemMessageView.class.getName());
                mEntryAdapter.add(entry);

                MessageUtils.refreshShowTime(mEntryAdapter);
            }

            if (!flag) {
                mNewMessageTip.nowAddData(unReadCount);
            }

            MessageUtils.refreshShowTime(mEntryAdapter);
            // The scroll and deferred refresh happen only when the list is already at the bottom
            // or the current user sent one of the messages.
            if (mNewMessageTip.isScrollToBottom() || isMeSend) {
                MessageUtils.smoothListViewButtom(mMessageListView);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mLoading.setVisibility(View.INVISIBLE);
                        mMessageListView.setVisibility(View.INVISIBLE);
                        mEntryAdapter.notifyDataSetChanged();
                        mMessageListView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

    }

    /**
     * Finds every view and wires its listeners. It reads messageGroupData throughout, so it must
     * run after onCreate has loaded the room.
     */
    private void initView() {

        mUserInfoLayout = (LinearLayout) findViewById(R.id.flUserInfoLayout);
        mBmiValue = (TextView) findViewById(R.id.tvBmiValue);
        mSexValue = (TextView) findViewById(R.id.tvSexValue);
        mHeightValue = (TextView) findViewById(R.id.tvHeightValue);
        mWeightValue = (TextView) findViewById(R.id.tvWeightValue);

        mDropItemView = (DropItemView) findViewById(R.id.shut);
        // The silence menu's colour follows the room's current silence value.
        mDropItemView.changeColor(messageGroupData.getGroupSilence());
        mDropItemView.setShutMenuListener(new DropItemView.OnShutMeunCallback() {


            @Override
            public void shutMeunCalllback(View view) {
                // The menu is closed before the chosen item runs. The intelligent course screen
                // opens only while the room is silenced (value 1); otherwise a failure toast is
                // shown.
                dropShutMenu();
                switch (view.getId()) {
                    case R.id.rl_shutup:
                        showShutUpDiaglog();
                        break;
                    case R.id.rl_intelligent_course:
                        if (messageGroupData.getGroupSilence() == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("renyuxian.intent.groups", messageGroupData);
                            intent.setClass(ChatRoomActivity.this, IntelligentCourseActivity.class);
                            startActivity(intent);
                        } else {
                            SylalinToast.toastShow(getString(R.string.intelligence_fail));
                        }
                        break;
                }
            }
        });

        mSilenceStatusView = (RelativeLayout) findViewById(R.id.rl_silence_tip);
        mButtomLayoutView = (LinearLayout) findViewById(R.id.ll_message_buttombar);
        this.mCancleShutUp = (Button) findViewById(R.id.btn_close_all_shutup);
        this.mCancleShutUp.setOnClickListener(this);

        mTopBar = (DoubleClickRelativeLayout) this.findViewById(R.id.activity_top_bar);
        mTopBar.setOnDoubleClickListener(this);
        mTitleView = (TextView) this.findViewById(R.id.tv_center);
        mUnreadNumber = (TextView) this.findViewById(R.id.rl_unread_message_number);

        mLoading = (SmoothProgressBar) findViewById(R.id.loading);
        mMessageListView = (RefreshListView) this.findViewById(R.id.list_message);
        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(mSelectionListener);
        mMessageListView.setAdapter(mEntryAdapter);
        mMessageListView.setOnRefreshListener(this);
        mMessageListView.setOnTouchListener(this); // 触摸ListView控件

        mViewNotice = this.findViewById(R.id.view_notice);
        mRlSendCamera = (RelativeLayout) this.findViewById(R.id.rl_send_camera);
        mRlSign = (RelativeLayout) this.findViewById(R.id.rl_sign);

        mNoticeTextView = (AutoScrollTextView) this.findViewById(R.id.notice_text);
        mNoticeDeleteBtn = (ImageView) this.findViewById(R.id.notice_delete_btn);
        mNoticeLayout = (FrameLayout) this.findViewById(R.id.notice_layout);

        mPunchClockMenu = (LinearLayout) findViewById(R.id.punch_clock_menu);
        mPunchColockContain = (PunchClockContain) findViewById(R.id.punchClockContain);

        mIconMenu = (ImageView) findViewById(R.id.icon_menu);
        mIconSport = (ImageView) findViewById(R.id.icon_sport);
        mIconWigth = (ImageView) findViewById(R.id.icon_wight);

        mTvMenu = (TextView) findViewById(R.id.tv_menu);
        mTvSport = (TextView) findViewById(R.id.tv_sport);
        mTvWight = (TextView) findViewById(R.id.tv_wight);

        mSignRecordLayout = (RelativeLayout) findViewById(R.id.rl_sign_layout);
        mChatInfoLayout = (RelativeLayout) findViewById(R.id.rl_chatinfo);
        mBtnSignRecord = (Button) findViewById(R.id.btn_sign_record);
        // Private chats have no sign record area or sign button.
        if (messageGroupData.getGroupType() == 0) {
            mSignRecordLayout.setVisibility(View.GONE);
        } else {
            mSignRecordLayout.setVisibility(View.VISIBLE);
        }



        mInputEditText = (EditText) this.findViewById(R.id.et_send_content);
        mCameraView = (Button) this.findViewById(R.id.btn_camera);
        mEmojiView = (Button) this.findViewById(R.id.btn_emoji);
        mSendView = (Button) this.findViewById(R.id.btn_send);
        mBtnSign = (Button) this.findViewById(R.id.btn_sign);
        if (messageGroupData.getGroupType() == 0) {
            mBtnSign.setVisibility(View.GONE);
        }
        mEmojiPager = (EmojiPager) this.findViewById(R.id.ep_emoji);
        mEmojiPager.setEditText(mInputEditText);
        // The emoji pager is 9/20 of the screen width tall; a 1080 px wide screen gives 486 px.
        mEmojiPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Setting
                .getInstance()
                .getScreenWidth() * 9 / 20));

        // A stored draft is restored only if getDraftContent extracts non-empty text; otherwise
        // the draft is cleared. The send button is shown whenever a draft was stored at all.
        if (!TextUtils.isEmpty(messageGroupData.getDraft())) {
            if (!TextUtils.isEmpty(getDraftContent(messageGroupData.getDraft()))) {
                mInputEditText.setText(getDraftContent(messageGroupData.getDraft()));
            } else {
                messageGroupData.setDraft("");
            }
            mCameraView.setVisibility(View.GONE);
            mSendView.setVisibility(View.VISIBLE);
        } else {
            mCameraView.setVisibility(View.VISIBLE);
            mSendView.setVisibility(View.GONE);
        }
        mUserInfoLayout.setOnClickListener(this);
        mEmojiView.setOnClickListener(this);
        mInputEditText.setOnClickListener(this);
        mInputEditText.addTextChangedListener(this);
        mCameraView.setOnClickListener(this);
        mSendView.setOnClickListener(this);
        mSignRecordLayout.setOnClickListener(this);
        mChatInfoLayout.setOnClickListener(this);
        mBtnSign.setOnClickListener(this);
        mBtnSignRecord.setOnClickListener(this);
        mNoticeDeleteBtn.setOnClickListener(this);
        mNoticeLayout.setOnClickListener(this);
        mNoticeTextView.setOnClickListener(this);
        mNewMessageTip = (NewMessageTip) this.findViewById(R.id.rl_new_message_tip);

        mUnReadMessageView = (UnReadMessageView) findViewById(R.id.rl_unread_message_tip);
        mUnReadMessageView.setOnClickListener(this);

        this.findViewById(R.id.rl_emoji).setOnClickListener(this);

        mKeyBoardBtn = (Button) this.findViewById(R.id.btn_keyboard);
        mKeyBoardBtn.setOnClickListener(this);

        mReplyBtn = (Button) this.findViewById(R.id.btn_post);
        mReplyBtn.setOnClickListener(this);

        mSpeakLayout = (RelativeLayout) this.findViewById(R.id.rl_speak);
        mSpeakView = (Button) this.findViewById(R.id.bt_press_speak);
        mVoiceBtn = (Button) findViewById(R.id.btn_voice);
        mVoiceBtn.setOnClickListener(this);

        mVoiceDialog = new AudioRecordView(this);
        mVoiceDialog.setSelectionListener(mSelectionListener);
        mVoiceDialog.initView(mSpeakView);

        mInputKeyBoardLayout = (RelativeLayout) findViewById(R.id.rl_middle_input_buttom);
        mAtMap = new HashMap<String, User>();
        // Installs the delete-key handler that removes a whole mention at once.
        setEditorActionListener();
        RelativeLayout rlBack = (RelativeLayout) this.findViewById(R.id.rl_back_group);
        rlBack.setVisibility(View.VISIBLE);
        rlBack.setOnClickListener(this);

        this.findViewById(R.id.btn_left).setOnClickListener(this);
        mNewMessageTip.init(mMessageListView, mEntryAdapter);
        SoftInputUtils.hideSoftInput(mInputEditText);
        // Touching the input jumps the list to its last row. Returning false lets the EditText
        // still take focus and open the keyboard.
        mInputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mIsSoftOut = true;
                mMessageListView.setSelection(Integer.MAX_VALUE);
                return false;
            }
        });
        // Long-pressing the title shows the room id in a toast.
        mTitleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (messageGroupData != null) {
                    SylalinToast.toastShow("O : " + messageGroupData.getGroupId());
                }
                return false;
            }
        });
        mTitleView.setOnClickListener(this);
    }

    /**
     * Handles bus events on the main thread by their concrete type. Each branch acts only on
     * events for this room, except system messages and messages for other rooms, which raise the
     * unread badge.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof MessageListEvent) {
            MessageListEvent mlEvent = (MessageListEvent) event;
            if (mlEvent != null) {
                List<Message> messageList = mlEvent.getMessages();
                if (messageList != null) {
                    mUnReadNum = mlEvent.getUnReadNum();
                    mUnReadMessageView.showTipView(mlEvent.getUnReadNum());
                    // A full list replaces the adapter's contents. The pending intent message is
                    // sent only after that, so it lands below the loaded history.
                    mEntryAdapter.clear();
                    addData(messageList, true);
                    if (message != null) {
                        sendMsg(message);
                        message = null;
                    }

                    mLoading.setVisibility(View.GONE);
                }
            }
        } else if (event instanceof UserSetRemarkEvent) {
            // A remark-name change updates the user copy held by every message from that user.
            // Entries with a missing user or user id are skipped.
            final UserSetRemarkEvent event1 = (UserSetRemarkEvent) event;
            final User user = event1.getUser();
            final List<Entry> entries = mEntryAdapter.getListEntry().getEntries();

            for (Entry entry : entries) {
                final Message msg = (Message) entry;

                if (null == user || TextUtils.isEmpty(user.getUserId()) || null == msg.getUser()
                        || TextUtils.isEmpty(msg.getUser().getUserId())) {
                    L.e("user 或者 user id 为空");
                    continue;
                }
                if (user.getUserId().equals(msg.getUser().getUserId())) {
                    msg.getUser().setRemarkName(user.getRemarkName());
                }
            }

            mEntryAdapter.notifyDataSetChanged();
        } else if (event instanceof MessageGroupEvent) {
            MessageGroupEvent groupEvent = (MessageGroupEvent) event;
            if (groupEvent.getGroups() == null) {
                L.e("groupEvent.getGroups()  为空");
            } else {
                Groups groups = groupEvent.getGroups();
                // Ids are compared with longValue so equal Long values match even when they are
                // different objects.
                if (groups.getGroupId().longValue() == messageGroupData.getGroupId().longValue()) {
                    // Operate type 0 closes the room with a toast. Any other type updates the
                    // silence state, menu colour and input bar.
                    if (groups.getOperateType() == 0) {
                        ChatRoomActivity.this.finish();
                        SylalinToast.toastShow(R.string.out_class);
                    } else {
                        messageGroupData.setGroupSilence(groups.getGroupSilence());
                        mDropItemView.changeColor(groups.getGroupSilence());
                        setSilenceView();
                    }
                }
            }
        } else if (event instanceof SystemMessageEvent) {
            mTotalUnreadNumber += 1;
            refreshUnreadNumber(mTotalUnreadNumber);
        } else if (event instanceof Message) {
            Message msg = (Message) event;
            if (msg != null) {
                // Messages for this room are appended as live arrivals and become the room's last
                // message id; messages for other rooms only bump the badge.
                if (msg.getGroupId() == messageGroupData.getGroupId()) {
                    messageGroupData.setLastMsgId(msg.getMessageId());
                    List<Message> list = new ArrayList<Message>();
                    list.add(msg);
                    addData(list, false);
                } else {
                    mTotalUnreadNumber += 1;
                    refreshUnreadNumber(mTotalUnreadNumber);
                }
            }
        } else if (event instanceof ChangeSocketStatusEvent) {
            ChangeSocketStatusEvent socketEvent = (ChangeSocketStatusEvent) event;
            int status = socketEvent.getStatus();
            // Status 3 or -1 restores the title and reloads the room once. Status 2 shows the
            // receiving text and re-arms that reload. Status 4 reloads every time. Other values
            // are ignored.
            if (status == 3 || status == -1) {
                setTitleText();
                if (isFirstReloadData) {
                    isFirstReloadData = false;
                    messageGroupData = GroupFunctionRepository.getGroupForId(messageGroupData
                            .getGroupId());
                    getStartupMsgListRequest(messageGroupData);
                }
            } else if (status == 2) {
                isFirstReloadData = true;
                mTitleView.setText(getResources().getString(R.string.message_receivering));
            } else if (status == 4) {
                messageGroupData = GroupFunctionRepository.getGroupForId(messageGroupData
                        .getGroupId());
                getStartupMsgListRequest(messageGroupData);
            }
        } else if (event instanceof NoticeMsgEvent) {
            NoticeMsgEvent groupEvent = (NoticeMsgEvent) event;
            Notice notice = groupEvent.getNotice();
            // Notices only matter in group rooms, and only those for this room show the notice
            // marker.
            if (messageGroupData.getGroupType() != null && messageGroupData.getGroupType() == 1) {
                if (notice.getGroupId().equals(messageGroupData.getGroupId())) {
                    showNotices(true);
                }
            }
        } else if (event instanceof MsgDeleteEvent) {
            MsgDeleteEvent mEvent = (MsgDeleteEvent) event;
            Message message = mEvent.getMessage();
            // Only the first row with the same message id is removed. The current user's own
            // messages stay unless the user is type 1.
            if (message.getGroupId() == messageGroupData.getGroupId()) {
                for (Entry entry : mEntryAdapter.getListEntry().getEntries()) {
                    Message msg = (Message) entry;
                    if (msg.getMessageId() == message.getMessageId()) {
                        if (msg.getIsOwn() && PsPushUserData.getUser().getUserType() != 1) {
                            continue;
                        }
                        mEntryAdapter.remove(msg);
                        mEntryAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (event instanceof MessageStatusEvent) {
            MessageStatusEvent msgStatusEvent = (MessageStatusEvent) event;
            switch (msgStatusEvent.getType()) {
                case 0:// 新增聊天消息
                    receiveMsg(msgStatusEvent.getMessage());
                    break;
                case 1:// 消息状态改变
                    updateMsg(msgStatusEvent.getMessage());
                    break;
            }
        }
    }


    /**
     * 0 hides the badge, values above 99 show the fixed maximum text, and anything else is
     * formatted in. Example: 120 shows the maximum text and 5 shows the text built with 5.
     */
    private void refreshUnreadNumber(int totalUnreadNumber) {
        if (totalUnreadNumber == 0) {
            mUnreadNumber.setVisibility(View.INVISIBLE);
        } else {
            mUnreadNumber.setVisibility(View.VISIBLE);
            if (totalUnreadNumber > 99) {
                mUnreadNumber.setText(getResources().getString(
                        R.string.unread_message_total_number_max));
            } else {
                mUnreadNumber.setText(getResources().getString(R.string.unread_message_total_number,
                        totalUnreadNumber));
            }
        }
    }

    /**
     * Fills the private-chat info panel. Sex 0 shows female, and any other value shows male. BMI
     * is weight / (height/100)^2: 60 kg and 170 cm give 60 / 2.89 ≈ 20.76, shown as "20.8". An
     * empty or zero value shows "--". Non-empty values must parse as floats.
     */
    private void setUserInfo(User user) {
        mSexValue.setText(user.getSex() == 0 ? getString(R.string.female)
                : getString(R.string.male));
        mWeightValue.setText(TextUtils.isEmpty(user.getNowWeight()) ? "--" : user.getNowWeight()
                + "kg");
        mHeightValue.setText(TextUtils.isEmpty(user.getHeight()) ? "--" : user.getHeight()
                + "cm");

        if (!TextUtils.isEmpty(user.getNowWeight()) && !TextUtils.isEmpty(user.getHeight())) {
            float weight = Float.valueOf(user.getNowWeight());
            float height = Float.valueOf(user.getHeight());
            if (weight == 0 || height == 0) {
                mBmiValue.setText("--");
            } else {
                float bmi = Float.valueOf(user.getNowWeight())
                        / (Float.valueOf(user.getHeight()) / 100 * (Float.valueOf(user.getHeight()) / 100));
                DecimalFormat df = new DecimalFormat("0.0");
                mBmiValue.setText(df.format(bmi));
            }
        } else {
            mBmiValue.setText("--");
        }
    }

    /**
     * Opens keyword search with the message text. When SEARCH_KEY_WORD_RESULT comes back,
     * onActivityResult puts the returned text into the input.
     */
    private void gotoSearchKey(Message message, String flag) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, SearchKeyWordActivity.class);
        mIntent.putExtra("keyword", message.getContent());
        mIntent.putExtra("status", flag);
        startActivityForResult(mIntent, SEARCH_KEY_WORD_REQUEST_CODE);
        overridePendingTransition(R.anim.bottom_top, R.anim.null_ainm);

    }

    /**
     * Handles one user action per call, chosen by the entry's intent action. An entry with no
     * intent or an empty action is ignored.
     */
    public void onEventMainThread(Entry item) {
        if (item.getIntent() != null) {
            if (TextUtils.isEmpty(item.getIntent().getAction())) {
                return;
            }
            String action = item.getIntent().getAction();
            // Collects every image-bearing message in adapter order: types 1 and 23, plus posts
            // whose origin type is 1. The clicked message's index in that list is passed as
            // "position", together with the on-screen rect of the tapped image.
            if (action.equals("renyuxian.intent.action.detail.pic")) {
                if (item != null && item instanceof Message) {
                    ListEntry message = new ListEntry();
                    int count = mEntryAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        Message entry = (Message) mEntryAdapter.getItem(i);
                        if (entry.getMsgType() == 1 || entry.getMsgType() == 23) {
                            message.add(entry);
                        }
                        if (entry.getPostData() != null && entry.getPostData().getOriginType() == 1) {
                            message.add(entry);
                        }
                    }
                    Intent intent = new Intent(this, DetailPhotoViewActvitiy.class);
                    for (int i = 0; i < message.getEntries().size(); i++) {
                        Message msg = (Message) message.getEntries().get(i);
                        if (msg.equals((Message) item)) {
                            intent.putExtra("position", i);
                        }
                    }
                    intent.putExtra("renyuxian.intent.extra.detail.pics", message);
                    Rect rect = item.getIntent().getParcelableExtra(
                            "renyuxian.intent.extra.photos.rect");
                    intent.putExtra("renyuxian.intent.extra.photos.rect", rect);
                    startActivity(intent);
                }

            } else if (action.equals("renyuxian.intent.action.message.user.click")) {
                if (item != null && item instanceof Message) {
                    Message msg = (Message) item;
                    // Tapping your own avatar does nothing; only other users open a detail page.
                    if (!msg.getIsOwn()) {
                        if (msg.getUser() != null) {
                            gotoUserDetail(msg.getUser());
                        }
                    }
                }

            } else if (action.equals("renyuxian.intent.action.message.other.click")) {
                SoftInputUtils.hideSoftInput(mInputEditText);
                if (mEmojiPager.getVisibility() == View.VISIBLE) {
                    mEmojiPager.setVisibility(View.GONE);
                }
            } else if (action.equals("com.sylalin.app.intent.action.dialog.close")) {
                SoftInputUtils.hideSoftInput(mInputEditText);
                if (mEmojiPager.getVisibility() == View.VISIBLE) {
                    mEmojiPager.setVisibility(View.GONE);
                }

            } else if (action.equals("renyuxian.intent.action.message.double.click")) {

                Message message = (Message) item;
                Intent intent = new Intent(this, DetailTextViewActvitiy.class);
                intent.putExtra("renyuxian.coach.intent.extra.message", message);
                startActivity(intent);
            } else if (action.equals("renyuxian.intent.action.message.onlong.click")) {
                if (item != null) {
                    Message message = (Message) item;
                    // Long-pressing a type 23 check-in message as a type 0 user opens no menu;
                    // every other long press opens the operate dialog.
                    if (message.getMsgType() == 23
                            && PsPushUserData.getUser().getUserType() == 0 && message.getIsDaka()) {
                    } else {
                        showOperateDialog(message);
                    }
                }


            } else if (action.equals("renyuxian.intent.action.copy_chat_content")) {
                if (item != null) {
                    Message message = (Message) item;
                    CommonUtils.copyToClipboard(message.getContent(), this);
                    mOperateContentDialog.dismiss();
                }

            } else if (action.equals("renyuxian.intent.action.post_chat_content")) {

                // Comments are allowed only in group rooms, on messages with status 0, and by
                // users other than type 0. Origin type is always 1. For check-in messages (type
                // 23), the parsed sign URL becomes the origin content instead of the text. The
                // dialog is closed and the keyboard opened even when the checks fail.
                if (item != null && messageGroupData.getGroupType() == 1) {
                    Message msg = (Message) item;
                    if (msg.getMsgStatus() == 0
                            && PsPushUserData.getUser().getUserType() != 0) {
                        isComment = true;
                        mCommentContentId = String.valueOf(msg.getMessageId());
                        PsPushUserData.setLastChatIsVoice(false);
                        mKeyBoardBtn.setVisibility(View.GONE);
                        mVoiceBtn.setVisibility(View.GONE);
                        mInputKeyBoardLayout.setVisibility(View.VISIBLE);
                        mSpeakView.setVisibility(View.GONE);
                        mReplyBtn.setVisibility(View.VISIBLE);
                        mSpeakLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(mInputEditText.getText().toString().trim())) {
                            mRlSendCamera.setVisibility(View.VISIBLE);
                            mSendView.setVisibility(View.VISIBLE);
                            mCameraView.setVisibility(View.GONE);
                        } else {
                            mRlSendCamera.setVisibility(View.VISIBLE);
                            mSendView.setVisibility(View.GONE);
                            mCameraView.setVisibility(View.VISIBLE);
                        }
                        mAtUserInfo = MessageUtils.getReplyMsgAtUserInfo(msg);
                        mPostData = new PostData();
                        mPostData.setOrigin_realname(msg.getUser().getRealName());
                        mPostData.setOriginUserid(msg.getUser().getUserId());
                        mPostData.setOriginType(1);
                        mPostData.setOriginId(mCommentContentId);
                        if (msg.getMsgType() == 23) {
                            mPostData.setOriginContent(MessageUtils.parseJson2Sign(msg).getSignUrl());
                        } else {
                            mPostData.setOriginContent(msg.getContent());
                        }
                    }
                }
                mOperateContentDialog.dismiss();
                SoftInputUtils.showKeyBoard(mInputEditText);

            } else if (action.equals("renyuxian.intent.action.reply_chat_content")) {
                // Replies work only in group rooms and only on other users' messages. Unlike
                // comments, the origin type is the message's own type, and the author is stored as
                // the message's mentioned user.
                if (item != null && messageGroupData.getGroupType() == 1) {
                    Message msg = (Message) item;
                    if (!msg.getIsOwn()) {
                        this.isReply = true;
                        PsPushUserData.setLastChatIsVoice(false);
                        mKeyBoardBtn.setVisibility(View.GONE);
                        mVoiceBtn.setVisibility(View.GONE);
                        mInputKeyBoardLayout.setVisibility(View.VISIBLE);
                        mSpeakView.setVisibility(View.GONE);
                        mReplyBtn.setVisibility(View.VISIBLE);
                        mSpeakLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(mInputEditText.getText().toString().trim())) {
                            mRlSendCamera.setVisibility(View.VISIBLE);
                            mSendView.setVisibility(View.VISIBLE);
                            mCameraView.setVisibility(View.GONE);
                        } else {
                            mRlSendCamera.setVisibility(View.VISIBLE);
                            mSendView.setVisibility(View.GONE);
                            mCameraView.setVisibility(View.VISIBLE);
                        }
                        mCommentContentId = String.valueOf(msg.getMessageId());
                        mAtUserInfo = MessageUtils.getReplyMsgAtUserInfo(msg);
                        mPostData = new PostData();
                        mPostData.setOrigin_realname(msg.getUser().getRealName());
                        mPostData.setOriginUserid(msg.getUser().getUserId());
                        mPostData.setOriginType(msg.getMsgType());
                        mPostData.setOriginId(mCommentContentId);
                        if (msg.getMsgType() == 23) {
                            mPostData.setOriginContent(MessageUtils.parseJson2Sign(msg).getSignUrl());
                        } else {
                            mPostData.setOriginContent(msg.getContent());
                        }
                        List<User> attUsers = new ArrayList<User>();
                        attUsers.add(msg.getUser());
                        msg.setAtUsers(attUsers);
                    }
                }
                mOperateContentDialog.dismiss();
                SoftInputUtils.showKeyBoard(mInputEditText);

            } else if (action.equals("com.sylalin.app.intent.action.account.close")) {
                if (mOperateContentDialog != null && mOperateContentDialog.isShowing()) {
                    mOperateContentDialog.dismiss();
                }
            } else if (action.equals("renyuxian.intent.action.message.resend")) {
                if (item != null) {
                    Message msg = (Message) item;
                    // Resending moves the row to the end of the list. A check-in message is sent
                    // again as a plain picture (type 1) with its daka flags cleared, stamped with
                    // the current time in seconds.
                    for (int i = 0; i < mEntryAdapter.getCount(); i++) {
                        Message m = (Message) mEntryAdapter.getItem(i);
                        if (m.equals(msg)) {
                            mEntryAdapter.remove(m);
                            mEntryAdapter.add(m);
                            mMessageListView.setSelection(Integer.MAX_VALUE);
                            break;
                        }
                    }
                    if ((msg.getMsgType() == 1 || msg.getMsgType() == 23) && msg.getIsDaka()) {
                        msg.setIsDaka(false);
                        msg.setDakaType(0);
                        msg.setMsgType(1);
                    }
                    msg.setCreateTime(System.currentTimeMillis() / 1000);
                    sendMsg(msg);
                }
            } else if (action.equals("renyuxian.intent.action.message.url")) {
                if (item != null) {
                    Message msg = (Message) item;
                    if (msg.getMsgType() == 18) {
                        Intent mIntent = new Intent(this, TopicDetailActivity.class);
                        mIntent.putExtra("targetid", msg.getTopicData().getTargetId());
                        startActivity(mIntent);

                    } else {
                        SylalinApplication.getInstance().gotoBroswer(msg);
                    }
                }

            } else if (action.equals("renyuxian.intent.action.message.product")) {
                if (item != null) {
                    Message msg = (Message) item;
                    if (msg.getProductData() != null) {
                        SylalinApplication.getInstance()
                                .gotoProductDetail(String.valueOf(msg.getProductData().getProductId()));
                    }
                }
            } else if (action.equals("renyuxian.intent.action.message.onlong.avatar.click")) {
                this.isReply = false;
                mAtUserInfo = null;
                if (item != null && messageGroupData.getGroupType() == 1) {
                    Message msg = (Message) item;
                    if (!msg.getUser().getUserId().equals(PsPushUserData.getUserId())) {
                        initButtomView(mKeyBoardBtn.getId());
                        hideEmoji();
                        longClickAtSomeone(msg.getUser());

                    }
                }
            } else if (action.equals("renyuxian.intent.action.record.voice.end")) {
                String filePath = item.getIntent().getStringExtra(
                        "renyuxian.intent.extra.record.voice.file.path");
                long time = item.getIntent().getLongExtra(
                        "reyuxian.intent.extra.record.voice.audio.time", 0);

                // Recordings with no file or a length under 1000 are dropped; the rest are sent
                // after the room's last message id.
                if (!(TextUtils.isEmpty(filePath)) && time >= 1000) {
                    Message message = MessageUtils.getSendMessageForAudio(
                            messageGroupData.getLastMsgId(), filePath, time);
                    sendMsg(MessageUtils.initMessage(messageGroupData, message));
                }

            } else if (action.equals("renyuxian.intent.action.play.audio")) {
                if (item != null) {
                    Message msg = (Message) item;
                    // Clears the playing flag on every other row, so only the tapped audio shows
                    // as playing.
                    stopOtherPlayAudio(msg);
                    mEntryAdapter.notifyDataSetChanged();
                }

            } else if (action.equals("renyuxian.intent.action.auto.play.next.audio")) {
                // Plays the next unread voice message from others only if the finished one was
                // auto-read. That flag moves to the next one, which is marked read and stored
                // before it plays.
                if (item != null) {
                    Message msg = (Message) item;
                    msg = getNextAudioMessage(msg);
                    if (msg != null) {
                        if (((Message) item).isAutoReadAudio()) {
                            ((Message) item).setAutoReadAudio(false);
                            msg.setPlayAudio(true);
                            msg.setIsReadAudio(true);
                            L.d("插入消息-" + msg.getContent() + " = " + msg.getAppMsgId());
                            MessageFunctionRepository.insertOrUpdateMsg(msg);
                            mEntryAdapter.notifyDataSetChanged();
                            playAudio(msg);
                        } else {
                            mEntryAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mEntryAdapter.notifyDataSetChanged();
                    }
                }

            } else if (action.equals("renyuxian.intent.action.stop.play.audio")) {
                mEntryAdapter.notifyDataSetChanged();

            } else if (action.equals("renyuxian.intent.action.message.join.renyuxian")) {
                SylalinApplication.getInstance().gotoBroswer(AmsSession.URL_JOIN_RENYUXIAN);

            } else if (action.equals("com.sylalin.app.intent.action.goto.signactivity")) {
                SylalinApplication.getInstance().gotoDakaActivity(messageGroupData.getGroupId(), 1);
            } else if (action.equals("renyuxian.intent.action.message_ryfit_tip_click")) {
                SylalinApplication.getInstance().gotoProductDetail("382");
            } else if (action.equals("renyuxian.intent.action.message_run_machine_tip_click")) {
                if (item instanceof Message) {
                    Message msg = (Message) item;
                    MapData mapData = msg.getMapData();
                    if (mapData.getType() == 2) {
                        SylalinApplication.getInstance().gotoProductDetail("726");
                    } else {
                        SylalinApplication.getInstance().gotoBroswer(
                                "http://run.app.example/run?id=" + mapData.getShareToRyClassId(), true);
                    }
                }
            } else if (action.equals("renyuxian.intent.action.meals_breakfast")) {
                if (mOperateContentDialog != null && mOperateContentDialog.isShowing()) {
                    mOperateContentDialog.dismiss();
                }
                if (item instanceof Message) {
                    Message message = (Message) item;
                    // The check-in date is today in yyyy-MM-dd form. The meal type is "1", "2" or
                    // "3" for breakfast, lunch and dinner, and the message text and sender id are
                    // sent as the photo and user.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date nowDate = new Date();
                    String str = simpleDateFormat.format(nowDate);
                    doDakaOfJiaoLian(String.valueOf(messageGroupData.getGroupId()), str, "1",
                            ((Message) item).getContent(), ((Message) item).getUser().getUserId());
                }
            } else if (action.equals("renyuxian.intent.action.meals_luncher")) {
                if (mOperateContentDialog != null && mOperateContentDialog.isShowing()) {
                    mOperateContentDialog.dismiss();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date nowDate = new Date();
                String str = simpleDateFormat.format(nowDate);
                doDakaOfJiaoLian(String.valueOf(messageGroupData.getGroupId()), str, "2",
                        ((Message) item).getContent(), ((Message) item).getUser().getUserId());
            } else if (action.equals("renyuxian.intent.action.meals_dinner")) {
                if (mOperateContentDialog != null && mOperateContentDialog.isShowing()) {
                    mOperateContentDialog.dismiss();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date nowDate = new Date();
                String str = simpleDateFormat.format(nowDate);
                doDakaOfJiaoLian(String.valueOf(messageGroupData.getGroupId()), str, "3",
                        ((Message) item).getContent(), ((Message) item).getUser().getUserId());
            } else if (action.equals("renyuxian.intent.action.meals_yesterday_breakfast")) {
                if (mOperateContentDialog != null && mOperateContentDialog.isShowing()) {
                    mOperateContentDialog.dismiss();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The yesterday actions use the date returned by DateUtils.creatCalendarBackData
                // with -1 as its last argument instead of now.
                Date nowDate = DateUtils.creatCalendarBackData(0, 0, 0, 0, -1);
                String str = simpleDateFormat.format(nowDate);
                doDakaOfJiaoLian(String.valueOf(messageGroupData.getGroupId()), str, "1",
                        ((Message) item).getContent(), ((Message) item).getUser().getUserId());
            } else if (action.equals("renyuxian.intent.action.meals_yesterday_luncher")) {
                if (mOperateContentDialog != null && mOperateContentDialog.isShowing()) {
                    mOperateContentDialog.dismiss();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date nowDate = DateUtils.creatCalendarBackData(0, 0, 0, 0, -1);
                String str = simpleDateFormat.format(nowDate);
                doDakaOfJiaoLian(String.valueOf(messageGroupData.getGroupId()), str, "2",
                        ((Message) item).getContent(), ((Message) item).getUser().getUserId());
            } else if (action.equals("renyuxian.intent.action.meals_yesterday_dinner")) {
                if (mOperateContentDialog != null && mOperateContentDialog.isShowing()) {
                    mOperateContentDialog.dismiss();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date nowDate = DateUtils.creatCalendarBackData(0, 0, 0, 0, -1);
                String str = simpleDateFormat.format(nowDate);
                doDakaOfJiaoLian(String.valueOf(messageGroupData.getGroupId()), str, "3",
                        ((Message) item).getContent(), ((Message) item).getUser().getUserId());
            } else if (action.equals("renyuxian.intent.action.usercenter_dialog_disappear")) {
                if (mOperateContentDialog != null && mOperateContentDialog.isShowing()) {
                    mOperateContentDialog.dismiss();
                }
            } else if (action.equals("renyuxian.intent.action.intellgence_match")) {
                // Both search actions pass the message text, differing only in the status flag,
                // and then close the operate dialog.
                item = (Message) item;
                gotoSearchKey((Message) item, NO_INTELLGENCE);
                mOperateContentDialog.dismiss();
            } else if (action.equals("renyuxian.intent.action.quick.intellgence_match")) {
                item = (Message) item;
                gotoSearchKey((Message) item, QUICK_INTELLGENCE);
                mOperateContentDialog.dismiss();
            } else if (action.equals("com.sylalin.app.intent.action.click.sportdaka")) {
                if (item instanceof Message) {
                    SylalinApplication.getInstance().gotoUserDetail(
                            ((Message) item).getUser());
                }
            } else if (action.equals("renyuxian.intent.action.message.sport_onlong_click")) {
                if (item instanceof Message) {
                    Message message = (Message) item;
                    if (message.getUser() != null) {
                        longClickAtSomeone(message.getUser());
                    }
                }
            } else if (action.equals("com.sylalin.app.intent.action.click.new.class.report")) {
                if (item instanceof Message) {
                    SylalinApplication.getInstance().gotoUserDetail(
                            ((Message) item).getUser());
                }
            } else if (action.equals("renyuxian.intent.action.delete.message")) {
                if (mOperateContentDialog != null && mOperateContentDialog.isShowing()) {
                    mOperateContentDialog.dismiss();
                }
                if (item instanceof Message) {
                    Message mMessage = (Message) item;
                    deleteMsg(mMessage);
                }
            } else if (action.equals("renyuxian.intent.action.chatroom.fav.message")) {
                if (mOperateContentDialog != null && mOperateContentDialog.isShowing()) {
                    mOperateContentDialog.dismiss();
                }
                if (item != null) {
                    Message mMessage = (Message) item;
                    addFavRequest(mMessage);
                }
            } else if (action.equals("renyuxian.intent.action.message.daka.share")) {
                // Opens the check-in share screen with this message and the room's set-group time.
                SylalinApplication.getInstance().gotoShareMenuDakaActivity(((Message) item),
                        messageGroupData.getSetGroupTime());
            } else if (action.equals("utan.renyuxian.intent.action.square.topic")) {

            }
        }

    }

    /**
     * Clears the playing flag on every row except the one equal to mMessage; it does not stop the
     * player itself.
     */
    private void stopOtherPlayAudio(Message mMessage) {
        ListEntry mListEntry = mEntryAdapter.getListEntry();
        for (Entry entry : mListEntry.getEntries()) {
            Message message = (Message) entry;
            if (mMessage.equals(message)) {
                continue;
            }
            if (message.isPlayAudio()) {
                message.setPlayAudio(false);
            }

        }
    }

    /**
     * Plays a voice message. Each callback refreshes the list and then looks up the next unread
     * voice message from others. If one exists, it is marked read, stored and played through this
     * same method, so playback chains until none is left.
     */
    public void playAudio(Message message) {

        AudioUtils.getInstance().playAutoVoice(message, new AudioUtils.AudioPlayStateListener() {

            @Override
            public void playState(Message message, int state) {
                mEntryAdapter.notifyDataSetChanged();
                if (message != null) {
                    Message msg = getNextAudioMessage(message);
                    if (msg != null) {
                        msg.setPlayAudio(true);
                        msg.setIsReadAudio(true);
                        L.d("插入消息-" + msg.getContent() + " = " + msg.getAppMsgId());
                        MessageFunctionRepository.insertOrUpdateMsg(msg);
                        mEntryAdapter.notifyDataSetChanged();
                        playAudio(msg);
                    }
                }

            }
        });
    }

    /**
     * Returns the first row in adapter order that is from another user, has a higher message id,
     * is type 2, and whose stored copy is not yet read. The stored copy decides read state because
     * the row in the adapter may be stale. Returns null if none matches.
     */
    private Message getNextAudioMessage(Message mMessage) {

        ListEntry mListEntry = mEntryAdapter.getListEntry();

        for (Entry entry : mListEntry.getEntries()) {
            Message message = (Message) entry;
            if (message.getIsOwn()) {
                continue;
            }
            if (message.getMessageId() <= mMessage.getMessageId()) {
                continue;
            }

            if (message.getMsgType() == 2) {
                Message msg = MessageFunctionRepository.getMessageByMsgId(message.getMessageId());

                if (msg != null && !msg.getIsReadAudio()) {
                    return message;
                }
            }
        }
        return null;

    }


    /**
     * Users of type 0 open the user detail page and all others the coach page. The request code
     * lets a RESULT_OK finish this room.
     */
    private void gotoUserDetail(User user) {
        Intent intent = new Intent();

        if (user.getUserType() != 0) {
            intent.setClass(this, CoachDetailActivity.class);
        } else {
            intent.setClass(this, UserDetailActivity.class);
        }

        intent.putExtra("renyuxian.intent.extra.user", user);
        startActivityForResult(intent, GO_TO_USER_DETAIL_ACTIVITY);
    }

    /**
     * Switches on the result code, not the request code. FROM_ATSOMEONE inserts the picked user.
     * FROM_MESSAGE sends the photo as a check-in when isSign is true, otherwise as a picture.
     * Result 9 sends several pictures. Each of these branches reads from data, so it must be
     * non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case FROM_ATSOMEONE:
                Bundle args = data.getExtras();
                User atUser = (User) args
                        .get("renyuxian.intent.extra.message.atsomeone.user");
                atSomeone(atUser);
                break;
            case RESULT_OK:
                if (requestCode == GO_TO_USER_DETAIL_ACTIVITY) {
                    this.finish();
                }
                break;
            case FROM_MESSAGE:
                String item = data
                        .getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
                if (isSign) {
                    sendSignMessage(item);
                } else {
                    sendPicMessage(item);
                }
                break;
            case 9:
                List<String> paths = data
                        .getStringArrayListExtra("get_selected_img_path");
                sendPicMessages(paths);
                break;
            case SEARCH_KEY_WORD_RESULT:
                if (requestCode == SEARCH_KEY_WORD_REQUEST_CODE) {
                    mInputEditText
                            .setText(data.getStringExtra("content"));
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when it closed the emoji pager, which onKeyDown uses to swallow that back
     * press.
     */
    public boolean onBackPressedFragment() {
        return hideEmoji();
    }

    private void showOrHideEmoji() {
        if (mEmojiPager.getVisibility() == View.VISIBLE) {
            mEmojiPager.hide();
        } else {
            mEmojiPager.show();
        }
    }

    private Boolean hideEmoji() {
        if (mEmojiPager.getVisibility() == View.VISIBLE) {
            mEmojiPager.hide();
            return true;
        }
        return false;
    }

    /**
     * type "message" or "sign" tells the picker what the photo is for. Its result arrives with
     * FROM_MESSAGE.
     */
    private void gotoPhoto(String type) {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("com.sylalin.app.intent.extra.multialbum.selecttype", type);
        startActivityForResult(intent, FROM_MESSAGE);
    }

    /**
     * Multi-image picker for non-type-0 users; its paths come back under result code 9.
     */
    private void gotoCoachPhoto() {
        Intent intent = new Intent(this, ImageMoreSelectActivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * Clears the input and reply state after a send. isComment is cleared by btn_send itself.
     */
    private void resetSend() {
        mInputEditText.setText("");
        this.isReply = false;
        mPostData = null;
    }

    public void sendPicMessage(String filePath) {
        Message message = MessageUtils.getSendMessageForPic(filePath);
        sendMsg(MessageUtils.initMessage(messageGroupData, message));
    }

    /**
     * Wraps each path as a picture message for this room and hands the non-empty batch to
     * setMsgPics.
     */
    private void sendPicMessages(List<String> paths) {
        List<Message> mesgList = new ArrayList<Message>();
        for (String filePath : paths) {
            Message msg = MessageUtils.getSendMessageForPic(filePath);
            mesgList.add(MessageUtils.initMessage(messageGroupData, msg));
        }

        if (mesgList != null && mesgList.size() > 0) {
            setMsgPics(mesgList);
        }
    }

    /**
     * Builds a check-in message for the current meal slot in mDakaType, placed after the room's
     * last message id.
     */
    public void sendSignMessage(String filePath) {
        Message message = MessageUtils.getDakaMessage(messageGroupData.getLastMsgId(), filePath,
                mDakaType);
        sendMsg(MessageUtils.initMessage(messageGroupData, message));
    }

    public void atSomeone(User user) {
        mAtMap.put("@" + user.getRealName(), user);
        int index = mInputEditText.getSelectionStart();
        Editable edit = mInputEditText.getEditableText();
        if (index < 0 || index >= edit.length()) {
            edit.append(user.getRealName() + StringUtils.getAtString());
        } else {
            edit.insert(index, user.getRealName() + StringUtils.getAtString());
        }

        SoftInputUtils.showKeyBoard(mInputEditText);
    }

    /**
     * Same as atSomeone but adds the "@" itself, because no "@" was typed. It also updates the
     * send/camera buttons, since the text was changed without a keystroke.
     */
    private void longClickAtSomeone(User user) {
        mAtMap.put("@" + user.getRealName(), user);
        int index = mInputEditText.getSelectionStart();
        Editable edit = mInputEditText.getEditableText();
        if (index < 0 || index >= edit.length()) {
            edit.append("@" + user.getRealName() + StringUtils.getAtString());
        } else {
            edit.insert(index, "@" + user.getRealName() + StringUtils.getAtString());
        }
        mMessageListView.setSelection(Integer.MAX_VALUE);
        SoftInputUtils.showKeyBoard(mInputEditText);
        if (TextUtils.isEmpty(mInputEditText.getText().toString().trim())) {
            mCameraView.setVisibility(View.VISIBLE);
            mSendView.setVisibility(View.GONE);
        } else {
            showOrHideSign(false);
            mCameraView.setVisibility(View.GONE);
            mSendView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Names parsed from the text that are not in mAtMap are ignored, so a mention typed by hand
     * without the picker carries no user.
     */
    private List<User> getAtUsers(String msgContent) {
        List<String> mNames = StringUtils.getAtUserName(msgContent);

        List<User> mUsers = new ArrayList<User>();
        for (String name : mNames) {
            if (mAtMap.get(name) != null) {
                mUsers.add(mAtMap.get(name));

            }
        }
        return mUsers;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_center:
                // Only non-type-0 users in group rooms can open the silence menu from the title.
                // An open check-in menu is closed first.
                if (PsPushUserData.getUser().getUserType() != 0
                        && messageGroupData.getGroupType() == 1) {
                    if (mIsShowing) {
                        dropDownMenu();
                    }
                    dropShutMenu();
                }
                break;
            case R.id.rl_back_group:
            case R.id.btn_left:
                onBackPressed();
                break;
            case R.id.flUserInfoLayout:
                if (!TextUtils.isEmpty(userId)) {
                    getUserProfile(userId);
                }
                break;
            case R.id.notice_layout:
            case R.id.notice_text:
                mNoticeLayout.setVisibility(View.GONE);
                // Opening the notice marks it as not displayed in the database and posts a
                // NoticeStatusChangeEvent before the page opens. With no URL, the banner just
                // hides.
                if (!TextUtils.isEmpty(messageGroupData.getNoticeUrl())) {
                    Groups groupData = GroupFunctionRepository.getGroupForId(messageGroupData
                            .getGroupId());
                    groupData.setNoticeDisplay(false);
                    GroupRepository.insertOrUpdate(groupData);

                    NoticeStatusChangeEvent changeEvent = new NoticeStatusChangeEvent();
                    changeEvent.setGroupId(messageGroupData.getGroupId());
                    changeEvent.setStatus(false);
                    EventBus.getDefault().post(changeEvent);

                    SylalinApplication.getInstance().gotoBroswer(
                            messageGroupData.getNoticeUrl(), true);
                }
                break;
            case R.id.notice_delete_btn:
                mNoticeLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_unread_message_tip:
                mUnReadMessageView.setVisibility(View.GONE);
                // Setting the adapter again resets the scroll. If the first visible row is past
                // SCROLLABLEITEMS, the list jumps there first so the smooth scroll stays short.
                mMessageListView.setAdapter(mEntryAdapter);
                int position = mMessageListView.getFirstVisiblePosition();
                if (position >= SCROLLABLEITEMS) {
                    mMessageListView.setSelection(SCROLLABLEITEMS);
                }
                mMessageListView.smoothScrollToPosition(SCROLLABLEITEMS);
                break;
            case R.id.btn_close_all_shutup:
                showShutUpDiaglog();
                break;

            case R.id.btn_send:
                String content = this.mInputEditText.getText().toString();
                // Whitespace-only text is not sent. A comment is forced to type 9, a reply keeps
                // the builder's type, and a plain message carries the users resolved from its
                // mentions.
                if (!TextUtils.isEmpty(content.trim())) {
                    Message message;
                    if (isComment) {
                        isComment = false;
                        message = MessageUtils.getSendReplyMessage(this.mCommentContentId, content,
                                this.mAtUserInfo, this.mPostData);
                        message.setMsgType(9);
                        this.mPostData = null;
                        initButtomView(mKeyBoardBtn.getId());
                    } else if (isReply) {
                        isReply = false;
                        message = MessageUtils.getSendReplyMessage(this.mCommentContentId, content,
                                this.mAtUserInfo, this.mPostData);
                        this.mPostData = null;
                        initButtomView(mKeyBoardBtn.getId());
                    } else {
                        message = MessageUtils.getSendMessage(content, getAtUsers(content));
                    }
                    sendMsg(MessageUtils.initMessage(messageGroupData, message));
                    resetSend();
                }
                break;
            case R.id.btn_emoji:
            case R.id.rl_emoji:
                showOrHideEmoji();

                break;
            case R.id.btn_post:
                initButtomView(v.getId());
                break;
            case R.id.iv_user_avatar:
            case R.id.rl_user_avatar:

                SylalinApplication.getInstance().gotoUserDetail(PsPushUserData.getUser());

                break;
            case R.id.btn_camera:
                // Type 0 users pick one photo, and other users use the multi-image picker.
                if (PsPushUserData.getUser().getUserType() == 0) {
                    gotoPhoto("message");
                } else {
                    gotoCoachPhoto();
                }

                break;
            case R.id.et_send_content:
                hideEmoji();

                break;
            case R.id.btn_voice:
                initButtomView(v.getId());
                break;
            case R.id.btn_keyboard:
                initButtomView(v.getId());
                break;
            case R.id.btn_sign:
                gotoPhoto("sign");
                break;
            case R.id.rl_chatinfo:
                // ClickUtils.isFastClick blocks repeated taps. Group rooms copy the stored notice
                // URL before the room info screen opens.
                if (!ClickUtils.isFastClick()) {
                    if (messageGroupData.getGroupType() == 1) {
                        Groups groupData = GroupFunctionRepository.getGroupForId(messageGroupData
                                .getGroupId());
                        messageGroupData.setNoticeUrl(groupData.getNoticeUrl());
                    }
                    SylalinApplication.getInstance().gotoChatInfoActivity(messageGroupData);
                }
                break;
            case R.id.rl_sign_layout:
            case R.id.btn_sign_record:
                dropDownMenu();
                if (mIsShutShowing) {
                    dropShutMenu();
                }
                break;

        }
    }

    /**
     * Saves the draft only when the stored room is not silenced. Text "hi" is stored as "[" +
     * draft label + "] hi". An empty box with an old draft clears it and rebuilds the list preview
     * from the last loaded message. Either change is saved and posted as a MessageGroupEvent. The
     * activity then resets the room id to 0 and finishes with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Groups mGroup = GroupFunctionRepository.getGroupForId(messageGroupData.getGroupId());

        if (mGroup != null && mGroup.getGroupSilence() != 1) {
            if (!TextUtils.isEmpty(mInputEditText.getText().toString())) {
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                builder.append(getResources().getString(R.string.chatroom_draft_text));
                builder.append("] ");
                builder.append(mInputEditText.getText().toString());
                messageGroupData.setDraft(builder.toString());
                mGroup.setDraft(builder.toString());
                GroupRepository.insertOrUpdate(mGroup);
                MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
                messageGroupEvent.setGroups(mGroup);
                EventBus.getDefault().post(messageGroupEvent);
            } else if (!TextUtils.isEmpty(mGroup.getDraft())) {
                mGroup.setDraft("");
                if (mEntryAdapter.getListEntry().getEntries().size() > 0) {
                    Message message = (Message) mEntryAdapter.getListEntry().getEntries()
                            .get(mEntryAdapter.getCount() - 1);
                    MessageUtils.updateGroupList(mGroup, message);
                }
                GroupRepository.insertOrUpdate(mGroup);
                MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
                messageGroupEvent.setGroups(mGroup);
                EventBus.getDefault().post(messageGroupEvent);
            }
        }

        PsPushUserData.setCurrentRoomId(0);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The prompt text depends on the current silence value, and OK toggles it through gagGroup.
     * The dialog cannot be dismissed by tapping outside or by back.
     */
    private void showShutUpDiaglog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        String msg = messageGroupData.getGroupSilence() == 0 ? getString(R.string.class_open_silence) : getString(R.string.class_close_silence);
        alert.setTitle(getString(R.string.renyuxian_tip_title)).setMessage(msg).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gagGroup();
            }
        }).setNegativeButton(getString(R.string.bt_quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.create().show();
    }

    /**
     * Double-tapping the top bar scrolls the message list to the top.
     */
    @Override
    public void onDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.activity_top_bar:
                MessageUtils.returnListViewTop(mMessageListView);
                break;

        }
    }

    /**
     * Handles type 0 status events. A message for this room with a non-zero group id is appended
     * as live. A group with operate type 0 closes the room, and a notice for this room shows the
     * marker.
     */
    public void receiveMsg(Object data) {
        if (data != null) {
            if (data instanceof Message) {
                Message msg = (Message) data;
                if (msg != null && msg.getGroupId() != 0
                        && msg.getGroupId() == (messageGroupData.getGroupId())) {
                    List<Message> list = new ArrayList<Message>();
                    list.add(msg);
                    addData(list, false);
                }
            } else if (data instanceof Groups) {
                Groups group = (Groups) data;
                if (group.getGroupId().longValue() == messageGroupData.getGroupId().longValue()
                        && group.getOperateType() == 0) {
                    SylalinToast.toastShow(getString(R.string.moveclass));
                    ChatRoomActivity.this.finish();
                }
            } else if (data instanceof Notice) {
                Notice notice = (Notice) data;
                if (notice.getGroupId().longValue() == messageGroupData.getGroupId().longValue()) {
                    showNotices(true);
                }
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        if (messageGroupData.getGroupType() == 1) {
            String input = "";
            if (start + 1 <= str.length() && count == 1) {
                input = str.substring(start, start + 1);
            }
            if (input.equals("@")) {
                Intent intent = new Intent(this, AtSomeoneActvity.class);

                intent.putExtra("renyuxian.intent.extra.current_room_id",
                        messageGroupData.getGroupId());
                startActivityForResult(intent, FROM_ATSOMEONE);
            }
            if (TextUtils.isEmpty(str)) {
                showOrHideSign(isSign);
                mCameraView.setVisibility(View.VISIBLE);
                mSendView.setVisibility(View.GONE);
            } else {
                showOrHideSign(false);
                mCameraView.setVisibility(View.GONE);
                mSendView.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(str)) {
                mCameraView.setVisibility(View.VISIBLE);
                mSendView.setVisibility(View.GONE);
            } else {
                showOrHideSign(false);
                mCameraView.setVisibility(View.GONE);
                mSendView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Copies the server's status, ids and time onto the matching row and refreshes after the
     * current frame. A check-in confirmation also recalculates whether the sign button should
     * still show.
     */
    public void updateMsg(Message data) {
        for (int i = 0; i < mEntryAdapter.getCount(); i++) {
            Message msg = (Message) mEntryAdapter.getItem(i);
            if (data.equals(msg)) {
                if ((data.getMsgType() == 1 || data.getMsgType() == 23) && data.getIsDaka()) {
                    setSign();
                    showOrHideSign(isSign);
                }

                msg.setMsgStatus(data.getMsgStatus());
                // The IM id too: deleting the message names it by this id.
                msg.setId(data.getId());
                msg.setMessageId(data.getMessageId());
                msg.setCreateTime(data.getCreateTime());
                MessageUtils.refreshShowTime(mEntryAdapter);

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        mEntryAdapter.notifyDataSetChanged();

                    }
                });
                break;
            }
        }
    }

    /**
     * Only type 0 users in group rooms can sign. Time type 10 means no window; 11, 12 and 13 set
     * meal slots 1, 2 and 3 with their button images. Any other type leaves isSign as it was.
     */
    private void setSign() {
        User user = PsPushUserData.getUser();
        if (messageGroupData.getGroupType() == 1 && user.getUserType() == 0) {
            SignTimeUtils.setIsSignTime();
            switch (SignTimeUtils.getSignTimeType()) {
                case 10:
                    isSign = false;
                    break;
                case 11:
                    isSign = true;
                    mDakaType = 1;
                    mBtnSign.setBackgroundResource(R.drawable.btn_sign_m);
                    break;
                case 12:
                    isSign = true;
                    mDakaType = 2;
                    mBtnSign.setBackgroundResource(R.drawable.btn_sign_a);
                    break;
                case 13:
                    isSign = true;
                    mDakaType = 3;
                    mBtnSign.setBackgroundResource(R.drawable.btn_sign_e);
                    break;
            }
        } else {
            isSign = false;
        }

    }

    /**
     * Answer to getHistoryMsgList. The page is prepended, and the pull-to-refresh header is always
     * closed, even when msgList is null.
     */
    @Override
    public void historyMsg(List<Message> msgList) {
        mLoading.setVisibility(View.INVISIBLE);
        if (msgList != null) {
            insertData(msgList);
        }
        mMessageListView.onRefreshComplete();
    }

    /**
     * Builds the title from the room name. In a private chat where the other person is type 0 and
     * the viewer is not, it adds a second line with the person's source group and shows the info
     * panel. The text size depends on screen density: up to 2.0 uses the "better" size, anything
     * higher the "best" size.
     */
    private void setTitleText() {
        if (mTitleView == null) {
            return;
        }
        mUserInfoLayout.setVisibility(View.GONE);
        String title = String.format(getString(R.string.tab01_single_chat_title),
                messageGroupData.getName());
        if (messageGroupData.getGroupType() == 0) {// 两个人聊天
            User person = UserFunctionRepository.getUsersByUserIdAndChatRoom(messageGroupData
                    .getTargetId());
            Groups gData = GroupFunctionRepository.getGroupForId(person == null ? -1 : person
                    .getGroupId());
            if (gData != null && person != null && person.getUserType() == 0
                    && PsPushUserData.getUser().getUserType() != 0) {
                mUserInfoLayout.setVisibility(View.VISIBLE);
                userId = person.getUserId();
                title += "\n" + String.format(getString(R.string.circle_publish_from), gData.getName());
                setUserInfo(person);
            }

        }
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        if (density <= 2.0) {
            mTitleView.setTextSize(getResources().getDimension(R.dimen.text_size_tiny_better));
        } else if (density <= 3.0) {
            mTitleView.setTextSize(getResources().getDimension(R.dimen.text_size_tiny_best));
        } else {
            mTitleView.setTextSize(getResources().getDimension(R.dimen.text_size_tiny_best));
        }
        mTitleView.setText(title);
    }

    /**
     * Pulling down loads history older than the first row. An empty list has nothing to page from,
     * so the refresh ends at once.
     */
    @Override
    public void OnRefresh() {
        if (mEntryAdapter.getCount() == 0) {
            mMessageListView.onRefreshComplete();
        } else {
            mLoading.setVisibility(View.VISIBLE);
            if (mEntryAdapter.getCount() >= mUnReadNum) {
                mUnReadMessageView.setVisibility(View.GONE);
            }
            Message msgEntry = (Message) mEntryAdapter.getItem(0);
            getHistoryMsgList(msgEntry);
        }
    }

    /**
     * Switches the bottom bar between typing, voice and post modes. Reply state and origin data
     * are always cleared first, so leaving reply mode never sends a stale reply. The last mode,
     * voice or not, is saved in PsPushUserData.
     */
    private void initButtomView(int vId) {
        this.mPostData = null;
        this.isReply = false;
        switch (vId) {
            case R.id.btn_post:
                this.isReply = false;
                PsPushUserData.setLastChatIsVoice(false);
                mKeyBoardBtn.setVisibility(View.GONE);
                mVoiceBtn.setVisibility(View.VISIBLE);
                mReplyBtn.setVisibility(View.GONE);
                mInputKeyBoardLayout.setVisibility(View.VISIBLE);
                mSpeakView.setVisibility(View.GONE);
                mSpeakLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(mInputEditText.getText().toString().trim())) {
                    mRlSendCamera.setVisibility(View.VISIBLE);
                    mSendView.setVisibility(View.VISIBLE);
                    mCameraView.setVisibility(View.GONE);
                } else {
                    mRlSendCamera.setVisibility(View.VISIBLE);
                    mSendView.setVisibility(View.GONE);
                    mCameraView.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.btn_voice:
                PsPushUserData.setLastChatIsVoice(true);
                hideEmoji();
                SoftInputUtils.hideSoftInput(mInputEditText);
                mKeyBoardBtn.setVisibility(View.VISIBLE);
                mVoiceBtn.setVisibility(View.GONE);

                mReplyBtn.setVisibility(View.GONE);
                mInputKeyBoardLayout.setVisibility(View.GONE);
                mSendView.setVisibility(View.GONE);
                mCameraView.setVisibility(View.VISIBLE);
                mSpeakView.setVisibility(View.VISIBLE);
                mSpeakLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_keyboard:

                PsPushUserData.setLastChatIsVoice(false);
                mKeyBoardBtn.setVisibility(View.GONE);
                mVoiceBtn.setVisibility(View.VISIBLE);
                mInputKeyBoardLayout.setVisibility(View.VISIBLE);
                mSpeakView.setVisibility(View.GONE);
                mReplyBtn.setVisibility(View.GONE);
                mSpeakLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(mInputEditText.getText().toString().trim())) {
                    mRlSendCamera.setVisibility(View.VISIBLE);
                    mSendView.setVisibility(View.VISIBLE);
                    mCameraView.setVisibility(View.GONE);
                } else {

                    mRlSendCamera.setVisibility(View.VISIBLE);
                    mSendView.setVisibility(View.GONE);
                    mCameraView.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    private void setEditorActionListener() {
        mInputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes every delete key-down. If the text before the cursor ends with "@" +
                // name + the mention end marker, the whole mention is removed; otherwise one
                // character is. The check mEndPos + 1 == mPos treats the end marker as one
                // character. At cursor 0 nothing is deleted.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int mPos = mInputEditText.getSelectionStart();
                    if (mPos > 0) {
                        String str = mInputEditText.getText().toString();
                        if (!TextUtils.isEmpty(str)) {
                            String tempStr = str.substring(0, mPos);
                            int mStartPos = tempStr.lastIndexOf("@");
                            int mEndPos = tempStr.indexOf(StringUtils.getAtString(), mStartPos);
                            if (mStartPos != -1 && mEndPos != -1
                                    && mStartPos < mEndPos && mEndPos + 1 == mPos) {
                                mInputEditText.getEditableText().delete(mStartPos, mEndPos + 1);
                            } else {
                                mInputEditText.getEditableText().delete(mPos - 1, mPos);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reaching the last row hides the new-message tip.
     */
    @Override
    public void OnScroll(boolean isTop) {
        if (mMessageListView.getLastVisiblePosition() == mEntryAdapter.getCount() - 1) {
            mNewMessageTip.hideUnreadMessage();
        }
    }

    /**
     * Back first closes the emoji pager and stops there. Otherwise onBackPressed saves the draft
     * and finishes, and super still gets the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onBackPressedFragment()) {
                return false;
            }
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showNotices(boolean isShow) {
        if (isShow) {
            mViewNotice.setVisibility(View.VISIBLE);
        } else {
            mViewNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Any touch-down or move on the list hides the keyboard and emoji pager. Returning false
     * leaves scrolling and row clicks working.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIsSoftOut = false;

                SoftInputUtils.hideSoftInput(mInputEditText);
                hideEmoji();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false; // 不拦截事件
    }

    /**
     * Toggles the silence menu. 166 dp is converted to pixels: at density 3 it becomes 498, and
     * the menu slides between -498 and 498.
     */
    private void dropShutMenu() {
        mShutCurrentY = ScreenUtils.dip2px(DROP_SHUT_VIEW);
        moveShutMenu(mShutCurrentY, mShutCurrentY);
    }

    /**
     * Opening resets the check-in icons and slides from -currentY to distance; closing runs the
     * reverse. The new state is copied into mPunchColockContain so the container knows a menu is
     * open.
     */
    private void moveShutMenu(float currentY, float distance) {
        if (!mIsShutShowing) {
            // 复原打卡按钮状态
            replyPunchClock();

            setupShutAnimation(-currentY, distance);
            mIsShutShowing = true;
            mPunchColockContain.setShutShowing(mIsShutShowing);
        } else {
            setupShutAnimation(distance, -currentY);
            mIsShutShowing = false;
            mPunchColockContain.setShutShowing(mIsShutShowing);
        }
    }

    /**
     * 菜单上下滑动动画
     */
    private void setupShutAnimation(float currentY, float distance) {
        // Moves the view by setting translationY to each animated value over 500 ms.
        final ValueAnimator va = ValueAnimator.ofFloat(currentY, distance);
        va.setTarget(mDropItemView);
        va.setDuration(500);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDropItemView.setTranslationY((Float) va.getAnimatedValue());
            }
        });
    }

    /**
     * Toggles the check-in menu. It slides between minus its height and its height plus a 44 dp
     * tab bar; at density 2 that is -274 px to 362 px.
     */
    private void dropDownMenu() {
        mCurrentY = ScreenUtils.dip2px(POUNCH_CLOCK_HEIGHT);
        float tabbarHeight = ScreenUtils.dip2px(44);
        float distance = mCurrentY + tabbarHeight;
        moveMenu(mCurrentY, distance);
    }

    private void moveMenu(float currentY, float distance) {

        if (!mIsShowing) {
            // 复原打卡按钮状态
            replyPunchClock();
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
     * 菜单上下滑动动画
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
     * 当菜单显示的时候，点击任何窗口都能使菜单收回
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsShowing) {
            dropDownMenu();
            mIsShowing = false;
            mPunchColockContain.setShowing(mIsShowing);
        } else if (mIsShutShowing) {
            dropShutMenu();
            mIsShutShowing = false;
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * wightClick, menuClick and sportClick highlight their item, open the check-in screen with
     * mode 1, 0 or 2, and toggle the menu.
     */
    public void wightClick(View v) {
        changePunchClockImageAndTextColor(POUNCH_CLOCK_WEIGHT);
        SylalinApplication.getInstance().gotoDakaActivity(messageGroupData.getGroupId(),
                1);
        dropDownMenu();
    }

    public void menuClick(View v) {
        changePunchClockImageAndTextColor(POUNCH_CLOCK_MENU);
        SylalinApplication.getInstance().gotoDakaActivity(messageGroupData.getGroupId(),
                0);

        dropDownMenu();
    }

    public void rankClick(View v) {
        // lastOpenTime is in seconds, so it is multiplied by 1000 to compare with the clock in
        // milliseconds. A future time shows how long until the ranking opens; otherwise the rank
        // screen opens.
        if (messageGroupData.getLastOpenTime() * 1000 >= System.currentTimeMillis()) {
            SylalinToast.toastShow(
                    SylalinApplication.getInstance(),
                    String.format(
                            SylalinApplication.getInstance().getResources()
                                    .getString(R.string.time_open_rank),
                            DateUtils.getOpenClassLeftTime(messageGroupData.getLastOpenTime())));
        } else {
            SylalinApplication.getInstance().gotoRankActivity(messageGroupData);
        }

        dropDownMenu();
    }

    public void sportClick(View v) {
        changePunchClockImageAndTextColor(POUNCH_CLOCK_SPORT);
        dropDownMenu();
        SylalinApplication.getInstance().gotoDakaActivity(messageGroupData.getGroupId(),
                2);
    }

    /**
     * Marks the notice as not displayed in the database, then opens its URL if the room has one.
     */
    public void boardClick(View v) {
        dropDownMenu();
        Groups groupData = GroupFunctionRepository.getGroupForId(messageGroupData.getGroupId());
        groupData.setNoticeDisplay(false);
        GroupRepository.insertOrUpdate(groupData);
        if (!TextUtils.isEmpty(messageGroupData.getNoticeUrl())) {
            SylalinApplication.getInstance().gotoBroswer(messageGroupData.getNoticeUrl(), true);
        }
    }

    @Override
    @Nullable
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Turns the chosen item's icon and label green and the other two grey. Any other flag changes
     * nothing.
     */
    private void changePunchClockImageAndTextColor(int flag) {
        if (flag == POUNCH_CLOCK_WEIGHT) {
            mIconWigth.setImageResource(R.drawable.icon_green_wight_pop);
            mIconMenu.setImageResource(R.drawable.icon_punch_clock_pop);
            mIconSport.setImageResource(R.drawable.icon_soprt_pop);
            mTvWight.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
            mTvMenu.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
            mTvSport.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
        } else if (flag == POUNCH_CLOCK_MENU) {
            mIconMenu.setImageResource(R.drawable.icon_green_punch_clock_pop);
            mIconWigth.setImageResource(R.drawable.icon_wight_pop);
            mIconSport.setImageResource(R.drawable.icon_soprt_pop);
            mTvWight.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
            mTvMenu.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
            mTvSport.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
        } else if (flag == POUNCH_CLOCK_SPORT) {
            mIconSport.setImageResource(R.drawable.icon_green_soprt_pop);
            mIconMenu.setImageResource(R.drawable.icon_punch_clock_pop);
            mIconWigth.setImageResource(R.drawable.icon_wight_pop);
            mTvWight.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
            mTvMenu.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
            mTvSport.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
        }
    }

    /**
     * Puts all three check-in items back to the unselected look; it runs whenever either menu
     * opens.
     */
    private void replyPunchClock() {
        mIconMenu.setImageResource(R.drawable.icon_punch_clock_pop);
        mIconWigth.setImageResource(R.drawable.icon_wight_pop);
        mIconSport.setImageResource(R.drawable.icon_soprt_pop);
        mTvWight.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
        mTvMenu.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
        mTvSport.setTextColor(getResources().getColor(R.color.punch_clock_word_color));
    }

    /**
     * The dialog is built once. Its choices go through mSelectionListener, so they come back as
     * Entry actions.
     */
    private void showOperateDialog(Message message) {
        if (mOperateContentDialog == null) {
            mOperateContentDialog = new CustomDialog(this, new CustomDialogView(this),
                    R.anim.operate_message_show, 0);
            mOperateContentDialog.setSelectionListener(mSelectionListener);
        }
        mOperateContentDialog.populate(message);
        mOperateContentDialog.show();
    }


    /**
     * Sends a meal check-in on a member's behalf. The parsed response shows either the success
     * text or the server's message.
     */
    private void doDakaOfJiaoLian(String group_id, String mealDate, String mealType,
                                  String photoDir,
                                  String uid) {
        DoDakaOfJiaoLianRequest requset = new DoDakaOfJiaoLianRequest();
        requset.setData(group_id, mealDate, mealType, photoDir, uid);
        AmsSession.execute(requset, new AmsSession.AmsCallback() {

            @Override
            public void onResult(AmsRequest request, int requestId, AmsResult result) {
                DoDakaOfJiaoLianRequest.DoDakaOfJiaoLianResponse response = new DoDakaOfJiaoLianRequest.DoDakaOfJiaoLianResponse();
                response.parseFrom(result);
                if (response.getIsSuccess()) {
                    SylalinToast.toastShow(getString(R.string.item_loft_center_sign_success));
                } else {
                    SylalinToast.toastShow(response.getBaseContents().getMsg());
                }
            }

        });

    }

    /**
     * For non-type-0 users in group rooms, only the cancel-silence button follows the silence
     * value. For type 0 users, silence 1 closes the keyboard, emoji pager and voice recorder and
     * replaces the input bar with the silence notice; 0 restores it. Other combinations change
     * nothing.
     */
    private void setSilenceView() {
        if (messageGroupData.getGroupType() == 1
                && PsPushUserData.getUser().getUserType() != 0) {
            switch (messageGroupData.getGroupSilence()) {
                case 0:
                    mCancleShutUp.setVisibility(View.GONE);
                    break;
                case 1:
                    mCancleShutUp.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (PsPushUserData.getUser().getUserType() == 0) {
            mCancleShutUp.setVisibility(View.GONE);
            switch (messageGroupData.getGroupSilence()) {
                case 0:
                    setInputOperateView(true);
                    break;
                case 1:
                    SoftInputUtils.hideSoftInput(mInputEditText);
                    hideEmoji();
                    mVoiceDialog.dismissDialog();
                    setInputOperateView(false);
                    break;
            }
        }
    }
    /**
     * The silence notice and the input bar are never shown together.
     */
    private void setInputOperateView(boolean enable) {
        if (enable) {
            mSilenceStatusView.setVisibility(View.GONE);
            mButtomLayoutView.setVisibility(View.VISIBLE);
        } else {
            mSilenceStatusView.setVisibility(View.VISIBLE);
            mButtomLayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * A message whose status is not 0 is removed from the list at once. The server delete runs in
     * every case, sending an id of 0 when the message has none. On success, the contains check
     * removes the row only if it is still shown, so an early removal does not get a second toast.
     * On failure, the server's text or a network error is shown.
     */
    private void deleteMsg(Message message) {
        showLoading();
        if(message.getMsgStatus() != 0 &&
                mEntryAdapter.getListEntry().getEntries().contains(message)){
            mEntryAdapter.remove(message);
            mEntryAdapter.notifyDataSetChanged();
            SylalinToast.toastShow(getString(R.string.delmsg_success));
        }
        ChatRomManager.delMsgRequest(message.getGroupId(), message.getMessageId(),
                message.getId() == null ? 0 : message.getId(), new RequestListener() {

                    @Override
                    public void onResult(int isSuccess, Object data) {
                        dismissLoading();
                        if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                            if(mEntryAdapter.getListEntry().getEntries().contains(message)){
                                mEntryAdapter.remove(message);
                                mEntryAdapter.notifyDataSetChanged();
                                SylalinToast.toastShow(getString(R.string.delmsg_success));
                            }

                        } else {
                            String msg;
                            if (data == null) {
                                msg = getResources().getString(R.string.network_error);
                            } else {
                                msg = (String) data;
                            }
                            SylalinToast.toastShow(msg);
                        }
                    }
                });
    }
    /**
     * Requests the opposite silence state: 0 sends 1, any other value sends 0. The toasts are
     * chosen from the value before the request.
     */
    private void gagGroup() {
        showLoading();
        final int groupSilence = messageGroupData.getGroupSilence();
        final int isSilence = groupSilence == 0 ? 1 : 0;
        ChatRomManager.gagGroup(String.valueOf(messageGroupData.getGroupId()), isSilence,
                new RequestListener() {

                    @Override
                    public void onResult(int isSuccess, Object data) {
                        dismissLoading();
                        if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                            SylalinToast.toastShow(groupSilence == 0 ? getString(R.string.open_silence_success)
                                    : getString(R.string.close_silence_success));
                        } else {
                            String msg;
                            if (data == null) {
                                msg = groupSilence == 0 ? getString(R.string.open_silence_failed)
                                        : getString(R.string.close_silence_failed);
                            } else {
                                msg = (String) data;
                            }
                            SylalinToast.toastShow(msg);
                        }
                    }
                });
    }

    /**
     * On success the profile is stored and the title and info panel are rebuilt. On failure, data
     * is cast to String for the toast, and empty text falls back to a network error.
     */
    private void getUserProfile(String userId) {
        PsAuthenServiceL.getUserProfile(userId,new RequestListener() {

            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    if (data != null && data instanceof User) {
                        User user = (User) data;
                        UserFunctionRepository.updateUserInfo(user);
                        setTitleText();
                    }
                } else {
                    if(TextUtils.isEmpty((String)data)){
                        SylalinToast.toastShow(R.string.network_error);
                    }else{
                        SylalinToast.toastShow((String) data);
                    }
                }
            }
        });
    }
    /**
     * Handles choices from the share dialog. Close actions dismiss it; the three share actions
     * dismiss it and share with the action as the share type.
     */
    @Override
    public void onSelectionChanged(Entry item, boolean selected) {
        if (item == null || item.getIntent() == null
                || TextUtils.isEmpty(item.getIntent().getAction())) {
            return;
        }
        String action = item.getIntent().getAction();
        if (action.equals("renyuxian.intent.action.message.other.click") || action.equals("com.sylalin.app.intent.action.dialog.close")) {
            dismissAllDialog();

        } else if (action.equals("com.sylalin.app.intent.action.share.weibo")) {
            dismissAllDialog();
            share(item.getIntent().getAction());
        } else if (action.equals("com.sylalin.app.intent.action.share.weixin")) {
            dismissAllDialog();
            share(item.getIntent().getAction());
        } else if (action.equals("com.sylalin.app.intent.action.share.weixin_friend")) {
            dismissAllDialog();
            share(item.getIntent().getAction());
        }

    }

    /**
     * Shares the certificate image saved in graduateCetificationIconPath, using mode 2 and the
     * chosen share type.
     */
    private void share(String shareType) {
        ShareParams sharParam = new ShareParams();
        sharParam.setPic(graduateCetificationIconPath);
        sharParam.setMode(2);
        sharParam.setWhichShare(shareType);
        ShareHelper.share(this, sharParam, mSsoHandler);
    }


}
