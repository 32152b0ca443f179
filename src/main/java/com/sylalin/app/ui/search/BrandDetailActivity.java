/*
 * Shows a two-column grid of products for one listing chosen by the launching intent, loading
 * pages through ProductManager and appending each page as the user pulls up at the bottom.
 * getIntentData turns the intent's "type" and "key" extras into the requestType pair, which every
 * later page request reuses. requestData's callback stores the returned page number in mPage, and
 * onRefresh reads it to decide whether to request again. Tapping a product picture opens its
 * detail screen, and onResume shows a red dot on the cart icon when stored orders hold any items.
 */
package com.sylalin.app.ui.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ProductManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.data.product.ProductListData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.search.recycleadapter.FullyGridLayoutManager;
import com.sylalin.app.ui.search.recycleadapter.OnRecycleItemClickListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.db.repository.base.ProductOrderRepository;

import database.ProductOrder;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class BrandDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private RecyclerView mRecyclerView;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Page to request next. It starts at 1 and is replaced by the page value of each successful
	 * response. A value of 0 makes onRefresh stop requesting.
	 */
	private int mPage = 1;

	private MyRecycleAdapter mAdapter;

	private XButton mBackBtn;
	private TextView mTitle;
	/**
	 * Query pair passed to every page request: index 0 is the keyword title and index 1 the sort
	 * field. getIntentData fills one entry and leaves the other null.
	 */
	private String[] requestType = { null, null };// 1:标题 2 类型
	/**
	 * Created with the activity on the main thread, so runnables posted to it from request
	 * callbacks run on that thread.
	 */
	private Handler mHandler = new Handler();
	private ImageView mIvRedPoint;
	private ImageView mShopCar;
	private SmoothProgressBar mPbRefresh;
	private RelativeLayout mSearchPrompt;

	/**
	 * Runs on each pull-up past the bottom, since initView sets the mode to PULL_FROM_END.
	 */
	private PullToRefreshBase.OnRefreshListener<ScrollView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// When mPage is 0 no request is made. The refresh indicator is closed through a post
			// rather than inline, and a no-more-data toast is shown.
			if (mPage == 0) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mPullToRefreshScrollView.onRefreshComplete();
					}
				});
				SylalinToast.toastShow("没有更多数据");
			} else {
				requestData(mPage, requestType[0], requestType[1]);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_detail);
		// initView must run before getIntentData, because setTitleSize and the first request's
		// callback use the views and adapter it sets up.
		initView();
		getIntentData();
	}

	private void initView() {
		mIvRedPoint = (ImageView) findViewById(R.id.iv_red_point);
		mShopCar = (ImageView) findViewById(R.id.iv_shopping_car);
		mShopCar.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mBackBtn = (XButton) findViewById(R.id.btn_left);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_mall_main);
		// Only pulling up past the end triggers mOnRefreshListener, so the gesture loads the next
		// page rather than reloading the first.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 2));
		mAdapter = new MyRecycleAdapter();
		mRecyclerView.setAdapter(mAdapter);
		mBackBtn.setOnClickListener(this);

		mPbRefresh = (SmoothProgressBar) findViewById(R.id.pb_anima);
		mPullToRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
		mSearchPrompt = (RelativeLayout) findViewById(R.id.search_prompt);

		// The progress bar stays visible until the first request's callback hides it.
		mPbRefresh.setVisibility(View.VISIBLE);
		mAdapter.setOnRecycleItemClickListener(new OnRecycleItemClickListener() {

			@Override
			public void onClick(View parent, int position) {
				// position is the one captured when the picture was bound, and it indexes the
				// adapter's list, which accumulates every loaded page.
				ProductData data = mAdapter.getList().get(position);
				if (data != null) {
					String productId = String.valueOf(data.getProductId());
					if (TextUtils.isEmpty(productId)) {
						return;
					}
					SylalinApplication.getInstance().gotoProductDetail(productId);
				}
			}
		});
	}

	private void getIntentData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("key");
		setTitleSize(title);
		// Type values match BrandSearchActivity's constants: 2 sorts by num_user, 1 by update_time
		// and 4 by is_command. 3 searches by the key text with no sort field. Any other value
		// leaves both entries null.
		if ((intent.getExtras().getInt("type", 0) == 2)) {// 最热
			requestType[0] = null;
			requestType[1] = "num_user";
		} else if ((intent.getExtras().getInt("type", 0) == 1)) {// 最新
			requestType[0] = null;
			requestType[1] = "update_time";
		} else if ((intent.getExtras().getInt("type", 0) == 4)) {// 推荐值
			requestType[0] = null;
			requestType[1] = "is_command";
		} else if ((intent.getExtras().getInt("type", 0) == 3)) {// 关键字查询
			requestType[0] = title;
			requestType[1] = null;
		}
		// The first load uses mPage, which is still 1 here.
		requestData(mPage, requestType[0], requestType[1]);
	}

	private void requestData(int page, String title, String type) {
		ProductManager.getModelProductList(page, title, type,
				new RequestListener() {

					@Override
					public void onResult(int isSuccess, Object data) {

						// On success the response's page replaces mPage even when it carries no
						// list. A non-null list is appended and never replaces earlier pages, so
						// after two pages of 10 items each the grid holds 20.
						if (isSuccess == RequestListener.REQUEST_SUCCESS) {
							if (data != null && data instanceof ProductListData) {
								ProductListData productListData = (ProductListData) data;
								mPage = productListData.getPage();
								if (productListData.getLists() != null) {
									mAdapter.addData(productListData.getLists());
									mAdapter.notifyDataSetChanged();
								}
							}
						} else {
							// On failure, data is cast to String and shown as the toast text.
							SylalinToast.toastShow((String) data);
						}

						// The refresh indicator, progress bar and empty prompt are settled on
						// every result, success or not. The prompt shows only when no product has
						// been loaded at all.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mPullToRefreshScrollView.onRefreshComplete();
								mPbRefresh.setVisibility(View.GONE);
								if (mAdapter.getItemCount() == 0) {
									mSearchPrompt.setVisibility(View.VISIBLE);
								} else {
									mSearchPrompt.setVisibility(View.GONE);
								}
							}
						});

					}
				});
	}

	/**
	 * Screens with density up to 2.0 get the tiny size, and those up to 3.0 get the slightly
	 * larger one. Above 3.0 the layout's size is kept. getDimension returns pixels, and
	 * setTextSize reads them as sp, so these dimens are given in px to be scaled only once.
	 */
	private void setTitleSize(String title) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;
		if (density <= 2.0) {
			mTitle.setTextSize(getResources().getDimension(
					R.dimen.text_size_tiny));
		} else if (density <= 3.0) {
			mTitle.setTextSize(getResources().getDimension(
					R.dimen.text_size_tiny_better));
		}
		mTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen, and the cart icon opens the shopping cart.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_shopping_car:
			SylalinApplication.getInstance().gotoShoppingCar();
			break;
		default:
			break;
		}
	}

	/**
	 * The adapter only grows: addData appends, and nothing in this class removes items.
	 */
	public class MyRecycleAdapter extends
			RecyclerView.Adapter<MyRecycleAdapter.ViewHolder> {

		public class ViewHolder extends RecyclerView.ViewHolder {
			private RelativeLayout mTipLayout;
			private SimpleDraweeView mIvPic;// 商品图片

			private TextView mTvTitle;
			private TextView mTvPriceAgent;
			private TextView mTvPriceAgent_text;// 代购价
			private ImageView mIvCoupon;

			public ViewHolder(View itemView) {
				super(itemView);
				mTipLayout = (RelativeLayout) itemView
						.findViewById(R.id.top_layout);
				mIvPic = (SimpleDraweeView) itemView
						.findViewById(R.id.iv_pic_new);
				mTvTitle = (TextView) itemView.findViewById(R.id.iv_title_new);
				mTvPriceAgent = (TextView) itemView
						.findViewById(R.id.iv_priceAgent);
				mTvPriceAgent_text = (TextView) itemView
						.findViewById(R.id.iv_priceAgent_text);
				mIvCoupon = (ImageView) itemView.findViewById(R.id.iv_coupon);
			}
		}

		/**
		 * getList returns this same list object, so the item click listener reads the exact
		 * entries being shown.
		 */
		private List<ProductData> list = new ArrayList<ProductData>();

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_brand, null, false);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			ProductData data = list.get(position);
			// Binding fills the picture, name, label and formatted agent price, and shows the
			// coupon icon only when the product has a coupon.
			holder.mIvPic.setImageURI(Uri.parse(data.getPicurl()));
			holder.mTvTitle.setText(data.getProductName());
			holder.mTvPriceAgent_text.setText(getResources().getString(
					R.string.brand_filter_priceFish));
			holder.mTvPriceAgent
					.setText(String.format(
							getResources().getString(
									R.string.brand_filter_radio_the_price),
							data.getPriceAgent()));
			holder.mIvCoupon.setVisibility(View.GONE);
			holder.mIvCoupon.setVisibility(data.isHaveCoupon() ? View.VISIBLE
					: View.GONE);
			// Only the picture is clickable. The click reports the bound position to the listener
			// set in initView.
			holder.mIvPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onRecycleItemClickListener != null) {
						onRecycleItemClickListener.onClick(v, position);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		public void addData(List<ProductData> lists) {
			list.addAll(lists);
		}

		public List<ProductData> getList() {
			return list;
		}

		private OnRecycleItemClickListener onRecycleItemClickListener;

		public void setOnRecycleItemClickListener(
				OnRecycleItemClickListener onRecycleItemClickListener) {
			this.onRecycleItemClickListener = onRecycleItemClickListener;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on each resume, so the dot reflects the stored orders every time this screen
		// returns to the front.
		int i = getProductNum();
		if (i > 0) {
			mIvRedPoint.setVisibility(View.VISIBLE);
		} else {
			mIvRedPoint.setVisibility(View.GONE);
		}
	}

	private int getProductNum() {
		int res = 0;
		// Sums quantities, not order rows: orders of 2 and 3 items give 5. An empty store gives 0,
		// which hides the dot.
		List<ProductOrder> productList = ProductOrderRepository
				.getAllProductOrders();
		for (ProductOrder entry : productList) {
			res += entry.getProductNum();
		}
		return res;
	}
}
