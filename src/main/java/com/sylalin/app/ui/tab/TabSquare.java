/*
 * Runs a feed screen that shows an optional auto-turning banner as a list header, rows of grouped
 * topics and users, and a paged two-column list of feed items. Loading is chained: creating the
 * view fetches the base info, and its callback, on success or error, then requests the first feed
 * page, whose `lastId` becomes the cursor for the next pull-up. A pull-down resets the cursor and
 * flags and repeats the whole chain, and the flags `isLoading`, `isPullRefresh` and
 * `isFirstRequest` coordinate these asynchronous callbacks. Item clicks are routed by a type
 * string and a numeric category or type to a browser, an activity or a like request. Like requests
 * go through presenters whose inner view classes undo the item's local like flag and count when
 * the request fails.
 */
package com.sylalin.app.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.SquareManager;
import com.sylalin.app.data.ad.SquareBaseInfoData;
import com.sylalin.app.data.ad.SquareInfoData;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.circle.CircleVoData;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.data.square.SquareData;
import com.sylalin.app.event.NumHitCoachEvent;
import com.sylalin.app.listviewAdapter.TopicSquareListViewAdapter;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.GuangChangZanModel;
import com.sylalin.app.mvpModel.RenYuQuanModel;
import com.sylalin.app.mvpModel.square.ReViewSquareModel;
import com.sylalin.app.mvpPresenters.GuangChangZanImpl;
import com.sylalin.app.mvpPresenters.RenYuQuanZanImpl;
import com.sylalin.app.mvpView.GuangChangZanView;
import com.sylalin.app.mvpView.RenYuQuanView;
import com.sylalin.app.ui.LoftFragment;
import com.sylalin.app.ui.search.SpecailDetailActivity;
import com.sylalin.app.ui.tab.square.box.SquareBoxModelActivity;
import com.sylalin.app.ui.tab.square.topic.newtopic.SquareTopicDetailActivity;
import com.sylalin.app.ui.tab.square.topic.newtopic.SquareTopiclActivity;
import com.sylalin.app.widget.ad.NetworkImageHolderView;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.ixnefen.app.sdk.view.utils.UtanToast;

import database.User;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * 广场Fragment
 */
public class TabSquare extends LoftFragment implements View.OnClickListener, OnItemClickListener, TopicSquareListViewAdapter.OnSquareItemClick {

    public static final String SQUARE_TOPIC_TARGET_ID = "targetid";

    /**
     * `pullListView` wraps `listView`, which is its inner refreshable `ListView` taken in
     * `initView`.
     */
    PullToRefreshListView pullListView;
    SmoothProgressBar smoothProgressBar;
    private ListView listView;

    /**
     * Built in code and attached as a list header only when the base info has banner items;
     * `bannerDataList` keeps those items so a banner click position maps back to its data.
     */
    private ConvenientBanner convenientBanner;
    private List<SquareBaseInfoData> bannerDataList;


    private TopicSquareListViewAdapter adapter;
    /**
     * Both presenter and view-impl pairs are created lazily on the first like of their kind and
     * then reused; each view impl holds only the item of its latest request.
     */
    private RenYuQuanZanImpl renYuQuanZanRequest;
    private GuangChangZanImpl guangChangZanRequest;
    private RenYuQuanViewImpl renYuQuanViewImpl;
    private GuangChangZanViewImpl guangChangZanViewimpl;

    /**
     * Set while a feed page request is in flight so `getSquareList` ignores overlapping calls;
     * cleared in the callback whatever the outcome.
     */
    private boolean isLoading;
    /**
     * Set by pull-down so the next base-info and feed responses clear the adapter's old content
     * before adding new rows; cleared after the feed response.
     */
    private boolean isPullRefresh;

    /**
     * Paging cursor sent with each feed request; 0 asks for the first page and each response
     * replaces it with its `lastId`.
     */
    private long mLastSquareInfoId = 0L;

    /**
     * `reViewSquareList` is cleared and rebuilt from each base-info response; `reViewDynamicList`
     * is cleared and rebuilt from each feed page.
     */
    List<ReViewSquareModel> reViewSquareList = new ArrayList<ReViewSquareModel>();
    List<ReViewSquareModel> reViewDynamicList = new ArrayList<ReViewSquareModel>();

    /**
     * Only the first feed row built after a first-page load gets the section-description flag; the
     * flag is consumed then and set back to true on pull-down.
     */
    private boolean isFirstRequest = true;

    /**
     * Becomes 1 when the banner has exactly one item, which makes `onResume` skip auto-turning.
     */
    private int bannerNum = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_square, null, false);
        // Registration lets `onEventMainThread` receive `NumHitCoachEvent`; it is undone in
        // `onDestroyView`.
        EventBus.getDefault().register(this);
        initView(view);
        // Base info is fetched first; its callback then requests the first feed page.
        getBaseInfo();
        return view;
    }




    private void initView(View view) {

        pullListView = (PullToRefreshListView) view.findViewById(R.id.pullListView);
        smoothProgressBar = (SmoothProgressBar) view.findViewById(R.id.smoothProgressBar);
        // Pull gestures stay off until the first feed response switches the mode to `BOTH`, so no
        // refresh can start before the initial load.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cursor and flags are reset before `getBaseInfo`, because its callback calls
                // `getSquareList`, which sends `mLastSquareInfoId` and relies on `isPullRefresh`
                // to clear old rows.
                mLastSquareInfoId = 0;
                isFirstRequest = true;
                isPullRefresh = true;
                getBaseInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page with the current cursor; the call does nothing
                // while a request is already loading.
                getSquareList();
            }

        });
        listView = pullListView.getRefreshableView();
        // Turns off the divider under header views such as the banner.
        listView.setHeaderDividersEnabled(false);
        adapter = new TopicSquareListViewAdapter(getActivity());
        adapter.setOnSquareItemClick(this);
        listView.setAdapter(adapter);
        // Shown until the first feed response hides it.
        smoothProgressBar.setVisibility(View.VISIBLE);
        // The banner is only created here; `setBannerAdvData` adds it as a header once banner
        // items arrive.
        createBanner();
    }

    private void createBanner() {
        convenientBanner = new ConvenientBanner(getActivity());
        // The minimum height is in pixels.
        convenientBanner.setMinimumHeight(500);
    }

    // 开始自动翻页
    @Override
    public void onResume() {
        super.onResume();
        // A single banner item is not auto-turned; otherwise pages turn every 3000 ms.
        if (bannerNum != 1) {
            //开始自动翻页
            convenientBanner.startTurning(3000);
        }

    }

    // 停止自动翻页
    @Override
    public void onStop() {
        super.onStop();
        //停止翻页
        if (convenientBanner.isTurning()) {
            convenientBanner.stopTurning();
        }
    }

    private void setBaseInfoData(SquareInfoData data) {
        // On pull refresh, the old banner header is removed and the adapter's `calcelBaseInfo` is
        // called before the new rows are added, so a re-added banner does not appear twice.
        if (isPullRefresh) {
            listView.removeHeaderView(convenientBanner);
            adapter.calcelBaseInfo();
        }
        // The banner is set up only for a non-empty list; a list of exactly one item also marks
        // `bannerNum` for `onResume`.
        if (data.getBannerAdvList() != null && (data.getBannerAdvList().size() > 0)) {

            if (data.getBannerAdvList().size() == 1) {
                bannerNum = 1;
            }

            setBannerAdvData(data.getBannerAdvList());
        }
        // The list is cleared so that rows from a previous response are not kept; topic groups are
        // added before user groups, which fixes their order in the adapter.
        reViewSquareList.clear();
        reviewHotComment(data.getTopicAdvList());
        reviewCommentDaren(data.getUserAdvList());
        adapter.setReviewSquareModelList(reViewSquareList);
        adapter.notifyDataSetChanged();
    }


    /**
     * These overrides do no work here.
     */
    @Override
    public void onBlur() {

    }


    @Override
    public void onFocus() {

    }

    @Override
    public void onRefresh(Object object) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration done in `onCreateView`.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 获取网络广场数据
     */
    private void getSquareList() {
        // Requests are dropped rather than queued while one is in flight.
        if (!isLoading) {
            isLoading = true;
            SquareManager.getSquareGetList(mLastSquareInfoId, new RequestListener() {

                @Override
                public void onResult(int isSuccess, Object data) {
                    // Success needs both the success code and non-null data; on failure, null data
                    // shows the network error, an empty string means no more pages, and any other
                    // string is shown as the server message.
                    if (isSuccess == RequestListener.REQUEST_SUCCESS && data != null) {
                        setDynamicData((CircleVoData) data);
                    } else {
                        if (data == null) {
                            UtanToast.toastShow(R.string.network_error);
                        } else if (TextUtils.isEmpty((String) data)) {
                            UtanToast.toastShow("没有数据了");
                        } else {
                            UtanToast.toastShow((String) data);
                        }
                    }

                    // After every response, success or not, both pull directions are enabled and
                    // any running refresh animation is ended.
                    if (pullListView != null) {
                        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        if (pullListView.isRefreshing()) {
                            pullListView.onRefreshComplete();
                        }
                    }
                    smoothProgressBar.setVisibility(View.GONE);
                    // Both flags are cleared last so that the next pull-down or pull-up can start.
                    isPullRefresh = false;
                    isLoading = false;
                }
            });
        }
    }

    /**
     * 获取广场
     */
    private void getBaseInfo() {
        // The feed request runs on both success and error, so the feed still loads when the base
        // info fails; a null success body only skips `setBaseInfoData`.
        SquareManager.getBaseInfo(new UtanCallback<SquareInfoData>(SquareInfoData.class) {

            @Override
            public void onSuccess(SquareInfoData data) {
                if (data != null) {
                    setBaseInfoData(data);
                }
                getSquareList();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getSquareList();
            }
        });
    }

    /**
     * The banner click position is used as an index into `bannerDataList`, which holds the same
     * items in the same order as the banner pages.
     */
    @Override
    public void onItemClick(int position) {
        // 点击回调
        if (bannerDataList != null) {
            dealItemOnclick(bannerDataList.get(position));
        }
    }


    /**
     * Chooses the destination by category and passes the same `link` string to each: a browser URL
     * (0), a topic id (1, 5), a user id with user type 1 (2), a product id (3, 4). For example,
     * category 2 with link "42" opens the user detail for user "42". An empty link or an unlisted
     * category does nothing.
     */
    private void dealItemOnclick(SquareBaseInfoData data) {
        if (!TextUtils.isEmpty(data.getLink())) {
            switch (data.getCategory()) {
                case 0:
                    SylalinApplication.getInstance().gotoBroswer(data.getLink());
                    break;
                case 1:
                    Intent intent = new Intent(getActivity(),
                            SquareTopiclActivity.class);
                    intent.putExtra("topic_id",
                            data.getLink());
                    startActivity(intent);
                    break;
                case 2:
                    User mUser = new User();
                    mUser.setUserId(data.getLink());
                    mUser.setUserType(1);
                    SylalinApplication.getInstance().gotoUserDetail(mUser);
                    break;
                case 3:
                    SylalinApplication.getInstance().gotoProductDetail(
                            data.getLink());
                    break;
                case 4:
                    Intent mIntent = new Intent(getActivity(), SpecailDetailActivity.class);
                    mIntent.putExtra("productId", String.valueOf(data.getLink()));
                    startActivity(mIntent);
                    break;
                case 5:
                    Intent specail_Intent = new Intent(getActivity(),
                            SquareBoxModelActivity.class);
                    specail_Intent.putExtra("topic_id",
                            data.getLink());
                    startActivity(specail_Intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by EventBus on the main thread; only events of type "is_hit" update the adapter, with
     * the new count for the given article id.
     */
    public void onEventMainThread(NumHitCoachEvent event) {
        int hitNum = event.getNumHit();
        String type = event.getType();
        String artical = event.getArticalId();
        if (adapter != null && "is_hit".equals(type)) {
            adapter.setHitNum(hitNum, artical);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The incoming `resultCode` is compared with the activity's constant; a matching result
        // carries the article id under "artical_id_string", which is then passed to the adapter's
        // `cancelData`.
        if (resultCode == SquareTopicDetailActivity.REQUEST_CODE_SQUARE_TOPIC_DETAIL_ACTIVITY) {
            String articalId = data.getStringExtra("artical_id_string");
            if (!TextUtils.isEmpty(articalId) && adapter != null) {
                adapter.cancelData(articalId);
            }
        }
    }

    /**
     * Splits the topic list into rows of three, plus one row for the leftover items. For example,
     * 7 items give the groups [0,1,2], [3,4,5] and [6]. Only the first row built gets the
     * description flag; with fewer than three items that is the leftover row. Null or empty input
     * adds nothing.
     */
    private void reviewHotComment(List<SquareBaseInfoData> netHotComment) {
        if (netHotComment != null && netHotComment.size() > 0) {
            int size = netHotComment.size();
            int groupCount = size / 3;
            int remainder = size % 3;
            if (groupCount != 0) {
                for (int i = 0; i < groupCount; i++) {
                    List<SquareBaseInfoData> listTopic = new ArrayList<SquareBaseInfoData>();
                    ReViewSquareModel model = new ReViewSquareModel();
                    model.setType("hot_comment_square");
                    listTopic.add(netHotComment.get(i * 3 + 0));
                    listTopic.add(netHotComment.get(i * 3 + 1));
                    listTopic.add(netHotComment.get(i * 3 + 2));
                    model.setListTopic(listTopic);
                    if (i == 0) {
                        model.setHotCommentDescripe(true);
                    }
                    reViewSquareList.add(model);
                }
            }

            if (remainder != 0) {
                List<SquareBaseInfoData> listTopic = new ArrayList<SquareBaseInfoData>();
                ReViewSquareModel model = new ReViewSquareModel();
                // Equals `remainder`, so it is always 1 or 2 here.
                int remainderModelNum = size - groupCount * 3;
                if (remainderModelNum == 2) {
                    listTopic.add(netHotComment.get(size - 2));
                    listTopic.add(netHotComment.get(size - 1));
                } else if (remainderModelNum == 1) {
                    listTopic.add(netHotComment.get(size - 1));
                }

                // The leftover row carries the description flag only when it is the only topic
                // row.
                if (groupCount == 0) {
                    model.setHotCommentDescripe(true);
                }
                model.setType("hot_comment_square");
                model.setListTopic(listTopic);
                reViewSquareList.add(model);
            }
        }
    }

    /**
     * Same grouping as `reviewHotComment`, but with five users per row stored through
     * `setListDaRen`. For example, 12 items give the groups [0..4], [5..9] and [10,11], and only
     * the first row is flagged.
     */
    private void reviewCommentDaren(List<SquareBaseInfoData> netCommentDaren) {
        if (netCommentDaren != null && netCommentDaren.size() > 0) {
            int size = netCommentDaren.size();
            int groupCount = size / 5;
            int remainder = size % 5;
            if (groupCount != 0) {
                for (int i = 0; i < groupCount; i++) {
                    List<SquareBaseInfoData> listTopic = new ArrayList<SquareBaseInfoData>();
                    ReViewSquareModel model = new ReViewSquareModel();
                    model.setType("comment_daren_square");
                    listTopic.add(netCommentDaren.get(i * 5 + 0));
                    listTopic.add(netCommentDaren.get(i * 5 + 1));
                    listTopic.add(netCommentDaren.get(i * 5 + 2));
                    listTopic.add(netCommentDaren.get(i * 5 + 3));
                    listTopic.add(netCommentDaren.get(i * 5 + 4));
                    if (i == 0) {
                        model.setCommentDaRenDescripe(true);
                    }
                    model.setListDaRen(listTopic);
                    reViewSquareList.add(model);
                }
            }

            if (remainder != 0) {
                List<SquareBaseInfoData> listTopic = new ArrayList<SquareBaseInfoData>();
                ReViewSquareModel model = new ReViewSquareModel();
                // Equals `remainder`, which is 1 to 4; each branch takes that many items from the
                // end of the list.
                int remainderModelNum = size - groupCount * 5;
                if (remainderModelNum == 4) {
                    listTopic.add(netCommentDaren.get(size - 4));
                    listTopic.add(netCommentDaren.get(size - 3));
                    listTopic.add(netCommentDaren.get(size - 2));
                    listTopic.add(netCommentDaren.get(size - 1));
                } else if (remainderModelNum == 3) {
                    listTopic.add(netCommentDaren.get(size - 3));
                    listTopic.add(netCommentDaren.get(size - 2));
                    listTopic.add(netCommentDaren.get(size - 1));
                } else if (remainderModelNum == 2) {
                    listTopic.add(netCommentDaren.get(size - 2));
                    listTopic.add(netCommentDaren.get(size - 1));
                } else if (remainderModelNum == 1) {
                    listTopic.add(netCommentDaren.get(size - 1));
                }
                model.setType("comment_daren_square");
                model.setListDaRen(listTopic);

                if (groupCount == 0) {
                    model.setCommentDaRenDescripe(true);
                }
                reViewSquareList.add(model);
            }
        }
    }

    /**
     * Turns one feed page into two-item rows and stores `lastId` as the next cursor. If the
     * adapter reports `isOdd` and its last row is a feed row with an empty right slot, the first
     * new item fills that slot and is removed from the page's list first. For example, after a
     * page ending in a half row, a new page of 5 items gives one filled slot plus two full rows.
     */
    private void reviewCommentDynamic(CircleVoData data) {
        if (data != null) {
            reViewDynamicList.clear();
            mLastSquareInfoId = data.getLastId();
            List<CircleData> list = data.getCircleListData();
            if (adapter.isOdd()) {
                if (list != null && list.size() > 0) {
                    ReViewSquareModel lastData = adapter.getLastData();
                    if (lastData != null
                            && "comment_dynamic_square"
                            .equals(lastData.getType())) {
                        if (lastData.getRightData() == null) {
                            lastData.setRightData(list.get(0));
                            // This removes the item from the list object returned by
                            // `getCircleListData`, so the pairing below starts after it.
                            list.remove(0);
                        }
                    }
                }
            }
            if (list != null && list.size() > 0) {
                int size = list.size();
                int groupCount = size / 2;
                int remainder = size % 2;
                if (groupCount != 0) {
                    for (int i = 0; i < groupCount; i++) {
                        ReViewSquareModel model = new ReViewSquareModel();
                        model.setType("comment_dynamic_square");
                        model.setLeftData(list.get(i * 2 + 0));
                        model.setRightData(list.get(i * 2 + 1));
                        // The description flag goes only to the first row of the first page after
                        // a load or pull-down, and `isFirstRequest` is consumed so later pages are
                        // not flagged.
                        if (i == 0 && isFirstRequest) {
                            isFirstRequest = false;
                            model.setDynamicDescripe(true);
                        }
                        reViewDynamicList.add(model);
                    }
                }
                if (remainder != 0) {
                    ReViewSquareModel model = new ReViewSquareModel();
                    // With pairs, the leftover is always one item, which goes into the left slot
                    // with an empty right slot that the next page may fill.
                    int remainderModelNum = size - groupCount * 2;
                    if (remainderModelNum == 1) {
                        model.setLeftData(list.get(size - 1));
                        model.setRightData(null);
                    }
                    if (groupCount == 0 && isFirstRequest) {
                        isFirstRequest = false;
                        model.setDynamicDescripe(true);
                    }
                    model.setType("comment_dynamic_square");
                    reViewDynamicList.add(model);
                }
            }
        }
    }

    /**
     * On pull refresh, the adapter's feed rows are cancelled first, so the new first page replaces
     * them instead of being added after them.
     */
    private void setDynamicData(CircleVoData data) {
        if (isPullRefresh) {
            adapter.cancelDynamicData();
        }
        reviewCommentDynamic(data);
        adapter.setReviewSqureModeDynamicList(reViewDynamicList);
        adapter.notifyDataSetChanged();

    }

    /**
     * Stores the items for click mapping and collects their icon URLs as banner pages. Looping and
     * the indicator drawables depend on whether there is exactly one item. The banner then becomes
     * a list header, which `setBaseInfoData` removes again on pull refresh.
     */
    private void setBannerAdvData(ArrayList<SquareBaseInfoData> baseInfoDatas) {

        bannerDataList = baseInfoDatas;
        int num = baseInfoDatas.size();
        List<String> localImages = new ArrayList<String>();
        for (SquareBaseInfoData bannerData : baseInfoDatas) {
            localImages.add(bannerData.getIcon());
        }

        if (num == 1) {
            convenientBanner.setCanLoop(false);
        } else {
            convenientBanner.setCanLoop(true);
        }
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, localImages);


        //设置指示器图标
        if (num == 1) {
            convenientBanner.setPageIndicator(new int[]{R.drawable.point, R.drawable.point});
        } else {
            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        }

        convenientBanner.setOnItemClickListener(this);
        listView.addHeaderView(convenientBanner);
    }


    /**
     * Routes adapter clicks by row type. Topic items use the banner routing, user items open the
     * user detail only for category 2, and feed items go to a product, a topic, a URL or an
     * article by their numeric type. Items of type "comment_eye_square" trigger a like request for
     * types 1 and 4; other types and values are ignored.
     */
    @Override
    public void squareItemClick(Object data, String type) {

        if ("hot_comment_square".equals(type)) {
            if (data instanceof SquareBaseInfoData) {
                dealItemOnclick((SquareBaseInfoData) data);
            }
        } else if ("comment_daren_square".equals(type)) {
            if (data instanceof SquareBaseInfoData) {
                SquareBaseInfoData tempData = (SquareBaseInfoData) data;
                switch (tempData.getCategory()) {
                    case 2:
                        User mUser = new User();
                        mUser.setUserId(tempData.getUserId());
                        mUser.setUserType(tempData.getUserType());
                        mUser.setRealName(tempData.getRealName());
                        mUser.setAvatar(tempData.getAvatar());
                        SylalinApplication.getInstance().gotoUserDetail(mUser);
                        break;
                }
            }
        } else if ("comment_dynamic_square".equals(type)) {
            if (data instanceof CircleData) {
                CircleData tempData = (CircleData) data;

                switch (tempData.getType()) {
                    case 1:
                        // The product id comes from the first point of the first image; the click
                        // does nothing if either list is empty or the id is empty.
                        if (tempData.getImages() != null
                                && tempData.getImages().getEntries() != null
                                && tempData.getImages().getEntries().size() > 0) {
                            ImageData imageData = (ImageData) tempData.getImages().getEntries().get(0);
                            List<CircleData.ImagePoints> imagePointsList = imageData.getImagePointsesList();
                            if (imagePointsList != null && imagePointsList.size() > 0) {
                                String productId = imagePointsList.get(0).getProductId();
                                if (!TextUtils.isEmpty(productId)) {
                                    SylalinApplication.getInstance().gotoProductDetail(productId);

                                }
                            }
                        }
                        break;
                    case 6:
                        SylalinApplication.getInstance().gotoTopicDetailActivity(
                                tempData.getTargetId());
                        break;
                    case 4:
                        SylalinApplication.getInstance().gotoBroswer(
                                tempData.getSquareData().getDetailUrl());
                        break;
                    case 5:
                        SylalinApplication.getInstance().gotoBroswer(
                                tempData.getActiveData().getActiveUrl());
                        break;
                    case 101:
                        Intent intent = new Intent(getContext(),
                                SquareTopicDetailActivity.class);
                        intent.putExtra("artical_id_string",
                                String.valueOf(tempData.getCircleId()));
                        // Request code 1 is used here, while `onActivityResult` checks only
                        // `resultCode`.
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        } else if ("comment_eye_square".equals(type)) {
            if (data instanceof CircleData) {
                CircleData tempData = (CircleData) data;

                switch (tempData.getType()) {
                    case 1:
                        doRenyuQuanZan(tempData);
                        break;
                    case 4:
                        doGuangChangZan(tempData);
                        break;
                }
            }
        }
    }

    /**
     * `setData` must come before the request so the view impl's callbacks act on this item. The
     * request is sent only when the item has user info, with "1" when the item's like flag is
     * currently set and "0" otherwise.
     */
    private void doRenyuQuanZan(CircleData data) {
        if (renYuQuanZanRequest == null) {
            renYuQuanViewImpl = new RenYuQuanViewImpl();
            renYuQuanZanRequest = new RenYuQuanZanImpl(renYuQuanViewImpl);
        }

        renYuQuanViewImpl.setData(data);

        if (data.getUserInfo() != null) {
            String zan;
            if (data.isZan()) {
                zan = "1";
            } else {
                zan = "0";
            }
            renYuQuanZanRequest.reyuquanZan(String.valueOf(data.getTargetId()),
                    String.valueOf(data.getType()), data.getUserInfo().getUserId(),
                    zan);
        }
    }

    /**
     * Here the encoding is the reverse of `doRenyuQuanZan`: a currently liked square item sends
     * "0" and an unliked one sends "1". The request is skipped when the item has no square data.
     */
    private void doGuangChangZan(CircleData data) {
        if (guangChangZanRequest == null) {
            guangChangZanViewimpl = new GuangChangZanViewImpl();
            guangChangZanRequest = new GuangChangZanImpl(guangChangZanViewimpl);
        }
        guangChangZanViewimpl.setData(data);

        SquareData squareData = data.getSquareData();
        if (squareData != null) {
            if (squareData != null) {
                String zan;
                if (squareData.isZan()) {
                    zan = "0";
                } else {
                    zan = "1";
                }
                guangChangZanRequest.guangChangZan(String.valueOf(squareData
                        .getSquareId()), zan);
            }
        }
    }

    /**
     * Receives presenter callbacks for square likes and acts on the item stored by the latest
     * `setData`. Errors and network errors undo the local like state, while success shows a toast
     * chosen by the current flag.
     */
    class GuangChangZanViewImpl implements GuangChangZanView {
        private CircleData data;

        public CircleData getData() {
            return data;
        }

        public void setData(CircleData data) {
            this.data = data;
        }

        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(String msg) {
            zanFailure(msg);
        }

        @Override
        public void showException(String msg) {

        }

        @Override
        public void showNetError() {
            zanFailure(null);
        }

        @Override
        public void showGuanChangZan(GuangChangZanModel mRenYuQuanZanModel) {
            SquareData squareData = data.getSquareData();
            if (squareData != null) {
                if (squareData.isZan()) {
                    SylalinToast.toastShow("点赞成功");
                } else {
                    SylalinToast.toastShow("取消赞成功");
                }
            }
        }

        /**
         * Inverts the square's like flag and moves `likeCut` one step the other way, then
         * refreshes the list. For example, with `isZan` true and `likeCut` 10, the result is false
         * and 9, with "点赞失败" shown unless a non-empty server message is given, in which case that
         * message is shown instead.
         */
        private void zanFailure(String msg) {
            SquareData squareData = data.getSquareData();
            if (squareData != null) {
                if (squareData.isZan()) {
                    squareData.setZan(false);
                    squareData.setLikeCut(squareData.getLikeCut() - 1);
                    if (TextUtils.isEmpty(msg)) {
                        SylalinToast.toastShow("点赞失败");
                    } else {
                        SylalinToast.toastShow(msg);
                    }


                } else {
                    squareData.setZan(true);
                    squareData.setLikeCut(squareData.getLikeCut() + 1);
                    if (TextUtils.isEmpty(msg)) {
                        SylalinToast.toastShow("取消赞失败");
                    } else {
                        SylalinToast.toastShow(msg);
                    }

                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Same role as `GuangChangZanViewImpl` for feed-item likes, but it changes the item's own flag
     * and `zanTotal` and, on failure, always shows fixed messages instead of any server text.
     */
    class RenYuQuanViewImpl implements RenYuQuanView {
        private CircleData data;

        public CircleData getData() {
            return data;
        }

        public void setData(CircleData data) {
            this.data = data;
        }

        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(String msg) {
            zanFailure();
        }

        @Override
        public void showException(String msg) {

        }

        @Override
        public void showNetError() {
            zanFailure();
        }

        @Override
        public void showRenYuQuanZan(RenYuQuanModel mRenYuQuanZanModel) {
            if (data != null) {
                if (data.isZan()) {
                    SylalinToast.toastShow("点赞成功");
                } else {
                    SylalinToast.toastShow("取消赞成功");
                }
            }
        }

        /**
         * Inverts the flag and moves `zanTotal` one step the other way. For example, with `isZan`
         * false and `zanTotal` 3, the result is true and 4, with "取消赞失败" shown. The adapter is
         * then refreshed, and nothing happens when no item was set.
         */
        private void zanFailure() {
            if (data != null) {
                if (data.isZan()) {
                    data.setIsZan(false);
                    data.setZanTotal(data.getZanTotal() - 1);
                    SylalinToast.toastShow("点赞失败");
                } else {
                    data.setIsZan(true);
                    data.setZanTotal(data.getZanTotal() + 1);
                    SylalinToast.toastShow("取消赞失败");
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


}
