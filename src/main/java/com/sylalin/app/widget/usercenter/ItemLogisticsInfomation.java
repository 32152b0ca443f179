/*
 * Shows one logistics row for a user-center item. The constructor inflates a layout into this
 * LinearLayout and hooks a click on the delivered section and a long press on the message section.
 * populate hands any non-null item to setData, which keeps it as UserCenterData and switches
 * sections on order type. The click opens the item's logistics URL through the application object,
 * and the long press copies its logistics number to the clipboard; both read the item kept by the
 * last populate.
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
import com.sylalin.app.data.ChatItem;
import com.sylalin.app.data.account.UserCenterData;
import com.sylalin.app.model.ToastUtil;
import com.sylalin.app.widget.Populatable;

import utan.renyuxian.R;

public class ItemLogisticsInfomation extends LinearLayout implements
        View.OnClickListener, View.OnLongClickListener, Populatable<ChatItem> {
    LinearLayout rlLogisticsPackage;
    TextView tvLogisticsPackageName;
    LinearLayout llLogisticsDelivered;
    TextView tvPicking;
    TextView tvLogisticsSource;
    TextView tvLogisticsNum;
    TextView tvLogisticsDelivered;
    LinearLayout rlLogisticsMsg;
    /**
     * Set by setData and read later by the click and long-press handlers, so they act on whatever
     * item was populated last.
     */
    private UserCenterData mUserCenterData;

    public ItemLogisticsInfomation(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here with null attrs, so every instance builds its
     * child views through initView.
     */
    public ItemLogisticsInfomation(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    @Override
    public void onClick(View v) {
        // Only the delivered section registers this listener in initView; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.ll_logistics_delivered:
                SylalinApplication.getInstance()
                        .openUrl(mUserCenterData.getLogisticsUrl());
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.rl_logistics_msg:
                clipLogisticBillingNo(mUserCenterData.getLogisticsNumber());
                break;
        }
        // True is returned for every view, which consumes the long press so no click is dispatched
        // after it.
        return true;
    }

    private void initView() {
        // With a null parent the XML root's layout attributes are not applied; addView then
        // attaches it as this view's child with default LinearLayout params.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.item_logistics_information, null);

        tvLogisticsPackageName = (TextView) view
                .findViewById(R.id.tv_logistics_package_name);
        llLogisticsDelivered = (LinearLayout) view
                .findViewById(R.id.ll_logistics_delivered);
        llLogisticsDelivered.setOnClickListener(this);
        tvPicking = (TextView) view.findViewById(R.id.tv_picking);

        rlLogisticsPackage = (LinearLayout) view
                .findViewById(R.id.rl_logistics_package);
        tvLogisticsSource = (TextView) view
                .findViewById(R.id.tv_logistics_source);
        tvLogisticsNum = (TextView) view.findViewById(R.id.tv_logistics_num);
        tvLogisticsDelivered = (TextView) view
                .findViewById(R.id.tv_logistics_delivered);

        rlLogisticsMsg = (LinearLayout) view
                .findViewById(R.id.rl_logistics_msg);
        rlLogisticsMsg.setOnLongClickListener(this);

        addView(view);
    }

    private void setData(ChatItem data) {
        // The cast means populate must receive a UserCenterData; any other ChatItem subtype throws
        // ClassCastException here.
        mUserCenterData = (UserCenterData) data;

        rlLogisticsPackage.setVisibility(View.VISIBLE);
        tvLogisticsPackageName.setText(mUserCenterData.getPackageName());

        // Order type is matched by string equality against a localized resource: a match shows the
        // message section and delivered link and hides the picking label, and anything else does
        // the reverse.
        if (mUserCenterData.getOrderType().equals(getResources().
                getString(R.string.user_center_order_type_send))) {
            rlLogisticsMsg.setVisibility(View.VISIBLE);
            llLogisticsDelivered.setVisibility(View.VISIBLE);
            tvPicking.setVisibility(View.GONE);

            tvLogisticsDelivered.setVisibility(View.VISIBLE);
            // Source and number are each inserted into their own format resource, so the label
            // text around them comes from resources.
            tvLogisticsSource.setText(String.format(getResources()
                            .getString(R.string.logistics_message_source),
                    mUserCenterData.getLogisticsSource()));
            tvLogisticsNum.setText(String.format(getResources()
                            .getString(R.string.logistics_message_number),
                    mUserCenterData.getLogisticsNumber()));
        } else {
            // Each branch sets the visibilities it depends on, so a reused row does not keep
            // whatever an earlier populate left shown.
            rlLogisticsMsg.setVisibility(View.GONE);
            llLogisticsDelivered.setVisibility(View.GONE);
            tvPicking.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void populate(ChatItem data) {
        // A null item is ignored, leaving the shown contents and the stored item from the previous
        // call.
        if (data != null) {
            setData(data);
        }
    }

    private void clipLogisticBillingNo(String content) {

        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "data" only describes the clip; the copied text is the logistics number passed
        // in, and a toast then confirms the copy.
        ClipData clip = ClipData.newPlainText("data", content);
        clipboard.setPrimaryClip(clip);
        ToastUtil.show(
                R.string.copy_logisticbillingno_success);
    }
}
