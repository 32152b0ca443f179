/*
 * Shows a saved reply: the reply text prefixed with the replied-to user's name, and below it that
 * user's avatar, name, sex icon and the post being answered, as text or picture. setData draws
 * everything from the item's replyContent, so an item without one leaves the views as inflated. A
 * tap on the picture asks the selection listener for the large picture, and a long press on the
 * view sends a long-click action.
 */
package com.sylalin.app.widget.collection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.CollectionData;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

/**
 * 回复
 */
public class LayoutCollectionReplyView extends LinearLayout implements Populatable<Entry>,
        Selectable<Entry>, View.OnClickListener, View.OnLongClickListener {

    private Context mContext;

    private SelectionListener<Entry> mListener;

    /**
     * Set by populate; both click handlers pass it on.
     */
    private CollectionData mData;

    // 被回复
    private CircularImage mReplyedUserAvatar;

    private ImageView mReplyedUserSex;

    private TextView mReplyedUserName;

    private TextView mReplyedContent;

    private ImageView mReplyedImage;

    // 回复
    private TextView mReplyContent;

    public LayoutCollectionReplyView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public LayoutCollectionReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View convertView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_collection_reply, null);
        mReplyContent = (TextView) convertView.findViewById(R.id.tv_collection_text);

        mReplyedContent = (TextView) convertView.findViewById(R.id.tv_replyed_text);
        mReplyedImage = (ImageView) convertView.findViewById(R.id.iv_collection_image);
        mReplyedUserAvatar = (CircularImage) convertView.findViewById(R.id.circle_user_photo);
        mReplyedUserSex = (ImageView) convertView.findViewById(R.id.circle_user_sex);
        mReplyedUserName = (TextView) convertView.findViewById(R.id.circle_user_name);

        addView(convertView);
    }

    private void setData(CollectionData data) {
        // With no replied-to item nothing here is filled in, and populate only sets the long-press
        // handler.
        if (data.getReplyContent() != null) {
            CollectionData replyData = data.getReplyContent();// 被回复

            String at = "@" + replyData.getUser().getRealName() + ":";
            // Joining with + turns the converted content into a plain String, so the two colour
            // spans below are the only styling in the result.
            String replyStr = at + StringUtils.convertNormalStringToSpannableString(data.getContent());
            SpannableString msp = new SpannableString(replyStr);
            // For the name "Lin" the prefix "@Lin:" has length 5: characters 0 to 4 are teal and
            // the rest, from 5 to the end, dark grey.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#65DBD9")), 0, at.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#404040")), at.length(),
                    replyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            mReplyContent.setText(msp);// 回复内容

            // Both are hidden first so only the one matching the replied-to type shows.
            mReplyedContent.setVisibility(View.GONE);
            mReplyedImage.setVisibility(View.GONE);
            // Here type 0 means text and every other value means a picture, which is a different
            // code set from the 2 and 3 that the original-post view uses.
            switch (replyData.getType()) {
                case 0:
                    mReplyedContent.setVisibility(View.VISIBLE);
                    mReplyedContent.setText(StringUtils.convertNormalStringToSpannableString(replyData
                            .getContent()));
                    break;
                default:
                    mReplyedImage.setVisibility(View.VISIBLE);
                    ImageLoader.display(mReplyedImage, replyData.getContent());
                    // The tap handler is set only when a picture is shown, so a text reply has no
                    // tap action.
                    mReplyedImage.setOnClickListener(this);
                    break;
            }

            // getSex is unboxed with intValue, so a replied-to user with no sex value throws here.
            Drawable sexDrawable = getResources().getDrawable(
                    UserPropertiesUtils.getUserSexRes(replyData.getUser().getSex().intValue()));
            sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(),
                    sexDrawable.getMinimumHeight());
            mReplyedUserSex.setImageDrawable(sexDrawable);

            // The avatar is loaded only when its address begins with http; otherwise the avatar
            // view is left as inflated.
            if (!TextUtils.isEmpty(replyData.getUser().getAvatar())
                    && replyData.getUser().getAvatar().startsWith("http")) {
                ImageLoader.display(mReplyedUserAvatar, replyData.getUser().getAvatar());
            }
            mReplyedUserName.setText(replyData.getUser().getRealName());
        }
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            this.mData = (CollectionData) data;
            setData(mData);
            this.setOnLongClickListener(this);
        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mData.setIntent(new Intent("renyuxian.intent.action.detail.pic"));
            mListener.onSelectionChanged(mData, true);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mListener != null) {
            mData.setIntent(new Intent("renyuxian.intent.action.favorite.item.longclick"));
            mListener.onSelectionChanged(mData, true);
        }
        // Always true, so the long press is consumed even without a listener.
        return true;
    }

}
