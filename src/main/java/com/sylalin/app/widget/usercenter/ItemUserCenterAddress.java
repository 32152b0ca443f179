/*
 * Shows one saved address as a list row and reports taps on it to a SelectionListener. populate()
 * casts the entry to UserAddress, and setData() copies the name, phone, default tag and a joined
 * address line into the inflated views. Both click targets share one listener. It stamps an action
 * onto the entry's Intent and passes that same entry to onSelectionChanged, so the receiver tells
 * a row tap from a check-icon tap by the action alone.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.UserAddress;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemUserCenterAddress extends RelativeLayout implements Populatable<Entry>, Selectable<Entry> {

    /**
     * Set by setSelectionListener(); while it is null, taps do nothing.
     */
    private SelectionListener<Entry> mListener;

    /**
     * Null until populate() gets a non-null entry; the click listener checks it, so a tap before
     * data arrives is dropped.
     */
    private UserAddress mUserAddressData = null;

    private Context mContext;

    private TextView mUserAddressHostName;

    private TextView mUserAddressDefault;
    
    private TextView mUserAddress;
    
    private TextView mUserAddressPhone;
    
    private LinearLayout mLlUserAddress;
    
    private ImageView mUserAddressSure;

    public ItemUserCenterAddress(Context context) {
        this(context, null);
    }

    public ItemUserCenterAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent, then added as the only child of this RelativeLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_personal_address, null);
        initView(view);
        addView(view);
    }

    private void initView(View view) {
    	
    	mUserAddressHostName = (TextView) view.findViewById(R.id.user_address_name);
        mUserAddressDefault = (TextView) view.findViewById(R.id.user_address_default);
        mUserAddress = (TextView) view.findViewById(R.id.user_address);
        mUserAddressPhone = (TextView) view.findViewById(R.id.user_address_phone);
        mLlUserAddress = (LinearLayout) view.findViewById(R.id.ll_user_address);
        mUserAddressSure = (ImageView) view.findViewById(R.id.user_address_sure);
        // The whole row is only clickable while choosing an address
        if (PsPushUserData.getIsSelected() == 1) {
        	mLlUserAddress.setOnClickListener(listener);
        } else {
        	mLlUserAddress.setOnClickListener(null);
        }
        // Unlike the row, the check icon gets the listener in both states. The selection flag is
        // read only once, when the view is built, so a later change to it does not affect a view
        // that already exists.
        mUserAddressSure.setOnClickListener(listener);
    }
    
    private void setData(UserAddress userAddress) {
    	mUserAddressData = userAddress;
    	mUserAddressHostName.setText(userAddress.getRealname());
    	// The tag is shown only for value 1 and is hidden explicitly otherwise, because populate()
    	// can run again on the same view for another address.
    	if (userAddress.getIsDefault() == 1) {
    		mUserAddressDefault.setVisibility(View.VISIBLE);
    	} else {
    		mUserAddressDefault.setVisibility(View.GONE);
    	}
    	mUserAddressPhone.setText(userAddress.getMobile());
    	// Province, city and street are joined with single spaces, so parts X, Y and Z give "X Y
    	// Z".
    	mUserAddress.setText(userAddress.getProName()+" "+userAddress.getCityName()+" "+userAddress.getAddress());
    }

    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View view) {
        	// Stays empty for an unmatched view id; the entry is then still reported, with an
        	// empty action.
        	String action = "";
            switch (view.getId()) {
                case R.id.ll_user_address:
                	action = "com.sylalin.app.ui.usercenter.item.select";
                	break;
                case R.id.user_address_sure:
                	action = "com.sylalin.app.ui.usercenter.item";
                    break;
                default:
                	break;
            }

            if (mListener != null && mUserAddressData != null) {
                Intent intent = new Intent();
                intent.setAction(action);
                // The action travels on the entry itself, so the listener reads it from the Intent
                // attached to mUserAddressData and not from an argument.
                mUserAddressData.setIntent(intent);
                mListener.onSelectionChanged(mUserAddressData, true);
            }
        }
    };

    @Override
    public void populate(Entry data) {
        // A null entry leaves the previous content in place; any other entry must be a
        // UserAddress, or the cast throws ClassCastException.
        if (null != data) {
        	setData((UserAddress)data);
        }
    }

    /**
     * Both Selectable state methods do nothing; only the listener affects this row.
     */
    @Override
    public void setSelectable(boolean selectable) {
    }

    @Override
    public void setXSelected(boolean selected) {
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }
}
