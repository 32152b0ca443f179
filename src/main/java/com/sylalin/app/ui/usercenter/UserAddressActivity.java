/*
 * Lists the user's delivery addresses and routes taps on them. requestAddresses fills the
 * EntryAdapter from the server. The selection listener either returns the tapped address to the
 * caller or opens the editor. A save in the editor, which returns
 * AddNewUserAddressActivity.RESULT_CODE, reloads the list. While loading, the default address is
 * also stored in PsPushUserData, and onDestroy resets the shared selection flag so picking mode
 * lasts only as long as this screen.
 */
package com.sylalin.app.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.UserAddress;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.product.OrderPackActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.usercenter.ItemUserCenterAddress;

import utan.renyuxian.R;

/**
 * The user's delivery addresses from the server. Rows open the editor (AddNewUserAddressActivity)
 * and a new one can be added. Opened by the order confirm screen for picking (the selection flag
 * of PsPushUserData is 1), a tapped row goes back to it with RESULT_CODE_ORDER.
 */
public class UserAddressActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code for the editor. onActivityResult reloads only when both this code and the
     * editor's RESULT_CODE match.
     */
    private static final int REQUEST_EDIT_ADDRESS = 1;
    /**
     * The editor receives the address under this key, or null for a new address.
     */
    private static final String EXTRA_ADDRESS = "com.sylalin.app.ui.usercenter.item.data";
    private static final String EXTRA_FIRST_ADDRESS = "com.sylalin.app.ui.usercenter.item.default.data";
    /**
     * Key under which the tapped address travels back in the result intent.
     */
    private static final String EXTRA_PICKED_ADDRESS = "com.sylalin.app.ui.usercenter.item.data.change";

    private EntryAdapter mEntryAdapter;
    private View mLoading;
    private View mEmptyView;

    /**
     * The row intent's action decides what a tap does: ".item.select" returns the address with
     * RESULT_CODE_ORDER and closes the screen, while ".item" opens the editor. Rows without an
     * intent are ignored. The cast holds because requestAddresses adds only UserAddress entries.
     */
    private SelectionListener<Entry> mListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if (item == null || item.getIntent() == null) {
                return;
            }
            UserAddress address = (UserAddress) item;
            if ("com.sylalin.app.ui.usercenter.item.select".equals(item.getIntent().getAction())) {
                Intent data = new Intent();
                data.putExtra(EXTRA_PICKED_ADDRESS, address);
                setResult(OrderPackActivity.RESULT_CODE_ORDER, data);
                finish();
            } else if ("com.sylalin.app.ui.usercenter.item".equals(item.getIntent().getAction())) {
                gotoEditor(address);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.change_address);
        findViewById(R.id.btn_top_bar_left).setOnClickListener(this);
        findViewById(R.id.btn_add_address).setOnClickListener(this);
        mLoading = findViewById(R.id.loading);
        mEmptyView = findViewById(R.id.ll_null);
        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(mListener);
        ((ListView) findViewById(R.id.lv_address)).setAdapter(mEntryAdapter);
        // The list is fetched once here and again only after a save in the editor.
        requestAddresses();
    }

    /**
     * Reloads the list; the default address (listed first) becomes the one the order screens
     * start with.
     */
    private void requestAddresses() {
        mLoading.setVisibility(View.VISIBLE);
        PsAuthenServiceL.getAllAddress(new RequestListener() {
            @Override
            public void onResult(int error, Object data) {
                mLoading.setVisibility(View.GONE);
                // On failure the server's message, when it is a non-empty string, is shown as a
                // toast, and the list keeps its previous rows.
                if (error != 0) {
                    if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                        SylalinToast.toastShow((String) data);
                    }
                    return;
                }
                // Clearing first keeps a reload from adding every address a second time.
                mEntryAdapter.clear();
                for (Entry entry : ((ListEntry) data).getEntries()) {
                    UserAddress address = (UserAddress) entry;
                    // Each address marked 1 overwrites the stored one, so if several are marked
                    // the last wins. If none is marked, the stored address stays as it was.
                    if (address.getIsDefault() == 1) {
                        PsPushUserData.setUserAddress(address);
                    }
                    // The view name tells the adapter to draw the row with ItemUserCenterAddress.
                    entry.setViewName(ItemUserCenterAddress.class.getName());
                    mEntryAdapter.add(entry);
                }
                mEntryAdapter.notifyDataSetChanged();
                // The empty view appears only when the server returned no addresses.
                mEmptyView.setVisibility(mEntryAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void gotoEditor(UserAddress address) {
        Intent intent = new Intent(this, AddNewUserAddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS, address);
        // The first address the user saves becomes the default one.
        intent.putExtra(EXTRA_FIRST_ADDRESS, mEntryAdapter.getCount() == 0);
        startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top_bar_left:
                finish();
                break;
            case R.id.btn_add_address:
                gotoEditor(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other outcomes, such as leaving the editor with back, keep the current list.
        if (requestCode == REQUEST_EDIT_ADDRESS && resultCode == AddNewUserAddressActivity.RESULT_CODE) {
            requestAddresses();
        }
    }

    /** The picking session of the order screen ends with this screen. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PsPushUserData.setIsSelected(0);
    }
}
