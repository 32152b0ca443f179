/*
 * Shows one product row of an order being paid from a database ProductOrder, on the same cart
 * layout, plus a group header and a lost-product marker driven by modeType and modePosition. It
 * also acts as the SelectionListener of its appreciation children. When a child reports a change,
 * the row copies that item's Intent onto its ProductOrder and forwards the order to the listener
 * supplied through setSelectionListener. That forwarding uses the stored infoList and mListener,
 * so populate and setSelectionListener must both have run before a child reports.
 */
package com.sylalin.app.widget.product;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Appreciation;
import database.ProductOrder;

import java.math.BigDecimal;
import java.util.ArrayList;

import utan.renyuxian.R;

public class ItemPayOrderView extends LinearLayout implements
	Populatable<Entry>, Selectable<Entry>, SelectionListener<Entry> {
	public ItemPayOrderView(Context context) {
		this(context, null);
	}

	public ItemPayOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private SimpleDraweeView mIvPic;
	private TextView mTvName;
	private TextView mTvFrist;
	private TextView mTvSecond;
	private TextView mTvNum;
	private ImageView mBtnEdit;
	private ProductOrder infoList;
	private TextView mTvPrice;
	private RelativeLayout mRlCbLeft;
	private LinearLayout mAppreciationTopLayout;
	private TextView modeTitleTextView;
	private TextView loseProduct;
	/**
	 * Receives the ProductOrder when an add-on changes; onSelectionChanged calls it directly, so
	 * it must be set before any child reports.
	 */
	private SelectionListener<Entry> mListener;

	private void initView() {
		View content = LayoutInflater.from(getContext()).inflate(
				R.layout.item_shoppingcart, null);

		mAppreciationTopLayout = (LinearLayout) content
				.findViewById(R.id.ll_appreciation_contain);
		modeTitleTextView = (TextView) content.findViewById(R.id.modeTitle);
		loseProduct = (TextView) content.findViewById(R.id.loseProduct);
		mIvPic = (SimpleDraweeView) content.findViewById(R.id.iv_pic);
		mTvName = (TextView) content.findViewById(R.id.tv_name);

		mTvFrist = (TextView) content.findViewById(R.id.tv_frist);
		mTvSecond = (TextView) content.findViewById(R.id.tv_second);

		mTvNum = (TextView) content.findViewById(R.id.tv_num);
		mBtnEdit = (ImageView) content.findViewById(R.id.btn_edit);
		mTvPrice = (TextView) content.findViewById(R.id.tv_price);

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
	public void setSelectionListener(SelectionListener<Entry> Listener) {
		mListener=Listener;
	}

	@Override
	public void populate(Entry data) {
		if (data == null)
			return;
		infoList = (ProductOrder) data;
		setData(infoList);
	}
	
	private void setData(ProductOrder infoList) {
		
		// The group title shows only on a group's first row. For fullFreeProduct and aloneProduct,
		// rows that are not first fall to the final else, which hides both the title and the
		// marker. failProduct shows the marker on every row; for example, a position of "middle"
		// gives a hidden title with a visible marker. Comparisons start from the literal, so null
		// mode values also reach the else.
		if("fullFreeProduct".equals(infoList.getModeType())&&"first".equals(infoList.getModePosition())){
			modeTitleTextView.setVisibility(View.VISIBLE);
			modeTitleTextView.setText(infoList.getModeTitle());
			loseProduct.setVisibility(View.GONE);
		}else if("aloneProduct".equals(infoList.getModeType())&&"first".equals(infoList.getModePosition())){
			modeTitleTextView.setVisibility(View.VISIBLE);
			modeTitleTextView.setText(infoList.getModeTitle());
			loseProduct.setVisibility(View.GONE);
		}else if("failProduct".equals(infoList.getModeType())){
			if("first".equals(infoList.getModePosition())){
				modeTitleTextView.setVisibility(View.VISIBLE);
				modeTitleTextView.setText(infoList.getModeTitle());
			}else{
				modeTitleTextView.setVisibility(View.GONE);
			}
			loseProduct.setVisibility(View.VISIBLE);
		}else{
			loseProduct.setVisibility(View.GONE);
			modeTitleTextView.setVisibility(View.GONE);
		}
		
		mIvPic.setImageURI(Uri.parse(infoList.getProductPicUrl()));
		mTvName.setText(infoList.getProductName());

		// Each attribute line is shown only for a non-empty value and is hidden otherwise, which
		// resets rows reused for products without it.
		if (!TextUtils.isEmpty(infoList.getProductFirstAttr())) {
			mTvFrist.setVisibility(View.VISIBLE);
			String first = infoList.getProductFirstAttrName() + ":";
			String content = infoList.getProductFirstAttr();
			mTvFrist.setText(first + content);
		} else {
			mTvFrist.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(infoList.getProductSecondAttr())) {
			mTvSecond.setVisibility(View.VISIBLE);
			String second = infoList.getProductSecondAttrName() + ":";
			String content = infoList.getProductSecondAttr();
			mTvSecond.setText(second + content);
		} else {
			mTvSecond.setVisibility(View.GONE);
		}

		mTvNum.setText(String.valueOf(infoList.getProductNum()));
		
		
		// Row price is quantity times (agent price minus appreciation total), rounded half-up to
		// two decimals. For example, 3 × (25.0 − 5.0) gives 60.00.
		mTvPrice.setText(String
				.valueOf(String.format(
						getResources().getString(R.string.order_unit_price),
						new BigDecimal(Double.valueOf(infoList.getProductNum().intValue()*(infoList.getProductAgentPrice().doubleValue()-infoList.getAppreciationTotlePrice().doubleValue()))
								.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP))));
		mAppreciationTopLayout.removeAllViews();
		if (infoList.getAppreciationlist() != null) {
			ArrayList<Appreciation> appreList = infoList.getAppreciationlist();
			if(appreList != null && appreList.size()  > 0){
				for (Appreciation info : appreList) {
					// Only appreciations with chooseStatus 1 or 2 get a row. Each row reports back
					// to this view, which forwards the change.
					if(info.getChooseStatus()==1||info.getChooseStatus()==2){
						ItemAppreciationInOrder item = new ItemAppreciationInOrder(
								getContext());
						item.populate(info);
						item.setSelectionListener(this);
						mAppreciationTopLayout.addView(item);
					}
				}
			}
			
		}
	}

	@Override
	public void onSelectionChanged(Entry item, boolean selected) {
		// Only Appreciation items are forwarded. The received selected flag is not used and true
		// is always passed on, with the item's Intent first set on infoList so the listener can
		// read it from the order.
		if(item!=null&&item instanceof Appreciation){
			Intent intent=item.getIntent();
			infoList.setIntent(intent);
			mListener.onSelectionChanged(infoList, true);
		}
	}
}
