/*
 * Shows one share-and-operate row inside a FrameLayout and forwards taps on its share area to a
 * SelectionListener. The constructor inflates the row once. populate then copies a
 * ShareAndOperateData entry into the view, setting the submit button's background and the "share
 * to" caption, and attaches the share-area click handler. The handler reads mListener and mData
 * only when tapped, so the listener can be set before or after populate. Both selection-state
 * methods are empty, so the row keeps no selected state.
 */
package com.sylalin.app.widget.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;

import utan.renyuxian.R;

public class ItemShareAndOperate extends FrameLayout implements Populatable<Entry>,
        Selectable<Entry> {

    private XButton mBtnSubmit;
    private LinearLayout mShareLayout;
    private TextView mShareToView;
    /**
     * Last entry accepted by populate. The share click reports this object, so it stays null until
     * a ShareAndOperateData has been populated.
     */
    private ShareAndOperateData mData;
    private SelectionListener<Entry> mListener;

    public ItemShareAndOperate(Context context) {
        this(context, null);
    }

    public ItemShareAndOperate(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // Inflating with a null root drops the layout root's own layout attributes, so the row
        // gets FrameLayout's default parameters when it is added below.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.item_share_and_operate,
                null, false);

        mBtnSubmit = (XButton) mView.findViewById(R.id.btn_submit);
        mShareLayout = (LinearLayout) mView.findViewById(R.id.ll_share);
        mShareToView = (TextView) mView.findViewById(R.id.tv_share_to);
        addView(mView);
    }


    @Override
    public void setXSelected(boolean selected) {
    }

    @Override
    public void setSelectable(boolean selectable) {
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    private void setData(ShareAndOperateData data) {
        // A resource id of 0 means no button: the button is hidden instead of being given a
        // background. For example, resId 0 gives GONE, and any other id becomes the background.
        if (data.getResId() != 0) {
            mBtnSubmit.setBackgroundResource(data.getResId());
        } else {
            mBtnSubmit.setVisibility(View.GONE);
        }
        // share_to is a format string, and the entry's title fills its placeholder.
        mShareToView.setText(String.format(getResources().getString(R.string.share_to),
                data.getTitle()));
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            // Entries of any other type skip setData and leave mData unchanged, but they still get
            // the click handler below.
            if (data instanceof ShareAndOperateData) {
                mData = ((ShareAndOperateData) data);
                setData(mData);
            }
            mShareLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSelectionChanged(mData, true);
                    }
                }
            });
        }

    }

    /**
     * Entry subtype carrying a row's title, button background id and share type. The string
     * constants name the share and operate types, and the arrays group them into fixed sets; for
     * example, SHARE_TYPE_CIRCLE_SHARE_ENUM holds only WEIXIN and FRIENDS.
     */
    public static final class ShareAndOperateData extends Entry {
        private static final long serialVersionUID = -5043375379049195425L;
        public static final String OPERATE_COPY_REPLY = "OPERATE_COPY_REPLY";
        public static final String OPERATE_TYPE_COPY = "COPY";
        public static final String OPERATE_TYPE_POST = "post";
        public static final String OPERATE_TYPE_REPLY = "REPLY";
    	public static final String SHARE_TYPE_ALL_ONLY_SHARE = "ALL_ONLY_SHARE";
		public static final String SHARE_TYPE_WEIXIN = "WEIXIN";
		public static final String SHARE_TYPE_FRIENDS = "FRIENDS";
		public static final String SHARE_TYPE_WEIBO = "WEIBO";
		public static final String SHARE_TYPE_PRODUCT = "PRODUCT";
		public static final String SHARE_TYPE_PRODUCT_BROSWER_SHARE = "PRODUCT_BROSWER_SHARE";
		public static final String SHARE_TYPE_PRODUCT_CIRCLE_SHARE = "PRODUCT_CIRCLE_SHARE";
        public static final String[] OPERATE_TYPE_COPY_REPLY_ENUM = new String[] {
                OPERATE_TYPE_COPY, OPERATE_TYPE_REPLY
        };
        
        public static final String[] SHARE_TYPE_ALL_ONLY_SHARE_ENUM = new String[] {
        	SHARE_TYPE_WEIXIN, SHARE_TYPE_FRIENDS, SHARE_TYPE_WEIBO
        };
        
        public static final String[] SHARE_TYPE_PRODUCT_SHARE_ENUM = new String[] {
            SHARE_TYPE_PRODUCT, SHARE_TYPE_WEIXIN, SHARE_TYPE_FRIENDS, SHARE_TYPE_WEIBO
        };
        
        public static final String[] SHARE_TYPE_CIRCLE_SHARE_ENUM = new String[] {
            SHARE_TYPE_WEIXIN, SHARE_TYPE_FRIENDS
        };

        private String mTitle;
        /**
         * Boxed id that setData compares with 0, where 0 hides the submit button.
         */
        private Integer mResId;
        private String mShareType;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public Integer getResId() {
            return mResId;
        }

        public void setResId(Integer resId) {
            this.mResId = resId;
        }

        public String getShareType() {
			return mShareType;
		}

		public void setShareType(String shareType) {
			this.mShareType = shareType;
		}
    }

}
