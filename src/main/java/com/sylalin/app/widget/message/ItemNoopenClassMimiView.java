/*
 * Shows a user as a tappable row with an avatar and a name, and refuses to open a conversation
 * with oneself. populate casts the entry to a User, binds avatar and name, then registers the row
 * as clickable. onClick compares that user's id with the current push user id. On a match it shows
 * a toast; otherwise it hands the user, with a contact action set, to the listener.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.User;

import utan.renyuxian.R;

public class ItemNoopenClassMimiView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>, View.OnClickListener{

    private SimpleDraweeView mAvatarView;
    private TextView mRealNameView;
    
    private User mData;
    private SelectionListener<Entry> mListener;
    private Context mContext;
    
    public ItemNoopenClassMimiView(Context context) {
        this(context, null);
        mContext = context;
    }
    
    public ItemNoopenClassMimiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    
    private void initView() {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_noopen_class_mimi, null);
        mAvatarView = (SimpleDraweeView) convertView.findViewById(R.id.not_open_class_mimi_thumber);
        mRealNameView = (TextView) convertView.findViewById(R.id.not_open_class_mimi_name);
        addView(convertView);
    }
    
    private void setData(User user) {
        // The placeholder is chosen from the user's sex. Avatar strings not starting with "http"
        // are not loaded, so the placeholder or an earlier bind's image remains.
        mAvatarView.getHierarchy().setPlaceholderImage(
                UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex().intValue()));
        if (!TextUtils.isEmpty(user.getAvatar())
                && user.getAvatar().startsWith("http")) {
            mAvatarView.setImageURI(Uri.parse(user.getAvatar()));
        }
        mRealNameView.setText(user.getRealName());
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
        // Equal ids mean the row is the current user: a toast is shown and the listener is not
        // called. equals is called on the row's id, so that id must be non-null.
        if (mData.getUserId().equals(PsPushUserData.getUserId())) {
            SylalinToast.toastShow(getResources().getString(R.string.noopen_class_cannot_talk_to_self));
        } else if (mListener != null) {
            mData.setIntent(new Intent("renyuxian.intent.action.contact.mimi"));
            mListener.onSelectionChanged(mData, true);
        }
    }

    @Override
    public void populate(Entry data) {
        // Null entries leave the old binding in place, and any entry that is not a User fails the
        // cast.
        if (data != null) {
            mData = (User)data;
            setData(mData);
            setOnClickListener(this);
        }
    }
}
