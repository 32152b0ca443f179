/*
 * Shows one order pack, fetched by the pack id from the launching intent, either as an order still
 * awaiting payment or as a paid order, and lets the user pay for it or cancel it. onCreate binds
 * the views and then requests the pack. The result is posted to mHandler, and its runtime type
 * picks the fill method. Each fill method rebuilds the list, the address, the payment choice, the
 * price summary and the instalment status bar, and leaves productsModels and the hd* fields for
 * the inherited instalment flow. Pay and cancel clicks send server requests keyed by the same pack
 * id.
 */
package com.sylalin.app.ui.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.OrderManager;
import com.sylalin.app.controller.OrderPackManger;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.UserCenterData;
import com.sylalin.app.data.hudong.HdCommodityInfo;
import com.sylalin.app.data.orderpack.OrderPackData;
import com.sylalin.app.data.product.OrderBaseInfoData;
import com.sylalin.app.data.product.OrderProductInfoData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.product.OrderProductModel;
import com.sylalin.app.model.product.ProductTypeModel;
import com.sylalin.app.mvpModel.request.RequestProductsModel;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.DialogUtils;
import com.sylalin.app.widget.AddressBar;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.product.ItemOrderDetailMessage;
import com.sylalin.app.widget.product.ItemPayOrder;
import com.sylalin.app.widget.product.ItemPayOrderView;
import com.sylalin.app.widget.usercenter.ItemOrderDelivered;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import database.Appreciation;
import database.ProductOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class OrderPackInfoActivity extends PayBaseFragmentActivity {

	public static final int ACTIVITY_SET_ADDRESS = 2;

	private ListView mListOrder;
	private EntryAdapter mEntryAdapter;
	private AddressBar mAddressBar;
	private TextView mTvPostage;
	private TextView mTvTopbarTitle;
	private Button mBtnback;
	private LinearLayout mRlNoPay;
	private RelativeLayout rl_pay;
	private RelativeLayout mActivityBottom;
	private TextView mTvCancelOrder;
	private ItemOrderDetailMessage mIODM;
	// 订单总价
	private TextView mTvOrderTotalPrice;
	// 优惠券
	private TextView mTvCashCoupon;
	// 订单实付款、下单时间
	private TextView mOrderListPricetotal;
	private TextView mOrderListTime;
	// 商家留言
	private TextView mTvSellerMsgInfo;
	/**
	 * Read once in onCreate. The same id is used to load, pay for, cancel and reopen the pack.
	 */
	private int packId;
	private Button mBtnPay;
	private OrderProductModel orderProductModel;
	private OrderBaseInfoData orderBaseInfoData;
	/**
	 * Amount due (total minus coupon total). It is assigned only by setWillPayData when pay status
	 * is "0", so on the paid-order path it stays 0.0. setLayoutHdPay compares it with 999.
	 */
	private double payFact;
	private IWXAPI api;
	/**
	 * Set to true in setWillPayData when the failed-product group has at least one entry.
	 */
	private boolean hasLoseProduct = false;
	/**
	 * Taken from the intent extra, which defaults to -1 when absent. Only the value 0 changes
	 * behaviour: it overwrites the loaded data's instalment status with 0 and forces the first
	 * payment radio button on.
	 */
	private int instalmentOrderStatus;
	private TextView order_hd_change_pay;
	private RelativeLayout layoutHdPayState;
	private TextView textHdPayState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pack_infos);
		// getExtras() must not be null here. getInt returns 0 when the pack id key is missing.
		packId = getIntent().getExtras().getInt("com.sylalin.app.intent.extra.packid");
		instalmentOrderStatus = getIntent().getExtras().getInt("com.sylalin.app.intent.extra.order.hd_pay", -1);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		// This list must exist before requestPackInfo, because the fill methods clear and refill
		// it and the callback then passes it to checkInstalmentUser.
		productsModels = new ArrayList<RequestProductsModel>();


		// initView has to run before the request. The result callback writes straight into the
		// bound views and the payment radio buttons.
		initView();
		requestPackInfo(packId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared selection flag in PsPushUserData to 0 when this screen goes away.
		PsPushUserData.setIsSelected(0);
	}

	/**
	 * Registered on both the address bar and the list adapter. setHavePayData removes it from the
	 * address bar once the order is paid.
	 */
	private SelectionListener<Entry> mListener = new SelectionListener<Entry>() {

		@Override
		public void onSelectionChanged(Entry item, boolean selected) {
			if (item != null && item.getIntent() != null) {

			}
		}
	};

	private void initView()

	{
		mAddressBar = (AddressBar) findViewById(R.id.activity_address_bar);
		mAddressBar.setSelectionListener(mListener);
		mTvPostage = (TextView) findViewById(R.id.tv_postage);
		order_hd_change_pay = (TextView) findViewById(R.id.order_hd_change_pay);
		mTvTopbarTitle = (TextView) findViewById(R.id.tv_title);
		mTvTopbarTitle.setText(getString(R.string.title_order_pay));
		mBtnback = (Button) findViewById(R.id.btn_top_bar_left);
		mBtnback.setVisibility(View.VISIBLE);
		mBtnPay = (Button) findViewById(R.id.btn_pay_now);
		mListOrder = (ListView) findViewById(R.id.order_list);
		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(mListener);
		mListOrder.setAdapter(mEntryAdapter);
		mBtnback.setOnClickListener(this);
		mBtnPay.setOnClickListener(this);
		mRlNoPay = (LinearLayout) findViewById(R.id.rl_no_pay);
		mIODM = (ItemOrderDetailMessage) findViewById(R.id.iodm_payed);
		mActivityBottom = (RelativeLayout) findViewById(R.id.activity_bottom);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
		mTvSellerMsgInfo = (TextView) findViewById(R.id.tv_seller_msg_info);
		mTvOrderTotalPrice = (TextView) findViewById(R.id.tv_order_total_price);
		mTvCashCoupon = (TextView) findViewById(R.id.tv_cash_coupon);
		// Both text views live inside the order_price_time container, so the lookup is scoped to
		// that container.
		mOrderListPricetotal = (TextView) findViewById(R.id.order_price_time).findViewById(R.id.order_list_pricetotal);
		mOrderListTime = (TextView) findViewById(R.id.order_price_time).findViewById(R.id.order_list_time);
		mTvCancelOrder = (TextView) findViewById(R.id.tv_cancel_order);

		textHdPayState = (TextView) findViewById(R.id.textHdPayState);
		layoutHdPayState = (RelativeLayout) findViewById(R.id.layoutHdPayState);
		layoutHdPayState.setOnClickListener(this);

		mTvCancelOrder.setOnClickListener(this);
		order_hd_change_pay.setOnClickListener(this);


		// Called last. mRbAlipay, mRbWechat, mRbHdPay and layoutHdPay are not assigned in this
		// class, yet the fill methods and setLayoutHdPay use them.
		findPayView();

	}


	/**
	 * Does nothing on failure or on null data, so the screen keeps its initial layout. On success
	 * the work is posted to mHandler so the views are updated through that handler. The data type
	 * picks the path: OrderBaseInfoData goes to setHavePayData, OrderProductModel goes to
	 * setWillPayData.
	 */
	private void requestPackInfo(int packId) {
		PsAuthenServiceL.packOrderInfoRequest(packId, new RequestListener() {

			@Override
			public void onResult(int isSuccess, final Object data) {
				if (data != null && isSuccess == RequestListener.REQUEST_SUCCESS) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (data instanceof OrderBaseInfoData) {
								setHavePayData((OrderBaseInfoData) data);
							} else if (data instanceof OrderProductModel) {
								setWillPayData((OrderProductModel) data);
							}
							// Runs after the fill method so that productsModels already holds this
							// pack's products. It also runs when the data is neither type, with
							// whatever the list held before.
							orderPack.checkInstalmentUser(productsModels);
						}
					});

				}
			}

		});
	}

	private void setHavePayData(OrderBaseInfoData datas) {
		// Status 0 from the intent overrides the server value, so the status switch below falls
		// through to its default branch.
		if (instalmentOrderStatus == 0) {
			datas.setInstalmentOrderStatus(0);
		}
		orderBaseInfoData = datas;
		List<OrderProductInfoData> infoList = datas.getOrderInfoList();
		// The localized "sent" status name decides the list content. A shipped order shows its
		// logistics bills with the ItemOrderDelivered view instead of products, and productsModels
		// is not rebuilt in that case.
		if (!datas.getStatusName().equals(getResources().getString(R.string.user_center_order_type_send))) {
			setOrderListData(infoList);
		} else {
			List<UserCenterData> logisticBillList = datas.getLogisticBillList();
			// The adapter is cleared first. If the bill list is null the list stays empty and no
			// change notification is sent.
			mEntryAdapter.clear();
			if (logisticBillList != null) {
				for (UserCenterData userCenterData : logisticBillList) {
					userCenterData.setViewName(ItemOrderDelivered.class.getName());
					mEntryAdapter.add(userCenterData);
				}
				mEntryAdapter.notifyDataSetChanged();
			}
		}
		mAddressBar.populate(datas.getUserAddress());
		mAddressBar.hideGotoImageView();
		// parseInt throws NumberFormatException if payFrom is null or not numeric. Mapping: 1 (or
		// intent status 0) selects mRbAlipay, 2 selects mRbWechat, and any other number selects
		// mRbHdPay. For example, payFrom "3" with status -1 selects mRbHdPay.
		if (Integer.parseInt(datas.getPayFrom()) == 1 || instalmentOrderStatus == 0) {
			mRbAlipay.setChecked(true);
		} else {
			if (Integer.parseInt(datas.getPayFrom()) == 2) {
				mRbWechat.setChecked(true);
			} else {
				mRbHdPay.setChecked(true);
			}
		}
		// Only pay status "1" switches to the paid layout. Any other value keeps the layout as
		// inflated.
		if ("1".equals(datas.getPayStatus())) {
			mRlNoPay.setVisibility(View.GONE);
			mActivityBottom.setVisibility(View.GONE);
			mIODM.setVisibility(View.VISIBLE);
			mIODM.populate(datas);
			mAddressBar.setSelectionListener(null);
			mTvTopbarTitle.setText(getString(R.string.order_detail_title));
		}

		// These inherited fields carry the order number, amount and postage into the instalment
		// flow.
		hdOrderNo = datas.getPackNo();

		try {
			// Example: total "100.00" and coupon "10.00" give "90.0", since String.valueOf(double)
			// does not pad to two decimals. A parse failure is only printed, and hdTotalAmount
			// keeps its previous value.
			hdTotalAmount = String.valueOf(Double.valueOf(datas.getTotal()) - Double.valueOf(datas.getCouponTotal()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		hdPostage = datas.getPostage();
		// Buttons and the status bar are reset to their defaults first, so each status branch
		// below only states its differences.
		mBtnPay.setVisibility(View.VISIBLE);
		mTvCancelOrder.setVisibility(View.VISIBLE);
		layoutHdPayState.setVisibility(View.GONE);
		mBtnPay.setText(R.string.order_btn_pay_now);

		mTvCancelOrder.setText(R.string.cancel_order);

		layoutHdPayState.setVisibility(View.GONE);

		// Status 1 hides both buttons and the payment choice block rl_pay, and shows the review
		// text in the status bar.
		if (datas.getInstalmentOrderStatus() == 1) {//待审核
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);
			textHdPayState.setText(R.string.hd_review);
			layoutHdPayState.setVisibility(View.VISIBLE);
			rl_pay.setVisibility(View.GONE);

		} else if (datas.getInstalmentOrderStatus() == 2) {//还款通过
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);
			textHdPayState.setText(R.string.hd_repaymentr_passed);

		} else if (datas.getInstalmentOrderStatus() == 3) {//返回待修改
			layoutHdPayState.setVisibility(View.VISIBLE);
			order_hd_change_pay.setVisibility(View.VISIBLE);
			mBtnPay.setText(R.string.hd_change_info);
			mTvCancelOrder.setText(R.string.cancel_order);
			textHdPayState.setText(R.string.hd_back_to_modify);
			rl_pay.setVisibility(View.GONE);

		} else if (datas.getInstalmentOrderStatus() == 4) {//取消
			mBtnPay.setText(R.string.order_btn_pay_now);
			mTvCancelOrder.setText(R.string.cancel_order);
			textHdPayState.setText(R.string.hd_back_to_cance);
			layoutHdPayState.setVisibility(View.VISIBLE);

		} else if (datas.getInstalmentOrderStatus() == 5) {//拒绝
			// Status 5 overrides the radio choice made above and selects mRbWechat.
			mRbWechat.setChecked(true);
			mBtnPay.setText(R.string.order_btn_pay_now);
			textHdPayState.setText(R.string.hd_back_to_refuse);
			layoutHdPayState.setVisibility(View.VISIBLE);

		} else if (datas.getInstalmentOrderStatus() == 6) {//分期还款中
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);
			textHdPayState.setText(R.string.hd_installment_repayment);

		} else if (datas.getInstalmentOrderStatus() == 7) {
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);

			if (!datas.getStatusName().equals(getResources().getString(R.string.user_center_order_type_send))) {
				textHdPayState.setText("已支付");
			} else {
				textHdPayState.setText("已发货");
			}

		} else {
			mBtnPay.setText(R.string.order_btn_pay_now);

			mTvCancelOrder.setText(R.string.cancel_order);

			layoutHdPayState.setVisibility(View.GONE);
		}

	}

	/**
	 * The product list is built from three groups in a fixed order: full-free, then alone, then
	 * failed. The failed group is added only when non-empty. Its getProductList().getEntries()
	 * must not be null.
	 */
	private void setWillPayData(OrderProductModel datas) {
		if (datas == null) {
			return;
		}

		if (instalmentOrderStatus == 0) {
			datas.setInstalmentOrderStatus(0);
		}
		orderProductModel = datas;

		ListEntry listEntry = new ListEntry();
		ProductTypeModel fullFreeProduct = datas.getFullFreeProduct();
		ProductTypeModel aloneProduct = datas.getAloneProduct();
		ProductTypeModel failProduct = datas.getFailProduct();
		if (fullFreeProduct != null) {
			listEntry.addAll(fullFreeProduct.getProductList());
		}
		if (aloneProduct != null) {
			listEntry.addAll(aloneProduct.getProductList());
		}

		if (failProduct != null) {
			if (failProduct.getProductList().getEntries().size() > 0) {
				hasLoseProduct = true;
				listEntry.addAll(failProduct.getProductList());
			}
		}

		// For a shipped order the adapter is emptied, and productsModels keeps whatever it held
		// before.
		if (!datas.getStatusName().equals(getResources().getString(R.string.user_center_order_type_send))) {
			setOrderProduct(listEntry);
		} else {
			mEntryAdapter.clear();
		}

		mAddressBar.populate(datas.getContactInfoJson());
		mAddressBar.hideGotoImageView();
		if (Integer.parseInt(datas.getPayFrom()) == 1 || instalmentOrderStatus == 0) {
			mRbAlipay.setChecked(true);
		} else {
			if (Integer.parseInt(datas.getPayFrom()) == 2) {
				mRbWechat.setChecked(true);
			} else {
				mRbHdPay.setChecked(true);
			}
		}
		// Only pay status "0" fills the price summary. Every parseDouble here throws on a null or
		// non-numeric value.
		if ("0".equals(datas.getPayStatus())) {
			mIODM.setVisibility(View.GONE);
			mRlNoPay.setVisibility(View.VISIBLE);
			mActivityBottom.setVisibility(View.VISIBLE);

			// Postage goes through the order_unit_price format string.
			mTvPostage.setText(String.valueOf(String.format(getString(R.string.order_unit_price), datas.getPostageTotal())));
			double total = Double.parseDouble(datas.getTotal());
			mTvTopbarTitle.setText(getString(R.string.title_order_pay));
			// The literal text "null" is skipped along with empty text, so the memo field keeps
			// its layout text.
			if (!TextUtils.isEmpty(datas.getMemo()) && !datas.getMemo().equals("null")) {
				mTvSellerMsgInfo.setText(datas.getMemo());
			}
			// This total excludes postage. Example: total "1234.5" shows " ¥ 1234.50".
			mTvOrderTotalPrice.setText(" ¥ " + String.format("%.2f", Double.parseDouble("" + total)));
			mTvCashCoupon.setText((TextUtils.isEmpty(datas.getCouponTip()) ? "" : "(" + datas.getCouponTip() + ") ") + "¥ " + datas.getCouponTotal());

			// Example: total "1200.00" and coupon "250.00" give 950.0. That is below 999, so
			// setLayoutHdPay hides the instalment option.
			payFact = Double.parseDouble(datas.getTotal()) - Double.parseDouble(datas.getCouponTotal());
			String strPayFact = String.format("%.2f", payFact);
			// Html.fromHtml renders the label and the amount in one coloured, enlarged span.
			mOrderListPricetotal.setText(Html.fromHtml("<font color=#ff407d><big><big>" + getResources().getString(R.string.pay_fact) + "</big></big><big> ¥ " + strPayFact + "</big></font>"));
			mOrderListTime.setText(getResources().getString(R.string.create_order_time) + datas.getCreateTime());
		}

		hdOrderNo = datas.getPackNo();
		// Unlike setHavePayData, this recomputation has no try block, so a bad number throws out
		// of the posted Runnable.
		hdTotalAmount = String.valueOf(Double.valueOf(datas.getTotal()) - Double.valueOf(datas.getCouponTotal()));
		hdPostage = datas.getPostageTotal();
		mBtnPay.setVisibility(View.VISIBLE);
		mTvCancelOrder.setVisibility(View.VISIBLE);
		layoutHdPayState.setVisibility(View.GONE);
		if (datas.getInstalmentOrderStatus() == 1) {//待审核
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);
			textHdPayState.setText(R.string.hd_review);
			layoutHdPayState.setVisibility(View.VISIBLE);
			rl_pay.setVisibility(View.GONE);

		} else if (datas.getInstalmentOrderStatus() == 2) {//还款通过
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);
			textHdPayState.setText(R.string.hd_repaymentr_passed);

		} else if (datas.getInstalmentOrderStatus() == 3) {//返回待修改
			layoutHdPayState.setVisibility(View.VISIBLE);
			order_hd_change_pay.setVisibility(View.VISIBLE);
			mBtnPay.setText(R.string.hd_change_info);
			mTvCancelOrder.setText(R.string.cancel_order);
			textHdPayState.setText(R.string.hd_back_to_modify);
			rl_pay.setVisibility(View.GONE);

		} else if (datas.getInstalmentOrderStatus() == 4) {//取消
			mBtnPay.setText(R.string.order_btn_pay_now);
			mTvCancelOrder.setText(R.string.cancel_order);
			textHdPayState.setText(R.string.hd_back_to_cance);
			layoutHdPayState.setVisibility(View.VISIBLE);

		} else if (datas.getInstalmentOrderStatus() == 5) {//拒绝
			mRbWechat.setChecked(true);
			mBtnPay.setText(R.string.order_btn_pay_now);
			textHdPayState.setText(R.string.hd_back_to_refuse);
			layoutHdPayState.setVisibility(View.VISIBLE);

		} else if (datas.getInstalmentOrderStatus() == 6) {//分期还款中
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);
			textHdPayState.setText(R.string.hd_installment_repayment);

		} else if (datas.getInstalmentOrderStatus() == 7) {
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);

			if (!datas.getStatusName().equals(getResources().getString(R.string.user_center_order_type_send))) {
				textHdPayState.setText("已支付");
			} else {
				textHdPayState.setText("已发货");
			}

		} else {
			mBtnPay.setText(R.string.order_btn_pay_now);
			mTvCancelOrder.setText(R.string.cancel_order);
			layoutHdPayState.setVisibility(View.GONE);
		}

	}

	/**
	 * Hook from the base class. The instalment row is shown only when the inherited
	 * isOpenInstalment flag is set and payFact is at least 999. For example, 998.99 hides the row
	 * and 999.00 shows it.
	 */
	@Override
	protected void setLayoutHdPay() {

		// 实付款低于999时不显示分期付款
		if (isOpenInstalment) {
			if (payFact < 999) {
				layoutHdPay.setVisibility(View.GONE);
			} else {
				layoutHdPay.setVisibility(View.VISIBLE);

			}
		} else {
			layoutHdPay.setVisibility(View.GONE);
		}

	}

	/**
	 * Older fill path for OrderBaseInfoData. Here the shown total includes postage, and
	 * checkInstalmentUser is called directly on the unpaid branch. Example: total 100, postage 10
	 * and coupon 20 show a total of 110.00 and an amount due of 90.00.
	 */
	@Deprecated
	private void setData(OrderBaseInfoData datas) {
		if (instalmentOrderStatus == 0) {
			datas.setInstalmentOrderStatus(0);

		}
		orderBaseInfoData = datas;
		List<OrderProductInfoData> infoList = datas.getOrderInfoList();
		if (!datas.getStatusName().equals(getResources().getString(R.string.user_center_order_type_send))) {
			setOrderListData(infoList);
		} else {
			List<UserCenterData> logisticBillList = datas.getLogisticBillList();
			mEntryAdapter.clear();
			if (logisticBillList != null) {
				for (UserCenterData userCenterData : logisticBillList) {
					userCenterData.setViewName(ItemOrderDelivered.class.getName());
					mEntryAdapter.add(userCenterData);
				}
				mEntryAdapter.notifyDataSetChanged();
			}
		}
		mAddressBar.populate(datas.getUserAddress());
		mAddressBar.hideGotoImageView();
		if (Integer.parseInt(datas.getPayFrom()) == 1 || instalmentOrderStatus == 0) {
			mRbAlipay.setChecked(true);
		} else {
			if (Integer.parseInt(datas.getPayFrom()) == 2) {
				mRbWechat.setChecked(true);
			} else {
				mRbHdPay.setChecked(true);
			}
		}
		if ("0".equals(datas.getPayStatus())) {
			mIODM.setVisibility(View.GONE);
			mRlNoPay.setVisibility(View.VISIBLE);
			mActivityBottom.setVisibility(View.VISIBLE);
			mTvPostage.setText(String.valueOf(String.format(getString(R.string.order_unit_price), datas.getPostage())));
			double total = Double.parseDouble(datas.getTotal()) + Double.parseDouble(datas.getPostage());
			mTvTopbarTitle.setText(getString(R.string.title_order_pay));
			if (!TextUtils.isEmpty(datas.getMemo()) && !datas.getMemo().equals("null")) {
				mTvSellerMsgInfo.setText(datas.getMemo());
			}
			mTvOrderTotalPrice.setText(" ¥ " + String.format("%.2f", Double.parseDouble("" + total)));
			mTvCashCoupon.setText((TextUtils.isEmpty(datas.getCouponTip()) ? "" : "(" + datas.getCouponTip() + ") ") + "¥ " + datas.getCouponTotal());
			String strPayFact = String.format("%.2f", Double.parseDouble(datas.getTotal()) + Double.parseDouble(datas.getPostage()) - Double.parseDouble(datas.getCouponTotal()));
			mOrderListPricetotal.setText(Html.fromHtml("<font color=#ff407d><big><big>" + getResources().getString(R.string.pay_fact) + "</big></big><big> ¥ " + strPayFact + "</big></font>"));
			mOrderListTime.setText(getResources().getString(R.string.create_order_time) + datas.getCreateTime());

			checkInstalmentUser(productsModels);

		} else if ("1".equals(datas.getPayStatus())) {
			mRlNoPay.setVisibility(View.GONE);
			mActivityBottom.setVisibility(View.GONE);
			mIODM.setVisibility(View.VISIBLE);
			mIODM.populate(datas);
			mAddressBar.setSelectionListener(null);
			mTvTopbarTitle.setText(getString(R.string.order_detail_title));
		}

		hdOrderNo = datas.getPackNo();
		// The raw total is kept here, with no coupon subtracted.
		hdTotalAmount = datas.getTotal();
		hdPostage = datas.getPostage();
		mBtnPay.setVisibility(View.VISIBLE);
		mTvCancelOrder.setVisibility(View.VISIBLE);
		layoutHdPayState.setVisibility(View.GONE);
		if (datas.getInstalmentOrderStatus() == 1) {//待审核
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);
			textHdPayState.setText(R.string.hd_review);
			layoutHdPayState.setVisibility(View.VISIBLE);
			rl_pay.setVisibility(View.GONE);

		} else if (datas.getInstalmentOrderStatus() == 2) {//还款通过
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);
			textHdPayState.setText(R.string.hd_repaymentr_passed);

		} else if (datas.getInstalmentOrderStatus() == 3) {//返回待修改
			layoutHdPayState.setVisibility(View.VISIBLE);
			order_hd_change_pay.setVisibility(View.VISIBLE);
			mBtnPay.setText(R.string.hd_change_info);
			mTvCancelOrder.setText(R.string.cancel_order);
			textHdPayState.setText(R.string.hd_back_to_modify);
			rl_pay.setVisibility(View.GONE);

		} else if (datas.getInstalmentOrderStatus() == 4) {//取消
			mBtnPay.setText(R.string.order_btn_pay_now);
			mTvCancelOrder.setText(R.string.cancel_order);
			textHdPayState.setText(R.string.hd_back_to_cance);
			layoutHdPayState.setVisibility(View.VISIBLE);

		} else if (datas.getInstalmentOrderStatus() == 5) {//拒绝
			mRbWechat.setChecked(true);
			mBtnPay.setText(R.string.order_btn_pay_now);
			textHdPayState.setText(R.string.hd_back_to_refuse);
			layoutHdPayState.setVisibility(View.VISIBLE);

		} else if (datas.getInstalmentOrderStatus() == 6) {//分期还款中
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);
			textHdPayState.setText(R.string.hd_installment_repayment);

		} else if (datas.getInstalmentOrderStatus() == 7) {
			mBtnPay.setVisibility(View.GONE);
			mTvCancelOrder.setVisibility(View.GONE);

			if (!datas.getStatusName().equals(getResources().getString(R.string.user_center_order_type_send))) {
				textHdPayState.setText("已支付");
			} else {
				textHdPayState.setText("已发货");
			}

		} else {
			mBtnPay.setText(R.string.order_btn_pay_now);
			mTvCancelOrder.setText(R.string.cancel_order);
			layoutHdPayState.setVisibility(View.GONE);
		}
	}


	/**
	 * productsModels is cleared so it mirrors only this list. Each item adds an ItemPayOrder row,
	 * a request model and an HdCommodityInfo for the instalment flow.
	 */
	private void setOrderListData(List<OrderProductInfoData> infoList) {

		productsModels.clear();

		for (int i = 0; i < infoList.size(); i++) {
			OrderProductInfoData item = infoList.get(i);
			item.setViewName(ItemPayOrder.class.getName());
			mEntryAdapter.add(item);

			RequestProductsModel requestProductsModel = new RequestProductsModel();
			requestProductsModel.setId(String.valueOf(item.getProductId()));
			requestProductsModel.setNum(String.valueOf(item.getNumProduct()));
			// A missing first or second attribute is sent as "0". For example, an item with only a
			// first attribute whose id is 12 yields "12" and "0".
			requestProductsModel.setVal_first_id(item.getFirst() == null ? "0" : String.valueOf(item.getFirst().getmId()));
			requestProductsModel.setVal_second_id(item.getSecond() == null ? "0" : String.valueOf(item.getSecond().getmId()));
			productsModels.add(requestProductsModel);

			HdCommodityInfo hdCommodityInfo = new HdCommodityInfo();
			hdCommodityInfo.setName(item.getName());
			hdCommodityInfo.setPictureUrl(item.getPicurl());
			hdCommodityInfo.setPrice(String.valueOf(item.getPriceTotal()));
			// The commodity description always carries an initial payment of "0".
			hdCommodityInfo.setInitialPayment("0");
			hdCommodityInfos.add(hdCommodityInfo);
		}
		mEntryAdapter.notifyDataSetChanged();
	}

	/**
	 * Every entry is cast to ProductOrder, so any other Entry type throws ClassCastException. The
	 * appreciation JSON is parsed into a list before the row is added.
	 */
	private void setOrderProduct(ListEntry list) {

		productsModels.clear();

		for (Entry entry : list.getEntries()) {
			ProductOrder item = (ProductOrder) entry;

			if (item.getAppreciationJson() != null) {
				ArrayList<Appreciation> appreciations = parseJsonString(item.getAppreciationJson());
				item.setAppreciationlist(appreciations);
			}

			item.setViewName(ItemPayOrderView.class.getName());
			mEntryAdapter.add(item);

			RequestProductsModel requestProductsModel = new RequestProductsModel();
			requestProductsModel.setId(String.valueOf(item.getProductId()));
			requestProductsModel.setNum(String.valueOf(item.getProductNum()));
			requestProductsModel.setVal_first_id(String.valueOf(item.getFirstAttrId()));
			requestProductsModel.setVal_second_id(String.valueOf(item.getSecondAttrId()));
			productsModels.add(requestProductsModel);

			HdCommodityInfo hdCommodityInfo = new HdCommodityInfo();
			hdCommodityInfo.setName(item.getProductName());
			hdCommodityInfo.setPictureUrl(item.getProductPicUrl());
			// The commodity price comes from the product's old price.
			hdCommodityInfo.setPrice(String.valueOf(item.getOldPrice()));
			hdCommodityInfo.setInitialPayment("0");
			hdCommodityInfos.add(hdCommodityInfo);
		}
		mEntryAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the JSONArray constructor can throw here, since the opt* readers do not. Malformed text
	 * therefore returns an empty list. Missing keys read as 0 or "", and the "appreciationId" key
	 * fills attrsId.
	 */
	private ArrayList<Appreciation> parseJsonString(String jsonStr)

	{
		JSONArray jsonArray;
		ArrayList<Appreciation> list = new ArrayList<Appreciation>();
		try

		{
			jsonArray = new JSONArray(jsonStr);
			if (jsonArray == null)

			{
				list = null;
			} else

			{
				for (int i = 0; i < jsonArray.length(); i++)

				{
					JSONObject object = jsonArray.optJSONObject(i);
					Appreciation appreciation = new Appreciation();
					appreciation.setId(object.optLong("id"));
					appreciation.setName(object.optString("name"));
					appreciation.setAttrsId(object.optInt("appreciationId"));
					appreciation.setImgUrl(object.optString("imgUrl"));
					appreciation.setPrice(object.optString("price"));
					appreciation.setInfo(object.optString("info"));
					appreciation.setType(object.optInt("type"));
					appreciation.setChooseStatus(object.optInt("chooseStatus"));
					list.add(appreciation);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * The unpaid model takes priority over the paid data. Before either loads the result is 0, so
	 * status-gated clicks do nothing special.
	 */
	private int getCurrentInstalmentStatus() {
		if (orderProductModel != null) {
			return orderProductModel.getInstalmentOrderStatus();
		}
		if (orderBaseInfoData != null) {
			return orderBaseInfoData.getInstalmentOrderStatus();
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_top_bar_left:
				finish();
				break;

			case R.id.btn_pay_now:
				// While the order is returned for changes, the pay button opens the records dialog
				// instead of paying.
				if (getCurrentInstalmentStatus() == 3) {//返回待修改去修改
					getAllCallRecordsDialog(1);
				} else {
					// The codes sent to the server differ from the payFrom values read in the fill
					// methods: mRbAlipay sends 2, mRbHdPay sends 3, and otherwise (mRbWechat)
					// sends 1.
					if (mRbAlipay.isChecked()) {
						orderPackPayRequest(2, packId);
					} else if (mRbHdPay.isChecked()) {//分期付款
						orderPackPayRequest(3, packId);
					} else {
						orderPackPayRequest(1, packId);
					}
				}

				break;

			case R.id.tv_cancel_order:// 取消订单
				// Deletion happens only after the user confirms in the dialog.
				dialogDeleteOrder(packId);
				break;

			case R.id.order_hd_change_pay:
				// Reopens this screen with status 0, so the new instance overrides the instalment
				// status and selects mRbAlipay, then closes this one.
				if (getCurrentInstalmentStatus() == 3) {//返回待修改

					instalmentOrderStatus = 0;
					Intent intent = new Intent(this, OrderPackInfoActivity.class);
					intent.putExtra("com.sylalin.app.intent.extra.packid", packId);
					intent.putExtra("com.sylalin.app.intent.order.from.userdetail", true);
					intent.putExtra("com.sylalin.app.intent.extra.order.hd_pay", instalmentOrderStatus);
					startActivity(intent);
					finish();
				}

				break;

			case R.id.layoutHdPayState:

				// Statuses 0 and 1 ignore the tap. The intro lookup is reached only when one data
				// object is non-null, because getCurrentInstalmentStatus returns 0 when both are
				// null.
				if (getCurrentInstalmentStatus() != 0 && getCurrentInstalmentStatus() != 1) {

					if (getCurrentInstalmentStatus() == 3) {//返回待修改去修改
						getAllCallRecordsDialog(1);
					} else {

						String intro = orderProductModel != null ? orderProductModel.getInstalmentOrderIntro() : orderBaseInfoData.getInstalmentOrderIntro();
						DialogUtils.showDialog(this, "分期付款", intro, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});

					}
				}

				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * The loading indicator is dismissed on every result. On success, data is cast to
	 * OrderPackData. On failure it is cast to String for the toast. payFrom picks the branch,
	 * using the same codes as onClick.
	 */
	private void orderPackPayRequest(final int payFrom, int packId){
		showLoading();
		OrderPackManger.orderPackPayRequest(packId, payFrom, new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				dismissLoading();
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					final OrderPackData payData = (OrderPackData) data;
					switch (payFrom) {
						case 2:
							Runnable payRunnable = new Runnable() {

								@Override
								public void run() {
									PayTask alipay = new PayTask(OrderPackInfoActivity.this);
									// PayTask.pay blocks until the payment UI returns, so it runs
									// on a new thread. Its result reaches mHandler as a message
									// with what set to 1.
									String result = alipay.pay(payData.getPayData());

									Message msg = new Message();
									msg.what = 1;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};
							Thread payThread = new Thread(payRunnable);
							payThread.start();
							break;
						case 1:
							// The PayReq is built field by field from the server response and sent
							// through the api created in onCreate.
							PayReq req = new PayReq();
							req.appId = "YOUR_WECHAT_APP_ID";
							req.partnerId = payData.getPartnerId();
							req.prepayId = payData.getPrepayId();
							req.nonceStr = payData.getNonceStr();
							req.timeStamp = payData.getTimeStamp();
							req.packageValue = payData.getPackageStr();
							req.sign = payData.getSign();
							api.sendReq(req);

							// The screen closes right after the request is handed off, without
							// waiting for a payment result here.
							finish();
							break;
						case 3:
							getInstalmentMobile();
							break;
					}
				} else {
					SylalinToast.toastShow((String) data);
				}
			}
		});
	}

	/**
	 * On success the shared unpaid-order count is decremented (3 becomes 2, and 0 becomes -1),
	 * RESULT_OK is set and the screen closes.
	 */
	private void deleteOrder(int id) {
		OrderManager.orderDeleteRequest(id, new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					int unPayNum = PsPushUserData.getUserUnpayNum();
					PsPushUserData.setUserUnpayNum(--unPayNum);
					setResult(RESULT_OK);
					finish();
				} else {
					// An empty error message produces no toast.
					if (!TextUtils.isEmpty((String) data)) {
						SylalinToast.toastShow((String) data);
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * The confirm button calls deleteOrder. The negative button only closes the dialog.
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
				}).setNegativeButton(getResources().getString(R.string.bt_quxiao), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alert.create().show();
	}

	/**
	 * This override and the ones below it only delegate to the base class.
	 */
	@Override
	public void isOpenInstalment(boolean isOpenInstalment, String mobile) {
		super.isOpenInstalment(isOpenInstalment, mobile);
	}

	@Override
	public void showLoading(String s) {
		super.showLoading(s);
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
	}

	@Override
	public void showError(String s) {
		super.showError(s);
	}

	@Override
	public void showException(String s) {
		super.showException(s);
	}

	@Override
	public void showNetError() {
		super.showNetError();
	}



}
