/*
 * Lists the user's order packs from OrderManager in a paged pull-to-refresh list, filtered by
 * status tabs. mType holds the status shown and mNextPage the page to ask for next. onResume
 * resets to page one and fetches, pulling at the list end fetches the next page, and a tab change
 * clears the adapter and fetches page one of the new status. Each successful response appends
 * UserCenterData rows to the shared EntryAdapter, and clears it first when mIfPay is set. Row
 * actions open the pack detail screen or, after a confirm dialog, delete the order and reload.
 */
package com.sylalin.app.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.OrderManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.UserCenterData;
import com.sylalin.app.data.account.UserCenterVoData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Logger;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.product.OrderPackInfoActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.product.ItemShoppingOrderMainView;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import utan.renyuxian.R;

public class UserDetailOrderActivity extends BaseFragmentActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener {

    /**
     * Request code for the pack detail screen; onActivityResult compares against GO_TO_USER_ORDER,
     * which holds the same value, so results from that screen pass its check.
     */
    private static final int GO_TO_USER_DETAIL_ORDER = 1;
    private static final int GO_TO_USER_ORDER = 1;
    /**
     * Order types sent to the server and kept in mType; tabs 0 to 3 map to -1, 0, 1 and 2 in that
     * order.
     */
    public static final int ORDER_TYPE_ALL = -1;
    public static final int ORDER_TYPE_NOT = 0;
    public static final int ORDER_TYPE_ALREADY = 1;
    public static final int ORDER_TYPE_SENT = 2;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;

    private Handler mHandler = new Handler();

    /**
     * Starts outside the order types, so it matches none of them until onResume copies mType into
     * it.
     */
    private int mCurrentType = -2;

    /**
     * Six tab labels; positions 4 and 5 open browser pages instead of loading a list type.
     */
    private int[] title = { R.string.user_center_order_type_all, R.string.user_center_order_type_not,
            R.string.user_center_order_type_already, R.string.user_center_order_type_send,
            R.string.user_center_order_type_tuangou, R.string.user_center_order_type_miaosha };

    private TabLayout tabLayout;

    private EntryAdapter mEntryAdapter;
    private LinearLayout backLayout;

    private int mType = UserDetailOrderActivity.ORDER_TYPE_ALL;
    /**
     * Page to request next, reset to 1 on resume, tab change, click and delete, and otherwise
     * overwritten by the page value in each successful response.
     */
    private int mNextPage = 1;
    private int mAllPage = 0;

    /**
     * When true, the next successful response clears the adapter before adding rows, so a reload
     * replaces the list instead of appending to it; it is reset to false once cleared.
     */
    private boolean mIfPay = false;

    private SmoothProgressBar mLoading;

    /**
     * True until the first onResume, which keeps onTabSelected from loading when tabs are added in
     * initView.
     */
    private boolean isFirst = true;

    /**
     * Read from preferences in initData, empty strings if never stored; used by tabs 4 and 5.
     */
    private String tuangouUrl, miaoshaUrl;

    /**
     * With PULL_FROM_END this fires when the user pulls past the last row and loads mNextPage of
     * the current type. Any other mType sends no request, so onRefreshComplete is never called for
     * that pull.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener =
            new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Label shows the date and time of this pull, abbreviated.
                    String label = DateUtils.formatDateTime(getApplicationContext(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    switch (mType) {
                        case UserDetailOrderActivity.ORDER_TYPE_ALL:
                            userCenterRequest(UserDetailOrderActivity.ORDER_TYPE_ALL,
                                    mNextPage);
                            break;
                        case UserDetailOrderActivity.ORDER_TYPE_NOT:
                            userCenterRequest(UserDetailOrderActivity.ORDER_TYPE_NOT,
                                    mNextPage);
                            break;
                        case UserDetailOrderActivity.ORDER_TYPE_ALREADY:
                            userCenterRequest(UserDetailOrderActivity.ORDER_TYPE_ALREADY,
                                    mNextPage);
                            break;
                        case UserDetailOrderActivity.ORDER_TYPE_SENT:
                            userCenterRequest(UserDetailOrderActivity.ORDER_TYPE_SENT, mNextPage);
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Routes row actions by the entry intent's action string; every handled case casts the entry
     * to UserCenterData.
     */
    private SelectionListener<Entry> mListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean isSelected) {
            String action = item.getIntent().getAction();
            // Sets mIfPay so that when this screen resumes after the detail screen, the list is
            // rebuilt from page one rather than appended to.
            if (action.equals("com.sylalin.app.intent.action.goto.order.more")) {

                UserCenterData userCenterData = (UserCenterData) item;
                gotoOrderDetail(userCenterData.packID, userCenterData.instalmentOrderStatus);
                mIfPay = true;
            } else if (!action.equals("com.sylalin.app.ui.usercenter.orderback")) {
                if (action.equals("com.sylalin.app.intent.action.goto.order.more.cancel")) {

                    UserCenterData userCenterData = (UserCenterData) item;
                    // packID is parsed as an int; a non-numeric id throws NumberFormatException.
                    dialogDeleteOrder(Integer.parseInt(userCenterData.packID));
                } else if (action.equals("com.sylalin.app.intent.action.goto.order.item")) {
                    UserCenterData userCenterData = (UserCenterData) item;
                    gotoOrderDetail(userCenterData.packID, userCenterData.instalmentOrderStatus);
                }
            }
        }
    };

    /**
     * Passes the pack id as an int, a flag marking the call as coming from this list, and hdPay,
     * then waits for a result under request code 1.
     */
    public void gotoOrderDetail(String packID,int hdPay) {
        Intent intent = new Intent(UserDetailOrderActivity.this, OrderPackInfoActivity.class);
        intent.putExtra("com.sylalin.app.intent.extra.packid", Integer.parseInt(packID));
        intent.putExtra("com.sylalin.app.intent.order.from.userdetail", true);
        intent.putExtra("com.sylalin.app.intent.extra.order.hd_pay",hdPay);
        startActivityForResult(intent, GO_TO_USER_DETAIL_ORDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onResume runs after this on return and requests with mType, so a RESULT_OK shows unpaid
        // orders unless the launch intent has extras, whose tab value then replaces it.
        if (requestCode == UserDetailOrderActivity.GO_TO_USER_ORDER
                && resultCode == RESULT_OK) {
            mType = UserDetailOrderActivity.ORDER_TYPE_NOT;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loading bar stays visible until the first response to onResume's request hides it;
        // while it is visible, taps on tabs and the back layout are ignored.
        setContentView(R.layout.activity_user_detail_order);
        initView();
        initData();
        mLoading.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Reads the preference file named "order".
        PreferencesUtils pu=new PreferencesUtils("order");
        tuangouUrl = pu.getString("tuangouLink","");
        miaoshaUrl = pu.getString("miaoshaLink","");
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_user_center);
        // Only pulling from the end is enabled, so pulls load further pages rather than refreshing
        // from the top.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mListView = mPullToRefreshListView.getRefreshableView();

        backLayout = (LinearLayout) findViewById(R.id.user_detail_order_back_layout);

        mLoading = (SmoothProgressBar) findViewById(R.id.loading);

        backLayout.setOnClickListener(this);

        mEntryAdapter = new EntryAdapter(UserDetailOrderActivity.this);
        mEntryAdapter.setSelectionListener(mListener);
        mListView.setAdapter(mEntryAdapter);

        tabLayout = (TabLayout) findViewById(R.id.layout_tablayout);
        // The listener is set before tabs are added, so the automatic selection of the first added
        // tab reaches onTabSelected while isFirst is still true and loads nothing.
        tabLayout.setOnTabSelectedListener(this);
        for (int i : title) {
            tabLayout.addTab(tabLayout.newTab().setText(i));
        }
    }

    /**
     * Confirm deletes the order with this id and dismisses; cancel only dismisses.
     */
    private void dialogDeleteOrder(final int id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getResources().getString(R.string.sure_cancel_order))
                .setPositiveButton(getResources().getString(R.string.btm_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder(id);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.bt_quxiao), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alert.create().show();
    }

    /**
     * On success the unpaid counter drops by one and the current type is reloaded from page one
     * with the list cleared; on failure a non-empty string message from the server is shown as a
     * toast.
     */
    private void deleteOrder(final int id) {
        mLoading.setVisibility(View.VISIBLE);
        OrderManager.orderDeleteRequest(id, new RequestListener() {

            @Override
            public void onResult(int errno, Object data) {
                mLoading.setVisibility(View.GONE);
                if (errno == 0) {
                    int userUnpayNum = PsPushUserData.getUserUnpayNum();
                    // Pre-decrement stores one less than the read value, for example 3 becomes 2;
                    // there is no floor at zero.
                    PsPushUserData.setUserUnpayNum(--userUnpayNum);
                    mNextPage = 1;
                    mIfPay = true;
                    userCenterRequest(mType, mNextPage);
                } else {
                    if (!TextUtils.isEmpty((String) data)) {
                        SylalinToast.toastShow((String) data);
                    }
                }
            }
        });
    }

    /**
     * Fetches one page of order packs of the given type and merges the result into the adapter;
     * both this and the delete path share mNextPage, mAllPage and mIfPay.
     */
    private void userCenterRequest(final int type, int nextPage) {
        OrderManager.getListsOfOrderPackRequest(type, nextPage,
                new RequestListener() {

                    @Override
                    public void onResult(int errno, final Object data) {
                        if (errno == 0) { // 返回用户中心，数据成功
                            mLoading.setVisibility(View.GONE);
                            if (mIfPay) {
                                mEntryAdapter.clear();
                                mEntryAdapter.notifyDataSetChanged();
                                mIfPay = false;
                            }
                            final UserCenterVoData centerVoData = (UserCenterVoData) data;
                            // The server's page and total page count replace local paging state on
                            // every successful response.
                            mNextPage = centerVoData.getPage();
                            mAllPage = centerVoData.getAllPage();
                            // Example: with 3 pages in all, a returned page of 4 still adds rows
                            // but 5 stops here. This return skips the posted block at the end, so
                            // the refresh indicator is completed here instead.
                            if (mNextPage > mAllPage + 1) {
                                SylalinToast.toastShow(R.string.not_more_data);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPullToRefreshListView.onRefreshComplete();
                                    }
                                });
                                return;
                            } else {
                                final ListEntry userCenterDatas = centerVoData.getUserCenterDatas();
                                if (userCenterDatas != null && userCenterDatas.getEntries().size() > 0) {
                                    // Rows are added and the adapter notified through mHandler,
                                    // created on the activity's thread with the field, so adapter
                                    // changes happen on that thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (Entry entry : userCenterDatas.getEntries()) {
                                                UserCenterData mUserCenterData = (UserCenterData) entry;
                                                // Setting the view name makes the adapter draw each
                                                // row as ItemShoppingOrderMainView.
                                                mUserCenterData.setViewName(ItemShoppingOrderMainView.class.getName());
                                                mEntryAdapter.add(mUserCenterData);
                                            }
                                            mEntryAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    // An empty or missing page only shows a toast; the refresh
                                    // still completes below.
                                    SylalinToast.toastShow(R.string.not_more_data);
                                }
                            }
                        } else if (data instanceof String) {

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLoading.setVisibility(View.GONE);
                                    SylalinToast.toastShow((String) data);
                                }
                            });
                        }
                        // Runs after every response except the end-of-data return; setLine moves
                        // the tab to mType so a tab tapped during the load goes back to the type
                        // actually shown.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLine(mType);
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        mNextPage = 1;
        mIfPay = true;
        resetLine();
        isFirst = false;
        // When the intent has extras, the tab comes from the redirect extra, which defaults to
        // ORDER_TYPE_ALL. In both cases the request is sent directly, and mCurrentType is set
        // first so the tab selection does not send a second one.
        if (this.getIntent().getExtras() != null) {
            // A value outside -1 to 2 selects no tab in setLine but is still sent as the type.
            mType = this.getIntent().getExtras().getInt("com.sylalin.app.intent.extra.redirect.tab.order", -1);
            mCurrentType = mType;
            setLine(mType);
            userCenterRequest(mType, mNextPage);
        } else {
            mCurrentType = mType;
            setLine(mType);
            userCenterRequest(mType, mNextPage);
        }

    }

    @Override
    public void finish() {
        // The exit animation slides this screen out to the right with no enter animation for the
        // next one.
        super.finish();

        UserDetailOrderActivity.this.overridePendingTransition(0, R.anim.slide_right_out);
    }

    private void resetLine() {
    }

    /**
     * Maps an order type to its tab index and selects it; an already selected tab goes to
     * onTabReselected instead, so this starts no second request.
     */
    private void setLine(int type) {
        switch (type) {
            case ORDER_TYPE_ALL:
                tabLayout.getTabAt(0).select();

                break;
            case ORDER_TYPE_NOT:
                tabLayout.getTabAt(1).select();

                break;
            case ORDER_TYPE_ALREADY:
                tabLayout.getTabAt(2).select();
                break;
            case ORDER_TYPE_SENT:
                tabLayout.getTabAt(3).select();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while loading, and paging is reset before handling any recognised
        // view.
        if (!mLoading.isShown()) {
            resetLine();
            mNextPage = 1;
            mAllPage = 0;
            switch (v.getId()) {
                case R.id.user_detail_order_back_layout:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing while loading or before the first onResume; a tab tapped then still shows as
     * selected, but no list is loaded for it.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int positon = tab.getPosition();
        if (!mLoading.isShown() && !isFirst) {
            mNextPage = 1;
            mAllPage = 0;
            switch (positon) {
                case 0:
                    // Each list tab reloads only when it differs from mCurrentType, clearing the
                    // adapter first and showing the loading bar, which also blocks further tab
                    // taps until the response arrives.
                    if (mCurrentType != ORDER_TYPE_ALL) {
                        mEntryAdapter.clear();
                        mType = ORDER_TYPE_ALL;
                        mCurrentType = ORDER_TYPE_ALL;
                        mLoading.setVisibility(View.VISIBLE);
                        userCenterRequest(mType, mNextPage);

                    }
                    break;
                case 1:
                    if (mCurrentType != ORDER_TYPE_NOT) {

                        mEntryAdapter.clear();
                        mType = ORDER_TYPE_NOT;
                        mCurrentType = ORDER_TYPE_NOT;
                        mLoading.setVisibility(View.VISIBLE);
                        userCenterRequest(mType, mNextPage);
                    }
                    break;
                case 2:
                    if (mCurrentType != ORDER_TYPE_ALREADY) {
                        Logger.d("======onResume" + mType);
                        mEntryAdapter.clear();
                        mType = ORDER_TYPE_ALREADY;
                        mCurrentType = ORDER_TYPE_ALREADY;
                        mLoading.setVisibility(View.VISIBLE);
                        userCenterRequest(mType, mNextPage);
                    }
                    break;
                case 3:
                    if (mCurrentType != ORDER_TYPE_SENT) {
                        mEntryAdapter.clear();
                        mType = ORDER_TYPE_SENT;
                        mCurrentType = ORDER_TYPE_SENT;
                        mLoading.setVisibility(View.VISIBLE);
                        userCenterRequest(mType, mNextPage);
                    }
                    break;
                // Browser tabs leave mType and mCurrentType unchanged, so after returning onResume
                // reloads the last list type.
                case 4:
                    SylalinApplication.getInstance().gotoOrderBroswer(tuangouUrl, true, this);
                    break;
                case 5:
                    SylalinApplication.getInstance().gotoOrderBroswer(miaoshaUrl, true, this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting does nothing, so tapping the current tab does not reload the list.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
