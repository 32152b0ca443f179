/*
 * Renders one brand entry as a list row whose layout depends on the entry's model id, and reports
 * taps to a selection listener by attaching an Intent with an action string. populate stores the
 * entry as BrandData, and setData first hides every optional part through recoveryUi, then shows
 * only the parts that this model id calls for. Taps on the row's own views and on products in the
 * nested horizontal list both end in mListener.onSelectionChanged. No tap is reported until
 * setSelectionListener has been called.
 */
package com.sylalin.app.widget.product;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.product.BrandData;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.ui.search.recycleadapter.OnRecycleItemClickListener;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * Of the Selectable and SelectionListener methods, only setSelectionListener keeps any state; the
 * others do nothing in this class.
 */
public class ItemProductView extends LinearLayout implements Populatable<Entry>,
		Selectable<Entry>, SelectionListener<Entry>, View.OnClickListener {

	private SimpleDraweeView simpleDraweeView;
	private LinearLayout mTvNewFinish;
	private RelativeLayout mLlHotProduct;
	private RelativeLayout mLlCommentProduct;
	private TextView mHurryBug;

	private RecyclerView mHorizontalList;
	private MyRecycleAdapter mAdapter;

	private LinearLayout mLlPrice;
	private TextView mTitle;
	private TextView mIvPriceAgent;
	private TextView mIvPriceMarket;
	private TextView mTvHotLabel;
	private ImageView mIvCoupon;
	private TextView mLastFish;
	private TextView mHotFish;
	private TextView mCommandFish;
	private View mLine;

	private SelectionListener<Entry> mListener;

	/**
	 * The entry currently shown. It is null until populate receives a non-null entry, and onClick
	 * writes its Intent into this same object.
	 */
	private BrandData mData;

	public ItemProductView(Context context) {
		this(context, null);
	}

	public ItemProductView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view tree is built once per instance; later populate calls only toggle visibility
		// and refill the existing views.
		initView();
	}

	private void initView() {
		// Inflated without a parent and added by addView at the end of initView, so the whole
		// layout becomes a single child of this LinearLayout.
		View view = View.inflate(getContext(),
				R.layout.item_brand_product_list, null);
		simpleDraweeView = (SimpleDraweeView) view
				.findViewById(R.id.iv_product_facebook);
		mTvNewFinish = (LinearLayout) view.findViewById(R.id.tv_last_finish);
		mLlHotProduct = (RelativeLayout) view.findViewById(R.id.ll_hot_product);
		mLlCommentProduct = (RelativeLayout) view
				.findViewById(R.id.ll_comment_product);
		mHurryBug = (TextView) view.findViewById(R.id.tv_hurry_bug);
		mHurryBug.setOnClickListener(this);
		simpleDraweeView.setOnClickListener(this);
		mTvHotLabel = (TextView) view.findViewById(R.id.hot_label);
		mLlPrice = (LinearLayout) view.findViewById(R.id.ll_price);
		// Unlike the other lookups here, the title id comes from a different R class.
		mTitle = (TextView) view.findViewById(com.liangfeizc.R.id.title);
		mIvPriceAgent = (TextView) view.findViewById(R.id.iv_priceAgent);
		mIvPriceMarket = (TextView) view.findViewById(R.id.iv_priceMarket);
		mIvCoupon = (ImageView) view.findViewById(R.id.iv_coupon);
		mLastFish = (TextView) view.findViewById(R.id.last_fish);
		mHotFish = (TextView) view.findViewById(R.id.tv_label);
		mCommandFish = (TextView) view.findViewById(R.id.tv_label1);
		mLastFish.setOnClickListener(this);
		mHotFish.setOnClickListener(this);
		mCommandFish.setOnClickListener(this);
		mLine = view.findViewById(R.id.line);

		mHorizontalList = (RecyclerView) view.findViewById(R.id.horizontal_list);
		mHorizontalList.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.HORIZONTAL, false));
		mAdapter = new MyRecycleAdapter();
		mHorizontalList.setAdapter(mAdapter);
		// Stays hidden until addRecycleViewData finds products for a model 2 entry.
		mHorizontalList.setVisibility(View.GONE);
		mAdapter.setOnRecycleItemClickListener(new OnRecycleItemClickListener() {

			@Override
			public void onClick(View v, int position) {
				// The product, not the brand entry, gets its own Intent and is passed to the
				// listener; position is the one captured when the item was bound.
				ProductData data = mAdapter.getList().get(position);
				if (mListener != null) {
					String action = "action.renyuxian.brand.goto.product.detail";
					Intent intent = new Intent();
					intent.setAction(action);
					data.setIntent(intent);
					mListener.onSelectionChanged(data, true);
				}
			}
		});
		addView(view);
	}

	/**
	 * Model 1 shows a banner image, model 2 shows a taller image plus the product strip, and any
	 * other model shows a priced product card. Because the division happens first, a 1000 px wide
	 * screen gives 1000/5*2 = 400 px for model 1 and 1000/9*5 = 111*5 = 555 px for model 2.
	 */
	private void setData() {
		if (mData != null) {
			// Resetting first matters because rows are reused, so parts shown for a previous entry
			// would otherwise stay visible.
			recoveryUi();
			int Height;
			if (mData.getModelId() == 1) {
				if (mData.isFirst()) {
					mLine.setVisibility(View.GONE);
				} else {
					mLine.setVisibility(View.VISIBLE);
					this.setLineWeight(ScreenUtils.dip2px(3));
				}
				Height = ScreenUtils.getScreenWidth() / 5 * 2;
				ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
				params.width = LayoutParams.MATCH_PARENT;
				params.height = Height;
				simpleDraweeView.setLayoutParams(params);
				simpleDraweeView.setImageURI(Uri.parse(mData.getPicurl()));
				if (mData.getType() == 3) {
					mHurryBug.setVisibility(View.VISIBLE);
				}
			} else if (mData.getModelId() == 2) {
				if (mData.isFirst()) {
					mLine.setVisibility(View.VISIBLE);
					// A first model 2 entry gets a thicker 7 dp separator, while in the other
					// branches the first entry hides it.
					this.setLineWeight(ScreenUtils.dip2px(7));
				} else {
					mLine.setVisibility(View.VISIBLE);
					this.setLineWeight(ScreenUtils.dip2px(3));
				}
				Height = ScreenUtils.getScreenWidth() / 9 * 5;
				ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
				params.width = LayoutParams.MATCH_PARENT;
				params.height = Height;
				simpleDraweeView.setLayoutParams(params);
				simpleDraweeView.setImageURI(Uri.parse(mData.getPicurl()));
				this.addRecycleViewData();
			} else {
				// The thickness is set before visibility is decided, and the isFirst check below
				// then hides or keeps the separator.
				this.setLineWeight(ScreenUtils.dip2px(3));
				Height = ScreenUtils.getScreenWidth() / 5 * 2;
				ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
				params.width = LayoutParams.MATCH_PARENT;
				params.height = Height;
				simpleDraweeView.setLayoutParams(params);
				// Only models 3, 4 and 5 have a header section, and only when isShowUi is true.
				if (mData.isShowUi()) {
					if (mData.getModelId() == 3) {
						mTvNewFinish.setVisibility(View.VISIBLE);
					} else if (mData.getModelId() == 4) {
						mLlHotProduct.setVisibility(View.VISIBLE);
					} else if (mData.getModelId() == 5) {
						mLlCommentProduct.setVisibility(View.VISIBLE);
					}
				}
				if (mData.isFirst()) {
					mLine.setVisibility(View.GONE);
				} else {
					mLine.setVisibility(View.VISIBLE);
					this.setLineWeight(ScreenUtils.dip2px(3));
				}
				// Has an effect only for model 4 entries.
				this.addFalg();
				mLlPrice.setVisibility(View.VISIBLE);
				mTitle.setText(mData.getName());
				mIvPriceAgent.setText(String.format(
						getResources().getString(
								R.string.brand_filter_radio_the_price),
						mData.getPriceAgentOfMin()));
				mIvPriceMarket.setText(String.format(
						getResources().getString(
								R.string.brand_filter_radio_the_price),
						mData.getPriceMarketOfMin()));
				// setFlags replaces all paint flags with strike-through alone, rather than adding
				// to the existing flags.
				mIvPriceMarket.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				simpleDraweeView.setImageURI(Uri.parse(mData.getPicurl()));
			}
			// Runs after every branch, so the coupon icon follows isHaveCoupon for all models.
			this.showCoupon();
		}
	}

	/**
	 * Despite the name, this sets the separator's height, its thickness in pixels, and stretches
	 * it to full width.
	 */
	private void setLineWeight(int width) {
		ViewGroup.LayoutParams layoutParams = mLine.getLayoutParams();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = width;
		mLine.setLayoutParams(layoutParams);
	}

	private void recoveryUi() {
		mTvNewFinish.setVisibility(View.GONE);
		mLlHotProduct.setVisibility(View.GONE);
		mLlCommentProduct.setVisibility(View.GONE);
		mHurryBug.setVisibility(View.GONE);
		mHorizontalList.setVisibility(View.GONE);
		mLlPrice.setVisibility(View.GONE);
		mTvHotLabel.setVisibility(View.GONE);
		mIvCoupon.setVisibility(View.GONE);
		mLine.setVisibility(View.GONE);
	}

	/**
	 * Ranks 0, 1 and 2 become badges NO1, NO2 and NO3 on red, green and yellow backgrounds; any
	 * other value leaves the label hidden, as recoveryUi left it.
	 */
	private void addFalg() {
		if (mData.getModelId() == 4) {
			if (mData.getFalg() == 0) {
				mTvHotLabel.setVisibility(View.VISIBLE);
				mTvHotLabel.setBackgroundResource(R.drawable.icon_brand_red);
				mTvHotLabel.setText("NO1");
			} else if (mData.getFalg() == 1) {
				mTvHotLabel.setVisibility(View.VISIBLE);
				mTvHotLabel.setBackgroundResource(R.drawable.icon_brand_green);
				mTvHotLabel.setText("NO2");
			} else if (mData.getFalg() == 2) {
				mTvHotLabel.setVisibility(View.VISIBLE);
				mTvHotLabel.setBackgroundResource(R.drawable.icon_brand_yellow);
				mTvHotLabel.setText("NO3");
			}
		}
	}

	private void showCoupon() {
		mIvCoupon.setVisibility(mData.isHaveCoupon() ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * The adapter is cleared before products are added, so repeated populate calls don't append to
	 * the list. When the product list is null or empty, the strip stays hidden and the adapter
	 * keeps its old items.
	 */
	private void addRecycleViewData() {
		if (mData != null) {
			if (mData.getProductDatas() != null
					&& mData.getProductDatas().size() > 0) {
				mAdapter.clear();
				mHorizontalList.setVisibility(View.VISIBLE);
				mAdapter.addData(mData.getProductDatas());
				mAdapter.notifyDataSetChanged();
			}
		} else {
			mHorizontalList.setVisibility(View.GONE);
		}
	}

	@Override
	public void populate(Entry data) {
		// Clearing first means a null entry leaves mData null, but setData isn't called, so the
		// views keep their previous content.
		mData = null;
		if (data != null) {
			// Any entry that is not a BrandData throws ClassCastException here.
			mData = (BrandData) data;
			setData();
		}
	}

	@Override
	public void setSelectable(boolean able) {
	}

	@Override
	public void setXSelected(boolean flag) {
	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		mListener = listener;
	}

	@Override
	public void onSelectionChanged(Entry item, boolean selected) {
	}

	@Override
	public void onClick(View v) {
		// A view id not listed below leaves the action empty, but the listener is still notified.
		String action = "";
		switch (v.getId()) {
		case R.id.last_fish:
			action = "action.renyuxian.brand.goto.last.fish.product";
			break;
		case R.id.tv_label:
			action = "action.renyuxian.brand.goto.hot.fish.product";
			break;
		case R.id.tv_label1:
			action = "action.renyuxian.brand.goto.command.fish.product";

			break;
		case R.id.iv_product_facebook:
			action = "action.renyuxian.brand.goto.product.detail";
			break;
		case R.id.tv_hurry_bug:
			action = "action.renyuxian.brand.hutty.bug";
			break;
		}
		if (mListener != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			// The Intent is stored on the entry itself and is overwritten on each tap.
			mData.setIntent(intent);
			mListener.onSelectionChanged(mData, true);
		}

	}

	public class MyRecycleAdapter extends
			RecyclerView.Adapter<MyRecycleAdapter.ViewHolder> {
		private OnRecycleItemClickListener onRecycleItemClickListener;
		/**
		 * Filled by addData and returned live by getList, which the click handler in initView
		 * indexes by position.
		 */
		private List<ProductData> list = new ArrayList<ProductData>();

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_inner_brand, null, false);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			ProductData data = list.get(position);
			holder.mIvCoupon.setVisibility(View.GONE);

			holder.mIvPic.setImageURI(Uri.parse(data.getPicurl()));
			holder.mTvTitle.setText(data.getProductName());
			holder.mTvPriceAgent.setText(String.format(getResources()
					.getString(R.string.brand_filter_radio_the_price),
					data.getPriceAgentOfMin()));
			holder.mTvPriceMarket.setText(String.format(getResources()
					.getString(R.string.brand_filter_radio_the_price),
					data.getPriceMarketOfMin()));
			holder.mTvPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.mIvCoupon
					.setVisibility(data.isHaveCoupon() ? View.VISIBLE
							: View.GONE);
			// A new listener is created on each bind and captures this bind's position.
			holder.mIvPic.setOnClickListener(new OnClickListener() {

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
			// Appends without notifying; addRecycleViewData clears first and calls
			// notifyDataSetChanged itself.
			list.addAll(lists);
		}

		public void clear() {
			list.clear();
		}

		public void setOnRecycleItemClickListener(
				OnRecycleItemClickListener onRecycleItemClickListener) {
			this.onRecycleItemClickListener = onRecycleItemClickListener;
		}

		public List<ProductData> getList() {
			return list;
		}

		/**
		 * Caches the views of one inner item so that binding skips repeated findViewById calls.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			private SimpleDraweeView mIvPic;
			private TextView mTvTitle;
			private TextView mTvPriceAgent;
			private TextView mTvPriceMarket;
			private ImageView mIvCoupon;

			public ViewHolder(View itemView) {
				super(itemView);
				mIvPic = (SimpleDraweeView) itemView.findViewById(R.id.iv_pic_new);
				mTvTitle = (TextView) itemView.findViewById(R.id.iv_title_new);
				mTvPriceAgent = (TextView) itemView.findViewById(R.id.iv_priceAgent);
				mTvPriceMarket = (TextView) itemView.findViewById(R.id.iv_priceMarket);
				mIvCoupon = (ImageView) itemView.findViewById(R.id.iv_coupon);
			}
		}

	}
}
