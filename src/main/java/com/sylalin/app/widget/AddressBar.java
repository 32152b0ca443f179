/*
 * Compound view that shows one UserAddress. populate casts the given Entry to UserAddress, fills
 * in address, mobile and name, and swaps the add-address panel for the address panel. Clicks
 * become SelectionListener callbacks. The inner add button passes the current address as it is. A
 * click on the bar itself first attaches a model Intent with a fixed action, creating an empty
 * address if none was populated. The selection-state methods do nothing, and in editor preview
 * nothing is inflated, so the view fields stay null there.
 */
package com.sylalin.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.UserAddress;
import com.sylalin.app.model.Intent;

import utan.renyuxian.R;

public class AddressBar extends LinearLayout implements Populatable<Entry>,
        Selectable<Entry> {

    private TextView mTvAddress;

    private TextView mTvMobile;

    private TextView mTvRealName;

    private RelativeLayout mRlAddress;

    private RelativeLayout mRlAddAddress;

    private SelectionListener<Entry> mListener;

    /**
     * Last address given to populate, or an empty one created by a bar click; null until either
     * happens.
     */
    private UserAddress mData;

    public AddressBar(Context context) {
        this(context, null);
    }

    public AddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipping inflation in edit mode keeps layout previews from running app code.
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.address_bar, null);
        mTvAddress = (TextView) contentView.findViewById(R.id.tv_address);
        mTvMobile = (TextView) contentView.findViewById(R.id.tv_mobile);
        mTvRealName = (TextView) contentView.findViewById(R.id.tv_realname);
        mRlAddress = (RelativeLayout) contentView.findViewById(R.id.rl_address);
        mRlAddAddress = (RelativeLayout) contentView
                .findViewById(R.id.rl_add_address);
        contentView.findViewById(R.id.btn_add).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // mData is still null here if populate has not been called yet.
                            mListener
                                    .onSelectionChanged(mData, true);
                        }

                    }
                });
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    Intent intent = new Intent();
                    intent.setAction("comkituri.app.intent.action.set.address");
                    // Created lazily so the listener always gets a non-null address carrying the
                    // intent, even before populate.
                    if (mData == null) {
                        mData = new UserAddress();
                    }
                    mData.setIntent(intent);
                    mListener
                            .onSelectionChanged(mData, true);
                }
            }
        });
        addView(contentView);
    }

    private void setData(UserAddress data) {
        // When no preformatted address is present, province, city and street are filled into
        // format_address in that order.
        if (TextUtils.isEmpty(data.getShowAddress())) {
            mTvAddress.setText(String.format(getResources().getString(
                    R.string.format_address), data.getProName(), data
                    .getCityName(), data.getAddress()));
        } else {
            mTvAddress.setText(data.getShowAddress());
        }
        mTvMobile.setText(data.getMobile());
        mTvRealName.setText(data.getRealname());
        // Once an address is shown, nothing in this class brings the add-address panel back.
        mRlAddress.setVisibility(View.VISIBLE);
        mRlAddAddress.setVisibility(View.GONE);
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            // Callers must pass a UserAddress, since any other Entry type fails this cast; a null
            // argument leaves the display unchanged.
            this.mData = (UserAddress) data;
            setData(mData);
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
    
    public void hideGotoImageView(){
        // Needs the inflated content, which edit mode skips.
        this.findViewById(R.id.ibtn_address).setVisibility(View.GONE);
    }

}
