/*
 * Shows a user as a row with an avatar, a name and a user-type badge, and reports taps on the row.
 * populate casts the entry to a User, binds it through setData and only then makes the row
 * clickable. onClick then sets a fixed action on that user and passes the user to the listener
 * from setSelectionListener.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.User;

import utan.renyuxian.R;

public class ItemNoopenClassCoachView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener{

    private SimpleDraweeView mAvatarView;
    private TextView mRealNameView;
    private ImageView mUserTypeView;
    
    private User mData;
    private SelectionListener<Entry> mListener;
    
    public ItemNoopenClassCoachView(Context context) {
        this(context, null);
    }
    
    public ItemNoopenClassCoachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView() {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_noopen_class_coach, null);
        mAvatarView = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
        mUserTypeView = (ImageView) convertView.findViewById(R.id.iv_user_type);
        mRealNameView = (TextView) convertView.findViewById(R.id.tv_realname);
        addView(convertView);
    }
    
    private void setData(User user) {
        // The placeholder is chosen from the user's sex, so it shows while loading and whenever no
        // image URI has been set.
        mAvatarView.getHierarchy().setPlaceholderImage(
                UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex().intValue()));
        // Only avatar strings starting with "http" are loaded. Otherwise setImageURI is skipped,
        // and any image set by an earlier bind stays.
        if (!TextUtils.isEmpty(user.getAvatar())
                && user.getAvatar().startsWith("http")) {
            mAvatarView.setImageURI(Uri.parse(user.getAvatar()));
        }
        mRealNameView.setText(user.getRealName());
        // Type 0 hides the badge with INVISIBLE, which keeps its space in the row; any other type
        // sets the badge image from UserPropertiesUtils.
        if (user.getUserType() != 0) {
            mUserTypeView.setImageResource(UserPropertiesUtils.getUserTypeRes(user.getUserType()));
        } else {
            mUserTypeView.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void setSelectable(boolean selectable) {
    }


    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    @Override
    public void setXSelected(boolean selected) {
        
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing.
        if (mListener != null) {
            mData.setIntent(new Intent("renyuxian.intent.action.noopen.class.coach.click"));
            mListener.onSelectionChanged(mData, true);
        }
    }

    @Override
    public void populate(Entry data) {
        // Null entries are ignored and leave the old binding; the cast assumes every entry is a
        // User.
        if (data != null) {
            mData = (User)data;
            setData(mData);
            setOnClickListener(this);
        }
    }
}
