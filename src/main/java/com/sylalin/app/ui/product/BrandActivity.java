/*
 * Shows a two-column product grid inside a pull-to-refresh scroll view, with a banner gallery
 * above it and a cart button whose red dot reflects stored order quantities. onCreate builds the
 * views and then requests page 1; getProductListData routes each response to setBannerData and
 * setProductData, and posts UI updates through mHandler. Banner images are all downloaded first,
 * and only when every one has completed is the gallery fragment placed into the banner frame.
 * Pulling from the bottom requests mPage again, which each successful response overwrites with the
 * page number it reports.
 */
package com.sylalin.app.ui.product;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.ProductManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.product.BannerData;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.data.product.ProductListData;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Setting;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.MyGridViewForScrollView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.ad.BannerGalleryFragment;
import com.sylalin.app.widget.product.ItemBrandView;
import com.sylalin.db.repository.base.ProductOrderRepository;

import database.ProductOrder;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

import utan.renyuxian.R;

public class BrandActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private MyGridViewForScrollView mGridView;
	private FrameLayout mFlBanner;
	private LinearLayout mFrageLayout;
	private RelativeLayout mTabBar;
	private EntryAdapter mEntryAdapter;
	private Button mBtnScreen;
	private Button mBtnGotoOrder;
	private ImageView mIvRedPoint;
	private SmoothProgressBar mPbRefresh;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Created while the activity is constructed, so posted runnables run on the main thread
	 * whatever thread the request and download callbacks use.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Page to request next; it starts at 1 and is replaced by the page value of each successful
	 * response.
	 */
	private int mPage = 1;
	private PullToRefreshBase.OnRefreshListener<ScrollView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getProductListData(mPage);
		}
	};
	private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

		@Override
		@SuppressLint("InlinedApi")
		public void onSelectionChanged(Entry item, boolean selected) {
			// Only entries whose intent carries the product action are treated as ProductData, so
			// the cast below runs only for those.
			if (item.getIntent() != null
					&& item.getIntent().getAction()
							.equals("com.sylalin.app.intent.action.goto.product")) {
				ProductData data = (ProductData) item;
				SylalinApplication.getInstance().gotoProductDetail(
						String.valueOf(data.getProductId()));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		this.initView();
		getProductListData(mPage);
		// The banner frame takes focus once the content is set up.
		mFlBanner.setFocusable(true);
		mFlBanner.setFocusableInTouchMode(true);
		mFlBanner.requestFocus();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on every resume so the red dot reflects changes made on other screens, such
		// as the cart.
		int orderTotal = getProductNum();
		if (orderTotal > 0) {
			mIvRedPoint.setVisibility(View.VISIBLE);
		} else {
			mIvRedPoint.setVisibility(View.GONE);
		}
	}

	/**
	 * Sums the quantity field of every stored order rather than counting rows, so orders holding 2
	 * and 1 items give 3; an empty store gives 0 and hides the dot.
	 */
	private int getProductNum() {
		int res = 0;
		List<ProductOrder> productList = ProductOrderRepository
				.getAllProductOrders();
		for (ProductOrder entry : productList) {
			res += entry.getProductNum();
		}
		return res;
	}

	private void initView() {
		mTabBar = (RelativeLayout) findViewById(R.id.ll_top_bar);
		mFrageLayout = (LinearLayout) findViewById(R.id.content_frame);
		mFlBanner = (FrameLayout) findViewById(R.id.fl_banner);

		// Banner height is two fifths of the screen width using integer arithmetic, so a
		// 1080-pixel-wide screen gives 432 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Setting.getInstance()
						.getScreenWidth() * 2 / 5);
		mFlBanner.setLayoutParams(params);
		this.initGridView();
		this.initTopBar();
		mPbRefresh = (SmoothProgressBar) findViewById(R.id.pb_anima);
	}

	private void initGridView() {
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_mall_main);
		// Refresh is offered only from the end of the list, so the gesture acts as load-more
		// rather than reload.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mGridView = (MyGridViewForScrollView) findViewById(R.id.lv_brand);
		mGridView.setNumColumns(2);
		// A fully transparent drawable removes the grid's selection highlight.
		mGridView.setSelector(new ColorDrawable(0));
		mEntryAdapter = new EntryAdapter(this);
		mGridView.setAdapter(mEntryAdapter);

		mPullToRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
		mEntryAdapter.setSelectionListener(mSelectionListener);
	}

	private void initTopBar() {

		findViewById(R.id.btn_top_bar_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title))
				.setText(getString(R.string.host_tag_01_title));
		// Same view as the back button, so a tap on it still ends up in the finish branch of
		// onClick.
		mBtnScreen = (Button) findViewById(R.id.btn_top_bar_left);
		mBtnGotoOrder = (Button) findViewById(R.id.btn_top_bar_right);
		mBtnGotoOrder.setVisibility(View.VISIBLE);
		mIvRedPoint = (ImageView) findViewById(R.id.iv_red_point);
		mBtnGotoOrder.setOnClickListener(this);
		mBtnScreen.setOnClickListener(this);
	}

	private void drawAdView(final ListEntry listEntry) {
		mFlBanner.setVisibility(View.VISIBLE);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The fragment transaction is skipped once the activity is no longer alive;
		// commitAllowingStateLoss lets it go through even after state has been saved.
		boolean isAlive = SylalinApplication.getInstance().isActivityAlive(this);
		if (fragmentManager != null && isAlive) {
			fragmentManager
					.beginTransaction()
					.replace(R.id.fl_banner,
							BannerGalleryFragment.newInstanse(listEntry))
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Counts banner downloads that completed; it is compared with the banner count to decide when
	 * the gallery is shown.
	 */
	private int downloadSize = 0;

	private void downloadBannerImg(String imgUrl, final ListEntry listEntry) {
		ImageLoader.downLoadBitmap(imgUrl,
				new ImageLoader.DownLoadBitmapListener() {

					@Override
					public void onDownLoadCompleted(String url, Bitmap bitmap) {
						// With 3 banners, the third completion brings the count to 3, equal to the
						// entry count, and only then is drawAdView posted; a failed download does
						// not add to the count.
						downloadSize++;
						// 所有横幅图片下载完成后再显示广告
						if (listEntry.getEntries().size() == downloadSize) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									drawAdView(listEntry);
								}

							});
						}
					}

					@Override
					public void onDownLoadFailed(String url, Bitmap bitmap) {
					}

				});

	}

	/**
	 * Only the first page shows the top progress bar; later pages rely on the pull-to-refresh
	 * indicator.
	 */
	private void getProductListData(int page) {
		if (page == 1) {
			mPbRefresh.setVisibility(View.VISIBLE);
		}

		ProductManager.getProductListsRequest(page, new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				// Loading is hidden on failure as well as success, since this runs before the
				// success check.
				BrandActivity.this.hideLoading();

				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					ProductListData listData = (ProductListData) data;
					BrandActivity.this.mPage = listData.getPage();

					// Banner and product sections are each updated only when their list is present
					// and non-empty, so an empty response leaves the current screen unchanged.
					if (listData.getBannerList() != null
							&& listData.getBannerList().getEntries().size() > 0) {
						setBannerData(listData.getBannerList());
					}

					if (listData.getProductList() != null
							&& listData.getProductList().getEntries().size() > 0) {
						setProductData(listData.getProductList());
					}
				}

				// Always posted, whatever the result, so the pull-to-refresh spinner stops even
				// after a failed request.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mPullToRefreshScrollView.onRefreshComplete();
					}
				});

			}
		});
	}

	/**
	 * Each entry is tagged with the item view class the adapter should use, then appended after
	 * the existing rows, so later pages grow the grid.
	 */
	private void setProductData(ListEntry listEntry) {
		for (Entry entry : listEntry.getEntries()) {
			entry.setViewName(ItemBrandView.class.getName());
			mEntryAdapter.add(entry);
		}
		mEntryAdapter.notifyDataSetChanged();
	}

	/**
	 * Each banner starts its own download but passes the whole list, so every callback can compare
	 * the shared counter with the total banner count.
	 */
	private void setBannerData(ListEntry listEntry) {
		for (Entry entry : listEntry.getEntries()) {
			BannerData bannerData = (BannerData) entry;
			downloadBannerImg(bannerData.getImgUrl(), listEntry);
		}
	}

	private void hideLoading() {
		mHandler.post(new Runnable() {
			public void run() {
				mPbRefresh.setVisibility(View.GONE);
			}
		});
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_bar_left:
			finish();
			break;
		case R.id.btn_top_bar_right:
			SylalinApplication.getInstance().gotoShoppingCar();
			break;
		default:
			break;
		}
	}
}
