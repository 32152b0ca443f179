/*
 * Shows the logistics header of one package and offers two gestures on it. populate casts the
 * Entry to UserCenterData and sets the package name. When the entry's state title equals the send
 * string resource, the carrier and billing-number lines and the delivered link are shown;
 * otherwise the message row is hidden and the picking text is shown. A tap on the delivered row
 * opens the logistics detail web page for jumpUrl, and a long press on the message row copies the
 * billing number to the clipboard. Both gestures read mUserCenterData, so they rely on populate
 * having run.
 */
package com.sylalin.app.widget.usercenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.UserCenterData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.widget.Populatable;

import utan.renyuxian.R;

public class ItemLogisticsInformation extends LinearLayout implements Populatable<Entry>,
		View.OnClickListener,View.OnLongClickListener {
	
	TextView tvLogisticsPackageName;
	LinearLayout llLogisticsDelivered;
	TextView tvPicking;
	LinearLayout rlLogisticsPackage;
	TextView tvLogisticsSource;
	TextView tvLogisticsNum;
	TextView tvLogisticsDelivered;
	LinearLayout rlLogisticsMsg;
	
	private UserCenterData mUserCenterData;
	
	public ItemLogisticsInformation(Context context) {
		this(context, null);
	}
	
	public ItemLogisticsInformation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_logistics_delivered:
			SylalinApplication.getInstance().gotoLogisticsDetailWebActivity(mUserCenterData.jumpUrl);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.rl_logistics_msg:
			clipLogisticBillingNo(mUserCenterData.logisticBillingNo);
			break;

		default:
			break;
		}
		// Returning true marks every long press as handled, including ids the switch does not
		// match.
		return true;
	}

	private void initView() {
		// With a null root the layout's own layout_ attributes are dropped, and addView then gives
		// the view this LinearLayout's default parameters.
		View localView = LayoutInflater.from(getContext()).inflate(
			    R.layout.item_logistics_information, null);
         tvLogisticsPackageName = (TextView) localView.findViewById(R.id.tv_logistics_package_name);
         llLogisticsDelivered = (LinearLayout) localView.findViewById(R.id.ll_logistics_delivered);
         llLogisticsDelivered.setOnClickListener(this);
         tvPicking = (TextView) localView.findViewById(R.id.tv_picking);
         rlLogisticsPackage = (LinearLayout) localView.findViewById(R.id.rl_logistics_package);
         tvLogisticsSource = (TextView) localView.findViewById(R.id.tv_logistics_source);
         tvLogisticsNum = (TextView) localView.findViewById(R.id.tv_logistics_num);
         tvLogisticsDelivered = (TextView) localView.findViewById(R.id.tv_logistics_delivered);
         rlLogisticsMsg = (LinearLayout) localView.findViewById(R.id.rl_logistics_msg);
         rlLogisticsMsg.setOnLongClickListener(this);
		addView(localView);
	}
	
	private void setData(Entry data) {
		
		mUserCenterData = (UserCenterData) data;
		
		rlLogisticsPackage.setVisibility(View.VISIBLE);
		
		tvLogisticsPackageName.setText(mUserCenterData.packageName);
		
		// The branch is picked by comparing display text, so it matches only when stateTitle
		// equals the resource text of the current locale character for character.
		if (mUserCenterData.stateTitle.equals(getResources().getString(
				R.string.user_center_order_type_send))) {
			
			// Neither branch resets the views the other one turns on, so a second populate on the
			// same instance keeps the visibility left by the first; ItemOrderDelivered builds a
			// new instance for each populate.
			rlLogisticsMsg.setVisibility(View.VISIBLE);
			llLogisticsDelivered.setVisibility(View.VISIBLE);
			tvLogisticsDelivered.setVisibility(View.VISIBLE);
			
			// The resource string serves as the format pattern, with the company name as its
			// single argument.
			tvLogisticsSource.setText(String.format(getResources().getString(
					R.string.logistics_message_source),
					mUserCenterData.logisticCompanyName));
			tvLogisticsNum.setText(String.format(getResources().getString(
					R.string.logistics_message_number),
					mUserCenterData.logisticBillingNo));
		} else {
			rlLogisticsMsg.setVisibility(View.GONE);
			tvPicking.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			setData(data);
		}
	}

	private void clipLogisticBillingNo(String logisticBillingNo) {
		ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// The label "data" only describes the clip; the pasted text is the billing number alone.
		ClipData clip = ClipData.newPlainText("data", logisticBillingNo) ;
		clipboard.setPrimaryClip(clip);
		SylalinToast.toastShow(R.string.copy_logisticbillingno_success);
	}
}
