/*
 * Shows one ordered product row from an OrderProductInfoData: picture, name, up to two attribute
 * lines, quantity, price and appreciation add-ons. It reuses the shopping-cart item layout with
 * its checkbox area and edit button hidden. populate casts and stores the entry, then setData
 * fills the views and rebuilds the add-on rows as ItemAppreciationInOrder children. The Selectable
 * methods have empty bodies, so selection calls change nothing on this row.
 */
package com.sylalin.app.widget.product;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.product.OrderProductInfoData;
import com.sylalin.app.data.product.OrderValueData;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Appreciation;

import java.math.BigDecimal;

import utan.renyuxian.R;

public class ItemPayOrder extends RelativeLayout implements
		Populatable<Entry>, Selectable<Entry> {
	public ItemPayOrder(Context context) {
		this(context, null);
	}

	public ItemPayOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private SimpleDraweeView mIvPic;
	private TextView mTvName;
	private TextView mTvFrist;
	private TextView mTvSecond;
	private TextView mTvNum;
	private ImageView mBtnEdit;
	private OrderProductInfoData infoList;
	private TextView mTvPrice;
	private LinearLayout mLlAppreciationContain;

	private RelativeLayout mRlCbLeft;

	private void initView() {
		View content = LayoutInflater.from(getContext()).inflate(
				R.layout.item_shoppingcart, null);

		mLlAppreciationContain = (LinearLayout) content
				.findViewById(R.id.ll_appreciation_contain);
		mIvPic = (SimpleDraweeView) content.findViewById(R.id.iv_pic);
		mTvName = (TextView) content.findViewById(R.id.tv_name);

		mTvFrist = (TextView) content.findViewById(R.id.tv_frist);
		mTvSecond = (TextView) content.findViewById(R.id.tv_second);

		mTvNum = (TextView) content.findViewById(R.id.tv_num);
		mBtnEdit = (ImageView) content.findViewById(R.id.btn_edit);
		mTvPrice = (TextView) content.findViewById(R.id.tv_price);

		// The cart layout's left checkbox container and edit button are hidden, so the row only
		// displays data.
		mRlCbLeft = (RelativeLayout) content.findViewById(R.id.rl_cb_left);
		mRlCbLeft.setVisibility(View.GONE);

		mBtnEdit.setVisibility(View.GONE);
		addView(content);

	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setXSelected(boolean selected) {


	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> mListener) {

	}

	@Override
	public void populate(Entry data) {
		if (data == null)
			return;
		infoList = (OrderProductInfoData) data;
		setData(infoList);
	}

	private void setData(OrderProductInfoData infoList) {
		// Both attribute lines start hidden and are shown only when the matching attribute exists,
		// so a repopulated row does not keep lines from an earlier product.
		mTvFrist.setVisibility(View.GONE);
		mTvSecond.setVisibility(View.GONE);
		mIvPic.setImageURI(Uri.parse(infoList.getPicurl()));
		mTvName.setText(infoList.getName());

		if (infoList.getFirst() != null) {
			mTvFrist.setVisibility(View.VISIBLE);
			String first = infoList.getFirst().getmName() + ":";
			String content = "";
			// Only the first entry of the attribute's values is shown. If the value list is null
			// or that value has no name, the line reads just the attribute name and a colon.
			if (infoList.getFirst().getAttrVals() != null) {
				OrderValueData mOrderValueData = (OrderValueData) infoList
						.getFirst().getAttrVals().getEntries().get(0);
				if (mOrderValueData.getmName() != null) {
					content = mOrderValueData.getmName();
				}

			}
			mTvFrist.setText(first + content);
		}

		if (infoList.getSecond() != null) {
			mTvSecond.setVisibility(View.VISIBLE);
			String second = infoList.getSecond().getmName() + ":";
			String content = "";
			if (infoList.getSecond().getAttrVals() != null) {
				OrderValueData mOrderValueData = (OrderValueData) infoList
						.getSecond().getAttrVals().getEntries().get(0);
				if (mOrderValueData.getmName() != null) {
					content = mOrderValueData.getmName();
				}

			}
			mTvSecond.setText(second + content);
		}

		mTvNum.setText(String.valueOf(infoList.getNumProduct()));
		// The total is rounded half-up to two decimals before filling order_unit_price. For
		// example, a priceTotal of 7.125 becomes 7.13.
		mTvPrice.setText(String
				.valueOf(String.format(
						getResources().getString(R.string.order_unit_price),
						new BigDecimal(Double.valueOf(infoList.getPriceTotal()))
								.setScale(2, BigDecimal.ROUND_HALF_UP))));
		// Children are cleared before the list is added, so repeated populate calls do not stack
		// add-on rows.
		mLlAppreciationContain.removeAllViews();
		if (infoList.getAppreciationList() != null
				&& infoList.getAppreciationList().size() > 0) {
			for (Appreciation info : infoList.getAppreciationList()) {
				ItemAppreciationInOrder item = new ItemAppreciationInOrder(
						getContext());
				item.populate(info);
				mLlAppreciationContain.addView(item);
			}
		}

	}

}
