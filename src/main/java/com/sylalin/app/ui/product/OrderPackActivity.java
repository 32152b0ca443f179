/*
 * Shows a checkout screen for a pack of cart products and places the order. onCreate reads the
 * order JSON, the product list and a flag from the intent extras, then fills the list through
 * setOrderListData. If a saved address exists, it also calls getProductInfoForAdress, which asks
 * the server to reprice the pack for that address, rebuilds the list and decides whether the pay
 * button is enabled. The address and coupon pickers return through onActivityResult, which re-runs
 * the address request or the price calculation. Tapping pay calls getPackRequest, which on success
 * removes the paid rows from the local cart and starts WeChat, Alipay or instalment payment
 * according to the channel code.
 */
package com.sylalin.app.ui.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sylalin.app.controller.CouponManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.ProductManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.PostageData;
import com.sylalin.app.data.account.UserAddress;
import com.sylalin.app.data.hudong.HdCommodityInfo;
import com.sylalin.app.data.orderpack.OrderPackData;
import com.sylalin.app.data.product.ProductOrderVoData;
import com.sylalin.app.event.CouponEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.product.ProductParentModel;
import com.sylalin.app.model.product.ProductTypeModel;
import com.sylalin.app.mvpModel.request.RequestProductsModel;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.account.CouponActivity;
import com.sylalin.app.ui.usercenter.UserAddressActivity;
import com.sylalin.app.utils.log.ErrorLogUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.AddressBar;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogRemind;
import com.sylalin.app.widget.product.ItemPayOrderView;
import com.sylalin.db.repository.base.ProductOrderRepository;
import com.sylalin.db.repository.function.CouponFunctionRepository;
import com.sylalin.db.repository.function.ProductOrderFunctionRepository;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import database.Appreciation;
import database.Coupon;
import database.ProductOrder;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

/**
 * The request callbacks below share several fields: the chosen address, the order JSON sent with
 * every server request, and the product list from the intent, which is still used after the shown
 * list has been rebuilt.
 */
public class OrderPackActivity extends PayBaseFragmentActivity {

    private TextView mTvTopbarTitle;

    private Button mBtnback;

    private TextView mTvPostage;

    private MyListView mListOrder;

    private EntryAdapter mEntryAdapter;

    private TextView mTvTotal;

    private Button mBtnPay;

    private EditText mSellerTalk;

    private RelativeLayout mRlCoupon;

    private TextView mTvCoupon;

    private RelativeLayout mRlArrow;

    private TextView mTvCouponName;

    private SmoothProgressBar mLoading;

    private LinearLayout mLlCoupon;

    private Button mBtnClearCoupon;

    public static final int ACTIVITY_SET_ADDRESS = 2;

    public static final int COUPON_RESULT_CODE = 110;

    private CustomDialog mDialogNotOpen;

    private AddressBar mAddressBar;

    /**
     * Null until a saved address is loaded or one comes back from the address picker; the pay flow
     * and every address-based request read it.
     */
    private UserAddress mUserAddress;

    /**
     * Set only by setPrice from the server's coupon-adjusted total.
     */
    private double mPrice = 0;

    /**
     * The list passed in by the caller. It is never replaced by the repriced list, so the ID-card
     * check, deletePaidOrder and updateData all work on these original rows.
     */
    private ListEntry productList;

    /**
     * JSON describing the pack. It is sent unchanged to the postage, reprice, coupon, price and
     * pack requests.
     */
    private String packJsonArray;

    /**
     * Request code for the address picker; onActivityResult instead matches RESULT_CODE_ORDER,
     * which the picker is expected to return.
     */
    public static final int REQUEST_CODE_ORDER = 3;

    public static final int RESULT_CODE_ORDER = 4;

    /**
     * Created in onCreate with the same app id string that getPackRequest puts into PayReq.appId;
     * the two must match.
     */
    private IWXAPI api;

    /**
     * When true, a successful pack does not increase the stored unpaid-order count.
     */
    private boolean isFromUserDetail;

    private List<String> checkIds;

    private ImageView mIvCouponLine;

    /**
     * Set by getProductInfoForAdress when the server reports products that can no longer be
     * ordered; while true, the pay button stays disabled.
     */
    private boolean hasLoseProduct = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by the result code, not the request code, so each picker is told
        // apart by the code it returns. COUPON_RESULT_CODE (110) is used both as the request code
        // and as the expected result.
        switch (resultCode) {
            case RESULT_CODE_ORDER:

                // A previous id of -1 means any address that comes back counts as a change.
                int id = -1;
                if (mUserAddress != null) {
                    id = mUserAddress.getId();
                }

                // The returned extra replaces mUserAddress even when it is null, and a later pay
                // tap then opens the address picker again.
                mUserAddress = (UserAddress) data.getExtras().get("com.sylalin.app.ui.usercenter.item.data.change");
                // The address bar is updated and the pack repriced only when the id differs, so
                // choosing the same address again sends no request.
                if (mUserAddress != null && mUserAddress.getId() != id) {
                    mAddressBar.populate(mUserAddress);
                    mAddressBar.hideGotoImageView();
                    getProductInfoForAdress(packJsonArray, mUserAddress.getId());
                }

                break;

            case COUPON_RESULT_CODE:
                mLlCoupon.setVisibility(View.VISIBLE);
                mRlArrow.setVisibility(View.GONE);
                // The coupon row switches to the chosen-coupon layout with a clear button, and the
                // arrow is hidden.
                Coupon couponData = (Coupon) data.getExtras().getSerializable("renyuxian.extra.coupon.data");
                mTvCouponName.setText(couponData.getName());
                mCouponId = couponData.getConponId();
                // longValue drops any fraction, so a discount of 5.8 is stored as 5.
                couponPrice = couponData.getLessenMoney().longValue();

                // The server recalculates the total with the new coupon id. couponPrice is not
                // used in this file.
                calculateOrderPriceRequest();
                break;

            default:
                break;
        }
    }

    /**
     * A single listener is shared by the address bar, the list adapter and the reminder dialog;
     * items report what they want by the action on their intent.
     */
    private SelectionListener<Entry> mListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry item, boolean isSelected) {

            if (item != null && item.getIntent() != null) {

                String action = item.getIntent().getAction();
                // getAction() is called without a null check, so every intent sent through this
                // listener must carry an action.
                if (action.equals("com.sylalin.app.intent.action.alliance.withdrawals.dismiss")) {
                    mDialogNotOpen.dismiss();
                }

                else if (action.equals("comkituri.app.intent.action.set.address")) {
                    ErrorLogUtils.getInstance().recordTrace(3, this.getClass().getName(), "订单结算   修改地址");
                    startIntent();

                }

                else if (action.equals("com.sylalin.app.intent.action.refresh.appreciation_ui")) {
                    ScreenUtils.setListViewHeightBasedOnChildren(mListOrder);
                    mEntryAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_infos);
        // The API must exist before a WeChat payment is sent from getPackRequest.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // These extras are required: getExtras() is dereferenced directly, and productList is
        // iterated in setOrderListData.
        packJsonArray = getIntent().getExtras().getString("com.sylalin.app.intent.extra.order.pay.json");
        productList = (ListEntry) getIntent().getExtras().getSerializable("com.sylalin.app.intent.extra.order.pay.procut.list");
        isFromUserDetail = getIntent().getExtras().getBoolean("com.sylalin.app.intent.order.from.userdetail", false);

        // initView must run first, because the address bar and adapter used below are created
        // there.
        initView();
        // With no saved address, getProductInfoForAdress is not called and the pay button stays
        // disabled from initView. The user has to pick an address through the address bar first.
        if (PsPushUserData.getUserAddress() != null) {
            getUserAddress();
            // This request is asynchronous. When it finishes, it clears the list filled by the
            // next line and refills it with the server's repriced products.
            getProductInfoForAdress(packJsonArray, mUserAddress.getId());
        }
        setOrderListData(productList);
        // productsModels has just been filled by setOrderListData, so the instalment check sees
        // one request model per product.
        checkInstalmentUser(productsModels);
    }

    /**
     * Each entry is also appended to productsModels and hdCommodityInfos, which are not cleared
     * here, so a caller that calls this again after an address change must clear those lists
     * first.
     */
    private void setOrderListData(ListEntry infoList) {
        for (Entry entry : infoList.getEntries()) {
            ProductOrder item = (ProductOrder) entry;
            // A row with add-ons carries them as JSON; they are parsed into objects so the item
            // view can show and toggle them.
            if (item.getAppreciationJson() != null) {
                ArrayList<Appreciation> appreciations = parseJsonString(item.getAppreciationJson());
                item.setAppreciationlist(appreciations);
            }
            // The view name tells EntryAdapter which item view class to inflate for this row.
            item.setViewName(ItemPayOrderView.class.getName());
            mEntryAdapter.add(item);
            mEntryAdapter.notifyDataSetChanged();

            RequestProductsModel requestProductsModel = new RequestProductsModel();
            requestProductsModel.setId(String.valueOf(item.getProductId()));
            requestProductsModel.setNum(String.valueOf(item.getProductNum()));
            // A missing first or second attribute id is sent as "0" in the request model.
            requestProductsModel.setVal_first_id(item.getFirstAttrId() == null ? "0" : String.valueOf(item.getFirstAttrId()));
            requestProductsModel.setVal_second_id(item.getSecondAttrId() == null ? "0" : String.valueOf(item.getSecondAttrId()));
            productsModels.add(requestProductsModel);

            HdCommodityInfo hdCommodityInfo = new HdCommodityInfo();
            hdCommodityInfo.setName(item.getProductName());
            hdCommodityInfo.setPictureUrl(item.getProductPicUrl());
            hdCommodityInfo.setPrice(String.valueOf(item.getOldPrice()));
            // The instalment commodity starts with an initial payment of "0", and its price comes
            // from the old price, not the current price.
            hdCommodityInfo.setInitialPayment("0");
            hdCommodityInfos.add(hdCommodityInfo);
        }

        // MyListView sits inside a scrolling layout, so its height is fixed to the total height of
        // its rows after every refill.
        ScreenUtils.setListViewHeightBasedOnChildren(mListOrder);
    }

    private ArrayList<Appreciation> parseJsonString(String json) {

        // If the string is not a JSON array, the constructor throws, the stack trace is printed
        // and an empty list is returned.
        ArrayList<Appreciation> list = new ArrayList<Appreciation>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                Appreciation appreciation = new Appreciation();
                // The opt getters give 0 or "" for missing keys, so an object with missing fields
                // still produces an Appreciation. The "appreciationId" key is stored as attrsId.
                appreciation.setId(object.optLong("id"));
                appreciation.setName(object.optString("name"));
                appreciation.setAttrsId(object.optInt("appreciationId"));
                appreciation.setImgUrl(object.optString("imgUrl"));
                appreciation.setPrice(object.optString("price"));
                appreciation.setInfo(object.optString("info"));
                appreciation.setType(object.optInt("type"));
                appreciation.setChooseStatus(object.optInt("chooseStatus"));
                list.add(appreciation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void getPostage(String jsonArray) {
        PsAuthenServiceL.GetOrderPostageRequest(jsonArray, new RequestListener() {

            @Override
            public void onResult(int responseCode, final Object data) {

                // The progress bar is hidden on every response, including failures. The text views
                // are only updated inside the runnable posted to mHandler.
                mLoading.setVisibility(View.GONE);

                if (responseCode == 0 && data != null) {

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            PostageData postage = (PostageData) data;

                            mTvPostage.setText(String.valueOf(String.format(getString(R.string.order_unit_price),
                                    String.valueOf(postage.getPostage()))));

                            mTvTotal.setText(String.format(getString(R.string.order_total_price),
                                    String.valueOf(postage.getPriceTotal() + postage.getPostage())));

                            // The instalment fields keep the same total and postage that are shown
                            // on screen.
                            hdTotalAmount = String.valueOf(postage.getPriceTotal() + postage.getPostage());
                            hdPostage = String.valueOf(postage.getPostage());

                            // The coupon row and its divider line appear only when the server
                            // reports at least one usable coupon; the count is formatted into the
                            // row's label.
                            if (postage.getCouponCount() != 0) {

                                mRlCoupon.setVisibility(View.VISIBLE);
                                mIvCouponLine.setVisibility(View.VISIBLE);
                                mTvCoupon.setText(String.format(getString(R.string.coupon_use), postage.getCouponCount()));
                            } else {
                                mRlCoupon.setVisibility(View.GONE);
                                mIvCouponLine.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            }
        });
    };

    private void getUserAddress() {

        // Only the address from the shared user data is used here; the picker result is handled in
        // onActivityResult.
        mUserAddress = PsPushUserData.getUserAddress();
        mAddressBar.populate(mUserAddress);
    }

    private void initView() {

        mLoading = (SmoothProgressBar) findViewById(R.id.loading);
        mAddressBar = (AddressBar) findViewById(R.id.activity_address_bar);
        mAddressBar.setSelectionListener(mListener);
        mTvPostage = ((TextView) findViewById(R.id.tv_postage));
        mTvTotal = ((TextView) findViewById(R.id.tv_total));
        mTvTopbarTitle = (TextView) findViewById(R.id.tv_title);
        mSellerTalk = (EditText) findViewById(R.id.talk);
        mTvTopbarTitle.setText(getString(R.string.title_order_pay));
        mRlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        mRlArrow = (RelativeLayout) findViewById(R.id.rl_arrow);
        mTvCouponName = (TextView) findViewById(R.id.tv_coupon_name);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        mLlCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        mBtnClearCoupon = (Button) findViewById(R.id.btn_clear_coupon);
        mIvCouponLine = (ImageView) findViewById(R.id.iv_coupon_line);
        mBtnback = (Button) findViewById(R.id.btn_top_bar_left);
        mBtnback.setVisibility(View.VISIBLE);
        mBtnPay = (Button) findViewById(R.id.btn_pay_now);
        // Pay stays disabled until getProductInfoForAdress gets a response with no failed
        // products.
        mBtnPay.setEnabled(false);

        mDialogNotOpen = new CustomDialog(this, new DialogRemind(this));
        mListOrder = (MyListView) findViewById(R.id.order_list);

        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(mListener);
        mListOrder.setAdapter(mEntryAdapter);

        mBtnback.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);
        mRlCoupon.setOnClickListener(this);
        mBtnClearCoupon.setOnClickListener(this);

        mDialogNotOpen.setSelectionListener(mListener);

        // Must run after the views above exist; the payment-method views read later in onClick
        // (mRbAlipay, mRbHdPay) are not found anywhere else in this class.
        findPayView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_top_bar_left:
                finish();
                break;

            case R.id.btn_pay_now:
                // Only reached when the button is enabled, which needs a repriced address, so this
                // branch covers an address that became null through the picker result.
                if (mUserAddress == null) {
                    startIntent();
                } else {

                    boolean isGotoPay = true;
                    // Checks the rows from the intent. The first overseas row (isOverseas == 1)
                    // found while the address has no ID card number stops the pay attempt and asks
                    // for the number; other rows are not checked after that.
                    for (Entry entry : productList.getEntries()) {
                        ProductOrder productOrder = (ProductOrder) entry;
                        if (productOrder.getIsOverseas() == 1) {
                            if (TextUtils.isEmpty(mUserAddress.getIdCard())) {
                                isGotoPay = false;
                                showInputIDcardDiaglog();
                                break;
                            }
                        }

                    }

                    if (isGotoPay) {
                        showLoading();
                        // pay channel: 1 WeChat, 2 Alipay, 3 instalment
                        if (mRbAlipay.isChecked()) {

                            // The memo is the buyer's message from the talk field. mCouponId may
                            // be empty when no coupon is chosen.
                            this.getPackRequest(mUserAddress.getId(), packJsonArray, 2, mSellerTalk.getText().toString(), mCouponId);

                        } else if (mRbHdPay.isChecked()) {

                            this.getPackRequest(mUserAddress.getId(), packJsonArray, 3, mSellerTalk.getText().toString(), mCouponId);

                        } else {

                            this.getPackRequest(mUserAddress.getId(), packJsonArray, 1, mSellerTalk.getText().toString(), mCouponId);
                        }
                    }

                }
                break;

            case R.id.rl_coupon:
                Intent intent = new Intent(this, CouponActivity.class);
                // Type 2 and the order JSON let the coupon screen list only coupons that apply to
                // this pack. Its result comes back through the COUPON_RESULT_CODE branch.
                intent.putExtra("renyuxian.extra.order.coupon.type", 2);
                intent.putExtra("renyuxian.extra.order.ids", packJsonArray);
                startActivityForResult(intent, COUPON_RESULT_CODE);
                break;

            case R.id.btn_clear_coupon:
                mLlCoupon.setVisibility(View.GONE);
                mRlArrow.setVisibility(View.VISIBLE);
                // Clearing the id and recalculating gives the total without a coupon. This case
                // has no break, so it falls into default, which only breaks.
                mCouponId = "";
                calculateOrderPriceRequest();

            default:
                break;
        }

    }

    private void showInputIDcardDiaglog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // The dialog cannot be cancelled by back or outside taps. OK opens the address picker so
        // the ID card can be entered on the address; Cancel just closes the dialog.
        alert.setTitle(getString(R.string.renyuxian_tip_title)).setMessage(getResources().getString(R.string.intput_idcard_tip))
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startIntent();
                    }
                }).setNegativeButton(getString(R.string.bt_quxiao), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert.setCancelable(false);
        alert.create().show();
    }

    private void calculateOrderPriceRequest() {

        showLoading();
        // Without an address, an empty id is sent and the server prices the pack without address
        // data.
        String addressId = "";

        if (mUserAddress != null) {
            addressId = String.valueOf(mUserAddress.getId());
        }

        CouponManager.calculateOrderPriceRequest(packJsonArray, mCouponId, addressId, new RequestListener() {

            @Override
            public void onResult(int responseCode, Object responseData) {

                dismissLoading();
                // Code 0 means success and the data is a ProductOrderVoData. Otherwise any
                // non-empty message string is shown as a toast.
                if (responseCode == 0) {
                    setPrice((ProductOrderVoData) responseData);
                } else {
                    if (responseData != null && !TextUtils.isEmpty((String) responseData)) {
                        SylalinToast.toastShow((String) responseData);
                    }

                }
            }
        });
    };

    private void setPrice(ProductOrderVoData data) {
        mPrice = data.getmPriceTotal();
        mTvTotal.setText(String.format(getString(R.string.order_total_price), (data.getmPriceTotal() + "")));
        hdTotalAmount = String.valueOf(data.getmPriceTotal());
        // Any nonzero value from the server counts as instalment being open; setLayoutHdPay runs
        // after the flag is updated.
        isOpenInstalment = data.getIsOpenInstalment() == 0 ? false : true;
        setLayoutHdPay();
    }

    private void startIntent() {
        Intent intent = new Intent(this, UserAddressActivity.class);
        // The shared flag is set before the picker starts. RESULT_CODE_ORDER is expected back in
        // onActivityResult.
        PsPushUserData.setIsSelected(1);
        this.startActivityForResult(intent, REQUEST_CODE_ORDER);
    }

    private void getProductInfoForAdress(String jsonArray, int addressId) {
        mLoading.setVisibility(View.VISIBLE);

        ProductManager.getProductInfoForChangeAddress(jsonArray, String.valueOf(addressId), new RequestListener() {

            @Override
            public void onResult(int responseCode, Object responseData) {
                mLoading.setVisibility(View.GONE);
                if (responseCode == 0 && responseData != null) {

                    // The new list is built in a fixed order: full-free products, then single
                    // products, then failed products.
                    ListEntry listEntry = new ListEntry();
                    ProductParentModel productParentModel = (ProductParentModel) responseData;
                    ProductTypeModel fullFreeProduct = productParentModel.getFullFreeProduct();
                    ProductTypeModel aloneProduct = productParentModel.getAloneProduct();
                    ProductTypeModel failProduct = productParentModel.getFailProduct();

                    if (fullFreeProduct != null) {
                        listEntry.addAll(fullFreeProduct.getProductList());
                    }

                    if (aloneProduct != null) {
                        listEntry.addAll(aloneProduct.getProductList());
                    }

                    hasLoseProduct = false;
                    // Failed products stay in the list so they are shown, but any failed product
                    // disables payment below. hasLoseProduct is reset first, so a new address with
                    // no failures can enable pay again.
                    if (failProduct != null) {
                        if (failProduct.getProductList().getEntries().size() > 0) {
                            hasLoseProduct = true;
                            listEntry.addAll(failProduct.getProductList());
                        } else {
                            hasLoseProduct = false;
                        }

                    }

                    // The adapter and request lists are emptied before setOrderListData refills
                    // them, otherwise items from the previous address would appear twice.
                    if (mEntryAdapter != null) {
                        mEntryAdapter.clear();
                        mEntryAdapter.notifyDataSetChanged();
                    }
                    productsModels.clear();
                    hdCommodityInfos.clear();

                    setOrderListData(listEntry);

                    if (!hasLoseProduct) {     //全是正确的
                        mBtnPay.setEnabled(true);
                        mBtnPay.setBackgroundResource(R.color.title_bar_title);
                    } else {
                        mBtnPay.setEnabled(false);
                        mBtnPay.setBackgroundResource(R.color.gray);
                    }

                    // Postage and total come from the server as already formatted values, and the
                    // instalment fields mirror them.
                    mTvPostage.setText(String.valueOf(String.format(getString(R.string.order_unit_price), productParentModel.getPostageTotal())));
                    mTvTotal.setText(String.format(getString(R.string.order_total_price), productParentModel.getTotal()));
                    hdTotalAmount = productParentModel.getTotal();
                    hdPostage = productParentModel.getPostageTotal();

                    // Same coupon-row rule as in getPostage: the row and line are shown only when
                    // the count is nonzero.
                    if (productParentModel.getCouponCount() != 0) {
                        mRlCoupon.setVisibility(View.VISIBLE);
                        mIvCouponLine.setVisibility(View.VISIBLE);
                        mTvCoupon.setText(String.format(getString(R.string.coupon_use), productParentModel.getCouponCount()));
                    } else {
                        mRlCoupon.setVisibility(View.GONE);
                        mIvCouponLine.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    private void getPackRequest(int addressId, String jsonArray, final int payFrom, String memo, String couponId) {

        showLoading();
        PsAuthenServiceL.OrderPackRequest(addressId, jsonArray, payFrom, memo , couponId, new RequestListener() {

            @Override
            public void onResult(int responseCode, Object responseData) {
                // Loading is dismissed here and again at the end of the callback. mLoading is
                // hidden too, in case an address request left it showing.
                dismissLoading();
                mLoading.setVisibility(View.GONE);

                if (responseCode == 0) {

                    final OrderPackData packData = (OrderPackData) responseData;
                    // If the server rejects any cart rows, they are marked as failed in the
                    // database, a toast is shown and the screen closes without paying.
                    if(packData.getFailedId() != null && packData.getFailedId().size() > 0) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                updateData(packData);

                            }
                        });

                        SylalinToast.toastShow(R.string.order_data_has_failed);
                        finish();
                    } else {
                        // The order now exists on the server, so the matching rows are removed
                        // from the local cart before payment starts, whatever channel is used.
                        deletePaidOrder();
                        if (!isFromUserDetail) {

                            // The stored unpaid-order count goes up by one for orders started from
                            // the cart; from the user-detail entry, it is left unchanged.
                            int unPay = PsPushUserData.getUserUnpayNum();
                            PsPushUserData.setUserUnpayNum(unPay + 1);
                        }

                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                switch (payFrom) {
                                case 1:
                                    // The WeChat request is built entirely from signed fields
                                    // returned by the pack request; appId must be the id the API
                                    // was created with.
                                    PayReq req = new PayReq();
                                    req.appId = "YOUR_WECHAT_APP_ID";
                                    req.partnerId = packData.getPartnerId();
                                    req.prepayId = packData.getPrepayId();
                                    req.nonceStr = packData.getNonceStr();
                                    req.timeStamp = packData.getTimeStamp();
                                    req.packageValue = packData.getPackageStr();
                                    req.sign = packData.getSign();
                                    api.sendReq(req);

                                    // Only on the WeChat path is the used coupon removed locally,
                                    // with a CouponEvent posted so other coupon screens refresh.
                                    if (!TextUtils.isEmpty(mCouponId)) {
                                        CouponFunctionRepository.deleteCouponById(mCouponId);
                                        //通知优惠券界面刷新
                                        EventBus.getDefault().post(new CouponEvent());
                                    }

                                    break;

                                case 2:

                                    // PayTask.pay blocks until the Alipay flow finishes, so it
                                    // runs on its own thread. The result string goes back to
                                    // mHandler with what = 1.
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {

                                            PayTask alipay = new PayTask(OrderPackActivity.this);
                                            String result = alipay.pay(packData.getPayData());

                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                    break;

                                case 3:

                                    // The pack number is kept as the instalment order number
                                    // before the instalment flow starts.
                                    hdOrderNo = packData.getPackNo();
                                    getInstalmentMobile();
                                    break;

                                }
                            }
                        });

                    }
                } else {
                    // On failure, responseData is shown directly as a toast message.
                    SylalinToast.toastShow((String) responseData);
                }

                dismissLoading();

            }
        });

    }

    private void deletePaidOrder () {
        // Each cart row is matched by product id, both attribute ids and the add-on JSON. Only the
        // local row found this way is deleted, by its own database id; rows with no match are
        // skipped.
        for(int i=0; i<productList.getEntries().size(); i++) {
            ProductOrder productOrder = (ProductOrder) productList.getEntries().get(i);
            ProductOrder paidProductOrder = ProductOrderFunctionRepository.getProductByIdAndAttrId(productOrder.getProductId(), productOrder.getFirstAttrId(),
                    productOrder.getSecondAttrId(), productOrder.getAppreciationJson());
            if(paidProductOrder != null) {
                ProductOrderRepository.deleteProductOrderWithId(paidProductOrder.getId());
            }
        }
    }

    /**
     * Cart rows whose id is among the failed ids get product state -2 and are saved back to the
     * database; ids are compared as strings. The rows are the ones this screen was started with:
     * the listed ones may be the server's copies, which carry no cart id.
     */
    private void updateData(OrderPackData packData){
        List<String> ids = packData.getFailedId();
        for(int i = 0; i < productList.getEntries().size(); i++) {
            ProductOrder productOrder = (ProductOrder) productList.getEntries().get(i);
            for(int j = 0; j < ids.size(); j++) {
                if(String.valueOf(productOrder.getId()).equals(ids.get(j))) {
                    // -2 marks the row as failed in the local cart, and every row matching any
                    // failed id is saved again.
                    productOrder.setProductState(-2);
                    ProductOrderRepository.updateProductOrder(productOrder);
                }
            }

        }

    }

    /**
     * Each override from here to the end only forwards to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void isOpenInstalment(boolean isSuccess,String data) {
        super.isOpenInstalment(isSuccess,data);

    }

    @Override
    public void showLoading(String text) {
        super.showLoading(text);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showError(String text) {
        super.showError(text);
    }

    @Override
    public void showException(String text) {
        super.showException(text);
    }

    @Override
    public void showNetError() {
        super.showNetError();
    }
}
