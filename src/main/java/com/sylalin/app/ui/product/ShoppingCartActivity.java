/*
 * Shows the cart kept in the local ProductOrder store as a checkable list, keeps a price total and
 * a checked count, and passes the checked rows to OrderPackActivity. Each onResume reloads every
 * stored order through setData. Row events and delete-dialog events arrive through one
 * SelectionListener keyed on the intent action, and the all-check box goes through
 * allChooseBtnChangeStatus. After any change to checked flags, selectAll is the shared step: it
 * recounts the checked rows, sums their price, syncs the all-check box and refreshes the list.
 */
package com.sylalin.app.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.event.ChangeLoftTabEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.utils.log.ErrorLogUtils;
import com.sylalin.app.utils.system.JsonUtil;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogDelete;
import com.sylalin.app.widget.product.ItemShoppingCartView;
import com.sylalin.db.repository.base.ProductOrderRepository;
import com.sylalin.db.repository.function.ProductOrderFunctionRepository;

import database.Appreciation;
import database.ProductOrder;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class ShoppingCartActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int APPRECIATION_CHOOSE = 1;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private EntryAdapter mEntryAdapter;
	private boolean mRefresh = false;
	private SmoothProgressBar mLoading;
	private TextView mTvPriceTotal, mTvTopbarTitle;
	private LinearLayout mLlNull;
	private Button mBtnback, mBtnGotoPay;
	private int allSelectNum;
	/**
	 * Number of checked rows as of the last selectAll; allChooseBtnChangeStatus reads it to decide
	 * whether unchecking the box clears every row.
	 */
	private int mCheckedNum;
	private CheckBox mCbAllCheck;
	private Button mBtnGoFrist;
	private CustomDialog mDelDialog;
	private int mOrderTotal;
	private boolean mIsFromUserDetail;
	private Handler mHandler = new Handler();
	private List<String> mCheckIds = new ArrayList<String>();
	private boolean mNotAllCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart);
		if (getIntent().getExtras() != null) {
			// Decides whether leaving this screen only finishes it or goes through the
			// application-wide close.
			mIsFromUserDetail = getIntent().getExtras().getBoolean("com.sylalin.app.ui.is.from.user.detail", false);
		}
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume replaces any in-memory checked flags with what the store
		// currently holds.
		List<ProductOrder> orderList = ProductOrderRepository.getAllProductOrders();
		setData(orderList);
	}

	private void initView() {
		mTvTopbarTitle = (TextView) findViewById(R.id.tv_title);
		mTvTopbarTitle.setText(R.string.order_list);
		mTvPriceTotal = (TextView) findViewById(R.id.tv_priceTotal);
		mTvPriceTotal.setText(String.valueOf(String.format(getString(R.string.order_unit_price), Integer.valueOf(0))));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_order);
		mListView = mPullToRefreshListView.getRefreshableView();
		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(mSelectionListener);
		mListView.setAdapter(mEntryAdapter);
		mBtnback = (Button) findViewById(R.id.btn_top_bar_left);
		mBtnback.setVisibility(View.VISIBLE);
		mBtnback.setOnClickListener(this);
		mLlNull = (LinearLayout) findViewById(R.id.ll_null);
		// The adapter is still empty here, so the placeholder shows until onResume fills the list.
		updateEmptyView();
		mBtnGotoPay = (Button) findViewById(R.id.btn_gotopay);
		mBtnGotoPay.setOnClickListener(this);
		mCbAllCheck = (CheckBox) findViewById(R.id.cb_allcheck);
		mCbAllCheck.setOnClickListener(this);
		// The dialog shares the row listener, so its delete and dismiss actions reach the same
		// action dispatch.
		mDelDialog = new CustomDialog(this, new DialogDelete(this));
		mDelDialog.setSelectionListener(mSelectionListener);
		mBtnGoFrist = (Button) findViewById(R.id.btn_gotofrist);
		mBtnGoFrist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_bar_left:
			if (mIsFromUserDetail) {
				finish();
			} else {
				SylalinApplication.getInstance().closeActivityExceptBrandActivity();
			}
			break;
		case R.id.cb_allcheck:
			allChooseBtnChangeStatus();
			break;
		case R.id.btn_gotopay:
			// An empty array means nothing is checked, so the user gets a toast and stays on this
			// screen.
			JSONArray packJsonArray = GotoPay();
			if (packJsonArray.length() == 0) {
				SylalinToast.toastShow(R.string.selectproduct);
				break;
			}
			// Uses the same checked-row filter and adapter order as the JSON, so both extras
			// describe the same products.
			ListEntry productList = getAllPayProduct();
			Intent intent = new Intent();
			intent.setClass(ShoppingCartActivity.this, OrderPackActivity.class);
			intent.putExtra("com.sylalin.app.intent.extra.order.pay.json", packJsonArray.toString());
			intent.putExtra("com.sylalin.app.intent.extra.order.pay.procut.list", productList);
			startActivity(intent);
			break;
		case R.id.btn_gotofrist:
			gotoLoft();
			break;
		default:
			break;
		}
	}

	public void gotoLoft() {
		ChangeLoftTabEvent event = new ChangeLoftTabEvent();
		event.setType(3);
		EventBus.getDefault().post(event);

		// SINGLE_TOP reuses a Loft instance already on top instead of stacking a new one; the tab
		// event is posted first.
		Intent intentlogin = new Intent(this, Loft.class);
		intentlogin.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intentlogin);
	}

	/**
	 * Walks the adapter in display order and converts each checked row; a JSONException ends the
	 * loop, so only the rows converted before it are returned.
	 */
	private JSONArray GotoPay() {
		JSONArray array = new JSONArray();
		try {
			for (int x = 0; x < mEntryAdapter.getCount(); x++) {
				ProductOrder item = (ProductOrder) mEntryAdapter.getItem(x);
				if (item.isChecked()) {
					String json = convertToJsonString(item);
					array.put(new JSONObject(json));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Builds one product object whose local_id is the stored row id; the added services go under
	 * appreciationProduct.
	 */
	private String convertToJsonString(ProductOrder data) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", data.getProductId());
			jsonObject.put("num", data.getProductNum());
			jsonObject.put("val_first_id", data.getFirstAttrId());
			jsonObject.put("val_second_id", data.getSecondAttrId());
			jsonObject.put("local_id", data.getId());
			// With no appreciation JSON the key is left out. If none of the parsed entries is
			// chosen, the key is written as an empty array; for example, entries with chooseStatus
			// 1, 0, 1 yield two objects.
			if (data.getAppreciationJson() != null) {
				JSONArray jsonArray = new JSONArray();
				ArrayList<Appreciation> list = JsonUtil.parseJsonString(data.getAppreciationJson());
				for (Appreciation info : list) {
					if (info.getChooseStatus().intValue() == 1) {
						JSONObject obj = new JSONObject();
						obj.put("id", info.getId());
						obj.put("appreciationId", info.getAttrsId());
						obj.put("price", info.getPrice());
						obj.put("chooseStatus", info.getChooseStatus());
						obj.put("type", info.getType());
						obj.put("name", info.getName());
						obj.put("imgUrl", info.getImgUrl());
						obj.put("info", info.getInfo());
						jsonArray.put(obj);
					}
				}
				jsonObject.put("appreciationProduct", jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private ListEntry getAllPayProduct() {
		ListEntry productList = new ListEntry();
		for (int x = 0; x < mEntryAdapter.getCount(); x++) {
			ProductOrder item = (ProductOrder) mEntryAdapter.getItem(x);
			if (item.isChecked()) {
				productList.add(item);
			}
		}

		return productList;
	}

	/**
	 * Rows stored as "nochecked" start unchecked, and any other status is checked until ten rows
	 * are checked. For example, twelve rows all stored as checked show the first ten checked and
	 * the last two unchecked. These flags are set only in memory and the stored status is not
	 * changed.
	 */
	private void setData(List<ProductOrder> listEntry) {
		mEntryAdapter.clear();
		int count = 0;
		for (ProductOrder item : listEntry) {
			if (item.getCheckStatus().equals("nochecked")) {
				item.setIsChecked(false);
			} else {
				// at most 10 products are checked at a time
				if (count < 10) {
					item.setIsChecked(true);
					count++;
				} else {
					item.setIsChecked(false);
				}
			}
			item.setViewName(ItemShoppingCartView.class.getName());
			mEntryAdapter.add(item);
		}
		mEntryAdapter.notifyDataSetChanged();
		// Recomputes the count, total and all-check box from the flags just set.
		selectAll();
		updateEmptyView();
	}

	private void updateEmptyView() {
		if (mEntryAdapter.getCount() != 0) {
			mLlNull.setVisibility(View.GONE);
		} else {
			mLlNull.setVisibility(View.VISIBLE);
		}

	}

	private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
		@Override
		public void onSelectionChanged(Entry item, boolean selected) {
			// Entries with no intent are ignored; the intent's action selects the operation.
			if (item.getIntent() != null) {
				String action = item.getIntent().getAction();
				if (action.equals("com.sylalin.app.intent.action.edit")) {
					ProductOrder orderListData = (ProductOrder) item;
					ErrorLogUtils.getInstance().recordTrace(3,
							this.getClass().getName(), "编辑,商品ID:" + orderListData.getProductId());
					// The edited row object is written to the store directly.
					ProductOrderRepository.updateProductOrder(orderListData);
				} else if (action.equals("com.sylalin.app.intent.action.check")) {
					ProductOrder productOrder = (ProductOrder) item;
					// Finds the stored row by product id, both attribute ids and appreciation
					// JSON, copies the new check status onto it and saves it.
					ProductOrder po = ProductOrderFunctionRepository.getProductByIdAndAttrId(
							productOrder.getProductId().intValue(), productOrder.getFirstAttrId().intValue(),
							productOrder.getSecondAttrId().intValue(), productOrder.getAppreciationJson());
					po.setCheckStatus(productOrder.getCheckStatus());
					ProductOrderRepository.insertOrUpdate(po);
					// Records that this click came from a single row rather than the all-check box.
					mNotAllCheck = true;
					selectAll();
				} else if (action.equals("com.sylalin.app.intent.action.order.longclick")) {
					mDelDialog.populate(item);
					mDelDialog.show();
				} else if (action.equals("com.sylalin.app.intent.action.order.delete")) {
					ProductOrder data = (ProductOrder) item;
					ErrorLogUtils.getInstance().recordTrace(3,
							this.getClass().getName(), "删除,商品ID:" + data.getProductId());
					// The row is removed from the adapter before the stored row with the same
					// four-part key is deleted, so the recompute that follows no longer counts it.
					mEntryAdapter.remove(data);
					ProductOrderRepository.deleteProductOrderWithId(ProductOrderFunctionRepository
							.getProductByIdAndAttrId(data.getProductId().intValue(), data.getFirstAttrId().intValue(),
									data.getSecondAttrId().intValue(), data.getAppreciationJson()).getId());
					selectAll();
					mDelDialog.dismiss();
					updateEmptyView();
				} else if (action.equals("com.sylalin.app.intent.action.order.delete.dialog.dismiss")) {
					mDelDialog.dismiss();
				}
			}
		}
	};

	/**
	 * Persists a check status on the matching stored row and does nothing if the input or the
	 * match is null; callers set the in-memory flag separately.
	 */
	private void querryDbChangeChooseStatus(ProductOrder productOrder, String checkStatus) {
		if (productOrder != null) {
			ProductOrder dataByDb = ProductOrderFunctionRepository.getProductByIdAndAttrId(productOrder.getProductId()
					.intValue(), productOrder.getFirstAttrId().intValue(), productOrder.getSecondAttrId().intValue(),
					productOrder.getAppreciationJson());
			if (dataByDb != null) {
				dataByDb.setCheckStatus(checkStatus);
				ProductOrderRepository.updateProductOrder(dataByDb);
			}
		}
	}

	/**
	 * Runs after the click, so isChecked is the box's new state.
	 */
	private void allChooseBtnChangeStatus() {
		int num;
		if (mCbAllCheck.isChecked()) {
			num = 0;
			allSelectNum = 0;
			ErrorLogUtils.getInstance().recordTrace(3, getClass().getName(), "全选");
			// The loop runs over every row regardless of mNotAllCheck; the flag is then reset and
			// totals recomputed.
			for (int i = 0; i < mEntryAdapter.getCount(); i++) {
				ProductOrder item = (ProductOrder) mEntryAdapter.getItem(i);

				// While fewer than ten rows are checked, only rows with productState 0 become
				// checked, and other rows keep their flag. From ten on, every remaining row is
				// stored unchecked. For example, with fifteen rows where the third has state 1,
				// rows 1–2 and 4–11 are checked, row 3 is left as it was, and rows 12–15 are
				// cleared.
				if (num < 10) {
					if (item.getProductState().intValue() == 0) {
						querryDbChangeChooseStatus(item, "ischecked");
						item.setIsChecked(true);
						num++;
					}
				} else {
					querryDbChangeChooseStatus(item, "nochecked");
					item.setIsChecked(false);
				}
			}
			mNotAllCheck = false;
			selectAll();
		} else {
			// The box is only shown checked when selectAll found ten or more rows checked or every
			// row checked, so this branch normally clears all rows. Otherwise selectAll just
			// resyncs the box.
			if (mCheckedNum >= 10 || mCheckedNum == mEntryAdapter.getCount()) {
				for (int i = 0; i < mEntryAdapter.getCount(); i++) {
					ProductOrder item = (ProductOrder) mEntryAdapter.getItem(i);
					querryDbChangeChooseStatus(item, "nochecked");
					item.setIsChecked(false);
					mEntryAdapter.notifyDataSetChanged();
				}
			}
			selectAll();
		}
	}

	/**
	 * Writes the final count onto every row, because selectAll's loop leaves earlier rows with a
	 * running count. For example, three checked rows get 1, 2 and 3 during the loop and all get 3
	 * here.
	 */
	private void sumUpTotalNum() {
		for (int i = 0; i < mEntryAdapter.getCount(); i++) {
			ProductOrder data = (ProductOrder) mEntryAdapter.getItem(i);
			data.setCheckedNum(mCheckedNum);
		}
	}

	/**
	 * Sums getProductTotlePrice over the checked rows as a double and rounds half-up to two places
	 * only for display. For example, 10.25 + 4.125 = 14.375 is shown as 14.38.
	 */
	private void selectAll() {
		double price = 0;
		mCheckedNum = 0;
		for (int i = 0; i < mEntryAdapter.getCount(); i++) {
			ProductOrder data = (ProductOrder) mEntryAdapter.getItem(i);
			if (data.isChecked()) {
				price += data.getProductTotlePrice();
				mCheckedNum++;
			}
			data.setCheckedNum(mCheckedNum);
		}

		sumUpTotalNum();

		// Ten or more counts as all checked because of the ten-row cap. An empty list also shows
		// the box checked, since 0 equals the count.
		if (mCheckedNum >= 10) {
			mCbAllCheck.setChecked(true);
		} else if (mCheckedNum == mEntryAdapter.getCount()) {
			mCbAllCheck.setChecked(true);
		} else {
			mCbAllCheck.setChecked(false);
		}
		mTvPriceTotal.setText(String.valueOf(String.format(getString(R.string.order_unit_price),
				new BigDecimal(Double.valueOf(price)).setScale(2, BigDecimal.ROUND_HALF_UP))));

		mEntryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, and then the flag picks the same exit path as the
		// top-bar back button.
		super.onBackPressed();
		if (mIsFromUserDetail) {
			finish();
		} else {
			SylalinApplication.getInstance().closeActivityExceptBrandActivity();
		}
	}
}
