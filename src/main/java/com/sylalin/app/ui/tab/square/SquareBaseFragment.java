/*
 * Base fragment for a feed tab that shows feed posts, topics, activities and case entries in a
 * two-way pull-to-refresh list backed by an EntryAdapter. Server responses, or the cached first
 * page under the key "square", go through setData, which unwraps each CircleData by type and tags
 * it with an item widget class before adding it to the adapter. onSelectionChanged routes item
 * clicks by entry class and intent action to likes, comments, photo viewing, user detail, browser
 * pages, topic detail or sharing. Network callbacks post adapter changes through mHandler, and
 * EventBus remark events update user names in place. initOnRefreshListener must run before
 * initView, because the list is given the listener field's value at that moment.
 */
package com.sylalin.app.ui.tab.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.RyQuanManager;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.controller.SquareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.circle.CircleVoData;
import com.sylalin.app.data.square.ActiveData;
import com.sylalin.app.data.square.SquareData;
import com.sylalin.app.data.square.TopicData;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.data.usercenter.CaseData;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.model.DataCacheUtils;
import com.sylalin.app.model.FileLoader;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.LoftFragment;
import com.sylalin.app.ui.circle.CirclePhotoViewActvitiy;
import com.sylalin.app.ui.circle.CommentActivity;
import com.sylalin.app.ui.tab.TabSquare;
import com.sylalin.app.ui.tab.square.topic.TopicDetailActivity;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.widget.DelayRunnable;
import com.sylalin.app.widget.OnRunListener;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.app.widget.square.ItemSquare;
import com.sylalin.app.widget.square.ItemSquareActive;
import com.sylalin.app.widget.square.ItemSquareTopic;
import com.sylalin.app.widget.square.ItemSquareTypeSignWithCoachComment;
import com.sylalin.app.widget.wheel.DownWeightWheelMain;
import com.sylalin.app.widget.wheel.ScreenInfo;

import database.User;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.util.List;

import utan.renyuxian.R;

/**
 * Abstract so that concrete tab fragments supply the layout and decide which refresh listener to
 * build; this class listens to adapter item selections and implements an empty view click handler.
 */
public abstract class SquareBaseFragment extends LoftFragment implements SelectionListener<Entry>, View.OnClickListener {

    protected final static int SQUARE_TAB_ALL = 0;
    protected final static int SQUARE_TAB_CASE = 1;
    protected final static int SQUARE_TAB_CHOOSE = 2;
    protected final static int SQUARE_TAB_SHARE = 3;
    /**
     * Intent extra key under which gotoTopicDetailActivity passes the topic's target id to
     * TopicDetailActivity.
     */
    public static final String SQUARE_TOPIC_TARGET_ID = "targetid";
    /**
     * Request code for CommentActivity, matched in onActivityResult to merge the returned comment
     * list back into the feed.
     */
    public final static int TO_COMMNET = 1;
    protected Activity mActivity;
    private ListView mListView;
    protected EntryAdapter mEntryAdapter;
    /**
     * Built with Mode.BOTH, so both header and footer pulls reach mOnRefreshListener, which uses
     * isHeaderShown to tell a reload from a next-page load.
     */
    protected PullToRefreshListView mPullToRefreshListView;
    /**
     * Assigned by initOnRefreshListener and read once by initRefreshListView; replacing it later
     * does not change the listener the list already holds.
     */
    protected PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener;
    /**
     * Last page flag, starting at -1; only getCircleList assigns it, and a footer pull while it is
     * 0 shows "没有更多数据" and ends the refresh instead of sending a request.
     */
    protected int isEndPage = -1;
    /**
     * Created when the fragment is constructed; every network callback posts its adapter and toast
     * work here rather than touching views directly.
     */
    protected Handler mHandler = new Handler();
    DelayRunnable mZanRunable = new DelayRunnable();
    /**
     * Casts the run argument to SquareData and sends it to zanRequest, so the object given to it
     * must be a SquareData or the cast throws.
     */
    OnRunListener mOnRunListener = new OnRunListener() {
        @Override
        public void run(Object obj) {
            zanRequest((SquareData) obj);
        }
    };
    /**
     * 设置权重的控件*
     */
    private LinearLayout mLlDownWeight;
    private RelativeLayout mLlWeightLost;
    private DownWeightWheelMain mWhellMain;
    /**
     * Paging cursor taken from the last successful list response; 0 asks the server for the first
     * page and also tells getCircleList to clear and recache.
     */
    private long mLastId = 0;
    /**
     * Shared runnable used by scrollUnit to repost itself every 20 ms while it advances the weight
     * wheel.
     */
    private ValueUnitRunnable mUnitRunnable = new ValueUnitRunnable();
    /**
     * Built lazily by showShareDialog and reused afterwards; initView resets it to null so a new
     * view gets a new dialog.
     */
    private CustomDialog mShareDialog = null;
    private float startY, preY, keepY, disY, ma = 0;
    /**
     * True while the list is in a touch scroll or fling, set by onScrollStateChanged.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    /**
     * True while a finger is on the list, between ACTION_DOWN (or the first ACTION_MOVE) and
     * ACTION_UP; onScroll records positions only while this is false.
     */
    private boolean state = false;
    private int lastVisibleItemPosition;// 标记上次滑动位置
    /**
     * Entry whose share button was tapped last; share and the download callback both read it, so
     * it must be set before the share dialog appears.
     */
    private CircleData mShareCircleData;
    private SmoothProgressBar mLoading;
    private int mFirstVisibleItem = -1;
    /**
     * Lets the first ACTION_MOVE of a gesture reset the start position in case no ACTION_DOWN was
     * seen; ACTION_UP sets it back to true.
     */
    private boolean mFirstDown = true;

    /**
     * Handles taps inside the share dialog: it closes the open dialog first, then opens a fixed
     * browser page or calls share with one of two share actions; entries without an intent or with
     * an empty action are ignored.
     */
    public SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if (item != null && item.getIntent() != null && !TextUtils.isEmpty(item.getIntent().getAction())) {
                String action = item.getIntent().getAction();
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
                if (action.equals("renyuxian.intent.action.renyuxian.url")) {
                    SylalinApplication.getInstance().gotoBroswer("http://www.app.example");
                } else if (action.equals("com.sylalin.app.intent.action.share.weixin")) // 分享到微信好友圈
                {

                    share(action);
                } else if (action.equals("com.sylalin.app.intent.action.share.weixin_friend")) // 分享到微信朋友圈
                {

                    share(action);

                }

            }
        }
    };

    /**
     * Guards the adapter clear during a header refresh, which fires two requests: whichever
     * response arrives first clears the list and sets this true, so the second response adds to it
     * instead of wiping the first one's items.
     */
    private boolean activesIsAdd = false;

    /**
     * Copies title, content, local picture path and link from mShareCircleData into ShareParams;
     * the picture path is only set after the share image download completes, so this is reached
     * only through the dialog that follows that download.
     */
    private void share(String whichShare) {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(mShareCircleData.getShareTitle());
        shareParams.setContent(mShareCircleData.getShareContent());
        shareParams.setPic(mShareCircleData.getSharePicLocalPath());
        shareParams.setUrl(mShareCircleData.getShareUrl());
        shareParams.setWhichShare(whichShare);
        shareParams.setMode(5);
        ShareHelper.share(getActivity(), shareParams, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; between the two,
        // onEventMainThread receives UserSetRemarkEvent posts.
        EventBus.getDefault().register(this);
    }

    /**
     * Expects rootView to contain the loading bar, both weight containers, the close button and
     * the list with the ids used below; a missing id leads to a NullPointerException on first use.
     */
    protected void initView(View rootView) {
        mActivity = getActivity();
        mShareDialog = null;

        mLoading = (SmoothProgressBar) rootView.findViewById(R.id.loading);
        mLlDownWeight = (LinearLayout) rootView.findViewById(R.id.ll_down_weight);
        mLlWeightLost = (RelativeLayout) rootView.findViewById(R.id.ll_weight_lost);
        // The wheel layout is inflated without a parent and then added to mLlDownWeight by hand,
        // after the wheel is given the screen height and initialised.
        View timepickerview = LayoutInflater.from(this.getActivity())
                .inflate(R.layout.widget_down_weight_wheel, null);
        ScreenInfo screenInfo = new ScreenInfo(this.getActivity());
        mWhellMain = new DownWeightWheelMain(timepickerview);
        mWhellMain.screenheight = screenInfo.getHeight();
        mWhellMain.initWeightPicker();
        mLlDownWeight.addView(timepickerview);
        // Must follow the initOnRefreshListener call, because the list is handed
        // mOnRefreshListener in initRefreshListView.
        initRefreshListView(rootView);
        rootView.findViewById(R.id.btn_close_weight_lost).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLlWeightLost.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Wires the list for pull-to-refresh and context menus and installs a new EntryAdapter whose
     * selections come back to onSelectionChanged.
     */
    private void initRefreshListView(View rootView) {
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_square);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mPullToRefreshListView.getRefreshableView();
        setOnTounchListener();
        getActivity().registerForContextMenu(mListView);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mEntryAdapter = new EntryAdapter(getActivity());
        mEntryAdapter.setSelectionListener(this);
        mListView.setAdapter(mEntryAdapter);

    }

    /**
     * Installs a scroll listener and a touch listener that share the scrollFlag, state and Y
     * position fields; the touch listener returns false so the list still gets every event for
     * scrolling and item clicks.
     */
    private void setOnTounchListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    scrollFlag = true;
                } else {
                    scrollFlag = false;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // Positions are recorded only while no finger is down, so lastVisibleItemPosition
                // follows fling movement after release.
                if (!state) {
                    // 当滑动时并且滑动的位置大于等于上次滑动的位置时
                    if (scrollFlag && firstVisibleItem >= lastVisibleItemPosition) {
                        if (firstVisibleItem > lastVisibleItemPosition) {

                        }

                    }
                    lastVisibleItemPosition = firstVisibleItem;// 记录上次的滑动位置
                }

            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {// 最初按下的位置
                    // A new gesture starts: state blocks position tracking in onScroll and the
                    // start Y becomes the reference for later moves.
                    case MotionEvent.ACTION_DOWN:
                        state = true;
                        startY = event.getY();
                        preY = startY;
                        break;
                    // Each move computes disY as the distance from the previous event; a finger
                    // moving up gives a positive value, for example preY 300 and keepY 280 give
                    // disY 20.
                    case MotionEvent.ACTION_MOVE:
                        if (mFirstDown) {
                            state = true;
                            startY = event.getY();
                            preY = startY;
                        }
                        mFirstDown = false;
                        keepY = event.getY();// 一直更新
                        disY = preY - keepY;// 当前位置和上次滑动监听中所记录的位置
                        float lastY = preY;
                        preY = keepY;
                        float ma = (disY / (float) 20) * 0.1f;
                        break;
                    // Release ends the gesture, restores tracking in onScroll and re-arms
                    // mFirstDown for the next gesture.
                    case MotionEvent.ACTION_UP: // 放开手指
                        state = false;
                        preY = keepY;
                        mFirstDown = true;
                        break;
                }
                return false;
            }
        });

    }

    public void setViewTransparency(TabSquare.ViewTransparencyLinstener lin) {
    }

    /**
     * Shows the first page saved by an earlier successful load, if any, before fresh data arrives;
     * it adds to the adapter without clearing it.
     */
    protected void getGuangChangCache() {
        ListEntry mListEntry = (ListEntry) DataCacheUtils.loadCache(
                getActivity(), "square");
        if (mListEntry != null) {
            setData(mListEntry);
        }
    }

    /**
     * Each entry is cast to CircleData and chosen by type: type 1 is added as it is with the sign
     * and coach comment widget, types 4, 5 and 6 add their nested square, activity or topic object
     * instead, and every other type is dropped.
     */
    protected void setData(ListEntry listEntry) {
        if (listEntry != null) {
            // A null listEntry is skipped, but a non-null one must hold only CircleData entries,
            // or the cast throws ClassCastException.
            for (Entry entry : listEntry.getEntries()) {
                CircleData circleData = (CircleData) entry;
                if (circleData != null) {
                    switch (circleData.getType()) {
                        case 1:// 加入 广场圈子动态
                            circleData.setViewName(ItemSquareTypeSignWithCoachComment.class.getName());
                            mEntryAdapter.add(circleData);
                            break;
                        case 4:
                            SquareData data = circleData.getSquareData();
                            data.setViewName(ItemSquare.class.getName());
                            mEntryAdapter.add(data);
                            break;
                        case 6:// 加入 广场话题动态
                            TopicData topicData = circleData.getTopicData();
                            topicData.setViewName(ItemSquareTopic.class.getName());
                            mEntryAdapter.add(topicData);
                            break;
                        case 5:
                            ActiveData activeData = circleData.getActiveData();
                            activeData.setViewName(ItemSquareActive.class.getName());
                            mEntryAdapter.add(activeData);
                            break;

                    }
                }

            }
            // One refresh after the loop, so the list redraws once per page instead of once per
            // entry.
            mEntryAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Runs on the main thread through EventBus and copies the new remark name onto every
     * CircleData whose user id matches the event user; entries of type 4 are skipped, as are
     * entries that are not CircleData.
     */
    public void onEventMainThread(UserSetRemarkEvent evens) {
        User user = evens.getUser();
        for (Entry entry : mEntryAdapter.getListEntry().getEntries()) {
            if (entry instanceof CircleData) {
                CircleData circleData = (CircleData) entry;
                if (circleData.getType() != 4) {
                    if (circleData.getUserInfo().getUserId()
                            .equals(user.getUserId())) {
                        circleData.getUserInfo().setRemarkName(
                                user.getRemarkName());
                    }
                }

            }
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View arg0) {
    }

    /**
     * Dispatches on the entry's runtime class first, then on its intent action; for CircleData an
     * entry with no intent action would throw in the string switch, while actions that match no
     * case do nothing.
     */
    @Override
    public void onSelectionChanged(Entry entry, boolean selected) {
        if (entry != null) {
            if (entry instanceof CircleData) {
                String action = entry.getIntent().getAction();
                switch (action) {
                    // Single-tap like: ignored if repeated within 1000 ms, otherwise the request
                    // goes out and the count and flag flip locally at once without waiting for the
                    // server.
                    case "renyuxian.intent.action.circle.zan":
                        CircleData cData = (CircleData) entry;

                        if (!ClickUtils.isFastClick(1000L)) {
                            // Called before the local flip because circleZanRequest reads isZan to
                            // choose between like and unlike; a liked post with 5 likes sends 0
                            // and then shows 4, not liked.
                            circleZanRequest(cData);
                            if (cData.isZan()) {
                                cData.setZanTotal(cData.getZanTotal() - 1);
                            } else {
                                cData.setZanTotal(cData.getZanTotal() + 1);
                            }
                            cData.setIsZan(!cData.isZan());
                            mEntryAdapter.notifyDataSetChanged();
                        }

                        break;
                    // Double-tap like uses the same local flip as the single tap but skips the
                    // fast-click guard.
                    case "renyuxian.intent.action.double.click.circle.zan":
                        CircleData cData2 = (CircleData) entry;

                        circleZanRequest(cData2);
                        if (cData2.isZan()) {
                            cData2.setZanTotal(cData2.getZanTotal() - 1);
                        } else {
                            cData2.setZanTotal(cData2.getZanTotal() + 1);
                        }
                        cData2.setIsZan(!cData2.isZan());
                        mEntryAdapter.notifyDataSetChanged();
                        break;
                    // Opens the comment screen with the entry as a Serializable extra after
                    // clearing its stored rect; the result comes back in onActivityResult under
                    // TO_COMMNET.
                    case "renyuxian.intent.action.circle.comment":

                        CircleData cData1 = (CircleData) entry;
                        cData1.setRect(null);
                        Intent mIntent = new Intent(getActivity(), CommentActivity.class);
                        mIntent.putExtra("renyuxian.intent.extra.ryquan.comment.data", (CircleData) cData1);
                        startActivityForResult(mIntent, TO_COMMNET);
                        break;
                    case "renyuxian.iIDntent.action.circle.photo":
                        CircleData circleData = (CircleData) entry;
                        SylalinApplication.getInstance().gotoUserDetail(
                                circleData.getUserInfo());
                        break;
                    case "renyuxian.intent.action.circle.daka.photo":
                        CircleData circleData2 = (CircleData) entry;
                        SylalinApplication.getInstance().gotoUserDetail(
                                circleData2.getDakaUserInfo());
                        break;
                    // Passes the tapped image index, the image list and the stored rect so the
                    // photo viewer opens at that image.
                    case "renyuxian.intent.action.circle.photo.detail":

                        CircleData mData = (CircleData) entry;
                        Intent mIntentDetail = new Intent(getActivity(), CirclePhotoViewActvitiy.class);
                        mIntentDetail.putExtra("position", mData.getIndex());
                        mIntentDetail.putExtra("renyuxian.intent.extra.detail.pics", mData.getImages());
                        mIntentDetail.putExtra("renyuxian.intent.extra.photos.rect", mData.getRect());
                        startActivity(mIntentDetail);
                        break;
                    // The share dialog is shown only after the share image downloads, because
                    // share needs a local picture path; on failure the loading bar hides and a
                    // toast is shown, and a completed download with a null file just hides the
                    // bar.
                    case "renyuxian.intent.action.circle.share":
                        mLoading.setVisibility(View.VISIBLE);
                        mShareCircleData = (CircleData) entry;
                        FileLoader.downLoadFile(mShareCircleData.getShareImage(),
                                new FileLoader.DownLoadFileListener() {

                                    @Override
                                    public void onDownLoadFailed(String url, File file) {
                                        mLoading.setVisibility(View.GONE);
                                        SylalinToast
                                                .toastShow(getString(R.string.share_faile));

                                    }

                                    @Override
                                    public void onDownLoadCompleted(String url, File file) {
                                        mLoading.setVisibility(View.GONE);
                                        if (file != null) {
                                            String path = file.getAbsolutePath();
                                            mShareCircleData.setSharePicLocalPath(path);
                                            showShareDialog();
                                        }

                                    }
                                });
                        break;
                }

            } else if (entry instanceof SquareData) {
                // Square posts open their detail page in the browser or send a like; the like here
                // is guarded against repeats within 1000 ms and, unlike circle likes, changes
                // local state only after the server replies.
                if (entry.getIntent().getAction()
                        .equals("renyuxian.intent.action.square.detail")) {

                    SquareData squareData = (SquareData) entry;
                    SylalinApplication.getInstance().gotoBroswer(
                            squareData.getDetailUrl());

                } else if (entry.getIntent().getAction()
                        .equals("renyuxian.intent.action.square.zan")) {
                    if (!ClickUtils.isFastClick(1000L)) {
                        SquareData squareData = (SquareData) entry;
                        zanRequest(squareData);
                    }

                }

            } else if (entry instanceof CaseData) {
                // Case entries and activity entries both open their link in the browser with the
                // extra true flag; an activity with an empty link is ignored.
                if (entry.getIntent().getAction()
                        .equals("com.sylalin.wight.usercenter.ANLI.GUIDE")) {
                    String url = ((CaseData) entry).getDetailUrl();
                    SylalinApplication.getInstance().gotoBroswer(url, true);
                }
            } else if (entry instanceof ActiveData) {
                if (entry.getIntent().getAction()
                        .equals("utan.renyuxian.intent.action.url")) {
                    ActiveData activeData = (ActiveData) entry;
                    if (!TextUtils.isEmpty(activeData.getActiveUrl())) {
                        SylalinApplication.getInstance().gotoBroswer(
                                activeData.getActiveUrl(), true);
                    }
                }

            } else if (entry instanceof TopicData) {
                if (entry.getIntent().getAction()
                        .equals("utan.renyuxian.intent.action.square.topic")) {
                    TopicData topicData = (TopicData) entry;
                    gotoTopicDetailActivity(topicData);
                }
            }
        }

    }

    /**
     * Passes only the topic's target id; TopicDetailActivity receives it under
     * SQUARE_TOPIC_TARGET_ID.
     */
    private void gotoTopicDetailActivity(TopicData topicData) {
        Intent iTent = new Intent(getActivity(), TopicDetailActivity.class);
        iTent.putExtra(SQUARE_TOPIC_TARGET_ID, topicData.getTargetId());
        startActivity(iTent);
    }

    /**
     * Handles only TO_COMMNET with RESULT_OK and extras present; other results just go to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (data != null) {
            switch (requestCode) {
                case TO_COMMNET:
                    if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                        CircleData cData = (CircleData) data.getExtras()
                                .getSerializable("com.sylalin.app.intent.extra.circle.comment.result");
                        updateCircleCommentByTargetId(cData);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On first use, builds the dialog with the "PRODUCT_CIRCLE_SHARE" share list and an intent
     * marking it as coming from a web view; later calls only show it again if it is hidden.
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new CustomDialog(mActivity,
                    new DialogShare(mActivity));
            mShareDialog.setSelectionListener(mShareListener);
            ListEntry list = ShareManager
                    .getShareList("PRODUCT_CIRCLE_SHARE");
            com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();
            intent.putExtra("renyuxian.extra.share.is.from.webview",
                    true);
            list.setIntent(intent);
            mShareDialog.populate(list);
        }
        if (!mShareDialog.isShowing()) {
            mShareDialog.show();
        }

    }

    /**
     * Compares target ids as strings and copies the returned comment list onto every CircleData
     * with that id, without stopping at the first match.
     */
    private void updateCircleCommentByTargetId(CircleData cData) {

        for (Entry entry : mEntryAdapter.getListEntry().getEntries()) {
            if (entry instanceof CircleData) {
                CircleData circle = (CircleData) entry;
                if (String.valueOf(circle.getTargetId()).equals(
                        String.valueOf(cData.getTargetId()))) {
                    circle.setCommentList(cData.getCommentList());
                }
            }
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    /**
     * 获得广场活动列表*
     */
    public void getGcActiveList() {
        // Only a result code of 0 with a List result is used; the unchecked cast trusts
        // SquareManager to return ActiveData items, and other results are dropped without a toast.
        SquareManager.getSquareGetGcActiveList(new RequestListener() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                if (resultCode == 0 && result != null
                        && result instanceof List<?>) {
                    setActiveData((List<ActiveData>) result);
                }
            }
        });

    }

    /**
     * Clears the list first only if the paired feed response has not already done so, then inserts
     * at index 0 from the last item back, so the batch keeps its order at the top: [A, B, C] is
     * added as C, B, A and reads A, B, C above existing posts.
     */
    public void setActiveData(List<ActiveData> result) {
        if (!activesIsAdd) {
            mEntryAdapter.clear();
        }
        activesIsAdd = true;
        for (int i = result.size() - 1; i >= 0; i--) {
            ActiveData data = result.get(i);
            data.setViewName(ItemSquareActive.class.getName());
            mEntryAdapter.add(data, 0);
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    /**
     * 广场帖子点赞请求*
     */
    private void zanRequest(final SquareData squareData) {
        // Local state changes only after the server accepts the like; the matching entry is found
        // by square id compared as strings, and the loop stops at the first match.
        SquareManager.getSquareDoZanRequest(squareData, new RequestListener() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                if (resultCode == 0) {
                    for (int i = 0; i < mEntryAdapter.getCount(); i++) {
                        Entry entry = mEntryAdapter.getItem(i);
                        if (entry instanceof SquareData) {
                            SquareData item = (SquareData) entry;
                            if (String.valueOf(item.getSquareId()).equals(String.valueOf(squareData.getSquareId()))) {
                                // The toast is chosen from the state before the flip, so a post
                                // that was liked shows the cancel message and then becomes
                                // unliked.
                                if (item.isZan()) {
                                    SylalinToast.toastShow(getString(R.string.circle_cancel_zan_success));
                                } else {
                                    SylalinToast.toastShow(getString(R.string.circle_zan_success));
                                }
                                item.setZan(!item.isZan());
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
                } else {
                    // A failed request shows result.toString(), so this path expects a non-null
                    // result.
                    SylalinToast.toastShow(result.toString());
                }
            }

        });
    }

    /**
     * 点赞请求*
     */
    private void circleZanRequest(CircleData cData) {
        // iszan is the requested new state: 1 to like when not yet liked, 0 to unlike when already
        // liked.
        int iszan = 1;
        if (cData.isZan()) {
            iszan = 0;

        } else {
            iszan = 1;

        }
        // Without user info no request is sent and a network error toast is shown; the caller has
        // already flipped the local state by then.
        if(cData != null && cData.getUserInfo() != null){
            RyQuanManager.circleDoZanRequest(cData.getTargetId(), cData.getType(), cData.getUserInfo().getUserId(), iszan,
                    new RequestListener() {
                        @Override
                        public void onResult(final int resultCode, final Object result) {
                            // A successful like needs no further work here because the caller
                            // already updated the count and flag; only a failure with a message is
                            // shown.
                            if (resultCode == 0) {

                            } else {
                                if (result != null) {
                                    SylalinToast.toastShow(result.toString());
                                }
                            }
                        }
                    });
        }else{
            SylalinToast.toastShow(R.string.network_error);
        }

    }

    /**
     * 获取广场帖子列表*
     */
    protected void getListRequest(long lastId) {
        // Loads one feed page after lastId; on success the first response after a header refresh
        // clears the adapter, mLastId moves on, the entries are added and the page is cached under
        // "square".
        SquareManager.getSquareGetList(lastId, new RequestListener() {
            @Override
            public void onResult(int resultCode, final Object result) {
                if (resultCode == 0) {
                    if (result != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!activesIsAdd) {
                                    mEntryAdapter.clear();
                                }
                                activesIsAdd = true;
                                CircleVoData cdata = ((CircleVoData) result);
                                mLastId = cdata.getLastId();
                                setData(cdata.getCircleListData());
                                // This caches every page, including later pages loaded with a
                                // non-zero lastId, so the stored page is always the most recently
                                // loaded one.
                                DataCacheUtils.saveCache(getActivity(), "square", cdata.getCircleListData());
                                mEntryAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else if (result instanceof String) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            SylalinToast.toastShow((String) result);
                        }
                    });
                }
                // Posted on every outcome, including failures with a non-String result, so the
                // pull indicator always stops.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });

            }

        });

    }

    /**
     * Index 0 builds the feed listener that reloads posts and activities together; any other index
     * is passed to getCircleList as the list mark.
     */
    protected void initOnRefreshListener(final int index) {
        if (index == 0) {
            mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Header pull resets activesIsAdd before sending both requests, so whichever
                    // returns first clears the old list.
                    if (refreshView.isHeaderShown()) {
                        activesIsAdd = false;
                        getListRequest(0);
                        getGcActiveList();
                    } else {

                        // Footer pull stops at the last page; otherwise it continues from mLastId,
                        // which the previous response set.
                        if (isEndPage == 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            });
                            SylalinToast.toastShow("没有更多数据");
                        } else {
                            getListRequest(mLastId);
                        }

                    }

                }

            };
        } else {
            mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (refreshView.isHeaderShown()) {
                        getCircleList(0, index);

                    } else {

                        if (isEndPage == 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            });
                            SylalinToast.toastShow("没有更多数据");
                        } else {
                            getCircleList(mLastId, index);
                        }

                    }

                }

            };
        }
    }

    /**
     * lastId 0 marks a first page: that response clears the adapter and replaces the "square"
     * cache before the entries are added, while later pages are only appended.
     */
    protected void getCircleList(final long lastId, int mark) {
        RyQuanManager.getCircleList(String.valueOf(lastId),
                String.valueOf(mark), new RequestListener() {
                    @Override
                    public void onResult(int resultCode, final Object result) {
                        if (resultCode == 0) {
                            if (result != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CircleVoData cdata = (CircleVoData) result;
                                        mLastId = cdata.getLastId();
                                        ListEntry data = cdata.getCircleListData();
                                        if (lastId == 0) {
                                            mEntryAdapter.clear();
                                            DataCacheUtils.saveCache(getActivity(), "square",
                                                    data);
                                        }
                                        // Updated from each successful response; a footer pull
                                        // reads it next time to decide whether more pages exist.
                                        isEndPage = cdata.getIsEndPage();
                                        setData(data);
                                        mEntryAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else if (result instanceof String) {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    SylalinToast.toastShow((String) result);
                                }
                            });
                        }
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }

                });
    }

    /**
     * Carries a step counter, a step limit and a target value for scrollUnit; run passes i and
     * max, which scrollUnit moves forward.
     */
    class ValueUnitRunnable implements Runnable {
        private int i = 0;
        private int max;

        public void setI(int value) {
            this.i = value;
        }

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setMax(int max) {
            this.max = max;
        }

        @Override
        public void run() {
            scrollUnit(i, max);

        }
    }

    /**
     * Scrolls the wheel once per call and reposts mUnitRunnable after 20 ms until the step count
     * reaches max; with max 3 and a start of 0 the wheel scrolls three times, and the third call
     * sets the digits.
     */
    public void scrollUnit(int ii, int max) {
        mWhellMain.scrollAll();
        ii = ii + 1;
        if (ii < max) {
            mUnitRunnable.setI(ii);
            mHandler.postDelayed(mUnitRunnable, 20);
        } else if (ii == max) {
            int value = mUnitRunnable.getValue();
            // Applies only to values of at least 1,000,000; value / 1000 > 999 fails for smaller
            // values, and then no digits are set.
            if (value / 1000 > 999) {
                // Drops the four lowest digits, then takes six digits of what remains from the
                // units upward; 1,234,567,890 becomes 123,456, giving d2 6, d1 5, a 4, b 3, c 2
                // and d 1.
                value = value / 10000;
                int d2 = value % 10;
                int d1 = value / 10;
                d1 = d1 % 10;

                int a = value / 100;
                a = a % 10;
                int b = value / 1000;
                b = b % 10;
                int c = value / 10000;
                c = c % 10;
                int d = value / 100000;
                d = d % 10;

                // Each digit is reduced by one before it is set on its wheel, so the example value
                // sets 5, 4, 3, 2, 1 and 0 from the second decimal up to the thousands.
                d2 = d2 - 1;
                mWhellMain.setDecimalTwo(d2);
                d1 = d1 - 1;
                mWhellMain.setDecimal(d1);
                a = a - 1;
                mWhellMain.setUnit(a);
                b = b - 1;
                mWhellMain.setTen(b);
                c = c - 1;
                mWhellMain.setHundred(c);
                d = d - 1;
                mWhellMain.setThousand(d);

            }
        }
    }

}
