/*
 * Shows a paged list of coupons: either all of the user's coupons, or only those usable for the
 * order ids passed in the intent. onCreate reads the mode and ids from the extras, builds the
 * views and loads page 1. Each pull from the list end raises mPage and loads the next page through
 * the same mode branch. Both request callbacks pass results to setData, which appends rows to the
 * adapter. In the usable-coupon mode, picking a coupon returns it to the caller and closes the
 * screen.
 */
package com.sylalin.app.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.CouponManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.product.OrderPackActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.coupon.ItemCoupon;
import com.sylalin.app.widget.doubleClick.DoubleClickRelativeLayout;

import utan.renyuxian.R;

public class CouponActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Values of the coupon-type extra. Any value other than COUPON_TYPE_ALL takes the
	 * usable-coupon path.
	 */
	public static final int COUPON_TYPE_ALL = 1;
	public static final int COUPON_TYPE_CAN_USE = 2;

	/**
	 * Starts at 1 and only grows. Only page 1 shows the loading dialog and the empty-state layout.
	 */
	private int mPage = 1;
	private RelativeLayout mRlCouponNoHave;
	private PullToRefreshListView mPullToRefreshListView;
	private EntryAdapter mEntryAdapter;
	private ListView mLvCoupon;
	private RelativeLayout mRlBack;
	private Button mBtnBack;
	private Button mBtnCouponHelp;
	private Button mBtnInvitation;
	private TextView mTvTitle;
	private DoubleClickRelativeLayout mTopBarLayout;
	private int mCouponRequestType;
	/**
	 * Order ids forwarded unchanged to getNowAvailableCouponList. The all-coupons mode does not
	 * read them.
	 */
	private String mIds;
	/**
	 * Created during construction, so it posts to the main thread's looper. It is used to end the
	 * pull-to-refresh animation.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);

		// getExtras() must be non-null, so the caller has to supply these extras. A missing type
		// key reads as 0, which is neither constant, so the usable-coupon branch runs.
		mCouponRequestType = getIntent().getExtras().getInt("renyuxian.extra.order.coupon.type");
		mIds = getIntent().getExtras().getString("renyuxian.extra.order.ids");
		
		initView();
		if(mCouponRequestType == COUPON_TYPE_ALL){
			getAllCouponList(mPage);
		}else{
			getNowAvailableCouponList(mPage);
		}
		
	}

	private void initView() {
		mTopBarLayout = (DoubleClickRelativeLayout) findViewById(R.id.activity_top_bar);
		mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.utan_renyuxian_main));
		mBtnInvitation = (Button) findViewById(R.id.btn_invitation);
		mBtnBack = (Button) findViewById(R.id.btn_left);
		mBtnBack.setBackgroundResource(R.drawable.btn_back_small);
		mRlBack = (RelativeLayout) findViewById(R.id.rl_back_group);
		mBtnCouponHelp = (Button) findViewById(R.id.btn_right);
		mBtnCouponHelp.setVisibility(View.VISIBLE);
		mRlBack.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) findViewById(R.id.tv_center);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_coupon);
		mRlCouponNoHave = (RelativeLayout) findViewById(R.id.rl_coupon_no_have);
		
		mBtnCouponHelp.setBackgroundResource(R.drawable.img_rule);
		mTvTitle.setText(getString(R.string.user_coupon));
		mTvTitle.setTextColor(Color.WHITE);
		mLvCoupon = mPullToRefreshListView.getRefreshableView();
		// Only pulling up past the end triggers a refresh, so the listener acts as "load more",
		// not as a reload.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(mSelectionListener);
		mLvCoupon.setAdapter(mEntryAdapter);
		
		mRlBack.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnInvitation.setOnClickListener(this);
		mBtnCouponHelp.setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
	}

	private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is raised before the request. After page 1, the first pull asks for page 2.
			mPage++;
			if(mCouponRequestType == COUPON_TYPE_ALL){
				getAllCouponList(mPage);
			}else{
				getNowAvailableCouponList(mPage);
			}
		}
	};

	/**
	 * Entries are only appended and never cleared, so pages accumulate. A null or empty result
	 * swaps in the empty-state layout only on page 1. On later pages it leaves the list as it is.
	 * A non-null list must return non-null entries.
	 */
	private void setData(ListEntry list) {
		if(list != null && list.getEntries().size() > 0){
			for(Entry data : list.getEntries()){
				// Tags each entry with the ItemCoupon class name before handing it to
				// EntryAdapter.
				data.setViewName(ItemCoupon.class.getName());
				mEntryAdapter.add(data);
			}
			mEntryAdapter.notifyDataSetChanged();
		}else{
			if(mPage == 1){
				mPullToRefreshListView.setVisibility(View.GONE);
				mRlCouponNoHave.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void getAllCouponList(int page){
		// Later pages show no dialog; the pull footer is their only progress indicator.
		if(page == 1)
			showLoading();
		CouponManager.getAllCouponList(page, 0, new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				dismissLoading();
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					setData((ListEntry)data);
				} else {
					// On failure of page 1 the list is hidden. Unlike getNowAvailableCouponList,
					// this path does not show the empty-state layout.
					if(mPage == 1)
						mPullToRefreshListView.setVisibility(View.GONE);
					// A failed request is expected to carry a String message, which is cast and
					// shown if non-empty.
					if (data != null && !TextUtils.isEmpty((String)data)) 
						SylalinToast.toastShow((String)data);
				}
				// Runs on success and on failure, so the pull footer always resets and another
				// pull is possible.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				});
			}
		});
	}

	private void getNowAvailableCouponList(int page){
		if(page == 1)
			showLoading();
		
		// The usable-coupon request passes the order ids together with the page number.
		CouponManager.getNowAvailableCouponList(mIds, page, new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				dismissLoading();
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					setData((ListEntry)data);
				} else {
					if(mPage == 1){
						mPullToRefreshListView.setVisibility(View.GONE);
						mRlCouponNoHave.setVisibility(View.VISIBLE);
					}
					if (data != null && !TextUtils.isEmpty((String)data)) 
						SylalinToast.toastShow((String)data);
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
	
	private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
		@Override
		public void onSelectionChanged(Entry data, boolean selected) {
			// Only entries whose intent has the coupon-select action count. A non-null intent must
			// also have a non-null action, or equals throws.
			if(data.getIntent() != null && data.getIntent().getAction().equals("renyuxian.action.coupon.select")){
				// In the all-coupons listing, selection does nothing. Otherwise the chosen entry
				// is returned with COUPON_RESULT_CODE and the screen closes.
				if(mCouponRequestType != COUPON_TYPE_ALL){
					Intent intent = new Intent();
					intent.putExtra("renyuxian.extra.coupon.data", data);
					setResult(OrderPackActivity.COUPON_RESULT_CODE,intent);
					finish();
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each of the three back controls only closes the screen.
		case R.id.btn_top_bar_left:
			finish();
			break;
		case R.id.rl_back_group:
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// Opens the coupon explanation page through the application's browser helper.
			SylalinApplication.getInstance().gotoBroswer("http://app.example/info/couponexplain", true);
			break;
		}
	}
	
}
