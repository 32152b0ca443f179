/*
 * Builds one row of the favourites list: a header with the author's avatar, name, type badge, sex
 * icon and time, and a body view chosen by the item's type. populate stores the item, fills the
 * header, replaces the body with a newly created child view and wires this row's click and
 * long-click handlers. A click or long click sets an action intent on the stored item and passes
 * the item to the selection listener. setSelectionListener forwards the listener to the current
 * body, so the body receives it only when populate has already run.
 */
package com.sylalin.app.widget.collection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

/**
 * 收藏列表的item
 */
public class ItemCollectionView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>,
        View.OnClickListener, View.OnLongClickListener {

    private Context mContext;

    /**
     * Set by setSelectionListener; while null, clicks do nothing and long clicks are only
     * consumed.
     */
    private SelectionListener<Entry> mListener;

    /**
     * The item last given to populate; the click handlers write their intent into it.
     */
    private CollectionData mData;

    private CircularImage mAvatar;

    private TextView mRealName;

    private ImageView mUserType;

    private ImageView mUserSex;

    private TextView mPublishTime;

    private LinearLayout mCollectionLayout;

    /**
     * These hold the most recently created body of each kind; setSelectionListener uses the one
     * matching the current child.
     */
    private LayoutCollectionUrlView collectionUrlView;

    private LayoutCollectionAudioView collectionAudioView;

    private LayoutCollectionReplyView collectionReplyView;

    private LayoutCollectionOrginalView collectionOrginalView;

    public ItemCollectionView(Context context) {
        // Delegates with null attributes, so initView has already run before this assignment.
        this(context, null);
        this.mContext = context;
    }

    public ItemCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added, so the layout root's own layout parameters are
        // replaced by defaults.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_collection, null);
        mAvatar = (CircularImage) convertView.findViewById(R.id.circle_user_photo);
        mRealName = (TextView) convertView.findViewById(R.id.circle_user_name);
        mUserType = (ImageView) convertView.findViewById(R.id.circle_user_type);
        mUserSex = (ImageView) convertView.findViewById(R.id.circle_user_sex);
        mPublishTime = (TextView) convertView.findViewById(R.id.tv_created_time);
        mCollectionLayout = (LinearLayout) convertView.findViewById(R.id.fl_collection);
        addView(convertView);
    }

    @Override
    public void populate(Entry data) {
        // A null entry leaves the row, its data and its listeners as they were.
        if (data != null) {
            // The entry must be a CollectionData; any other type fails this cast.
            this.mData = (CollectionData) data;
            setData(mData);
            this.setOnClickListener(this);
            this.setOnLongClickListener(this);
        }
    }

    private void setData(CollectionData data) {
        // The avatar is loaded only when the value begins with "http". Otherwise the image view
        // is cleared, which matters when views are reused.
        if (!TextUtils.isEmpty(data.getUser().getAvatar())
                && data.getUser().getAvatar().startsWith("http")) {
            ImageLoader.display(mAvatar, data.getUser().getAvatar());
        } else {
            // Asking for no picture also keeps a load still under way for the previous user
            // from showing it.
            ImageLoader.display(mAvatar, null);
            mAvatar.setImageDrawable(null);
        }
        mRealName.setText(data.getUser().getRealName());
        // A userType of 0 hides the badge. Any other type shows it again, so a reused view is
        // correct for later typed users.
        if (data.getUser().getUserType() != 0) {
            mUserType.setVisibility(View.VISIBLE);
            // The resource id comes from the user type, and the bounds are set to the drawable's
            // minimum size.
            Drawable userTypeDrawable = getResources().getDrawable(
                    UserPropertiesUtils.getUserTypeRes(data.getUser().getUserType()));
            userTypeDrawable.setBounds(0, 0, userTypeDrawable.getMinimumWidth(),
                    userTypeDrawable.getMinimumHeight());
            mUserType.setImageDrawable(userTypeDrawable);
        } else {
            mUserType.setVisibility(View.INVISIBLE);
        }
        Drawable sexDrawable = getResources().getDrawable(
                UserPropertiesUtils.getUserSexRes(data.getUser().getSex().intValue()));
        sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
        mUserSex.setImageDrawable(sexDrawable);
        mPublishTime.setText(DateUtils.formatTime(data.getCreateTime() / 10000L));

        // Removing the old body first keeps at most one child in this layout, which
        // setSelectionListener relies on when it reads child 0.
        mCollectionLayout.removeAllViews();
        // White is restored each time because type 4 turns the body grey, and a reused row would
        // otherwise keep that colour.
        mCollectionLayout.setBackgroundResource(R.color.white);
        // Type 1 maps to the link body and type 4 to the audio body. Types 2 and 3 go to the
        // original or reply body by isReply, where 0 means original, and any other type leaves the
        // body empty.
        switch (data.getType()) {
            case 1:// 地址
                collectionUrlView = new LayoutCollectionUrlView(getContext());
                collectionUrlView.populate(data);
                mCollectionLayout.addView(collectionUrlView);
                break;
            case 2:// 字符串
            case 3:
                if (data.getIsReply() == 0) {// 原创
                    collectionOrginalView = new LayoutCollectionOrginalView(getContext());
                    collectionOrginalView.populate(data);
                    mCollectionLayout.addView(collectionOrginalView);
                } else {// 回复
                    collectionReplyView = new LayoutCollectionReplyView(getContext());
                    collectionReplyView.populate(data);
                    mCollectionLayout.addView(collectionReplyView);
                }
                break;
            case 4:
                collectionAudioView = new LayoutCollectionAudioView(getContext());
                collectionAudioView.populate(data);
                mCollectionLayout.addView(collectionAudioView);
                mCollectionLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
                break;

            default:
                break;
        }
        // The body container also gets this row's long-click handler; a long press on the child
        // body view is handled by that child's own handler.
        mCollectionLayout.setOnLongClickListener(this);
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
        // Only child 0 is checked; with an empty body, from an unknown type or no populate yet,
        // the listener is only stored here.
        if (mCollectionLayout.getChildCount() > 0) {
            View view = mCollectionLayout.getChildAt(0);
            if (view instanceof LayoutCollectionUrlView) {
                collectionUrlView.setSelectionListener(mListener);
            } else if (view instanceof LayoutCollectionAudioView) {
                collectionAudioView.setSelectionListener(mListener);
            } else if (view instanceof LayoutCollectionOrginalView) {
                collectionOrginalView.setSelectionListener(mListener);
            } else if (view instanceof LayoutCollectionReplyView) {
                collectionReplyView.setSelectionListener(mListener);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mData.setIntent(new Intent("renyuxian.intent.action.favorite.item.click"));
            // true marks the item selected; the listener tells a click from a long click by the
            // intent action set just before.
            mListener.onSelectionChanged(mData, true);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mListener != null) {
            mData.setIntent(new Intent("renyuxian.intent.action.favorite.item.longclick"));
            mListener.onSelectionChanged(mData, true);
        }
        // Returns true even without a listener, so the long press is always consumed.
        return true;
    }

}
