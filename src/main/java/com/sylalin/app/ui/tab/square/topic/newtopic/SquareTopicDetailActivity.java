/*
 * Shows one square topic article with its comments and the actions a reader or owner can take on
 * it. onCreate reads the article id and asks SquareTopicDetailArticlImpl for the detail. The reply
 * is turned into reviewList rows (header, one row per content block, like footer), and then the
 * first comment page is requested. Each action (comment, reply, like, reward, report, delete,
 * share) creates its presenter and view-callback inner class on first use and reuses them after
 * that. Counters changed here go out through EventBus as NumHitCoachEvent. The reply target
 * fields, set by a long-click, are shared by the reply, report and send paths.
 */
package com.sylalin.app.ui.tab.square.topic.newtopic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.event.NumHitCoachEvent;
import com.sylalin.app.listviewAdapter.SquareTopicDetailListAdapter;
import com.sylalin.app.listviewAdapter.SquareTopicDetailListAdapter.OnSquareListItemClick;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.RewardConfigModel;
import com.sylalin.app.mvpModel.SquareTopicDetailArticlModel;
import com.sylalin.app.mvpModel.SquareTopicDetailArticlModel.BloggerinfoEntity.TopicArticalContent;
import com.sylalin.app.mvpModel.SquareTopicDetailArticlModel.ShareInfoEntity;
import com.sylalin.app.mvpModel.SquareTopicDetailArticlModel.UserinfoEntity;
import com.sylalin.app.mvpModel.SquareTopicDetailCommentModel;
import com.sylalin.app.mvpModel.SquareTopicDetailCommentModel.SquareTopicComment;
import com.sylalin.app.mvpPresenters.AddCommentImpl;
import com.sylalin.app.mvpPresenters.DelArticleImpl;
import com.sylalin.app.mvpPresenters.DoRewardImpl;
import com.sylalin.app.mvpPresenters.DoZanImpl;
import com.sylalin.app.mvpPresenters.RepostCommentImpl;
import com.sylalin.app.mvpPresenters.RewardConfigImpl;
import com.sylalin.app.mvpPresenters.ShareMoreClassImpl;
import com.sylalin.app.mvpPresenters.SquareTopicDetailArticlImpl;
import com.sylalin.app.mvpPresenters.SquareTopicDetailCommentImpl;
import com.sylalin.app.mvpView.AddCommentView;
import com.sylalin.app.mvpView.DelArticalView;
import com.sylalin.app.mvpView.DoRewardView;
import com.sylalin.app.mvpView.DoZanView;
import com.sylalin.app.mvpView.RepostCommentView;
import com.sylalin.app.mvpView.RewardConfigView;
import com.sylalin.app.mvpView.ShareMoreView;
import com.sylalin.app.mvpView.SquareTopicCommentView;
import com.sylalin.app.mvpView.SquareTopicDetailAriticalView;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.SelecteMoreClassActivity;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.popwindow.RewardConfigPop;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.AddUBeanDialog;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogInterfaceListener;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.app.widget.dialog.SquareDetailReplyDialog;
import com.sylalin.app.widget.dialog.SquareShareDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class SquareTopicDetailActivity extends BaseFragmentActivity implements SquareTopicDetailAriticalView, OnClickListener, RewardConfigPop.onRewardUdouListener, DialogInterfaceListener, OnSquareListItemClick {

    /**
     * Passed to setResult as the result code when the article is deleted, together with the
     * deleted id under ARTICATL_ID_STRING.
     */
    public static final int REQUEST_CODE_SQUARE_TOPIC_DETAIL_ACTIVITY = 3;

    /** 文章id **/
    public static final String ARTICATL_ID_STRING = "artical_id_string";

    /**
     * Replaced in init by the launch extra, or by "-1" when that extra is missing or empty. Every
     * article, comment, like, reward and delete request uses it.
     */
    private String articalId = "";

    /**
     * Rows for the article part of the list, rebuilt on each article load in this order: header,
     * content blocks, like footer. Each row's type string tells the adapter how to draw it.
     */
    private List<SquareTopicDetailCommentModel.SquareTopicComment> reviewList = new ArrayList<>();

    /**
     * Created when the activity object is constructed, so its delayed runnables (scroll after a
     * new comment, auto-close of the bean dialog) run on the main looper.
     */
    private Handler handler = new Handler();

    private PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    /** 文章详情适配器 **/
    private SquareTopicDetailListAdapter adapter;

    private TextView sendComment;

    /** 评论内容 **/
    private EditText commentContent;

    /**
     * Overwritten with the page number from each comment response. requestComment sends it, and
     * showCommentData compares it with pages.
     */
    private int page = 1;

    /**
     * Page count from the last comment response. It stays 0 until a response arrives or when the
     * article has no comments.
     */
    private int pages = 0;

    /**
     * Sent as the app type with reward-config and reward requests.
     */
    private String appType = "2";

    private ImageView shareIcon;

    private String userNameStr = "";

    /** 布文标题 **/
    private TextView bowenTitle;

    /**
     * Set when the article's user id equals the logged-in user id. It picks the share icon and
     * chooses between the owner dialog (share, delete, edit) and the plain share dialog.
     */
    private boolean bIsOwn;//标识是否是我的文章 true 是 false 不是

    /**
     * User id of the comment last long-pressed. addComment sends this field as its last request
     * argument.
     */
    private String atUserid = "0";//默认是0

    /**
     * Name shown after "@" in a reply. The text watcher and onClick match it to find and strip the
     * reply prefix.
     */
    private String sReplyUserName = "";

    /**
     * Id of the comment last long-pressed. It is used as the parent id for a reply and as the
     * target of a report.
     */
    private String sCommentId = "0";

    public static final String IS_COMMENT = "is_comment";

    public static final String IS_ZAN = "is_zan";

    public static final String IS_HIT = "is_hit";

    /**
     * Empty intent that becomes the result data when the article is deleted.
     */
    private Intent intent;

    private SquareShareDialog squareShareDialog;

    /** 删除文章请求 **/
    private DelArticleImpl delArticleRequest;

    private DelArticalViewImpl delArticalViewImpl;

    public static final String EDIT_STRING = "edit_string";

    private SquareDetailReplyDialog squareDetailReplyDialog;

    public static final String SHARE_STRING = "share_string";

    private AddUBeanDialog addUBeanDialog;

    private RelativeLayout allLayout;

    /** 全局进度条 **/
    private SmoothProgressBar smoothProgressBar;

    private CustomDialog mShareDialog;

    private SquareTopicDetailArticlImpl request;

    private AddCommentImpl addCommentRequest;

    private AddCommentViewImpl addCommentViewimpl;

    /**
     * Blocks a second send while one is in flight. onClick sets it, and it is cleared by
     * AddCommentViewImpl.hideLoading or by addComment when the content is empty.
     */
    private boolean bIsSending;//评论是否正在发送

    private SquareTopicDetailCommentImpl commentRequest;

    /**
     * Guard against overlapping comment-page requests. requestComment clears it when it sends, and
     * the comment view's hideLoading sets it again.
     */
    private boolean isLoadCommentList = true;

    /**
     * Makes sure only the first non-empty comment page marks its first comment with
     * setShowDescripe(true), once per activity.
     */
    private boolean isFirstRequest = true;

    private DoZanViewImpl doZanViewImpl;

    private DoZanImpl doZanRequest;

    /** 打赏请求 **/
    private RewardConfigViewImpl rewardConfigViewImpl;

    private RewardConfigImpl rewardConfigRequest;

    private RewardConfigPop pop;

    private DoRewardViewImpl doRewardViewImpl;

    private DoRewardImpl doRewardRequest;

    /**
     * Amount chosen in the reward pop. It is kept until the reward succeeds, then shown in the
     * bean dialog.
     */
    private int rewardNum;

    /** 举报实现类 **/
    private RepostCommentViewImpl repostCommentViewImpl;

    private RepostCommentImpl repostComment;

    private boolean isReplyComment = false;

    /**
     * The four share fields are filled by createShareParam from the article's share info.
     * downLoadImage and shareMoreClassRequest read them when a share is chosen.
     */
    private String shareTitle = "";

    private String shareContent = "";

    private String sharePicurl = "";

    private String shareUrl = "";

    /**
     * Receives the item picked in the general share dialog. The three share actions go to share(),
     * and the product action opens SelecteMoreClassActivity for a friend or group choice.
     */
    public SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            // Items without an intent or action are ignored, and the dialog is left open in that
            // case.
            if (item != null && item.getIntent() != null && !TextUtils.isEmpty(item.getIntent().getAction())) {
                Intent intent = null;
                String action = item.getIntent().getAction();
                switch (action) {

                    case "com.sylalin.app.intent.action.share.weixin_friend":
                    case "com.sylalin.app.intent.action.share.weibo":
                    case "com.sylalin.app.intent.action.share.weixin":
                        share(action);
                        break;
                    case "com.sylalin.app.intent.action.share.product":
                        intent = new Intent(SquareTopicDetailActivity.this, SelecteMoreClassActivity.class);
                        // The chosen friends or groups come back through onActivityResult, which
                        // switches on result code 9.
                        startActivityForResult(intent, 9);

                        break;
                    default:
                        break;
                }
                // Runs for every non-empty action, including unknown ones, so the dialog always
                // closes after a real selection.
                dismissShareDiog();
            }
        }

    };

    private ShareMoreClassImpl shareMoreClass;

    private ShareMoreViewImpl shareMoreViewImpl;

    /**
     * Null and isShowing checks let this run whether or not the dialog was ever built.
     */
    private void dismissShareDiog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    /**
     * Order matters here. init must run before the detail request because it fills articalId, and
     * the views it looks up are used by the presenter callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_topic_detail);

        // The SSO handler is created up front because ShareHelper.share receives it and
        // onActivityResult forwards authorization results to it.
        mSsoHandler = new SsoHandler(SquareTopicDetailActivity.this, new AuthInfo(SquareTopicDetailActivity.this, "YOUR_WEIBO_APP_KEY",
                "http://www.sample.example/oauth/weibo/successcallback/", ""));

        ButterKnife.bind(this);
        init();
        // Empty result intent. It is filled only when a delete succeeds.
        intent = new Intent();
        request = new SquareTopicDetailArticlImpl(this);
        request.getArticleDetail(articalId);
    }

    private SsoHandler mSsoHandler;

    /**
     * Looks up the views and wires their listeners, with the list in a state where pull is
     * disabled and send is disabled. It also starts the bean-balance request.
     */
    private void init() {

        articalId = getIntent().getStringExtra(ARTICATL_ID_STRING);
        // Missing id falls back to "-1", so later requests never get null.
        if (TextUtils.isEmpty(articalId)) {
            articalId = "-1";
        }
        commentContent = (EditText) findViewById(R.id.commentContent);
        bowenTitle = (TextView) findViewById(R.id.bowenTitle);
        setEditorActionListener();
        smoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothProgressBar);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        // Pull stays disabled until a comment response reports more pages (see
        // showTopicTopicComment).
        pullToRefreshListView.setMode(Mode.DISABLED);
        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads comments with the current page value, which the previous response set. If
                // a request is still running, the isLoadCommentList guard makes this a no-op.
                requestComment();
            }
        });
        listView = pullToRefreshListView.getRefreshableView();
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        shareIcon.setOnClickListener(this);
        allLayout = (RelativeLayout) findViewById(R.id.allLayout);
        sendComment = (TextView) findViewById(R.id.sendComment);
        sendComment.setOnClickListener(this);
        // Send stays disabled until the first comment-page request finishes, whatever its outcome,
        // in the comment view's hideLoading.
        sendComment.setEnabled(false);
        findViewById(R.id.btn_left).setOnClickListener(this);
        adapter = new SquareTopicDetailListAdapter(this);
        adapter.setOnSquareListItemClick(this);
        listView.setAdapter(adapter);

        // The global bar is hidden by hideLoading from the article presenter.
        smoothProgressBar.setVisibility(View.VISIBLE);

        requestUDouNum();
    }

    /**
     * Fetches the user's bean balance and stores it in PsPushUserData. On failure, data is shown
     * as the toast text. It runs at start and again after each successful reward.
     */
    private void requestUDouNum() {
        PsAuthenServiceL.getUBeanOfUser(new RequestListener() {

            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    int uBeanNumber = (Integer) data;
                    PsPushUserData.setUserUdouTotal(uBeanNumber);
                } else {
                    SylalinToast.toastShow((String) data);
                }
            }
        });
    }

    /**
     * Sends a counter change for this article over the default EventBus. Only the field that
     * matches the type carries a value; the others are 0.
     */
    private void sendEventBus(String type, int numHit, int numZan, int numComment) {
        NumHitCoachEvent numHitCoachEvent = new NumHitCoachEvent();
        numHitCoachEvent.setType(type);
        numHitCoachEvent.setNumHit(numHit);
        numHitCoachEvent.setNumZan(numZan);
        numHitCoachEvent.setNumComment(numComment);
        numHitCoachEvent.setArticalId(articalId);
        EventBus.getDefault().post(numHitCoachEvent);
    }

    /**
     * Appends the article rows to reviewList. The header is added only when userinfo exists; it
     * gets intro, hit count and create time copied from bloggerinfo. The footer is added only when
     * bloggerinfo exists. The footer's own flag compares bloggerinfo's user id with the current
     * user. That id is read only when both userinfo and bloggerinfo are present, and otherwise
     * stays "".
     */
    private void reviewData(SquareTopicDetailArticlModel data) { // 获取用户信息
        String userid = "";
        if (data.getUserinfo() != null) {

            userNameStr = data.getUserinfo().getRealname();
            SquareTopicComment headerInfo = new SquareTopicComment();
            if (data.getBloggerinfo() != null) {
                data.getUserinfo().setlIntro(data.getBloggerinfo().getIntro());
                data.getUserinfo().setlNumHit(data.getBloggerinfo().getNumHit());
                data.getUserinfo().setlCreatetime(data.getBloggerinfo().getCreatetime());
                userid = String.valueOf(data.getBloggerinfo().getUserid());
            }

            headerInfo.setUserInfo(data.getUserinfo());
            headerInfo.setType("type_header");
            reviewList.add(headerInfo);
        }

        if (data.getBloggerinfo() != null) {
            // 获取标题
            bowenTitle.setText(data.getBloggerinfo().getTitle());
            // 获取文章内容
            List<TopicArticalContent> list = data.getBloggerinfo().getContent();
            // One row per content block, keeping server order. Each row carries the block text or
            // image, its type and an optional link that the textImg click opens.
            for (TopicArticalContent item : list) {
                SquareTopicComment content = new SquareTopicComment();
                content.setlImgOrTxtCntent(item.getContent());
                content.setlImgOrTxtType(item.getType());

                content.setlLinkType(item.getLinkType());
                content.setlLink(item.getLink());

                content.setType("type_img_txt");
                reviewList.add(content);
            }

        }

        if (data.getBloggerinfo() != null) {
            SquareTopicComment footerInfo = new SquareTopicComment();
            footerInfo.setType("type_zan");
            footerInfo.setlLabel(data.getBloggerinfo().getLabels());
            footerInfo.setlUdounum(data.getBloggerinfo().getUdounum());
            footerInfo.setlNumcmt(data.getBloggerinfo().getNumcmt());
            footerInfo.setlNumZan(data.getBloggerinfo().getNumZan());
            footerInfo.setlIsZan(data.getBloggerinfo().getIsZan());
            boolean flag = PsPushUserData.getUserId().equals(String.valueOf(userid));
            footerInfo.setOwn(flag);
            reviewList.add(footerInfo);
        }

    }

    /**
     * Clears old rows first, so reloading never duplicates the article rows. The hit count is sent
     * as an IS_HIT event. The adapter gets the article rows before the comment request starts, and
     * share params are taken from the same response.
     */
    @Override
    public void showSquareTopicDetailArtivalData(SquareTopicDetailArticlModel data) {

        reviewList.clear();// 清空数据
        if (data != null) {
            reviewData(data);
        }
        // 判断文章是否是我的
        UserinfoEntity userinfoEntity = data.getUserinfo();
        if (userinfoEntity != null) {
            // bIsOwn keeps its previous value when userinfo is missing.
            bIsOwn = PsPushUserData.getUserId().equals(String.valueOf(userinfoEntity.getUserid()));
        }


        if (bIsOwn) {
            shareIcon.setImageResource(R.drawable.icon_square_topic_detail_right);
        } else {
            shareIcon.setImageResource(R.drawable.icon_square_share);
        }
        if (data.getBloggerinfo() != null) {
            sendEventBus(IS_HIT, data.getBloggerinfo().getNumHit(), 0, 0);
        }
        adapter.setList(reviewList);
        requestComment();// 请求评论列表
        adapter.notifyDataSetChanged();
        ShareInfoEntity shareInfoEntity = data.getShareInfo();
        if (shareInfoEntity != null) {
            createShareParam(shareInfoEntity);
        }
    }

    @Override
    public void showLoading(String string) {

    }

    @Override
    public void hideLoading() {
        // Hides the global bar shown in init once the article request is done.
        smoothProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorInfo) {
        SylalinToast.toastShow(errorInfo);
    }

    @Override
    public void showException(String exceptionInfo) {
        SylalinToast.toastShow(exceptionInfo);
    }

    @Override
    public void showNetError() {
        SylalinToast.toastShow("服务器异常");
    }

    private SquareTopicCommentViewImpl squareTopicCommentViewImpl;

    /**
     * 请求文章评论
     */
    private void requestComment() {

        if (commentRequest == null) {
            squareTopicCommentViewImpl = new SquareTopicCommentViewImpl();
            commentRequest = new SquareTopicDetailCommentImpl(squareTopicCommentViewImpl);
        }
        if (isLoadCommentList) {
            isLoadCommentList = false;
            squareTopicCommentViewImpl.setRequestPage(page);
            commentRequest.getCommentList(articalId, String.valueOf(page));
        }
    }

    /**
     * Overload for a single comment. The content is parsed as JSON holding "userid" and "content",
     * e.g. {"userid":"12","content":"hi"} gives replyId "12" and content "hi". Missing keys give
     * "", and content that is not JSON leaves the item as it was.
     */
    private SquareTopicComment reviewData(SquareTopicComment item) {
        String replyId;
        String content;
        try {
            JSONObject object = new JSONObject(item.getContent());
            replyId = object.optString("userid");
            content = object.optString("content");
            item.setReplyId(replyId);
            item.setContent(content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Callbacks for sending a comment. It keeps the at-user id and name that addComment set, so
     * the new row can show whom it replies to.
     */
    class AddCommentViewImpl implements AddCommentView {

        private String atUserid = "0";

        private String atUserName = "";

        public void setAtUserName(String atUserName) {
            this.atUserName = atUserName;
        }

        public String getAtUserName() {
            return atUserName;
        }

        public String getAtUserid() {
            return atUserid;
        }

        public void setAtUserid(String atUserid) {
            this.atUserid = atUserid;
        }

        /**
         * The new comment is added to the list only when page > pages. For example, an article
         * with no comments reports page 1 with pages 0, so 1 > 0 and the row is added. With page 2
         * of pages 3, only the counters change.
         */
        @Override
        public void showCommentData(SquareTopicComment data) {
            // 显示用户对文章的评论内容
            if (page > SquareTopicDetailActivity.this.pages) {
                data.setAtUserid(DataUtils.transformatInt(atUserid));
                data.setAtUserName(atUserName);
                adapter.setData(reviewData(data));
                // The 200 ms delay lets the list take the new row before scrolling to the last
                // position.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.smoothScrollToPosition(adapter.getCount());
                    }
                }, 200);
            }

            // Footer count and the IS_COMMENT event both use the old total plus one. The stored
            // total is raised afterwards, so all three agree, e.g. 4 becomes 5 everywhere.
            SquareTopicDetailActivity.this.adapter.getCommentData().setlNumcmt(SquareTopicDetailActivity.this.adapter.getTotlaCommentNum() + 1);
            sendEventBus(IS_COMMENT, 0, 0, SquareTopicDetailActivity.this.adapter.getTotlaCommentNum() + 1);

            // Clearing the box fires the text watcher, but empty text skips its reply check.
            // isReplyComment is reset just after.
            commentContent.setText("");

            SquareTopicDetailActivity.this.adapter.setTotlaCommentNum(SquareTopicDetailActivity.this.adapter.getTotlaCommentNum() + 1);

            SquareTopicDetailActivity.this.adapter.notifyDataSetChanged();

            isReplyComment = false;
            SylalinToast.toastShow("发送评论成功");

        }

        @Override
        public void showLoading(String string) {
            sendComment.setText("发送中...");
        }

        @Override
        public void hideLoading() {

            // Resets the send guard and label after every send attempt, whether it succeeded or
            // failed.
            bIsSending = false;
            sendComment.setText("发送");
        }

        @Override
        public void showError(String errorInfo) {
            if (!TextUtils.isEmpty(errorInfo)) {
                SylalinToast.toastShow(errorInfo);
            } else {
                SylalinToast.toastShow("发送评论失败");
            }
        }

        @Override
        public void showException(String exceptionInfo) {

        }

        @Override
        public void showNetError() {
            SylalinToast.toastShow("网络异常");
        }

    }

    ;

    /**
     * Callbacks for comment pages. requestPage holds the page this response belongs to.
     */
    public class SquareTopicCommentViewImpl implements SquareTopicCommentView {

        private int requestPage;

        public int getRequestPage() {
            return requestPage;
        }

        public void setRequestPage(int requestPage) {
            this.requestPage = requestPage;
        }

        /**
         * Pull mode: when the requested page equals pages, e.g. page 2 of 2, or when pages is 0,
         * pulling is turned off. Otherwise pull-from-end is turned on so the next page can be
         * loaded.
         */
        @Override
        public void showTopicTopicComment(SquareTopicDetailCommentModel data) //显示文章评论列表
        {
            pages = data.getPages();
            page = data.getPage();
            if (requestPage == pages) {
                if (pullToRefreshListView.isRefreshing())
                    pullToRefreshListView.onRefreshComplete();
                pullToRefreshListView.setMode(Mode.DISABLED);
            } else if (pages == 0) {
                pullToRefreshListView.setMode(Mode.DISABLED);
            } else {
                pullToRefreshListView.setMode(Mode.PULL_FROM_END);
            }

            if (data != null) {

                // Only the first non-empty page ever marks its first comment, because
                // isFirstRequest is cleared right after.
                if (data.getCommentList() != null && data.getCommentList().size() > 0 && isFirstRequest) {
                    data.getCommentList().get(0).setShowDescripe(true);
                    isFirstRequest = false;
                }

                adapter.setTotlaCommentNum(data.getNumComment());

                adapter.setList(data.getCommentList());
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void showLoading(String string) {

        }

        /**
         * Runs at the end of every page request. It finishes any pull animation, turns send on and
         * lets the next requestComment go through.
         */
        @Override
        public void hideLoading() {
            if (pullToRefreshListView.isRefreshing())
                pullToRefreshListView.onRefreshComplete();
            sendComment.setEnabled(true);
            isLoadCommentList = true;
        }

        @Override
        public void showError(String errorInfo) {

        }

        @Override
        public void showException(String exceptionInfo) {

        }

        @Override
        public void showNetError() {

        }
    }

    /**
     * 发送评论
     */
    private void addComment(String sCommentId, String contentStr) {
        if (TextUtils.isEmpty(contentStr)) {
            bIsSending = false;
            SylalinToast.toastShow("内容不能为空");
        } else {
            if (addCommentRequest == null) {
                addCommentViewimpl = new AddCommentViewImpl();
                addCommentRequest = new AddCommentImpl(addCommentViewimpl);
            }
            if (isReplyComment) {
                addCommentViewimpl.setAtUserName(sReplyUserName);
                addCommentViewimpl.setAtUserid(atUserid);
            } else {
                addCommentViewimpl.setAtUserName("");
                addCommentViewimpl.setAtUserid("0");
            }
            addCommentRequest.addComment(articalId, "2", contentStr, sCommentId, "", atUserid);

        }
    }

    /**
     * 点赞
     *
     * @param zanIdStr  点赞id
     * @param zanType   点赞类型
     */
    public void doZan(String zanIdStr, SquareTopicComment data, String zanType) {

        if (doZanRequest == null) {
            doZanViewImpl = new DoZanViewImpl();
            doZanRequest = new DoZanImpl(doZanViewImpl);
        }
        doZanViewImpl.setData(data);
        int iLikeState;
        if (data.getlIsZan() == 0) {
            iLikeState = 1;
        } else {
            iLikeState = 0;
        }
        doZanRequest.doZanRequest(zanIdStr, String.valueOf(iLikeState), zanType);

    }

    public class DoZanViewImpl implements DoZanView {
        private SquareTopicComment data;

        public void setData(SquareTopicComment data) {
            this.data = data;

        }

        /**
         * Reads the row's flag when the response arrives. A value of 1 reports a like and sends +1
         * as IS_ZAN, a value of 0 reports an unlike and sends -1.
         */
        @Override
        public void showZan(String string) {
            if (data != null) {
                if (data.getlIsZan() == 1) {
                    SylalinToast.toastShow("点赞成功");
                    sendEventBus(IS_ZAN, 0, 1, 0);
                } else if (data.getlIsZan() == 0) {
                    SylalinToast.toastShow("取消赞成功");
                    sendEventBus(IS_ZAN, 0, -1, 0);
                }
            }

        }

        @Override
        public void showLoading(String string) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(String errorInfo) {
            zanFailure(errorInfo);
        }

        @Override
        public void showException(String exceptionInfo) {
            SylalinToast.toastShow("服务器异常");
        }

        @Override
        public void showNetError() {
            zanFailure(null);
        }

        /**
         * Flips the row back and adjusts its count by one, e.g. flag 1 with 5 likes becomes flag 0
         * with 4 likes. The server message is shown if there is one, otherwise a fixed failure
         * text, and the list is then redrawn.
         */
        private void zanFailure(String errorInfo) {
            if (data != null) {
                if (data.getlIsZan() == 0) {
                    data.setlIsZan(1);
                    data.setlNumZan(data.getlNumZan() + 1);
                    if (TextUtils.isEmpty(errorInfo)) {
                        SylalinToast.toastShow("取消赞失败");
                    } else {
                        SylalinToast.toastShow(errorInfo);
                    }
                } else if (data.getlIsZan() == 1) {
                    data.setlIsZan(0);
                    data.setlNumZan(data.getlNumZan() - 1);
                    if (TextUtils.isEmpty(errorInfo)) {
                        SylalinToast.toastShow("点赞失败");
                    } else {
                        SylalinToast.toastShow(errorInfo);
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    ;

    /**
     * Callbacks for the reward amounts. The pop opens only for a non-empty list.
     */
    public class RewardConfigViewImpl implements RewardConfigView {

        @Override
        public void showReward(List<RewardConfigModel> list) {
            if (list != null && list.size() > 0) {
                showPopUdouConfig(list);
            }
        }

        @Override
        public void showLoading(String string) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(String errorInfo) {
            if (!TextUtils.isEmpty(errorInfo)) {
                SylalinToast.toastShow(errorInfo);
            } else {
                SylalinToast.toastShow("打赏配置信息获取失败");
            }
        }

        @Override
        public void showException(String exceptionInfo) {
            SylalinToast.toastShow("服务器异常");
        }

        @Override
        public void showNetError() {
            SylalinToast.toastShow("网络异常");
        }
    }

    ;

    /**
     * 获取打赏配置
     */

    private void rewardConfig(String rewardType) {

        if (rewardConfigRequest == null) {
            rewardConfigViewImpl = new RewardConfigViewImpl();
            rewardConfigRequest = new RewardConfigImpl(rewardConfigViewImpl);
        }
        rewardConfigRequest.rewardConfigRequest(rewardType);
    }

    /**
     * On success it shows the bean dialog with the amount saved in onRewardUdouListener, refreshes
     * the balance and closes the pop.
     */
    public class DoRewardViewImpl implements DoRewardView {

        @Override
        public void showReward(String string) {
            showAddUBeanDialog(rewardNum);
            requestUDouNum();//获取用户u豆
            dissPopUdouConfig();
        }

        @Override
        public void showLoading(String string) {
            // Calls the activity's no-argument showLoading, not the showLoading(String) it
            // overrides.
            SquareTopicDetailActivity.this.showLoading();
        }

        @Override
        public void hideLoading() {
            dismissLoading();

        }

        @Override
        public void showError(String errorInfo) {
            if (!TextUtils.isEmpty(errorInfo)) {
                SylalinToast.toastShow(errorInfo);
            } else {
                SylalinToast.toastShow("打赏信息失败");
            }
        }

        @Override
        public void showException(String exceptionInfo) {
            SylalinToast.toastShow("服务器异常");
        }

        @Override
        public void showNetError() {
            SylalinToast.toastShow("网络异常");
        }
    }

    /**
     * 打赏请求
     */

    private void doRewardRequest(String appType, String articalId, String rewardStrId) {

        if (doRewardRequest == null) {
            doRewardViewImpl = new DoRewardViewImpl();
            doRewardRequest = new DoRewardImpl(doRewardViewImpl);
        }
        doRewardRequest.DoRewardRequest(appType, articalId, rewardStrId);
    }

    /**
     * 显示打赏对话框
     */
    private void showPopUdouConfig(List<RewardConfigModel> list) {
        if (pop == null) {
            pop = new RewardConfigPop(this);
            pop.setOnRewareListener(this);
        }
        pop.setRewardList(list);
        pop.showAtLocation(allLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 隐藏打赏对话框
     */
    private void dissPopUdouConfig() {
        if (pop != null)
            pop.dismiss();
    }

    /**
     * 显示增加U豆的操作框
     */
    private void showAddUBeanDialog(int uDouNum) {
        if (addUBeanDialog == null) {
            addUBeanDialog = new AddUBeanDialog(this);
        }
        addUBeanDialog.show();
        addUBeanDialog.setView(uDouNum, userNameStr);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (addUBeanDialog != null && addUBeanDialog.isShowing()) {
                    addUBeanDialog.dismiss();
                }
            }
        }, 1000);
    }

    /**
     * Keeps the share fields for later use, then starts a decode of the share picture through
     * Fresco's pipeline.
     */
    private void createShareParam(ShareInfoEntity data) {
        shareTitle = data.getShare_title();
        shareContent = data.getShare_content();
        sharePicurl = data.getShare_picurl();
        shareUrl = data.getShare_url();

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(sharePicurl)).setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());

    }

    /**
     * Downloads and decodes the share picture, then shares. The callback runs on the thread that
     * delivers the result, because of CallerThreadExecutor. The bitmap is saved to a file named by
     * the current time in milliseconds. If saving gives no path, the app logo drawable is used
     * instead.
     */
    private void downLoadImage(String url, final String shareType) {

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                String picture = "";
                if (bitmap != null) {
                    picture = ImageUtils.saveProductBitmapToFile(String.valueOf(System.currentTimeMillis()), bitmap);
                }

                ShareParams mShareParams = new ShareParams();
                if (!TextUtils.isEmpty(picture)) {
                    mShareParams.setPic(picture);
                } else {
                    mShareParams.setDrawableId(R.drawable.renyulogo);
                }
                mShareParams.setUrl(shareUrl);
                mShareParams.setContent(shareContent);
                mShareParams.setTitle(shareTitle);
                mShareParams.setMode(5);
                mShareParams.setWhichShare(shareType);
                ShareHelper.share(SquareTopicDetailActivity.this, mShareParams, mSsoHandler);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                // Decoding failure stops the share and only shows a toast.
                SylalinToast.toastShow("分享失败请重试");
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Every share for the three share actions goes through a fresh picture download.
     */
    private void share(String shareType) {
        downLoadImage(sharePicurl, shareType);
    }

    /**
     * Built and filled once from the share list for its key, with a flag extra on the list intent.
     * Later calls only show it again.
     */
    private void showShareDialog() {

        if (mShareDialog == null) {
            mShareDialog = new CustomDialog(this, new DialogShare(this));
            mShareDialog.setSelectionListener(mShareListener);
            ListEntry mListEntry = ShareManager.getShareList("PRODUCT_BROSWER_SHARE");
            com.sylalin.app.model.Intent intent2 = new com.sylalin.app.model.Intent();
            intent2.putExtra("renyuxian.extra.share.is.from.webview", true);
            mListEntry.setIntent(intent2);
            mShareDialog.populate(mListEntry);
        }
        mShareDialog.show();

    }

    /**
     * Owner-only dialog. Its buttons come back through onDialogInterfaceListener.
     */
    private void showShareDialogForOwn() // 显示自己文章回拉框
    {
        if (squareShareDialog == null) {
            squareShareDialog = new SquareShareDialog(this);
            squareShareDialog.setListener(this);
        }
        squareShareDialog.show();
    }

    private void dissShareDialogForOwn() // 隐藏自己文章回拉框
    {
        if (squareShareDialog != null && squareShareDialog.isShowing()) {
            squareShareDialog.dismiss();
        }
    }

    /**
     * Closes the owner dialog if it is still showing when the activity is destroyed, so no window
     * outlives it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (squareShareDialog != null && squareShareDialog.isShowing()) {
            squareShareDialog.dismiss();
        }
    }

    /**
     * 删除内容UI
     */
    public class DelArticalViewImpl implements DelArticalView {

        private String articleId;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        @Override
        public void showLoading(String string) {

        }

        @Override
        public void hideLoading() {


        }

        @Override
        public void showError(String errorInfo) {
            if (!TextUtils.isEmpty(errorInfo)) {
                SylalinToast.toastShow(errorInfo);
            } else {
                SylalinToast.toastShow("删除博文失败");
            }
        }

        @Override
        public void showException(String exceptionInfo) {
            SylalinToast.toastShow("删除博文失败");
        }

        @Override
        public void showNetError() {
            SylalinToast.toastShow("网络出现异常");
        }

        /**
         * Returns the deleted id to the caller with result code 3, then closes this screen.
         */
        @Override
        public void showDelAtrical(String string) {

            intent.putExtra(ARTICATL_ID_STRING, articleId);
            setResult(REQUEST_CODE_SQUARE_TOPIC_DETAIL_ACTIVITY, intent);
            SylalinToast.toastShow("删除博文成功");
            finish();
        }

    }

    /**
     * 删除文章请求
     */

    private void delArtival(String articalId) {
        if (delArticleRequest == null) {
            delArticalViewImpl = new DelArticalViewImpl();
            delArticleRequest = new DelArticleImpl(delArticalViewImpl);
        }

        delArticalViewImpl.setArticleId(articalId);
        delArticleRequest.delArtivalRequest(articalId);
    }

    /**
     * Callbacks for reporting a comment. Every failure shows the same toast, whatever the server
     * message.
     */
    public class RepostCommentViewImpl implements RepostCommentView {

        @Override
        public void showLoading(String string) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(String errorInfo) {
            SylalinToast.toastShow("举报失败");

        }

        @Override
        public void showException(String exceptionInfo) {
            SylalinToast.toastShow("举报失败");

        }

        @Override
        public void showNetError() {
            SylalinToast.toastShow("网络异常");
        }

        @Override
        public void repostComment(String string) {
            SylalinToast.toastShow("举报成功");

        }

    }

    ;

    /**
     * Presenter created once. The caller passes the comment id and the current user id as the
     * reporter.
     */
    private void repostComment(String id, String reportId) {
        if (repostComment == null) {
            repostCommentViewImpl = new RepostCommentViewImpl();
            repostComment = new RepostCommentImpl(repostCommentViewImpl);
        }
        repostComment.repostCommentRequest(id, reportId);
    }

    /**
     * Authorization results go to the SSO handler only on RESULT_OK. A result code of 9 with
     * extras carries the picked user ids, group ids and last message id into
     * shareMoreClassRequest.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** 分享 SSO 授权回调 **/
        if (mSsoHandler != null && resultCode == Activity.RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (resultCode) {
            case 9: // 分享到
                // 好友或班级
                if (data != null && data.getExtras() != null) {
                    String usreIdJson = data.getStringExtra("receive_user_id");
                    String groudIdJson = data.getStringExtra("receive_group_id");
                    // 消息id
                    String msgId = data.getStringExtra("last_msg_id");
                    shareMoreClassRequest(usreIdJson, groudIdJson, msgId);
                }
                break;


        }

    }

    /**
     * 分享到聊天室或好友
     *
     * @param usreIdJson
     * @param groudIdJson
     * @param msgId
     */
    private void shareMoreClassRequest(String usreIdJson, String groudIdJson, String msgId) {

        if (shareMoreClass == null) {
            shareMoreViewImpl = new ShareMoreViewImpl();
            shareMoreClass = new ShareMoreClassImpl(shareMoreViewImpl);
        }
        shareMoreClass.shareMoreClassRequest(usreIdJson, groudIdJson, shareUrl, 3, 0, msgId);
    }

    class ShareMoreViewImpl implements ShareMoreView {

        @Override
        public void showLoading(String string) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(String errorInfo) {
            SylalinToast.toastShow("分享失败");
        }

        @Override
        public void showException(String exceptionInfo) {
            SylalinToast.toastShow("分享失败");
        }

        @Override
        public void showNetError() {
            SylalinToast.toastShow("分享失败");
        }

        @Override
        public void shareMoreClass(String string) {
            SylalinToast.toastShow("分享成功");
        }

    }

    ;

    private void setEditorActionListener() {
        commentContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 回复时删掉了"@用户名 "前缀则退出回复状态
                if (!TextUtils.isEmpty(commentContent.getText()) && commentContent.getText().length() > 0 && isReplyComment) {
                    if (!commentContent.getText().toString().contains("@" + sReplyUserName + " ")) {
                        isReplyComment = false;
                        commentContent.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Back closes the screen. The share icon opens the owner dialog or the general share dialog.
     * Send is ignored while bIsSending is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.shareIcon:
                if (bIsOwn) {
                    showShareDialogForOwn();
                } else {
                    showShareDialog();
                }
                break;
            case R.id.sendComment:
                if (!bIsSending) {
                    bIsSending = true;

                    String content = commentContent.getText().toString();
                    // Drops the text up to and including "@name" before sending. For example,
                    // "@Ann  hello" becomes " hello", which is trimmed to "hello" and sent with
                    // the long-pressed comment id. A plain comment is sent with parent id "0".
                    if (isReplyComment) {
                        String replyName = "@" + sReplyUserName;
                        if (content.contains(replyName)) {
                            int index = content.indexOf(replyName);
                            if (index != -1) {
                                content = content.substring(index + replyName.length());
                            }
                        }
                        addComment(sCommentId, content.trim());
                    } else {
                        addComment("0", content.trim());
                    }
                }
                break;

        }
    }

    /**
     * Saves the amount for the success dialog, then sends the reward with the picked type as
     * reward id.
     */
    @Override
    public void onRewardUdouListener(int rewardType, int rewwardNum) { // 读取打赏类型
        rewardNum = rewwardNum;
        doRewardRequest(appType, articalId, String.valueOf(rewardType));
    }

    /**
     * Built once with this activity as listener. Report and reply come back through
     * onDialogInterfaceListener.
     */
    private void showReplyDialog() {
        if (squareDetailReplyDialog == null) {
            squareDetailReplyDialog = new SquareDetailReplyDialog(this);
            squareDetailReplyDialog.setListener(this);
        }
        squareDetailReplyDialog.show();

    }

    @Override
    public void onDialogInterfaceListener(Object data, String type) {
        dissShareDialogForOwn();
        switch (type) {
            case "cancel_square_squareDetailReplyDialog": // 举报
                // Skipped when no comment id is set. Otherwise the last long-pressed comment is
                // reported.
                if (!TextUtils.isEmpty(sCommentId)) {
                    repostComment(sCommentId, PsPushUserData.getUserId());
                }
                break;
            case "reply_square_squareDetailReplyDialog": // 回复
                isReplyComment = true;
                commentContent.setText(Html.fromHtml("<font color = \"#65dbd9\">@" + sReplyUserName + "</font> "));
                commentContent.setSelection(commentContent.getText().length());
                break;
            case "share_square_squareShareDialog": // 分享
                squareShareDialog.dismiss();
                showShareDialog();
                break;
            case "cancel_square_squareShareDialog": // 删除
                delArtival(articalId);
                break;
            case "edit_square_squareShareDialog": // 编辑
                SylalinToast.toastShow("敬请期待");
                break;
        }

    }

    /**
     * Row events from the adapter, ignored for a null row. A long-press stores the row's user id,
     * name and comment id as the reply or report target before opening the reply dialog. Like,
     * link and reward events go to their own handlers. Any link is opened through the
     * application's browser helper.
     */
    @Override
    public void squareListItem(SquareTopicComment data, String type) {
        if (data != null) {
            switch (type) {
                case "longClick": //长按事件
                    atUserid = String.valueOf(data.getUserId());
                    sReplyUserName = data.getUserName();
                    sCommentId = String.valueOf(data.getId());
                    showReplyDialog();
                    break;
                case "clickZan": //点赞事件
                    // Likes are sent with the article id and type "1". The row is passed along so
                    // the callbacks can update it.
                    doZan(articalId, data, "1");
                    break;
                case "textImg":
                    if (!TextUtils.isEmpty(data.getlLink())) {
                        SylalinApplication.getInstance().gotoBroswer(data.getlLink(), true);
                    }

                    break;
                case "rewareConfig": // 打赏
                    rewardConfig(appType);
                    break;
            }

        }

    }


}
