/*
 * Renders one case item as a cover image with a title and reports a tap on its bar to a
 * SelectionListener. populate() stores the CaseData, and setData() loads the cover URL into the
 * Fresco SimpleDraweeView and the title into the TextView. The bar's click listener attaches an
 * Intent with a fixed action to the stored entry and hands the entry to onSelectionChanged.
 * Nothing is reported until both a listener and data are present.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.usercenter.CaseData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemUserCenterRenyuCase extends LinearLayout implements Populatable<Entry>, Selectable<Entry> {
    private SimpleDraweeView mIvPic;
    private LinearLayout mRlBar;
    private ImageView mIvConslation;
    private TextView mTvTitle;
    private SelectionListener<Entry> mListener;
    /**
     * Null until the first non-null populate(); the click handler checks it.
     */
    private CaseData mAnLiData = null;
    private View mLine;

    public ItemUserCenterRenyuCase(Context context) {
        this(context, null);
    }

    public ItemUserCenterRenyuCase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, then added as this layout's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.item_usercenter_renyu_case, null);
        initView(view);
        addView(view);
    }

    private void initView(View view) {
        mIvPic = (SimpleDraweeView)view.findViewById(R.id.iv_pic);
        mLine = view.findViewById(R.id.line);
        mRlBar = (LinearLayout)view.findViewById(R.id.rl_bar);
        mTvTitle = (TextView)view.findViewById(R.id.tv_title);
        // Only the bar gets a click listener here.
        mRlBar.setOnClickListener(listener);
    }

    private void setData(CaseData anLiData) {
        // The cover string is parsed into a Uri for Fresco to load; the title is set as it is.
        mIvPic.setImageURI(Uri.parse(anLiData.getCover()));
        mTvTitle.setText(anLiData.getTitle());

    }

    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            String action = "";
            switch (v.getId()) {

                case R.id.rl_bar:
                    action = "com.sylalin.wight.usercenter.ANLI.GUIDE";
                    break;
                default:
                    break;
            }

            if (mListener != null && mAnLiData != null) {
                Intent intent = new Intent();
                // This is the app's model Intent, not android.content.Intent; its action reaches
                // the listener on the entry itself.
                intent.setAction(action);
                mAnLiData.setIntent(intent);
                mListener.onSelectionChanged(mAnLiData, true);
            }
        }

    };

    @Override
    public void populate(Entry data) {
        // A null entry leaves the current cover and title in place; any other entry must be
        // CaseData.
        if (null != data) {
            mAnLiData = (CaseData)data;
            setData(mAnLiData);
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

}
