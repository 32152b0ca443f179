/*
 * Renders the order summary block of an order detail screen from an OrderBaseInfoData: freight,
 * payment-method icon, status, amount paid after coupon, creation time, seller memo, totals,
 * logistics and an instalment state row. initView inflates the layout once and caches its child
 * views, and populate casts the entry and passes it to setData, which fills those views and keeps
 * the data in orderBaseInfoData. Both click listeners read that stored field, so they depend on
 * populate having run with a non-null entry first. The instalment status code decides both the
 * status text and whether the instalment row stays visible.
 */
package com.sylalin.app.widget.product;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.product.OrderBaseInfoData;
import com.sylalin.app.utils.DialogUtils;
import com.sylalin.app.widget.Populatable;

import utan.renyuxian.R;

public class ItemOrderDetailMessage extends LinearLayout implements Populatable<Entry> {

	private TextView mExpressFreight;
	private ImageView mPayMethod;
	private TextView mOrderStatus;
	private TextView mOrderListPricetotal;
	private TextView mOrderListTime;
	private TextView mLogisticsMessageSource;
	private TextView mLogisticsMessageNumber;
	private LinearLayout mLogistics;
	private View mLogisticsLine;
	private View lineView;
	private TextView mTvSellerMsgInfo;
	private TextView mTvOrderTotalPrice;
	private TextView mTvCashCoupon;
	private RelativeLayout mRlPayMethod;
	private View mViewPayMethodLine;

	private TextView textHdPayState;
	private RelativeLayout layoutHdPayState;
	/**
	 * Last data given to setData; the status and instalment-row click listeners read it, so it
	 * stays null until populate receives a non-null entry.
	 */
	private OrderBaseInfoData orderBaseInfoData;

	public ItemOrderDetailMessage(Context context) {
		this(context, null);
	}

	public ItemOrderDetailMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View content = LayoutInflater.from(getContext()).inflate(
				R.layout.item_orderdetail_message, null);
		mExpressFreight = (TextView) content
				.findViewById(R.id.express_freight);
		mPayMethod = (ImageView) content.findViewById(R.id.pay_method);
		mOrderStatus = (TextView) content.findViewById(R.id.order_status);
		mOrderStatus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the instalment detail page only when the order has an instalment status;
				// in setData a status of 0 falls to the final else, which hides the instalment
				// row.
				if(orderBaseInfoData.getInstalmentOrderStatus()!= 0){
					SylalinApplication.getInstance().gotoBroswer(
							getResources().getString(R.string.hd_instalment_detail_url));
				}
			}
		});
		// Price, time and logistics views are looked up inside their container views
		// (order_price_time, order_logistics_message), so these ids only need to be unique within
		// those subtrees.
		mOrderListPricetotal = (TextView) content
				.findViewById(R.id.order_price_time).findViewById(
						R.id.order_list_pricetotal);
		mOrderListTime = (TextView) content.findViewById(R.id.order_price_time)
				.findViewById(R.id.order_list_time);
		mLogisticsMessageSource = (TextView) content
				.findViewById(R.id.order_logistics_message).findViewById(
						R.id.logistics_message_source);
		mLogisticsMessageNumber = (TextView) content
				.findViewById(R.id.order_logistics_message).findViewById(
						R.id.logistics_message_number);
		mLogistics = (LinearLayout) content.findViewById(
				R.id.order_logistics_message).findViewById(R.id.logistics);
		mLogisticsLine = content.findViewById(
				R.id.order_logistics_message).findViewById(R.id.logistics_line);
		lineView = content.findViewById(R.id.line_view);
		mTvSellerMsgInfo = (TextView) content
				.findViewById(R.id.tv_seller_msg_info);
		mTvOrderTotalPrice = (TextView) content
				.findViewById(R.id.tv_order_total_price);
		mTvCashCoupon = (TextView) content.findViewById(R.id.tv_cash_coupon);
		mRlPayMethod = (RelativeLayout) content
				.findViewById(R.id.rl_pay_method);
		mViewPayMethodLine = content
				.findViewById(R.id.view_pay_method_line);

		// The content view has no parent yet at this point, so isShown() reports false and the
		// else branch makes the pay-method row and its divider visible.
		if (mRlPayMethod.isShown() && mViewPayMethodLine.isShown()) {
		} else {
			mRlPayMethod.setVisibility(View.VISIBLE);
			mViewPayMethodLine.setVisibility(View.VISIBLE);
		}

		textHdPayState = (TextView) content.findViewById(R.id.textHdPayState);
		layoutHdPayState = (RelativeLayout) content.findViewById(R.id.layoutHdPayState);
		layoutHdPayState.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog only opens for statuses other than 0 and 1, so tapping the row while
				// status is 1 does nothing; its body is the intro text carried in the order data.
				if(orderBaseInfoData.getInstalmentOrderStatus() != 0 
						&& orderBaseInfoData.getInstalmentOrderStatus() != 1){
					DialogUtils.showDialog(getContext(), "分期付款", 
							orderBaseInfoData.getInstalmentOrderIntro(), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
				}
			}
		});
		
		addView(content);
	}

	private void setData(OrderBaseInfoData infoList) {
		orderBaseInfoData = infoList;
		mExpressFreight.setText(" ¥ " + infoList.getPostage());

		// payFrom must be an integer string or parseInt throws NumberFormatException. Values 1, 2
		// and 3 pick icons, 8 hides the row and its divider, and anything else shows the generic
		// icon. Nothing in setData makes them visible again after 8.
		switch (Integer.parseInt(infoList.getPayFrom())) {
		case 1:
			mPayMethod.setImageResource(R.drawable.app_icon_weichat);
			break;
		case 2:
			mPayMethod.setImageResource(R.drawable.app_icon_alipay);
			break;
		case 3:
			mPayMethod.setImageResource(R.drawable.app_icon_hd);
			break;
		case 8:
			mRlPayMethod.setVisibility(View.GONE);
			mViewPayMethodLine.setVisibility(View.GONE);
			break;
		default:
			mPayMethod.setImageResource(R.drawable.image_other_pay);
			break;
		}
		mOrderStatus.setText(infoList.getStatusName());
		// Amount paid is total minus couponTotal at two decimals. For example, total "100" and
		// couponTotal "15.5" give "84.50". Both strings must parse as doubles.
		String strPayFact = String.format("%.2f", (Double.parseDouble(infoList
				.getTotal()) - Double.parseDouble(infoList.getCouponTotal())));
		// Html.fromHtml colours the whole text, enlarges the label two steps and the amount one
		// step.
		mOrderListPricetotal.setText(Html.fromHtml("<font color=#ff407d><big><big>"
				+ getResources().getString(R.string.pay_fact)
				+ "</big></big><big> ¥ " + strPayFact + "</big></font>"));
		mOrderListTime.setText(getResources().getString(R.string.create_order_time) + infoList.getCreateTime());
		mOrderListTime.setText(getResources().getString(R.string.create_order_time) + infoList.getCreateTime());
		mTvSellerMsgInfo.setText(infoList.getMemo());
		String strTotalPrice = String.format("%.2f",
				Double.parseDouble(infoList.getTotal()));
		mTvOrderTotalPrice.setText("¥ " + strTotalPrice);
		// The coupon amount is shown as received, without the two-decimal formatting applied to
		// the totals.
		mTvCashCoupon.setText("¥ " + infoList.getCouponTotal());

		// Logistics details appear only when both the company name and billing number are
		// non-empty. mLogisticsLine stays gone in both branches.
		if (infoList.getLogisticCompanyName().equals("") || infoList.getLogisticBillingNo().equals("")) {
			mLogistics.setVisibility(View.GONE);
			mLogisticsLine.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			mLogistics.setVisibility(View.VISIBLE);
			mLogisticsLine.setVisibility(View.GONE);
			lineView.setVisibility(View.VISIBLE);
			mLogisticsMessageSource.setText(getResources().getString(
					R.string.logistics_message_source)
					+ infoList.getLogisticCompanyName());
			mLogisticsMessageNumber.setText(getResources().getString(
					R.string.logistics_message_number)
					+ infoList.getLogisticBillingNo());
		}

		// Shown first; the shipped checks and the final else hide it again.
		layoutHdPayState.setVisibility(View.VISIBLE);
		// Statuses 1 to 6 replace the status text taken from getStatusName with a fixed instalment
		// literal and set the row label. Any other value, 0 included, hides the instalment row.
		if(infoList.getInstalmentOrderStatus() == 1){ 
			//审批中
			textHdPayState.setText(R.string.hd_review);
			mOrderStatus.setText("分期审批中?");
			if(infoList.getStatusName().trim().equals("已发货")){
				layoutHdPayState.setVisibility(View.GONE);
			} 
		} else if(infoList.getInstalmentOrderStatus() == 2){ //审批通过
			textHdPayState.setText(R.string.hd_back_to_modify);
			mOrderStatus.setText("分期申请已通过?");
			if(infoList.getStatusName().trim().equals("已发货")){
				// Only status 2 puts the shipped status text back into mOrderStatus; the other
				// statuses keep their instalment literal even when the order is shipped.
				mOrderStatus.setText("已发货");
				layoutHdPayState.setVisibility(View.GONE);
			}
		} else if(infoList.getInstalmentOrderStatus() == 3){ //已打回
			textHdPayState.setText(R.string.hd_back_to_modify);
			mOrderStatus.setText("分期已打回?");
			if(infoList.getStatusName().trim().equals("已发货")){
				layoutHdPayState.setVisibility(View.GONE);
			}
		} else if(infoList.getInstalmentOrderStatus() == 4){ //已取消
			textHdPayState.setText(R.string.hd_back_to_cance);
			mOrderStatus.setText("分期被已取消?");
			if(infoList.getStatusName().trim().equals("已发货")){
				layoutHdPayState.setVisibility(View.GONE);
			}
		} else if(infoList.getInstalmentOrderStatus() == 5){ //已拒绝
			textHdPayState.setText(R.string.hd_back_to_refuse);
			mOrderStatus.setText("分期被拒绝?");
			if(infoList.getStatusName().trim().equals("已发货")){
				layoutHdPayState.setVisibility(View.GONE);
			}
		} else if(infoList.getInstalmentOrderStatus() == 6){ //还款中
			textHdPayState.setText(R.string.hd_repaymentr_in);
			mOrderStatus.setText(getResources().getText(R.string.hd_repaymentr_in) + "?");
			mOrderStatus.setText("分期还款中?");
			if(infoList.getStatusName().trim().equals("已发货")){
				layoutHdPayState.setVisibility(View.GONE);
			}
		} else {
			layoutHdPayState.setVisibility(View.GONE);
		}
	}

	@Override
	public void populate(Entry data) {
		// A null entry leaves the views showing their previous contents. Any non-null Entry that
		// is not an OrderBaseInfoData makes the cast throw ClassCastException.
		if (data == null)
			return;
		setData((OrderBaseInfoData) data);
	}
}
