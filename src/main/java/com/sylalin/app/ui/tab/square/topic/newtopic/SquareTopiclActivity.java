/*
 * Shows one topic as a header picture followed by rows of two articles each, and loads further
 * pages when the user pulls up at the end of the list. Each page is requested from SquareTopicImpl
 * with the id of the last article received as a cursor. The presenter answers through
 * showTopicDate, which saves the end flag and cursor, groups the articles into rows in reviewData
 * and hands them to the adapter. The share icon opens a dialog whose choices either post the topic
 * link to a social target through ShareHelper or open a picker whose answer, returned with result
 * code 9, is sent through ShareMoreClassImpl. Tapping an article opens its detail screen, and a
 * result code of 3 removes an article from the adapter.
 */
package com.sylalin.app.ui.tab.square.topic.newtopic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.listviewAdapter.SquareTopicListViewAdapter;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.ReviewTopicModel;
import com.sylalin.app.mvpModel.square.ArticleListModel;
import com.sylalin.app.mvpModel.square.SquareTopicData;
import com.sylalin.app.mvpModel.square.TopicContentModel;
import com.sylalin.app.mvpPresenters.ShareMoreClassImpl;
import com.sylalin.app.mvpPresenters.SquareTopicImpl;
import com.sylalin.app.mvpView.ShareMoreView;
import com.sylalin.app.mvpView.SquareTopicView;
import com.sylalin.app.share.SelecteMoreClassActivity;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class SquareTopiclActivity extends BaseFragmentActivity implements SquareTopicView, View.OnClickListener,
        SquareTopicListViewAdapter.OntopicItemClickListener, SelectionListener<Entry>
{
    /**
     * Intent extra key under which the starting intent carries the topic id.
     */
    public static final String TOPIC_ID_STRING = "topic_id";
    /**
     * Fixed type argument sent with every topic request.
     */
    private static final String PARAM_TYPE = "2";
    private SquareTopicImpl squareTopicimpl;
    private TextView title;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private SquareTopicListViewAdapter adapter;
    private String topicId = "";
    /**
     * True until setHeader first runs; the header is considered only once.
     */
    private boolean bIsFirst = true;
    /**
     * End flag from the latest response; 0 means more pages can be loaded.
     */
    private int iIsEnd = 0;
    private SmoothProgressBar smoothProgressBar;
    private XButton btnLeft;
    /**
     * Paging cursor: 0 for the first request, then the id of the last article in the latest
     * response.
     */
    private int iArticleId = 0;
    private String shareTitle = "";
    private String shareUrl = "";
    private ShareMoreViewImpl shareMoreViewImpl;
    private ShareMoreClassImpl shareMoreClass;
    private ImageView shareIcon;
    private CustomDialog mShareDialog;
    private SsoHandler mSsoHandler;
    /**
     * Still true while no body row has been flagged to show the description; only the first row
     * built across all pages gets the flag.
     */
    private boolean isFirstRequest = true;
    /**
     * Rows built from the latest response only, cleared at the start of showTopicDate.
     */
    private List<ReviewTopicModel> reviewList = new ArrayList<ReviewTopicModel>();
    /**
     * Main-thread handler used to end the pull-to-refresh state after the refresh callback has
     * returned.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_topic);
        initView();
        initData();
        // Created after initView and initData, so the first request already has topicId and the
        // views it reports to; later pull-up requests reuse this instance.
        squareTopicimpl = new SquareTopicImpl(this);
        // First page, sent with iArticleId still 0.
        squareTopicimpl.getBowenTopic(String.valueOf(iArticleId), PARAM_TYPE, topicId);
    }

    private void initData()
    {
        // Kept so onActivityResult can pass authorisation results back to it and share can hand it
        // to ShareHelper.
        mSsoHandler = new SsoHandler(this,
                new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sample.example/oauth/weibo/successcallback/", ""));
        topicId = getIntent().getStringExtra(TOPIC_ID_STRING);
        PreferencesUtils prefUtil = new PreferencesUtils("topicShareUrl");
        // The share base address can be stored in this preference, with a built-in default
        // otherwise.
        shareUrl = prefUtil.getString("bowenList", "http://toutiao.sample.example/bowenlist");
    }

    private void initView()
    {
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        title = (TextView) findViewById(com.liangfeizc.R.id.title);
        shareIcon.setOnClickListener(this);
        btnLeft = (XButton) findViewById(R.id.btn_left);
        smoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothProgressBar);
        smoothProgressBar.setVisibility(View.VISIBLE);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        // Only pulling up from the end is enabled, so onPullDownToRefresh is left empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Another page is requested only while the latest response says there is more;
                // otherwise the spinner is stopped and the user is told there is no more data.
                if (iIsEnd == 0)
                {
                    squareTopicimpl.getBowenTopic(String.valueOf(iArticleId), PARAM_TYPE, topicId);
                }
                else
                {
                    // Posted rather than called directly, so onRefreshComplete runs after this
                    // callback has returned.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (pullToRefreshListView.isRefreshing())
                                pullToRefreshListView.onRefreshComplete();
                        }
                    });
                    SylalinToast.toastShow("没有更多数据");
                }

            }
        });
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new SquareTopicListViewAdapter(this);
        adapter.setOntopicItemListener(this);
        listView.setAdapter(adapter);
        btnLeft.setOnClickListener(this);
    }

    /**
     * Adds the header row from the topic picture on the first response only; bIsFirst is cleared
     * even when the topic is missing, so a later page never adds a header.
     */
    private void setHeader(SquareTopicData data)
    {
        if (bIsFirst)
        {
            TopicContentModel topic = data.getTopic();
            if (topic != null)
            {
                ReviewTopicModel model = new ReviewTopicModel();
                model.setType("square_topic_header");
                model.setHeaderPic(topic.getShowPicurl1());
                adapter.setHeader(model);
                adapter.setHeaerNum(1);
            }
        }
        bIsFirst = false;
    }

    /**
     * Turns the articles of one response into two-column body rows in reviewList. If the adapter
     * reports isOdd and its last row is a body row, the first new article fills that row's right
     * slot and is removed from the response list, so the rest start a fresh row. Example: 5
     * articles give rows (a0, a1), (a2, a3) and (a4, empty); if a0 went into the old row, the
     * other 4 give two full rows.
     */
    private void reviewData(SquareTopicData squareTopicData)
    {
        // No effect after showTopicDate's own call, because bIsFirst is then false.
        setHeader(squareTopicData);
        List<ArticleListModel> articleList = squareTopicData.getArticleList();
        if (articleList != null && articleList.size() > 0)
        {
            if (adapter.isOdd())
            {
                if (articleList != null && articleList.size() > 0)
                {
                    ReviewTopicModel reviewTopicModel = adapter.getLastData();
                    if (reviewTopicModel != null && "square_topic_body".equals(reviewTopicModel.getType()))
                    {
                        reviewTopicModel.setRightData(articleList.get(0));
                        articleList.remove(0);
                    }
                }
            }
        }
        if (articleList != null && articleList.size() > 0)
        {
            int dataSize = articleList.size();
            // Full rows; the remainder is 0 or 1, so at most one half row follows.
            int normalModelNum = dataSize / 2;
            int remainderModel = dataSize % 2;
            if (normalModelNum != 0)
            {
                for (int i = 0; i < normalModelNum; i++)
                {
                    ReviewTopicModel model = new ReviewTopicModel();
                    model.setType("square_topic_body");
                    model.setLeftData(articleList.get((i * 2 + 0)));
                    model.setRightData(articleList.get((i * 2 + 1)));
                    // Only the first row built across all pages shows the description.
                    if (i == 0 && isFirstRequest)
                    {
                        isFirstRequest = false;
                        model.setShowDescripe(true);
                    }
                    reviewList.add(model);
                }
            }
            if (remainderModel != 0)
            {
                ReviewTopicModel model = new ReviewTopicModel();
                // Always 1 here, since this block runs only when dataSize is odd.
                int remaindTempNum = dataSize - normalModelNum * 2;
                if (remaindTempNum == 1)
                {
                    model.setLeftData(articleList.get(dataSize - 1));
                    model.setRightData(null);
                }
                // When the first response holds a single article, this half row carries the
                // description instead.
                if (normalModelNum == 0 && isFirstRequest)
                {
                    isFirstRequest = false;
                    model.setShowDescripe(true);
                }
                model.setType("square_topic_body");
                reviewList.add(model);
            }
        }

    }

    @Override
    public void showTopicDate(SquareTopicData data)
    {

        if (data != null)
        {
            // Saved before the rows are built, so the next pull-up already knows whether more
            // pages exist.
            iIsEnd = data.getIsEnd();
            // Cleared so setList receives only rows built from this response.
            reviewList.clear();
            setHeader(data);
            List<ArticleListModel> articleList = data.getArticleList();
            if (articleList != null && articleList.size() > 0)
            {
                // The cursor is read before reviewData, which may remove the first article, and
                // with it the only one.
                ArticleListModel articleModel = articleList.get(articleList.size() - 1);
                iArticleId = articleModel.getId();
                reviewData(data);
                adapter.setList(reviewList);
            }
            if (data.getTopic() != null)
            {
                title.setText(data.getTopic().getTitle());
                shareTitle = data.getTopic().getTitle();
            }
            // Runs even when the response has no articles, so a header or title change still
            // shows.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showLoading(String loadingMsg)
    {
    }

    @Override
    public void hideLoading()
    {
        // Ends both the first-load progress bar and any pull-up in progress.
        smoothProgressBar.setVisibility(View.GONE);
        if (pullToRefreshListView.isRefreshing())
            pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void showError(String errorMsg)
    {
        // Falls back to a generic failure message when the presenter gives none.
        if (!TextUtils.isEmpty(errorMsg))
        {
            SylalinToast.toastShow(errorMsg);
        }
        else
        {
            SylalinToast.toastShow("请求失败");
        }
    }

    @Override
    public void showException(String errorMsg)
    {
    }

    @Override
    public void showNetError()
    {
        SylalinToast.toastShow("网络异常");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler receives only successful results; result codes are also matched in the
        // switch below.
        if (mSsoHandler != null)
        {
            if (resultCode == RESULT_OK)
            {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        // Matches on the result code, not the request code, so the detail screen and the class
        // picker are told apart by the codes they return.
        switch (resultCode)
        {
            // Code 3: the article whose id comes back under artical_id_string, the key also used
            // when the detail screen is opened, is removed from the adapter.
            case 3:
                String articalId = data.getStringExtra("artical_id_string");
                if (!TextUtils.isEmpty(articalId) && adapter != null)
                {
                    adapter.cancelData(articalId);
                }
                break;
            // Code 9: the picker returns the chosen users, groups and last message id, which are
            // sent with a link to this topic.
            case 9:
                if (data != null && data.getExtras() != null)
                {
                    String usreIdJson = data.getStringExtra("receive_user_id");
                    String groudIdJson = data.getStringExtra("receive_group_id");
                    String msgId = data.getStringExtra("last_msg_id");
                    shareMoreClassRequest(usreIdJson, groudIdJson, msgId);
                }
              break;
            default:
                break;
        }
    }

    private void shareMoreClassRequest(String usreIdJson, String groudIdJson, String msgId)
    {
        // Presenter and its view are created on the first class share and reused afterwards.
        if (shareMoreClass == null)
        {
            shareMoreViewImpl = new ShareMoreViewImpl();
            shareMoreClass = new ShareMoreClassImpl(shareMoreViewImpl);
        }
        // Link built from the stored base address and this topic's id.
        String urleString = shareUrl + "?" + "topicId" + "=" + topicId;
        shareMoreClass.shareMoreClassRequest(usreIdJson, groudIdJson, urleString, 3, 0, msgId);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_left:
                finish();
                break;
            case R.id.shareIcon:
                showShareDialog();
            default:
                break;
        }
    }

    /**
     * Feedback for class sharing: success and each failure kind show a toast, and loading states
     * are ignored.
     */
    class ShareMoreViewImpl implements ShareMoreView
    {

        @Override
        public void shareMoreClass(String result)
        {
            SylalinToast.toastShow("分享成功");
        }

        @Override
        public void showLoading(String str)
        {
        }

        @Override
        public void hideLoading()
        {
        }

        @Override
        public void showError(String str)
        {
            SylalinToast.toastShow("分享失败");
        }

        @Override
        public void showException(String str)
        {
            SylalinToast.toastShow("分享失败");
        }

        @Override
        public void showNetError()
        {
            SylalinToast.toastShow("分享失败");
        }

    }

    /**
     * The dialog is built and populated on first use only and then shown again as is, so its
     * entries stay as first loaded.
     */
    private void showShareDialog()
    {
        if (mShareDialog == null)
        {
            mShareDialog = new CustomDialog(this, new DialogShare(this));
            mShareDialog.setSelectionListener(this);
            ListEntry mListEntry = ShareManager.getShareList("PRODUCT_BROSWER_SHARE");
            com.sylalin.app.model.Intent mIntent = new com.sylalin.app.model.Intent();
            mIntent.putExtra("renyuxian.extra.share.is.from.webview", true);
            mListEntry.setIntent(mIntent);
            mShareDialog.populate(mListEntry);
        }
        mShareDialog.show();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    private void dismissShareDiog()
    {
        if (mShareDialog != null && mShareDialog.isShowing())
            mShareDialog.dismiss();
    }

    /**
     * Shares the topic link with the stored title as both title and text and the app icon as
     * image; type selects the target and comes from onSelectionChanged.
     */
    private void share(String type)
    {
        String shareStrUrl = shareUrl + "?" + "topic_id" + "=" + topicId;
        ShareParams params = new ShareParams();
        params.setTitle(shareTitle);
        params.setContent(shareTitle);
        params.setUrl(shareStrUrl);
        params.setDrawableId(R.drawable.app_icon);
        params.setWhichShare(type);
        params.setMode(5);
        ShareHelper.share(this, params, mSsoHandler);
    }

    /**
     * Opens the detail screen for an article, passing its id as a string; the request code 1 is
     * not checked in onActivityResult.
     */
    @Override
    public void onTopicItemClickListener(ArticleListModel articleListModel)
    {
        if (articleListModel != null)
        {
            Intent topicIntent = new Intent(this, SquareTopicDetailActivity.class);
            topicIntent.putExtra("artical_id_string", articleListModel.getId() + "");
            startActivityForResult(topicIntent, 1);
        }

    }

    @Override
    public void onSelectionChanged(Entry item, boolean isChecked)
    {
        // Entries without an intent or whose intent has no action are ignored.
        if (item != null && item.getIntent() != null && !TextUtils.isEmpty(item.getIntent().getAction()))
        {
            String action = item.getIntent().getAction();
            switch (action)
            {

                case "com.sylalin.app.intent.action.dialog.close":
                    dismissShareDiog();
                    break;
                // Each share choice stores its action as shareType, shares at once and closes the
                // dialog.
                case "com.sylalin.app.intent.action.share.weibo":
                    shareType = "com.sylalin.app.intent.action.share.weibo";
                    shareMulity();
                    break;
                case "com.sylalin.app.intent.action.share.weixin":
                    shareType = "com.sylalin.app.intent.action.share.weixin";
                    shareMulity();
                    break;
                case "com.sylalin.app.intent.action.share.weixin_friend":
                    shareType = "com.sylalin.app.intent.action.share.weixin_friend";
                    shareMulity();
                    break;
                // Opens the class picker; its answer comes back through onActivityResult with
                // result code 9.
                case "com.sylalin.app.intent.action.share.product":
                    Intent intent = new Intent(this, SelecteMoreClassActivity.class);
                    startActivityForResult(intent, 9);
                    dismissShareDiog();
                    break;

            }
        }
    }

    /**
     * Last chosen share target, read by shareMulity.
     */
    private String shareType = "";

    private void shareMulity()
    {
        share(shareType);
        dismissShareDiog();
    }


}
