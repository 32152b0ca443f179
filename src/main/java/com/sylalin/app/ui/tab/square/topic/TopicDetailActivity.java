/*
 * Shows one square topic, identified by the "targetid" intent extra, with its product block and a
 * paged comment list, and lets the user comment, open a comment's replies and share the topic. At
 * startup the topic detail loads first. On success one handler message reveals the content and a
 * second one requests the first comment page; each later pull from the bottom fetches the next
 * page. mRequestPage, the first-request flag and the activity-result flag are shared by the
 * request callbacks, onActivityResult and setCommentData. EventBus TopicEvents from other screens
 * update the comment, like and reply counts in place.
 */
package com.sylalin.app.ui.tab.square.topic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.controller.SquareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.square.TopicCommentData;
import com.sylalin.app.data.square.TopicDetailData;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.event.TopicEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpPresenters.ShareMoreClassImpl;
import com.sylalin.app.mvpView.ShareMoreView;
import com.sylalin.app.share.SelecteMoreClassActivity;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.tab.square.topic.adapter.TopicBaseAdapter;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.db.repository.function.ClickLikeFunctionRepository;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import database.ClickLike;
import database.User;

import de.greenrobot.event.EventBus;

import java.util.List;

import utan.renyuxian.R;

public class TopicDetailActivity extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * Handler message codes. REQUEST_CODE below also has the value 1, but it is only compared with
     * activity request codes, never with message codes.
     */
    private final int SHOW_UI = 1;
    private final int HIDE_PULL_REFRESH = 2;
    private static final int QEQUEST_COMMENT_LIST = 3;
    private Handler mHandle;
    private final int REQUEST_CODE = 1;
    private TextView mTopicTitle;
    private TextView mTopicContent;
    private TextView mProductTitle;
    private TextView mProductPrice;
    private TextView mCommentNum;
    private TextView mAwardReson;
    private SsoHandler mSsoHandler;
    private TextView mRenyuPrice;
    private LinearLayout mCommentBtn;
    private ListView mRecyclerView;
    private TopicBaseAdapter mEntryAdapter;
    private ImageView mSound;
    private PullToRefreshScrollView mScrollView;
    private PullToRefreshBase.OnRefreshListener<ScrollView> mOnRefreshListener;
    private SimpleDraweeView mProductFresco;
    /**
     * Read from the intent before the views are built, and 0 when the extra is missing.
     */
    private int mTargetId = 0;//话题id
    /**
     * Toggled on by onActivityResult after a comment is posted, so the next comment page replaces
     * the list instead of appending to it; setCommentData toggles it back.
     */
    private boolean requestFromonActivityResult = false;
    /**
     * Value of getIsPublic() that marks a comment as anonymous.
     */
    private int ANONYMOUS = 1;//匿名
    /**
     * Next comment page to fetch. It starts at 1, is advanced after each successful page and is
     * reset to 1 when a new comment is posted.
     */
    private int mRequestPage = 1;
    private ShareMoreClassImpl shareMoreClass;
    private CustomDialog mShareDialog;

    /**
     * Runs for each choice in the share dialog. The product action opens the class picker with
     * request code 9, and onActivityResult handles that result. The three platform actions share
     * directly, and any entry with a non-empty action also closes the dialog.
     */
    public SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {
        public void onSelectionChanged(Entry selectedEntry, boolean selected) {
            if (selectedEntry != null && selectedEntry.getIntent() != null && !TextUtils.isEmpty(selectedEntry.getIntent().getAction())) {
                switch (selectedEntry.getIntent().getAction()) {
                    case "com.sylalin.app.intent.action.share.product":
                        Intent intent = new Intent(TopicDetailActivity.this, SelecteMoreClassActivity.class);
                        TopicDetailActivity.this.startActivityForResult(intent, 9);
                        break;
                    case "com.sylalin.app.intent.action.share.weibo":
                        share("com.sylalin.app.intent.action.share.weibo");
                        break;
                    case "com.sylalin.app.intent.action.share.weixin":
                        share("com.sylalin.app.intent.action.share.weixin");
                        break;
                    case "com.sylalin.app.intent.action.share.weixin_friend":
                        share("com.sylalin.app.intent.action.share.weixin_friend");
                        break;
                    default:
                        break;
                }
                dismissShareDiog();
            }
        }
    };

    /**
     * Builds the share payload from the displayed title and content plus a share URL that ends
     * with the topic id.
     */
    private void share(String whichShare) {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(mTopicTitle.getText().toString());
        shareParams.setDrawableId(R.drawable.icom_square_share);
        shareParams.setUrl("http://share.example/topic/?tid=" + getTargetId());
        shareParams.setContent(mTopicContent.getText().toString());
        shareParams.setMode(5);
        shareParams.setWhichShare(whichShare);
        // For the weibo action the content set above is replaced by the text from ShareHelper's
        // sinaWordNum with the share URL appended.
        if (whichShare.equals("com.sylalin.app.intent.action.share.weibo")) {
            shareParams.setContent(ShareHelper.getIntance().sinaWordNum(mTopicContent.getText().toString()) + shareParams.getUrl());
        }
        ShareHelper.share(this, shareParams, mSsoHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onEventMainThread receives TopicEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mSsoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://auth.example/oauth/weibo/successcallback/", ""));
        setContentView(R.layout.activity_topic_detail);
        // Must run before initView, because initRecycleView hands mTargetId to the adapter and
        // initView starts the detail request with it.
        getIntentContain();
        // The refresh listener has to exist before initView attaches it to the scroll view;
        // otherwise null would be attached.
        initPullRefresh();
        initView();
        // mHandle is created here, after initView has started the detail request whose callback
        // posts to it.
        initTools();
    }

    private void initView() {
        mTopicTitle = (TextView) findViewById(R.id.topic_title);
        mTopicContent = (TextView) findViewById(R.id.topic_content);
        mProductTitle = (TextView) findViewById(R.id.product_title);
        mProductPrice = (TextView) findViewById(R.id.product_price);
        mCommentNum = (TextView) findViewById(R.id.comment_num);
        mAwardReson = (TextView) findViewById(R.id.award_reason);
        mRenyuPrice = (TextView) findViewById(R.id.renyu_price);
        mCommentBtn = (LinearLayout) findViewById(R.id.comment_btn);
        mSound = (ImageView) findViewById(R.id.iv_sound);
        mProductFresco = (SimpleDraweeView) findViewById(R.id.iv_pic_new);
        initRecycleView();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_mall_main);
        mScrollView.setOnRefreshListener(mOnRefreshListener);
        // Only pulling from the bottom is allowed, and each pull loads the next comment page;
        // setCommentData disables pulling once a page comes back empty.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mCommentBtn.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        // Content stays hidden behind the mSound image until the SHOW_UI message arrives.
        UiOfRequestBefore();
        requestData(getTargetId());
    }

    private void initTools() {
        // Created in onCreate, so messages are handled on the main thread, where request callbacks
        // can safely touch views through it.
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SHOW_UI:
                        UiOfrequestAfter();
                        break;
                    case HIDE_PULL_REFRESH:
                        mScrollView.onRefreshComplete();
                        break;
                    case QEQUEST_COMMENT_LIST:
                        // Fetches whatever mRequestPage holds at that moment, which is 1 on the
                        // first load.
                        requestCommentData(getTargetId(), mRequestPage, 0);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initPullRefresh() {
        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Uses the current mRequestPage. Example: after page 1 succeeds it is 2, so the
                // first pull asks for page 2.
                requestCommentData(getTargetId(), mRequestPage, 0);
            }
        };
    }

    private void initRecycleView() {
        mRecyclerView = (ListView) findViewById(R.id.recycler_view);
        mEntryAdapter = new TopicBaseAdapter(this, mTargetId);
        mRecyclerView.setAdapter(mEntryAdapter);
        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position is used directly as the index into the adapter's list.
                gotoCommentReplyActivity(mEntryAdapter.getList().get(position));
            }
        });
    }

    /**
     * Stores a like record keyed by the topic id and the comment's id through the repository's
     * insert-or-update.
     */
    private void saveDataToDB(TopicCommentData data1) {
        //通过targetid, commentid去全局更新提赞
        ClickLike data = new ClickLike();
        data.setTargetId(mTargetId);
        data.setCommentId(data1.getCommentId());
        ClickLikeFunctionRepository.insertOrUpdate(data);
    }

    /**
     * Opens the reply screen for one comment and passes its author, time, counts, content and ids
     * as extras; mTargetId identifies the topic.
     */
    private void gotoCommentReplyActivity(TopicCommentData data) {
        Intent intent = new Intent(this, CommentReplyActivity.class);
        User user = new User();
        user.setAvatar(data.getAvatar());
        // The shown name comes from checkIsAnonymous, so anonymous comments never carry the real
        // name.
        user.setRealName(checkIsAnonymous(data));
        user.setSex(data.getUserSex());
        user.setUserId("" + data.getUserId());
        intent.putExtra("user", user);
        intent.putExtra("comment_time", DateUtils.getTimeString(data.getCreateTime()));
        intent.putExtra("zan_num", data.getClickNum());
        intent.putExtra("reply_num", data.getReplyNum());
        intent.putExtra("comment_content", data.getContent());
        intent.putExtra("commentId", data.getCommentId());
        intent.putExtra("isPublic", data.getIsPublic());
        intent.putExtra("targetid", mTargetId);
        startActivity(intent);
    }

    /**
     * Returns the fixed anonymous label when getIsPublic() equals ANONYMOUS (1), and otherwise the
     * commenter's name.
     */
    private String checkIsAnonymous(TopicCommentData data) {
        String userName = "";
        if (data.getIsPublic() == ANONYMOUS) {
            userName = "匿名";
        } else {
            userName = data.getName();
        }
        return userName;
    }

    /**
     * Loads the topic header. A failure hides the loading indicator and shows the server message.
     * A success with null or non-TopicDetailData content posts no message and does not hide the
     * indicator.
     */
    private void requestData(int topicId) {
        showLoading();
        SquareManager.getTopicDetail(topicId, new RequestListener() {
            @Override
            public void onResult(int errorId, Object content) {
                if (errorId == 0) {
                    if (content != null && content instanceof TopicDetailData) {
                        // SHOW_UI is posted before setData fills the views, and the comment list
                        // request is posted after it, so comments load only after the header data
                        // is set.
                        mHandle.sendEmptyMessage(SHOW_UI);
                        setData((TopicDetailData) content);
                        mHandle.sendEmptyMessage(QEQUEST_COMMENT_LIST);
                    }
                } else {
                    dismissLoading();
                    SylalinToast.toastShowOfRequestError((String) content);
                }
            }
        });
    }

    /**
     * Loads one comment page. It also clears the loading indicator and ends the pull-to-refresh
     * animation, whether the request succeeds or fails.
     */
    private void requestCommentData(int targetId, int pageNuber, int comentId) {
        SquareManager.getTopicCommentList(targetId, pageNuber, comentId, new RequestListener() {
            @Override
            public void onResult(int errorId, Object content) {
                if (errorId == 0) {
                    if (content != null) {
                        // Only on the first successful page: focus moves to the topic title, and
                        // the flag is flipped so this never runs again.
                        if (isFirstQUquest()) {
                            changeFirstQUEST();
                            mTopicTitle.setFocusable(true);
                            mTopicTitle.setFocusableInTouchMode(true);
                            mTopicTitle.requestFocus();
                        }
                        // On success the content is cast to a list of comments without a type
                        // check.
                        List<TopicCommentData> result = (List<TopicCommentData>) content;
                        setCommentData(result);
                        // The page counter advances only when a non-null page arrives, so a failed
                        // pull retries the same page.
                        createNewRequestPage();
                    }
                } else {
                    SylalinToast.toastShowOfRequestError((String) content);
                }
                // Runs after both success and failure, including the call that onActivityResult
                // starts after calling showLoading.
                dismissLoading();
                mHandle.sendEmptyMessage(HIDE_PULL_REFRESH);
            }
        });
    }

    private void setData(TopicDetailData data) {
        mTopicTitle.setText(data.getTitle());
        mTopicContent.setText(data.getDetail());
        mAwardReson.setText(data.getIntro());
        mCommentNum.setText("" + data.getCount());
        setProductData(data);
    }

    /**
     * An empty or null page means there are no more comments, so pulling is switched off. If a
     * comment was just posted, the list is cleared first and the flag is toggled back, so only
     * this reload replaces the list.
     */
    private void setCommentData(List<TopicCommentData> data) {
        if (data == null || data.size() == 0) {
            mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        if (isFromOnActivityResult()) {
            mEntryAdapter.clear();
            chageVariableStatusOfOnActivityResult();
        }
        mEntryAdapter.addList(data);
        mEntryAdapter.notifyDataSetChanged();
    }

    /**
     * When the topic has no product name, the product title and both price labels are hidden and a
     * bundled drawable is shown. Otherwise the name, the price formatted with a string resource,
     * and the image from the product URL are shown.
     */
    private void setProductData(TopicDetailData data) {
        if (TextUtils.isEmpty(data.getProductName())) {
            hideProductUi();
            mProductFresco.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_monkey));
        } else {
            mProductTitle.setText(data.getProductName());
            mProductPrice.setText(String.format(getResources().getString(R.string.brand_filter_radio_the_price), data.getProductPriceAgent()));
            mProductFresco.setImageURI(Uri.parse(data.getProductUrl()));
        }
    }

    private void hideProductUi() {
        mProductTitle.setVisibility(View.GONE);
        mRenyuPrice.setVisibility(View.GONE);
        mProductPrice.setVisibility(View.GONE);
    }

    /**
     * Without extras mTargetId keeps its initial 0. With extras but no "targetid" key,
     * getIntExtra's default of 0 is used.
     */
    private void getIntentContain() {
        if (getIntent().getExtras() != null) {
            mTargetId = getIntent().getIntExtra("targetid", 0);
        }
    }

    private void UiOfrequestAfter() {
        mScrollView.setVisibility(View.VISIBLE);
        mSound.setVisibility(View.GONE);
    }

    private void UiOfRequestBefore() {
        mScrollView.setVisibility(View.GONE);
        mSound.setVisibility(View.VISIBLE);
    }

    private int getTargetId() {
        return mTargetId;
    }

    /**
     * Called only after a successful page. Example: 1 becomes 2 after the first load.
     */
    private int createNewRequestPage() {
        mRequestPage++;
        return mRequestPage;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.comment_btn:
                gotoTopicCommentActivity();
                break;
            case R.id.btn_share:
                showShareDialog();
                break;
        }
    }

    /**
     * The dialog is built and filled once, with the share list for the given key and an intent
     * flag set to true; later clicks show the same instance.
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new CustomDialog(this, new DialogShare(this));
            mShareDialog.setSelectionListener(mShareListener);
            ListEntry mListEntry = ShareManager.getShareList("PRODUCT_BROSWER_SHARE");
            com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();
            intent.putExtra("renyuxian.extra.share.is.from.webview",true);
        	mListEntry.setIntent(intent);
        	mShareDialog.populate(mListEntry); 
        }
        mShareDialog.show();
    }

    /**
     * Opens the comment editor for the topic itself (commentId 0). The result comes back to
     * onActivityResult under REQUEST_CODE.
     */
    private void gotoTopicCommentActivity() {
        Intent intent = new Intent(this, TopicCommentActivity.class);
        intent.putExtra("targetid", getTargetId());
        intent.putExtra("commentId", 0);
        intent.putExtra("comment_title", mTopicTitle.getText().toString());
        intent.putExtra("type", 1);//type = 1 话题评论
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo SSO callback only gets successful results. The switch below still runs for
        // every request code.
        if (mSsoHandler != null && resultCode == RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case REQUEST_CODE:
                // RESULT_CODE from TopicCommentActivity means a comment was posted. The list is
                // reloaded from page 1, and the toggle is set so the next result replaces the
                // adapter contents instead of appending to them.
                if (resultCode == TopicCommentActivity.RESULT_CODE) {
                    initRequestPage();
                    mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    chageVariableStatusOfOnActivityResult();
                    showLoading();
                    requestCommentData(getTargetId(), mRequestPage, 0);
                }
                break;
            // Result of the class picker opened by mShareListener. The selected user and group ids
            // and the last message id are sent with the topic's share URL.
            case 9:
                if (data != null) {
                    String usreIdJson = data.getStringExtra("receive_user_id");
                    String groudIdJson = data.getStringExtra("receive_group_id");
                    String msgId = data.getStringExtra("last_msg_id");
                    shareMoreClassRequest(usreIdJson, groudIdJson, msgId, "http://share.example/topic/?tid=" + mTargetId);
                }
                break;
        }
    }

    //分享到更多班级
    private ShareMoreViewImpl shareMoreViewImpl;

    /**
     * The presenter and its view are created on the first call and reused after that.
     */
    private void shareMoreClassRequest(String userids, String groupsidl, String msgid, String urlPath) {
        if ((shareMoreClass == null)) {
            shareMoreViewImpl = new ShareMoreViewImpl();
            shareMoreClass = new ShareMoreClassImpl(shareMoreViewImpl);
        }
        shareMoreClass.shareMoreClassRequest(userids, groupsidl, urlPath, 3, 0, msgid);
    }

    /**
     * Presenter callbacks only show toasts. Success shows one message; an error, an exception and
     * a network error all show the same failure message. The loading callbacks do nothing.
     */
    class ShareMoreViewImpl implements ShareMoreView {

        @Override
        public void shareMoreClass(String result) {
            SylalinToast.toastShow("分享成功");
        }

        @Override
        public void showLoading(String content) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(String content) {
            SylalinToast.toastShow("分享失败");
        }

        @Override
        public void showException(String content) {
            SylalinToast.toastShow("分享失败");
        }

        @Override
        public void showNetError() {
            SylalinToast.toastShow("分享失败");
        }
    }

    /**
     * Shares the topic to one group through SquareManager. Both outcomes are shown through
     * toastShowOfRequestError, with a success or failure text.
     */
    private void shareTopicToRenyuxian(long groupId, int topicId) {
        SquareManager.shareTopicDetail(topicId, groupId, new RequestListener() {
            @Override
            public void onResult(int errorId, Object content) {
                if (errorId == 0) {
                    SylalinToast.toastShowOfRequestError("分享成功");
                } else {
                    SylalinToast.toastShowOfRequestError("分享到班级失败");
                }
            }
        });
    }

    private boolean isFromOnActivityResult() {
        return requestFromonActivityResult;
    }

    /**
     * Flips instead of setting a value. onActivityResult flips it to true and setCommentData flips
     * it back after clearing the list.
     */
    private void chageVariableStatusOfOnActivityResult() {
        requestFromonActivityResult = !requestFromonActivityResult;
    }

    private void initRequestPage() {
        mRequestPage = 1;
    }

    /**
     * Called on the main thread by EventBus's naming convention. Type 1 bumps the header comment
     * count, type 2 a comment's like count, type 3 a comment's reply count; other types are
     * ignored.
     */
    public void onEventMainThread(TopicEvent event) {
        switch (event.getType()) {
            case 1:
                // Parses the displayed count and writes it back plus one. Example: "12" becomes
                // "13".
                mCommentNum.setText("" + (DataUtils.transformatInt(mCommentNum.getText().toString()) + 1));
                break;
            case 2:
                increaceClickLikeNum(event);
                break;
            case 3:
                increaceCommentNum(event);
                break;
        }
    }

    /**
     * Passes a like record and the topic and comment ids to the adapter, then adds one to the
     * matching comment's clickNum. The adapter calls happen even when no loaded comment matches.
     */
    private void increaceClickLikeNum(TopicEvent event) {
        ClickLike data = new ClickLike();
        data.setTargetId(event.getTargetId());
        data.setCommentId(event.getCommentId());

        if (mEntryAdapter != null) {
            TopicCommentData data1 = new TopicCommentData();
            data1.setTargetId(event.getTargetId());
            data1.setCommentId(event.getCommentId());
            mEntryAdapter.addFalgMerray(data);
            mEntryAdapter.requestTopicClickNum(data1);

            List<TopicCommentData> list = mEntryAdapter.getList();
            if (list != null) {
                for (TopicCommentData data2 : list) {
                    // Only the first comment with a matching id is updated before returning; if
                    // none matches, the list is left unchanged.
                    if (data2.getCommentId() == event.getCommentId()) {
                        data2.setClickNum(data2.getClickNum() + 1);
                        mEntryAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adds one to the reply count of the first loaded comment whose id matches the event. If none
     * matches, nothing changes.
     */
    private void increaceCommentNum(TopicEvent event) {
        if (mEntryAdapter != null) {
            List<TopicCommentData> list = mEntryAdapter.getList();
            if (list != null) {
                for (TopicCommentData data : list) {
                    if (data.getCommentId() == event.getCommentId()) {
                        data.setReplyNum(data.getReplyNum() + 1);
                        mEntryAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Closes the share dialog only if it exists and is showing, so it is a no-op before the dialog
     * is first built.
     */
    private void dismissShareDiog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * True until the first successful comment page; requestCommentData reads it to focus the title
     * only once.
     */
    private boolean isFirstQUquest = true;

    public boolean isFirstQUquest() {
        return isFirstQUquest;
    }

    /**
     * Toggles rather than sets. requestCommentData calls it only while the flag is true, so it
     * ends up false and stays false.
     */
    public void changeFirstQUEST() {
        isFirstQUquest = !isFirstQUquest;
    }
}
