/*
 * Shows a paged, two-column list of topics for one square category and lets the user share that
 * category. The category id comes from the launching intent. onCreate builds the views, reads the
 * id and the share URL, then asks the SquareBoxTopicImpl presenter for page 1. The presenter
 * answers through showBoxTopicDate, hideLoading, showError or showNetError. Each page of topics is
 * paired into ReviewBoxTopicModel rows, and a half-filled last row in the adapter takes the first
 * new topic. Pulling past the list end asks for the next page while page is below pageCount. The
 * share icon opens a dialog that either shares to a platform or picks friends, whose result
 * returns through onActivityResult.
 */
package com.sylalin.app.ui.tab.square.box;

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
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.listviewAdapter.SquareBoxTopicListViewAdapter;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.square.ReviewBoxTopicModel;
import com.sylalin.app.mvpModel.square.SquareBoxInnerTopicModel;
import com.sylalin.app.mvpModel.square.SquareBoxModel;
import com.sylalin.app.mvpPresenters.ShareMoreClassImpl;
import com.sylalin.app.mvpPresenters.SquareBoxTopicImpl;
import com.sylalin.app.mvpView.ShareMoreView;
import com.sylalin.app.mvpView.SquareBoxTopicView;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.SelecteMoreClassActivity;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.tab.square.topic.newtopic.SquareTopicDetailActivity;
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

/**
 * 广场话题分类详情
 */
public class SquareBoxModelActivity extends BaseFragmentActivity implements SquareBoxTopicView,View.OnClickListener,SquareBoxTopicListViewAdapter.OntopicItemClickListener,SelectionListener<Entry>{
    /**
     * Extra key the caller must fill with the category id; initData reads it into boxid.
     */
    public static final String BOX_ID_STRING="topic_id";// 分类ID
    private static final String PARAM_TYPE = "2";//分类
    /**
     * Stays true until the first showBoxTopicDate, so only the first response builds the header
     * row.
     */
    private boolean bIsFirst = true;
    private int iIsEnd = 0;
    private int iArticleId = 0;
    /**
     * Marks that no body row has been built yet; the first row built clears it and alone gets
     * setShowDescripe(true).
     */
    private boolean isFirstRequest = true;
    /**
     * Holds only the rows built from the current response; showBoxTopicDate clears it before
     * reviewData fills it, then passes it to adapter.setList.
     */
    private List<ReviewBoxTopicModel> reviewList = new ArrayList<>();
    private Handler handler = new Handler();
    private SquareBoxTopicImpl squareTopicimpl ;
    private SquareBoxTopicListViewAdapter adapter ;
    /**
     * One-based number of the last page requested; the pull listener increments it before each
     * further request.
     */
    private int page = 1 ;
    private PullToRefreshListView  pullToRefreshListView;
    private ListView listView;
    private SmoothProgressBar smoothProgressBar ;
    private TextView title ;
    private String boxid = "" ;//分类ID
    private XButton btnLeft ;
    /**
     * Total pages reported by the latest response; starting at 1 means a pull before any response
     * requests nothing.
     */
    private int pageCount = 1 ;
    private ImageView shareIcon;
    /**
     * Built on the first tap of the share icon and reused after that.
     */
    private CustomDialog mShareDialog;
    /**
     * The base onto which share and shareMoreClassRequest append their query strings.
     */
    private String shareUrl="";// 分享网址，从偏好设置中取
    private String shareTitle = "";//标题
    /**
     * Created in initData, passed to ShareHelper.share and fed Weibo authorization results in
     * onActivityResult.
     */
    private SsoHandler mSsoHandler;
    /**
     * Created together with shareMoreViewImpl in shareMoreClassRequest, the first time a friend
     * share runs.
     */
    private ShareMoreClassImpl shareMoreClass;//好友分享
    private ShareMoreViewImpl shareMoreViewImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_topic);
        initView();
        initData();
        // The presenter is created after initData so the first request carries boxid from the
        // intent; until this line squareTopicimpl is null, which the pull listener checks for.
        squareTopicimpl = new SquareBoxTopicImpl(this);
        squareTopicimpl.getQuareBoxTopic(page, boxid);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // getStringExtra gives null when the caller set no id, replacing the empty default.
        boxid = getIntent().getStringExtra(BOX_ID_STRING);
        // Reads the "boxList" entry of the "topicShareUrl" preferences, passing the literal URL as
        // second argument.
        shareUrl = new PreferencesUtils("topicShareUrl").getString("boxList", "http://share.sample-site.example/boxlist");
        mSsoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sample-site.example/oauth/weibo/successcallback/", ""));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        btnLeft = (XButton) findViewById(R.id.btn_left) ;
        shareIcon.setOnClickListener(this);
        title = (TextView) findViewById(com.liangfeizc.R.id.title);
        smoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothProgressBar);
        smoothProgressBar.setVisibility(View.VISIBLE);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        // Only pulling past the bottom triggers onRefresh, so the gesture works as load-more
        // rather than reload.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageCount 3 and page 3 no request is made and only the refresh indicator is
                // ended; with page 2 page becomes 3 and page 3 is requested.
                if(page < pageCount){
                    if(squareTopicimpl != null){
                        page ++ ;
                        squareTopicimpl.getQuareBoxTopic(page,boxid);
                    }else{
                        // hideLoading is posted rather than called directly, so it runs after
                        // onRefresh returns.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                    }
                }else{
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });

                }
            }
        });
        listView = pullToRefreshListView.getRefreshableView();
        adapter  = new SquareBoxTopicListViewAdapter(this);
        adapter.setOntopicItemListener(this);
        listView.setAdapter(adapter);
        btnLeft.setOnClickListener(this);
    }

    /**
     * 控件头部
     * @param boxList
     */
    private void setHeader(SquareBoxModel boxList){
        // The header row shows the first response's picture; setHeaerNum(1) tells the adapter one
        // header row sits above the topic rows.
        if (bIsFirst && boxList != null) {
            ReviewBoxTopicModel header = new ReviewBoxTopicModel();
            header.setType("square_topic_header");
            header.setHeaderPic(boxList.getPicurl());
            adapter.setHeader(header);
            adapter.setHeaerNum(1);
        }
        bIsFirst = false;
    }


    /**
     * 展示分类下的话题
     * @param boxList
     */
    private void reviewData(SquareBoxModel boxList){
        // Example: the adapter's last row holds only a left topic and a page brings 5 topics. The
        // first fills that right slot and is removed, and the 4 left form j=2 full rows. With no
        // half row, 5 topics give 2 full rows and a row holding only index 4.
        List<SquareBoxInnerTopicModel> list = boxList.getList();
        if (list != null && list.size() > 0) {
            if (adapter.isOdd()) {
                if (list != null && list.size() > 0) {
                    ReviewBoxTopicModel reviewTopicModel = adapter.getLastData();
                    // Only a body row can take a right topic; a header row as last data is left
                    // alone.
                    if (reviewTopicModel != null && "square_topic_body".equals(reviewTopicModel.getType())) {
                        reviewTopicModel.setRightData(list.get(0));
                        list.remove(0);
                    }
                }
            }
            if (list != null && list.size() > 0) {
                int length = list.size();
                int j = length / 2;
                int k = length % 2;
                if (j != 0) {
                    for (int i = 0; i < j; i++) {
                        ReviewBoxTopicModel topicfListData = new ReviewBoxTopicModel();
                        topicfListData.setType("square_topic_body");
                        topicfListData.setLeftData(list.get(i * 2));
                        topicfListData.setRightData(list.get(i * 2 + 1));
                        // Only the very first row built across all pages shows the description.
                        if (i == 0 && isFirstRequest) {
                            isFirstRequest = false;
                            topicfListData.setShowDescripe(true);
                        }
                        reviewList.add(topicfListData);
                    }
                }
                // k is 1 when an odd number of topics remain; the last topic becomes a left-only
                // row that the next page's first topic can complete.
                if (k != 0) {
                    ReviewBoxTopicModel topicfListData = new ReviewBoxTopicModel();
                    int m = length - j * 2;
                    if (m == 1) {
                        topicfListData.setLeftData(list.get(list.size() - 1));
                        topicfListData.setRightData(null);
                    }
                    // j is 0 when one topic remains, so that lone row gets the description if no
                    // row was built before.
                    if (j == 0 && isFirstRequest) {
                        isFirstRequest = false;
                        topicfListData.setShowDescripe(true);
                    }
                    topicfListData.setType("square_topic_body");
                    reviewList.add(topicfListData);
                }
            }
        }
    }

    @Override
    public void showBoxTopicDate(SquareBoxModel boxList) {
        // Called first so the progress bar and any pull indicator end even when boxList is null.
        hideLoading();
        if(boxList != null){
            reviewList.clear();
            // Updated on every response, so the pull listener's bound always follows the server's
            // latest count.
            pageCount = boxList.getPageCount();
            setHeader(boxList);
            List<SquareBoxInnerTopicModel> list = boxList.getList();
            if (list != null && list.size() > 0) {
                // iArticleId keeps the id of the last topic on the page. It is read before
                // reviewData, which may remove the first topic, and with it the only one.
                iArticleId = list.get(list.size() - 1).getId();
                reviewData(boxList);
                // Skipped for a page without topics, which leaves the adapter's rows as they were
                // while the title still updates.
                adapter.setList(reviewList);
            }
            // Kept for share, which uses it as both title and content.
            shareTitle = boxList.getTitle();
            title.setText(shareTitle);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
        smoothProgressBar.setVisibility(View.GONE);
        // The first load is not started by a pull, so onRefreshComplete is only needed when a pull
        // is in progress.
        if(pullToRefreshListView.isRefreshing()){
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void showError(String error) {
        // An empty or null message falls back to a generic "request failed" toast.
        if(!TextUtils.isEmpty(error)){
            SylalinToast.toastShow(error);
        }else{
            SylalinToast.toastShow("请求失败");
        }
    }

    @Override
    public void showException(String msg) {
    }

    @Override
    public void showNetError() {
        SylalinToast.toastShow("网络异常");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the Weibo login result to the SSO handler only when the activity returned
        // RESULT_OK.
        if (mSsoHandler != null&&resultCode== RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Result code 3 from the article carries the id of a topic to remove from the list.
        if (resultCode == SquareTopicDetailActivity.REQUEST_CODE_SQUARE_TOPIC_DETAIL_ACTIVITY) {
            String articalId = data.getStringExtra("artical_id_string");
            if (!TextUtils.isEmpty(articalId) && adapter != null) {
                adapter.cancelData(articalId);
            }
        }
        // Request code 9 is the friend picker started from onSelectionChanged.
        switch (requestCode) {
            //选择分享好友
            case 9:
                // The picker may return without data, in which case nothing is shared.
                if(data != null && data.getExtras() != null){
                    String usreIdJson = data.getStringExtra("receive_user_id");
                    String groudIdJson = data.getStringExtra("receive_group_id");
                    String msgId = data.getStringExtra("last_msg_id");
                    shareMoreClassRequest(usreIdJson,groudIdJson,msgId);
                }
                break;
        }
    }

    /**
     * 分享给更多好友请求
     * @param usreIdJson
     * @param groudIdJson
     * @param appMsgId
     */
    private void shareMoreClassRequest(String usreIdJson,String groudIdJson,String appMsgId){
        // The presenter and its callback view are built once and reused for later friend shares.
        if(shareMoreClass == null){
            shareMoreViewImpl = new ShareMoreViewImpl();
            shareMoreClass = new ShareMoreClassImpl(shareMoreViewImpl);
        }
        // With boxid "12" and user id "34" this gives shareUrl + "?boxid=12&userid=34".
        String url = shareUrl + "?boxid="+boxid+"&userid="+ PsPushUserData.getUser().getUserId();
        shareMoreClass.shareMoreClassRequest(usreIdJson,groudIdJson,url,3,0,appMsgId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left://返回
                 finish();
                 break;
            case R.id.shareIcon://分享
                showShareDialog();
                break;
        }
    }

    @Override
    public void onTopicItemClickListener(SquareBoxInnerTopicModel data) {
        if (data == null) {
            return;
        }
        // Routes by the topic's type code; any other code is ignored.
        switch (data.getType()) {
            case 6:
                SylalinApplication.getInstance().gotoTopicDetailActivity(data.getId());
                break;
            case 101:
                // Opened with request code 1; the article's result can tell onActivityResult to
                // remove this topic from the list.
                Intent intent = new Intent(this, SquareTopicDetailActivity.class);
                String articalId = String.valueOf(data.getId());
                intent.putExtra("artical_id_string", articalId);
                startActivityForResult(intent, 1);
                break;
            case 5:
                // Type 5 opens the active URL with the extra false flag, type 4 the detail URL; an
                // empty URL opens nothing.
                if (!TextUtils.isEmpty(data.getActiveUrl())) {
                    SylalinApplication.getInstance().gotoBroswer(data.getActiveUrl(), false);
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(data.getDetailUrl())) {
                    SylalinApplication.getInstance().gotoBroswer(data.getDetailUrl());
                }
                break;
            case 1:
                // Only the first image point is used, and only when it carries a product id.
                if (data.getPositions() != null && data.getPositions().size() > 0) {
                    CircleData.ImagePoints imagePoints = data.getPositions().get(0);
                    if (!TextUtils.isEmpty(imagePoints.getProductId())) {
                        SylalinApplication.getInstance().gotoProductDetail(imagePoints.getProductId());
                    }
                }
                break;
        }
    }


    /**
     * 显示分享dialog 图标解释
     */
    private void showShareDialog(){
        // The first call builds the dialog, registers this activity as its selection listener and
        // fills it with the "PRODUCT_BROSWER_SHARE" entries plus an intent flagged as coming from
        // a web view; later calls only show it.
        if(mShareDialog == null){
            mShareDialog = new CustomDialog(this, new DialogShare(this));
            mShareDialog.setSelectionListener(this);
            ListEntry mListEntry = ShareManager.getShareList("PRODUCT_BROSWER_SHARE");
            com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();
            intent.putExtra("renyuxian.extra.share.is.from.webview", true);
            mListEntry.setIntent(intent);
            mShareDialog.populate(mListEntry);
        }
        mShareDialog.show();
    }


    /**
     * 取消分享dialog
     */
    private void dismissShareDiog(){
        if(mShareDialog != null && mShareDialog.isShowing()){
            mShareDialog.dismiss();
        }
    }
    /**
     * 分享
     *
     * @param shareType 分享的平台信息
     */
    private void share(String shareType) {
        // Unlike the friend share, this link uses the topic_id parameter; boxid "12" gives
        // shareUrl + "?topic_id=12".
        String url = shareUrl + "?topic_id=" + boxid;
        ShareParams params = new ShareParams();
        params.setTitle(shareTitle);
        params.setContent(shareTitle);
        params.setUrl(url);
        params.setDrawableId(R.drawable.app_icon);
        params.setWhichShare(shareType);
        params.setMode(5);
        ShareHelper.share(SquareBoxModelActivity.this, params, mSsoHandler);
    }

    @Override
    public void onSelectionChanged(Entry item, boolean selected) {
        // Entries without an intent or action, such as plain items, are ignored.
        if (item == null || item.getIntent() == null
                || TextUtils.isEmpty(item.getIntent().getAction())) {
            return;
        }
        final String action = item.getIntent().getAction();
        switch (action) {
            case "com.sylalin.app.intent.action.dialog.close":
                dismissShareDiog();
                break;
            // The three platform actions share one path; the action string itself tells
            // ShareHelper which platform to use.
            case "com.sylalin.app.intent.action.share.weibo":
            case "com.sylalin.app.intent.action.share.weixin":
            case "com.sylalin.app.intent.action.share.weixin_friend":
                share(action);
                dismissShareDiog();
                break;
            case "com.sylalin.app.intent.action.share.product"://分享给好友
                // Started with request code 9 so the chosen users and groups come back to
                // onActivityResult.
                Intent intent = new Intent(this, SelecteMoreClassActivity.class);
                startActivityForResult(intent, 9);
                dismissShareDiog();
                break;
        }
    }
    /**
     * Receives the friend-share presenter's callbacks and only reports success or failure by
     * toast; its loading hooks do nothing.
     */
    class ShareMoreViewImpl implements ShareMoreView{
        @Override
        public void shareMoreClass(String result) {
            SylalinToast.toastShow("分享成功");
        }

        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(String error) {
            SylalinToast.toastShow("分享失败");
        }

        @Override
        public void showException(String msg) {
            SylalinToast.toastShow("分享失败");
        }

        @Override
        public void showNetError() {
            SylalinToast.toastShow("分享失败");
        }
    }
}
