/*
 * Renders one shopping-cart row for a ProductOrder and lets the user check it or edit its quantity
 * in place. populate binds the order, parses its JSON price tiers and hands off to setData, which
 * fills the views and shows either the display panel or the edit panel depending on the order's
 * edit flag. The checkbox area and the edit, minus, plus and finish buttons change the order
 * object directly. Changes are reported through the SelectionListener, with the order tagged by an
 * Intent whose action marks a check, an edit or a long click. populate must run before any click
 * or check callback, since those callbacks dereference orderListData.
 */
package com.sylalin.app.widget.product;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.product.OrderInfoData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.utils.system.JsonUtil;
import com.sylalin.app.utils.system.SoftInputUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;

import database.Appreciation;
import database.ProductOrder;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class ItemShoppingCartView extends RelativeLayout implements
		Populatable<Entry>, Selectable<Entry>, View.OnClickListener, TextWatcher,
		CompoundButton.OnCheckedChangeListener {

	private CheckBox mCbLeft;
	private SimpleDraweeView mIvPic;
	private ImageView mAddValutIcon, mInstruceIcon;
	private LinearLayout mImage;
	private RelativeLayout mRlBottom, mRlBtns, mRlMinus, mRlCbLeft;
	private Button mBtnFinish;
	private Button mBtnPlus, mBtnMins;
	private TextView mTvFrist, mTvSecond, mTvNum, mTvPrice;
	private EditText mEtPrice;
	private ImageView mBtnEdit;
	private TextView mTvName;

	/**
	 * Price tiers parsed from the order's JSON; set only when the order carries a table, and read
	 * in the finish handler under that same condition.
	 */
	private ListEntry priceTables;
	/**
	 * Unit price used for the row total after editing; it starts as the agent price and is
	 * replaced by the matching tier on finish.
	 */
	private double Price;
	/**
	 * Quantity bounds for the plus and minus buttons; MAX_NUM also stands in for an open-ended
	 * tier whose max is 0.
	 */
	private final static int MIN_NUM = 1;
	private final static int MAX_NUM = 999;
	private ProductOrder orderListData;

	public ItemShoppingCartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ItemShoppingCartView(Context context) {
		this(context, null);
	}

	private void initView() {
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_shoppingcart, null);
		mImage = (LinearLayout) contentView.findViewById(com.liangfeizc.R.id.image);
		mAddValutIcon = (ImageView) contentView.findViewById(R.id.add_value);
		mInstruceIcon = (ImageView) contentView.findViewById(R.id.instruce);
		mCbLeft = (CheckBox) contentView.findViewById(R.id.cb_left);
		mIvPic = (SimpleDraweeView) contentView.findViewById(R.id.iv_pic);
		mTvName = (TextView) contentView.findViewById(R.id.tv_name);
		mRlBottom = (RelativeLayout) contentView.findViewById(R.id.rl_bottom);
		mTvFrist = (TextView) contentView.findViewById(R.id.tv_frist);
		mTvSecond = (TextView) contentView.findViewById(R.id.tv_second);
		mTvNum = (TextView) contentView.findViewById(R.id.tv_num);
		mBtnEdit = (ImageView) contentView.findViewById(R.id.btn_edit);
		mTvPrice = (TextView) contentView.findViewById(R.id.tv_price);

		mRlBtns = (RelativeLayout) contentView.findViewById(R.id.rl_btns);
		mRlMinus = (RelativeLayout) contentView.findViewById(R.id.rl_minus);
		mEtPrice = (EditText) contentView.findViewById(R.id.et_price);
		mBtnPlus = (XButton) contentView.findViewById(R.id.btn_plus);
		mBtnFinish = (Button) contentView.findViewById(R.id.btn_finish);
		mBtnMins = (XButton) contentView.findViewById(R.id.btn_minus);

		mRlCbLeft = (RelativeLayout) contentView.findViewById(R.id.rl_cb_left);

		// The checkbox itself ignores taps, which go to the surrounding rl_cb_left area so onClick
		// can enforce the ten-item limit. setChecked called from code still reaches
		// onCheckedChanged.
		mCbLeft.setEnabled(false);
		mCbLeft.setOnCheckedChangeListener(this);
		mBtnEdit.setOnClickListener(this);
		mBtnFinish.setOnClickListener(this);
		mBtnPlus.setOnClickListener(this);
		mRlMinus.setOnClickListener(this);
		mRlCbLeft.setOnClickListener(this);
		mEtPrice.addTextChangedListener(this);

		addView(contentView);
	}

	/**
	 * Builds PriceTables from a JSON array of objects with id, min, max and price; missing fields
	 * read as 0 through opt*. A max of 0 becomes MAX_NUM, so an entry with min 10 and max 0 covers
	 * 10 to 999. On malformed JSON the stack trace is printed and the tiers parsed so far are
	 * returned.
	 */
	private ListEntry getPriceTable(String priceTableJson) {
		ListEntry priceTables = new ListEntry();
		try {
			JSONArray ptArray = new JSONArray(priceTableJson);
			for (int i = 0; i < ptArray.length(); i++) {
				JSONObject ptObj = ptArray.optJSONObject(i);
				OrderInfoData.PriceTables pt = new OrderInfoData.PriceTables();
				pt.setPtId(ptObj.optInt("id"));
				pt.setMin(ptObj.optInt("min"));
				pt.setMax(ptObj.optInt("max"));
				if (pt.getMax() == 0) {
					pt.setMax(MAX_NUM);
				}
				pt.setPrice(ptObj.optDouble("price"));
				priceTables.add(pt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return priceTables;

	}

	/**
	 * Fills the row from the order; it reads the edit flag from orderListData, so populate must
	 * assign that field before calling here.
	 */
	private void setData(ProductOrder data) {

		if (orderListData.isEdit()) {
			mRlBtns.setVisibility(VISIBLE);
			mRlBottom.setVisibility(GONE);
		} else {
			mRlBtns.setVisibility(GONE);
			mRlBottom.setVisibility(VISIBLE);
		}

		// setChecked fires onCheckedChanged when the state changes, which updates the order and
		// notifies the listener; this is another reason orderListData must already be set.
		mCbLeft.setChecked(data.isChecked());
		if(!TextUtils.isEmpty(data.getProductPicUrl())) {
			mIvPic.setImageURI(Uri.parse(data.getProductPicUrl()));	
		}
		mTvName.setText(data.getProductName());
		mTvFrist.setText(data.getProductFirstAttr());
		mTvSecond.setText(data.getProductSecondAttr());
		mTvNum.setText(String.valueOf(data.getProductNum()));
		// Both icons are reset before the add-on scan so a previous bind's icons don't carry over.
		mAddValutIcon.setVisibility(View.GONE);
		mInstruceIcon.setVisibility(View.GONE);

		// Each add-on with choose status 1 or 2 shows an icon: type 0 the instruction icon, type 1
		// the added-value icon.
		if (data.getAppreciationJson() != null) {
			ArrayList<Appreciation> list = JsonUtil.parseJsonString(data
					.getAppreciationJson());
			if (list != null && list.size() > 0) {
				for (Appreciation app : list) {
					if (app.getChooseStatus() == 1
							|| app.getChooseStatus() == 2) {
						if (app.getType() == 0) {
							mInstruceIcon.setVisibility(View.VISIBLE);
						} else if (app.getType() == 1) {
							mAddValutIcon.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		// Row total is quantity times agent price rounded half-up to two places, e.g. 3 × 19.99
		// gives 59.97, formatted through the order_unit_price string.
		mTvPrice.setText(String.valueOf(String.format(
				getResources().getString(R.string.order_unit_price),
				new BigDecimal(data.getProductNum()
						* data.getProductAgentPrice()).setScale(2,
						BigDecimal.ROUND_HALF_UP))));
		mEtPrice.setText(String.valueOf(data.getProductNum()));

		// A non-zero product state disables the row: it hides the checkbox and edit button, dims
		// the name, shows a state message in place of the price and forces the order unchecked.
		if (data.getProductState() != 0) {
			mCbLeft.setVisibility(View.INVISIBLE);
			mBtnEdit.setVisibility(View.GONE);
			mTvName.setTextColor(getResources().getColor(
					R.color.orderlist_text_color));
			mTvPrice.setText(getResources().getString(R.string.order_state));
			mCbLeft.setChecked(false);
		} else {
			mCbLeft.setVisibility(View.VISIBLE);
			mBtnEdit.setVisibility(View.VISIBLE);
			mTvName.setTextColor(getResources().getColor(R.color.user_data_right));
		}

		// Writes back the count captured in populate before setData ran.
		data.setCheckedNum(checkedNum);
	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setXSelected(boolean selected) {

	}
	private SelectionListener<Entry> mListener;

	@Override
	public void setSelectionListener(SelectionListener<Entry> Listener) {
		mListener = Listener;
	}
	private int checkedNum = 0;
	/**
	 * Binds an order; null input leaves the row unchanged. checkedNum is read first because
	 * setData writes it back at the end. The agent price becomes the starting unit price, and the
	 * parsed tiers are also stored on the order.
	 */
	@Override
	public void populate(Entry data) {
		if (data != null) {
			orderListData = (ProductOrder) data;
			checkedNum = orderListData.getCheckedNum();
			setData(orderListData);
			Price = orderListData.getProductAgentPrice();
			if (orderListData.getProductPriceTable() != null) {
				priceTables = getPriceTable(orderListData
						.getProductPriceTable());
				orderListData.setmPriceTables(priceTables);
			}
			// Long-press tags the order with a long-click action and reports it; it returns true,
			// so the press is consumed even without a listener.
			this.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (mListener != null) {
						Intent intent = new Intent();
						intent.setAction("com.sylalin.app.intent.action.order.longclick");
						orderListData.setIntent(intent);
						mListener.onSelectionChanged(orderListData, true);
					}
					return true;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Below ten checked items the box simply toggles. At ten or more, an unchecked row shows a
		// toast and stays unchecked, while a checked row is unchecked, so deselecting is always
		// possible.
		case R.id.rl_cb_left:
			 if(checkedNum < 10){
				 mCbLeft.setChecked(!mCbLeft.isChecked());
				 break;
			 }
			 if(checkedNum >= 10 && !mCbLeft.isChecked()){
				 SylalinToast.toastShow("购物车最多能选10个物品!");
			 }
			if (mCbLeft.isChecked()) {
				mCbLeft.setChecked(false);
			}
			break;
		// Switches to the edit panel and seeds the editor with the displayed quantity; if the row
		// is checked, the current total is kept as the old price before editing.
		case R.id.btn_edit:
			orderListData.setIsEdit(true);
			mRlBottom.setVisibility(View.GONE);
			mRlBtns.setVisibility(View.VISIBLE);
			mCbLeft.setVisibility(View.INVISIBLE);
			mEtPrice.setText(String.valueOf(mTvNum.getText().toString()));
			if (mCbLeft.isChecked()) {// 有一个已选择
				orderListData.setOldPrice(orderListData.getProductTotlePrice());
			}
			break;
		// Decrements by one but stops at MIN_NUM, so 1 stays 1; an empty field does nothing. The
		// order's quantity changes immediately, before finish.
		case R.id.rl_minus:
			if (TextUtils.isEmpty(mEtPrice.getText())) {
				break;
			}
			int num_mins = Integer.parseInt(mEtPrice.getText().toString());
			num_mins = num_mins - 1;
			if (num_mins >= MIN_NUM) {
				orderListData.setProductNum(num_mins);
				mEtPrice.setText(String.valueOf(num_mins));
			}
			break;
		// Increments by one, capped at MAX_NUM, so 999 stays 999; the order is updated at once, as
		// with minus.
		case R.id.btn_plus:
			if (TextUtils.isEmpty(mEtPrice.getText())) {
				break;
			}
			int num_plus = Integer.parseInt(mEtPrice.getText().toString());
			num_plus = num_plus + 1;
			if (num_plus <= MAX_NUM) {
				orderListData.setProductNum(num_plus);
				mEtPrice.setText(String.valueOf(num_plus));
			}
			break;
		// Leaves edit mode; an empty or "0" entry is reset to MIN_NUM before it becomes the
		// displayed quantity.
		case R.id.btn_finish:
			orderListData.setIsEdit(false);
			mRlBottom.setVisibility(View.VISIBLE);
			mRlBtns.setVisibility(View.GONE);
			mCbLeft.setVisibility(View.VISIBLE);
			if ("0".equals(mEtPrice.getText().toString())
					|| "".equals(mEtPrice.getText().toString())) {
				mEtPrice.setText(String.valueOf(MIN_NUM));
			}
			mTvNum.setText(mEtPrice.getText().toString());
			int num = Integer.parseInt(mTvNum.getText().toString());
			// Picks the unit price from the first tier whose range holds num, and each miss resets
			// Price to the agent price, so no match falls back to it. E.g. with tiers 1–9 at 10.0
			// and 10–999 at 8.0 and num 12, the first tier misses and the second gives 8.0, for a
			// total of 96.00. With an empty table Price keeps its previous value.
			if (orderListData.getProductPriceTable() != null) {
				for (int i = 0; i < priceTables.getEntries().size(); i++) {
					OrderInfoData.PriceTables pt = (OrderInfoData.PriceTables) priceTables.getEntries()
							.get(i);
					if (num >= pt.getMin() && num <= pt.getMax()) {
						Price = pt.getPrice();
						break;
					} else {
						Price = orderListData.getProductAgentPrice();
					}
				}
			}
			SoftInputUtils.hideSoftInput(mEtPrice);// 隐藏输入法
			mTvPrice.setText(String.valueOf(String.format(
					getResources().getString(R.string.order_unit_price),
					new BigDecimal(num * Price).setScale(2,
							BigDecimal.ROUND_HALF_UP))));

			orderListData.setProductTotlePrice(num * Price);
			orderListData.setProductNum(num);

			// The listener always hears an edit; a checked row additionally sends a check
			// notification carrying the new total.
			if (mListener != null) {
				Intent intent = new Intent();
				intent.setAction("com.sylalin.app.intent.action.edit");
				orderListData.setIntent(intent);
				mListener.onSelectionChanged(orderListData, true);
			}

			if (mCbLeft.isChecked() && mListener != null) {
				Intent intent = new Intent();
				intent.setAction("com.sylalin.app.intent.action.check");
				orderListData.setIntent(intent);
				mListener.onSelectionChanged(orderListData, true);
			}
			break;
		}

	}

	/**
	 * Swaps the plus and minus backgrounds by whether the quantity is below MAX_NUM or above
	 * MIN_NUM, showing which direction still has room.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (!"".equals(mEtPrice.getText().toString())) {
			mBtnPlus.setBackgroundResource(Double.valueOf(
					mEtPrice.getText().toString()) < MAX_NUM ? R.drawable.btn_num_plus_shoppingcart
					: R.drawable.btn_num_plus);
			mBtnMins.setBackgroundResource(Double.valueOf(
					mEtPrice.getText().toString()) > MIN_NUM ? R.drawable.btn_num_minus_shoppingcart
					: R.drawable.btn_num_minus_shoppingcart2);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Mirrors the check state onto the order, both as a boolean and as the ischecked or nochecked
	 * status string, and reports it with the check action whichever way it changed.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mCbLeft.setChecked(isChecked);
		switch (buttonView.getId()) {
		case R.id.cb_left:

			if (isChecked) {
				orderListData.setIsChecked(true);
				orderListData.setCheckStatus("ischecked");
				if (mListener != null) {
					Intent intent = new Intent();
					intent.setAction("com.sylalin.app.intent.action.check");
					orderListData.setIntent(intent);
					mListener.onSelectionChanged(orderListData, true);
				}
			} else {
				orderListData.setIsChecked(false);
				orderListData.setCheckStatus("nochecked");
				if (mListener != null) {
					Intent intent = new Intent();
					intent.setAction("com.sylalin.app.intent.action.check");
					orderListData.setIntent(intent);
					mListener.onSelectionChanged(orderListData, true);
				}
			}

			break;
		}
	}
}
