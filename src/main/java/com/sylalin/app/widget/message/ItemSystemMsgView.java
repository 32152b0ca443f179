/*
 * Renders one system-message row: an icon, a title, expandable content, a relative time, an unread
 * dot and, for some message types, old and new postage prices or a tip line. populate casts the
 * entry to SystemMessage, fills the row through setData and makes the whole row clickable and
 * long-clickable. Each gesture tags mData with its own action Intent and passes it to the
 * SelectionListener, which decides what to open.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.ExpandableTextView;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import utan.renyuxian.R;

public class ItemSystemMsgView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener,
        View.OnLongClickListener {

    /**
     * These values are compared with SystemMessage.getType in setData; each one decides which
     * extra views and which icon the row shows.
     */
    public static final int POSTAGE = 2;
    public static final int ORDER = 3;
    public static final int ACTIVE = 4;
    public static final int PRODUCT = 5;
    public static final int PRODUCT_PAYED = 13;
    public static final int PRODUCT_NOPAY_WITH_24_HOUR = 14;
    public static final int PRODUCT_SENDED = 15;
    public static final int TOPIC = 17;

    private SimpleDraweeView mSysMsgImageView;

    private TextView mSysMsgName;
    private ExpandableTextView mSysMsgLatestContent;
    private TextView mSysMsgLatestTime;
    private TextView mOldPostage;
    private TextView mNewPostage;
    private TextView mTips;
    private SystemMessage mData;
    private SelectionListener<Entry> mListener;
    private ImageView mRedPoint;
    private Context mContext;

    public ItemSystemMsgView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemSystemMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_system_msg_list, null);
        mSysMsgImageView = (SimpleDraweeView) convertView.findViewById(R.id.sys_msg_image);
        mRedPoint = (ImageView) convertView.findViewById(R.id.iv_red_point);
        mSysMsgName = (TextView) convertView.findViewById(R.id.sys_msg_name);
        mSysMsgLatestContent = (ExpandableTextView) convertView.findViewById(R.id.sys_msg_latest_content);
        mSysMsgLatestTime = (TextView) convertView.findViewById(R.id.sys_msg_latest_time);
        mOldPostage = (TextView) convertView.findViewById(R.id.tv_oldpostage);
        mNewPostage = (TextView) convertView.findViewById(R.id.tv_newpostage);
        mTips = (TextView) convertView.findViewById(R.id.tv_tips);

        addView(convertView);
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            mData = (SystemMessage) data;
            setData(mData);
            // Row handlers are attached only after mData is set, so onClick and onLongClick never
            // see a null message.
            setOnClickListener(this);
            setOnLongClickListener(this);
        }
    }

    private void setData(SystemMessage data) {
        // The dot is shown for unread messages and hidden once the message is read.
        if (data.getIsRead()) {
            mRedPoint.setVisibility(GONE);
        } else {
            mRedPoint.setVisibility(VISIBLE);
        }
        mSysMsgName.setText(data.getTitle());
        // Every optional view is hidden and the image cleared before the switch, so a reused row
        // does not keep the previous message's prices, tip or icon. Each case then turns on only
        // the views it needs.
        mOldPostage.setVisibility(View.GONE);
        mNewPostage.setVisibility(View.GONE);
        mTips.setVisibility(View.GONE);
        mSysMsgImageView.setImageURI((Uri) null);
        switch (data.getType()) {
            case POSTAGE:
                mOldPostage.setVisibility(View.VISIBLE);
                mNewPostage.setVisibility(View.VISIBLE);
                // Prices arrive as strings and are reformatted to two decimals, e.g. "8" gives "¥
                // 8.00" and "12.5" gives "¥ 12.50". A string that is not a number makes
                // parseDouble throw.
                mNewPostage.setText("¥ "
                        + String.format("%.2f", Double.parseDouble(data.getPostageNew()))
                );
                mOldPostage.setText("¥ "
                        + String.format("%.2f", Double.parseDouble(data.getPostageOld()))
                );
                // setFlags replaces the paint's flags, leaving only strike-through set on the old
                // price.
                mOldPostage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mSysMsgImageView.setImageURI(
                        getResourceUri(R.drawable.icon_system_msg_order)
                );
                break;
            case ORDER:
                mSysMsgImageView.setImageURI(
                        getResourceUri(R.drawable.icon_system_msg_postage)
                );
                break;
            case ACTIVE:
                mSysMsgImageView.setImageURI(Uri.parse(data.getPicUrl()));
                break;
            case PRODUCT:
                // The tip line appears only when the tips text is non-empty.
                if (TextUtils.isEmpty(data.getTips())) {
                    mTips.setVisibility(View.GONE);
                } else {
                    mTips.setVisibility(View.VISIBLE);
                    mTips.setText(data.getTips());
                }
                mSysMsgImageView.setImageURI(Uri.parse(data.getPicUrl()));
                break;
            case PRODUCT_PAYED:
            case PRODUCT_NOPAY_WITH_24_HOUR:
            case PRODUCT_SENDED:
                // These types show only the title, content and time; the image stays cleared from
                // the reset above.
                mOldPostage.setVisibility(View.GONE);
                mNewPostage.setVisibility(View.GONE);
                mTips.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mSysMsgLatestContent.setText(data.getContent());
        // createTime is in seconds, and multiplying by 1000L gives milliseconds (90 becomes
        // 90,000). That value is formatted as a date string and handed to DateUtils.getSpanTime.
        mSysMsgLatestTime.setText(
                DateUtils.getSpanTime(transferLongToDate("yyyy-MM-dd HH:mm:ss", data.getCreateTime() * 1000L))
        );
    }

    public Uri getResourceUri(int resId) {
        return Uri.parse("res://" + SylalinApplication.getInstance().getPackageName()
                + "/" + resId);
    }

    private String transferLongToDate(String dateFormat, Long millSec) {
        // A new formatter is made per call, using the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        // The detail action is written onto the shared mData object, overwriting any intent left
        // there by an earlier long click.
        if (mListener != null) {
            mData.setIntent(new Intent("renyuxian.intent.action.system.message.detail"));
            mSysMsgLatestContent.setDone();
            mListener.onSelectionChanged(mData, true);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mListener != null) {
            // A separate action lets the listener tell a long press apart from a plain click on
            // the same message.
            mData.setIntent(new Intent("renyuxian.intent.action.system..message.detail.onlongclick"));
            mListener.onSelectionChanged(mData, true);
        }
        // Returning true consumes the long press, so onClick does not also fire on release.
        return true;
    }

}
