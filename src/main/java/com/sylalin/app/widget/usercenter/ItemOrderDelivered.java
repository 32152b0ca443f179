/*
 * Builds one package card inside llSinglePackage. Child 0 is always a fresh
 * ItemLogisticsInformation header, followed by one ItemSingleGoods row per goods item, each given
 * the package's packID. With an empty packID every item is listed and show-more stays hidden. With
 * a packID only two rows are added at first, and the show-more bar appears when there are more
 * than two. Tapping show-more toggles between appending the remaining rows and trimming back to
 * the first two.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.UserCenterData;
import com.sylalin.app.data.product.GoodsMessageData;
import com.sylalin.app.widget.Populatable;

import java.util.ArrayList;

import utan.renyuxian.R;

public class ItemOrderDelivered extends LinearLayout implements Populatable<Entry>,View.OnClickListener {
	
	LinearLayout llSinglePackage;
	ImageView ivShowMore;
	RelativeLayout llShowMore;

	private UserCenterData mUserCenterData;
	
	public ItemOrderDelivered(Context context) {
		this(context, null);
	}
	
	public ItemOrderDelivered(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_show_more:
			updateGoodsList(mUserCenterData.goodsMesData);
			break;

		default:
			break;
		}
	}

	private void initView() {
		View  view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_delivered, null);
		llSinglePackage = (LinearLayout) view.findViewById(R.id.ll_single_package);
		ivShowMore = (ImageView) view.findViewById(R.id.iv_show_more);
		llShowMore = (RelativeLayout) view.findViewById(R.id.ll_show_more);
		if (llShowMore.isShown()) {
			llShowMore.setVisibility(View.GONE);
		}
		llShowMore.setOnClickListener(this);
		addView(view);
	}
	
	private void setData(Entry data) {
		// Hidden again on every populate; only the packID branch turns it back on.
		llShowMore.setVisibility(View.GONE);
		mUserCenterData = (UserCenterData) data;
		ArrayList<GoodsMessageData> datas = mUserCenterData.goodsMesData;
		// Clearing first means repeated populate calls rebuild the card instead of stacking extra
		// headers and rows.
		llSinglePackage.removeAllViews();
		ItemLogisticsInformation  itemLogisticsInformation= new ItemLogisticsInformation(getContext());
		itemLogisticsInformation.populate(data);
		llSinglePackage.addView(itemLogisticsInformation);
		if(TextUtils.isEmpty(mUserCenterData.packID)) {
			if(null != datas) {
				for (GoodsMessageData goodsMesData : datas) {
					ItemSingleGoods itemSingleGoods = new ItemSingleGoods(getContext());
					itemSingleGoods.populate(goodsMesData);
					itemSingleGoods.setPackID(mUserCenterData.packID);
					llSinglePackage.addView(itemSingleGoods);
				}
			}
		} else {
			// only the first two goods are shown until "show more" is tapped
			if(null != datas) {
				// Caps the initial rows at two: 5 goods add indexes 0 and 1 and show the bar,
				// while 2 goods add both and hide it.
				int size = (datas.size());
				int tempIndex;
                if (size > 2) {
				    tempIndex = 2;
				}else{
					tempIndex = datas.size();
				}
				for (int i = 0; i < tempIndex; i++) {
					ItemSingleGoods itemSingleGoods = new ItemSingleGoods(getContext());
					itemSingleGoods.populate(datas.get(i));
					itemSingleGoods.setPackID(mUserCenterData.packID);
					llSinglePackage.addView(itemSingleGoods);
				}
			}
			llShowMore.setVisibility((datas != null && datas.size()> 2) ? View.VISIBLE :View.GONE );
		}
	}
	
	@Override
	public void populate(Entry data) {
		if (data != null) {
			setData(data);
		}
	}
	
	// child 0 is the logistics header, so more than 3 children means the list is expanded
	private void updateGoodsList(ArrayList<GoodsMessageData> datas) {
		// With 5 goods expanded there are 6 children, so the last three are removed down to 3.
		// When collapsed with 3 children, indexes 2 to 4 are appended, bringing it back to 6.
		if (llSinglePackage.getChildCount() > 2 + 1) {
			while (llSinglePackage.getChildCount() > 2 + 1) {
				llSinglePackage.removeViewAt(llSinglePackage.getChildCount() - 1);
			}
			// ivShowMore's selected state follows the expansion: false after trimming, true after
			// appending.
			ivShowMore.setSelected(false);
		} else {
			for (int i = 2; i < datas.size(); i++) {
				ItemSingleGoods itemSingleGoods = new ItemSingleGoods(getContext());
				itemSingleGoods.populate(datas.get(i));
				itemSingleGoods.setPackID(mUserCenterData.packID);
				llSinglePackage.addView(itemSingleGoods);
			}
			ivShowMore.setSelected(true);
		}
	}
}
