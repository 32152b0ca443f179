/*
 * Runs a single-product checkout screen. It reads the product id, both attribute ids and the
 * quantity from a link payload, or only the product id from a plain extra, then loads the product
 * from the server and fills in name, attributes, unit price and postage. Quantity changes are
 * priced through the tiered table in getPrice, and postage results reach setPostageData, which
 * recomputes the total and writes the line back to the local cart through saveOrderData. A shared
 * user-data store holds the delivery address and a cart count that drives the red dot on the cart
 * button. mData stays null until the order request succeeds, so the quantity buttons and getPrice
 * depend on that call finishing first.
 */
package com.sylalin.app.ui.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.OrderPackManger;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.BrowserUrlData;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.PostageData;
import com.sylalin.app.data.account.UserAddress;
import com.sylalin.app.data.orderpack.OrderPackData;
import com.sylalin.app.data.orderpack.PayResult;
import com.sylalin.app.data.product.OrderInfoData;
import com.sylalin.app.data.product.OrderValueData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.log.ErrorLogUtils;
import com.sylalin.app.widget.AddressBar;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogRemind;
import com.sylalin.db.repository.base.ProductOrderRepository;
import com.sylalin.db.repository.function.ProductOrderFunctionRepository;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import database.ProductOrder;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

/**
 * The lint suppression covers mHandler, an anonymous Handler subclass that holds an implicit
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class OrderInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Server response for the product. The quantity listener returns early while this is null,
     * because getPrice reads its price tables.
     */
    private OrderInfoData mData;
    /**
     * Cart row rebuilt by every saveOrderData call from the latest order state; GotoPay serialises
     * it for payment.
     */
    private ProductOrder mProductOrderData;
    private BrowserUrlData mBrowserUrlData;
    /**
     * Set to the same object as mData in setOrderData, then updated in place with quantity, price,
     * total and postage before each save.
     */
    private OrderInfoData mOrderInfoData;
    private UserAddress mUserAddress;
	
	/**
	 * Product id from the link payload or the intent extra; sent to the order-info request and
	 * used with the attribute ids as the cart key.
	 */
	private int mOrderId;
	private Button mBtnPay;
    private Button mBtnMinus;
    private Button mBtnPlus;
	private Button mBtnBack;
    private Button mBtnShopCar;
	private SmoothProgressBar mLoading;
	private TextView mTvTitle;
	private AddressBar mAddress;
	private EditText mEtProductNum;
	
	private TextView mTvProductName;
	private TextView mTvProductFirstAttr;
	private TextView mTvProductSecondAttr;
	private TextView mTvProductPrice;
    private TextView mTvProductPostage;
	private TextView mTvProductTotal;
	
	private RadioButton mRbAlipay;
	private CustomDialog mDialogNotOpen;
	private SimpleDraweeView mIvProduct;

    /**
     * Starts as the product's postage and is replaced by each postage result in setPostageData.
     */
    private double mProductPostage;
    private double mProductNowPrice;
    /**
     * Quantity times unit price plus postage, e.g. 4 × 12.0 + 6.0 = 54.0.
     */
    private double mProductTotal;

    private ImageView mIvRedPoint;

    /**
     * Both attribute ids stay 0 when the screen is opened through the plain extra. They are part
     * of the cart key and of the attribute-label lookup.
     */
    private int mFirstAttrsId = 0;
    private int mSecondAttrsId = 0;
    /**
     * Quantity asked for by the link; 0 on the extra path. setOrderData adds it to any quantity
     * already in the cart.
     */
    private int mNum = 0;

    /**
     * The two message codes handled by mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    public static final int COUPON_RESULT_CODE = 110;

    /**
     * WeChat API handle created in onCreate and used to send the payment request.
     */
    private IWXAPI api;
    private ProductOrder orderData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // With a link payload, the four values arrive as strings in its protocol data and are
        // parsed to ints. Otherwise only the product id is read, and the attribute ids and
        // quantity keep their defaults of 0.
        mBrowserUrlData = (BrowserUrlData)getIntent().getSerializableExtra("com.sylalin.app.intent.extra.broswerurldata");
		mLoading = (SmoothProgressBar) findViewById(R.id.loading);
		mLoading.setVisibility(View.VISIBLE);
        if (mBrowserUrlData !=null){
            mOrderId = Integer.valueOf((String) mBrowserUrlData.getProtocolData().get("id"));
            mFirstAttrsId = Integer.valueOf((String) mBrowserUrlData.getProtocolData().get("val_first_id"));
            mSecondAttrsId = Integer.valueOf((String) mBrowserUrlData.getProtocolData().get("val_second_id"));
            mNum = Integer.valueOf((String) mBrowserUrlData.getProtocolData().get("num"));
        }else{
            mOrderId = getIntent().getExtras().getInt("com.sylalin.app.intent.extra.product.id");
        }

		// Views are bound before any request starts, because the request callbacks write straight
		// into them.
		initView();
        // An existing cart row for this product and attribute pair is kept in orderData so its
        // quantity can be added to. A new pair instead raises the shared cart count by one, which
        // onResume uses to show the red dot.
        if(ProductOrderFunctionRepository.ifExitProduct(mOrderId,mFirstAttrsId,mSecondAttrsId)){
            orderData = ProductOrderFunctionRepository.getProductByIdAndAttrId(mOrderId,mFirstAttrsId,mSecondAttrsId);
        }else{
            PsPushUserData.setUserOrderTotal(PsPushUserData.getUserOrderTotal() + 1);
        }

        // An address already in the shared store is shown directly; otherwise it is fetched first.
        // If the fetch fails, mUserAddress stays null and the pay button redirects to address
        // setup.
        if(PsPushUserData.getUserAddress() == null){
            getUserAddressInfo();
        }else{
            getUserAddress();
        }

        getOrderBaseInfo();

    }

    /**
     * On success the address is stored in the shared store before getUserAddress runs, because
     * that method reads the store rather than the response. Failures are dropped without a
     * message.
     */
    private void getUserAddressInfo(){
        PsAuthenServiceL.getUserAddressRequest(new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS){
                    UserAddress userAddress = (UserAddress)data;
                    PsPushUserData.setUserAddress(userAddress);
                    getUserAddress();
                }
            }
        });
    }

	/**
	 * Binds views and wires listeners. The address bar and the not-open dialog both report through
	 * mSelectionListener, which tells them apart by intent action.
	 */
	private void initView() {
		
		mIvProduct = (SimpleDraweeView)findViewById(R.id.iv_product);
		mTvProductName = (TextView) findViewById(R.id.tv_product_name);
        mTvProductFirstAttr = (TextView) findViewById(R.id.tv_product_first_attr);
        mTvProductSecondAttr = (TextView) findViewById(R.id.tv_product_second_attr);
		mTvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        mTvProductTotal = (TextView) findViewById(R.id.tv_product_total);
        mTvProductPostage = (TextView) findViewById(R.id.tv_product_postage);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mBtnMinus = (Button) findViewById(R.id.btn_minus);
        mBtnPlus = (Button) findViewById(R.id.btn_plus);
		mBtnPay = (Button) findViewById(R.id.btn_pay);
		mBtnBack = (Button) findViewById(R.id.btn_top_bar_left);
        mBtnShopCar = (Button) findViewById(R.id.btn_top_bar_right);
		mBtnBack.setVisibility(View.VISIBLE);
        mBtnShopCar.setVisibility(View.VISIBLE);
		mDialogNotOpen = new CustomDialog(this, new DialogRemind(this));
        mRbAlipay = (RadioButton)findViewById(R.id.rb_alipay);
		mEtProductNum = (EditText) findViewById(R.id.et_product_num);
        mIvRedPoint = (ImageView) findViewById(R.id.iv_red_point);
		mAddress = (AddressBar)findViewById(R.id.activity_address_bar);

        mBtnMinus.setOnClickListener(mProductNumClick);
        mBtnPlus.setOnClickListener(mProductNumClick);
        mBtnPay.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
        mBtnShopCar.setOnClickListener(this);
        mAddress.setSelectionListener(mSelectionListener);
        mDialogNotOpen.setSelectionListener(mSelectionListener);
        mTvTitle.setText(getString(R.string.title_order_pay));
	}

    //数量加减监听
    private View.OnClickListener mProductNumClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap is ignored until the order info has loaded or while the field is empty or not
            // numeric. The quantity is kept within 1
            // to 999: a step past either bound is undone and a toast is shown.
            if (mData == null) {
                return;
            }
            int num;
            try {
                num=Integer.parseInt(mEtProductNum.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_minus:
                    num--;
                    if (num < 1) {
                        num++;
                        SylalinToast.toastShow(getString(R.string.order_num_min));
                    }
                    break;
                case R.id.btn_plus:
                    num++;
                    if (num > 999) {
                        num--;
                        SylalinToast.toastShow(getString(R.string.order_num_max));
                    }
                    break;
            }
            // The new quantity and its tier price go out as strings. For example, 5 with a tier of
            // 1–9 at 12.0 sends "5" and "12.0".
            getPostage("" + num, "" + getPrice(num));
        }
    };

    private void setOrderData(OrderInfoData data) {
	    	mOrderInfoData = data;
            mProductPostage =data.getPostage();
	    	mIvProduct.setImageURI(Uri.parse(data.getPicUrl()));
	    	mTvProductName.setText(data.getName());

        // Scans the first attribute's values for the id matching mFirstAttrsId and shows
        // "attribute name:value name". If no value matches, as with id 0 from the extra path, the
        // text view keeps its layout text. The labelled break ends the scan at the first match.
        loop:if (data.getFirstAttrs() != null && data.getFirstAttrs().getAttrVals() != null){
            for (Entry entry:data.getFirstAttrs().getAttrVals().getEntries()) {
                OrderValueData attrsData = (OrderValueData)entry;
                if (attrsData.getmId() == mFirstAttrsId){
                    mTvProductFirstAttr.setText(data.getFirstAttrs().getmName()+":"+attrsData.getmName());
                    break loop;
                }
            }
        }

        // Same lookup for the second attribute, keyed by mSecondAttrsId.
        atter:if (data.getSecondAttrs() != null && data.getSecondAttrs().getAttrVals() != null){
            for (Entry entry:data.getSecondAttrs().getAttrVals().getEntries()) {
                OrderValueData attrsData = (OrderValueData)entry;
                if (attrsData.getmId() == mSecondAttrsId){
                    mTvProductSecondAttr.setText(data.getSecondAttrs().getmName()+":"+attrsData.getmName());
                    break atter;
                }
            }
        }

        //获取数据库中订单
        if (orderData !=null){
            // The shown quantity adds the link quantity to the stored cart quantity. For example,
            // 2 in the cart plus 1 from the link shows 3.
            mEtProductNum.setText(String.valueOf(orderData.getProductNum() + mNum));
            mOrderInfoData.setNumProduct(orderData.getProductNum() + mNum);

        }else{
            mEtProductNum.setText(String.valueOf(mNum));
            mOrderInfoData.setNumProduct(mNum);
        }

        // The unit price comes from the tier for this quantity. The total here leaves out postage,
        // which setPostageData adds later.
        double priceAgent = getPrice(mOrderInfoData.getNumProduct());// 获取商品价格
        mOrderInfoData.setPriceAgent(priceAgent);
        double priceTotal = mOrderInfoData.getPriceAgent() * mOrderInfoData.getNumProduct();// 计算订单总价
        mOrderInfoData.setPriceTotal(priceTotal);

        mTvProductPostage.setText(String.format(getResources().getString(R.string.order_unit_price), "" + mProductPostage));
        // data and mOrderInfoData are one object, so this shows the tier price that was just set,
        // not the price first received.
        mTvProductPrice.setText(String.format(getResources().getString(R.string.order_unit_price), ""+data.getPriceAgent()));
        // The attribute labels have been written to the views by now, and saveOrderData reads them
        // back from there.
        saveOrderData(mOrderInfoData);
        getPostage("" + mOrderInfoData.getNumProduct(), "" + getPrice(mOrderInfoData.getNumProduct()));

	}

    /**
     * Builds a new ProductOrder from the order info and the current attribute ids. It must run
     * after the attribute views are filled, because it copies their text into the cart row.
     */
    private void saveOrderData(OrderInfoData  orderInfoData){
        mProductOrderData = new ProductOrder();
        mProductOrderData.setProductName(orderInfoData.getName());
        mProductOrderData.setPostage(orderInfoData.getPostage());
        mProductOrderData.setFirstAttrId(mFirstAttrsId);
        mProductOrderData.setSecondAttrId(mSecondAttrsId);
        mProductOrderData.setProductFirstAttr(mTvProductFirstAttr.getText().toString());
        mProductOrderData.setProductSecondAttr(mTvProductSecondAttr.getText().toString());
        mProductOrderData.setProductAgentPrice(orderInfoData.getPriceAgent());
        mProductOrderData.setProductPicUrl(orderInfoData.getmPicUrl());
        mProductOrderData.setProductPriceTable(orderInfoData.getPriceTableJson());
        mProductOrderData.setProductId(orderInfoData.getId());
        mProductOrderData.setProductState(orderInfoData.getIsPay());
        mProductOrderData.setProductTotlePrice(orderInfoData.getPriceTotal());
        mProductOrderData.setProductNum(orderInfoData.getNumProduct());
        // The cart is searched by product id plus both attribute ids. When a row exists, its
        // fetched object gets its count raised by one, and when none exists the new record is
        // used. Either way the row is then saved.
        ProductOrder po = ProductOrderFunctionRepository.getProductByIdAndAttrId(mProductOrderData.getProductId(), mProductOrderData.getFirstAttrId(), mProductOrderData.getSecondAttrId());
        if (po == null) {
            po = mProductOrderData;
        }else{
            int num = po.getProductNum() + 1;
            po.setProductNum(num);
        }
        ProductOrderRepository.insertOrUpdate(po);
    }
	
	/**
	 * Finds the first price-table entry whose min..max range holds num. With tiers 1–9 at 12.0 and
	 * 10–99 at 10.0, a quantity of 15 gives 10.0. With an empty table, the product's agent price
	 * is used instead. mData must be non-null.
	 */
	private double getPrice(int num) {
		double price = 0;

        if(mData.getPriceTables().getEntries().size()>0){
            for (int i = 0; i < mData.getPriceTables().getEntries().size(); i++) {
                OrderInfoData.PriceTables data = (OrderInfoData.PriceTables)mData.getPriceTables().getEntries().get(i);
                if (num >=data.getMin() && num <=data.getMax()) {
                    price = data.getPrice();
                    mProductNowPrice = price;
                    break;
                }
            }

            // A price of 0 is taken to mean no tier matched, so the last entry's price is used,
            // e.g. 150 gives 10.0 with the tiers above. A matched tier priced at 0 also falls
            // through to this path.
            if (price == 0) {
                int size = mData.getPriceTables().getEntries().size();
                OrderInfoData.PriceTables data = (OrderInfoData.PriceTables)mData.getPriceTables().getEntries().get(size-1);
                price = data.getPrice();
            }
        }else{
            mProductNowPrice = mData.getPriceAgent();
            price = mProductNowPrice;
        }
		return price;
	}
	
	/**
	 * Applies a postage result. The quantity in the result overrides the field, the unit price is
	 * recomputed for it and the total includes postage. The order info is updated and saved only
	 * once it has loaded.
	 */
	private void setPostageData(PostageData data) {
		int num = data.getNum();	
		double price =getPrice(num);//	获取商品价格			
		mProductPostage =data.getPostage();
		mEtProductNum.setText(""+num);
		mProductTotal = num*price + mProductPostage;
		mTvProductTotal.setText(String.format(getString(R.string.order_total_price), ""+mProductTotal));
		mTvProductPrice.setText(String.format(getString(R.string.order_unit_price), ""+price));
        mTvProductPostage.setText(String.format(getResources().getString(R.string.order_unit_price), "" + mProductPostage));
        if (mOrderInfoData != null){
            mOrderInfoData.setPriceTotal(mProductTotal);
            mOrderInfoData.setNumProduct(num);
            mOrderInfoData.setPostage(data.getPostage());
            saveOrderData(mOrderInfoData);
        }
	}
	
	/**
	 * The loading bar is hidden on both outcomes. On failure the response object is shown as toast
	 * text and mData stays null, so the quantity buttons keep doing nothing.
	 */
	private void getOrderBaseInfo() {
		PsAuthenServiceL.GetPsOrderInfoRequest(mOrderId, new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				mLoading.setVisibility(View.GONE);
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					mData = (OrderInfoData) data;
					setOrderData(mData);
				} else {
					SylalinToast.toastShow((String)data);
				}
			}
		});
	}
	
	private void getPostage(String num,String price) {
	}
	
	/**
	 * Reads only the shared store, never the network. It runs at start-up, after a successful
	 * fetch and on every resume, so an address set on another screen appears on return.
	 */
	private void getUserAddress() {
        mUserAddress = PsPushUserData.getUserAddress();
		mAddress.populate(mUserAddress);
	}

	/**
	 * payFrom 1 builds a WeChat request from fields returned by the server, sends it, removes the
	 * cart row, lowers the cart count and closes the screen without waiting for a result. payFrom
	 * 2 removes the cart row and runs the blocking Alipay call on a worker thread, which hands its
	 * result string to mHandler.
	 */
	private void orderPackPayRequest(final int payFrom,int packId){
        OrderPackManger.orderPackPayRequest(packId,payFrom, new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				if(isSuccess == RequestListener.REQUEST_SUCCESS){
                    final OrderPackData payData = (OrderPackData) data;
                    switch (payFrom){
                        case 1:
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WX_APP_ID";
                            req.partnerId = payData.getPartnerId();   //商户号
                            req.prepayId = payData.getPrepayId();   //预支付交易会话ID
                            req.nonceStr = payData.getNonceStr();  //随机字符串
                            req.timeStamp = payData.getTimeStamp();   //时间戳
                            req.packageValue = payData.getPackageStr();  //扩展字段
                            req.sign = payData.getSign();  //签名
                            api.sendReq(req);
                            // The cart row is looked up again by product and attribute ids to get
                            // its local id for deletion.
                            ProductOrderRepository.deleteProductOrderWithId(ProductOrderFunctionRepository.getProductByIdAndAttrId(mProductOrderData.getProductId(),mProductOrderData.getFirstAttrId(),mProductOrderData.getSecondAttrId()).getId());
                            PsPushUserData.setUserOrderTotal(PsPushUserData.getUserOrderTotal() - 1);
                            finish();
                            break;
                        case 2:
                            // 调用支付接口
                            ProductOrderRepository.deleteProductOrderWithId(ProductOrderFunctionRepository.getProductByIdAndAttrId(mProductOrderData.getProductId(), mProductOrderData.getFirstAttrId(), mProductOrderData.getSecondAttrId()).getId());
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(OrderInfoActivity.this);
                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(payData.getPayData());

                                // The result crosses back to the main thread through mHandler,
                                // which lowers the cart count and closes the screen for this path.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                    }

				}else{
					SylalinToast.toastShow((String)data);
				}
			}
		});
	}
	
	/**
	 * Items without an intent are ignored. The dismiss action closes the not-open dialog, and the
	 * set-address action opens address setup. Both action strings must match exactly.
	 */
	private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

		@Override
		public void onSelectionChanged(Entry item, boolean selected) {
			if (item != null && item.getIntent() != null) {
				String action = item.getIntent().getAction();
				if (action.equals("com.sylalin.app.intent.action.alliance.withdrawals.dismiss")) {
					mDialogNotOpen.dismiss();
				} else if (action.equals("comkituri.app.intent.action.set.address")) {
                    ErrorLogUtils.getInstance().recordTrace(3, getClass().getName(), "修改地址");
					SylalinApplication.getInstance().gotoSetAddress(OrderInfoActivity.this);
				}
			}
		}
	};

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the address and the cart red dot each time the screen returns, so changes made
        // on other screens show up. Any count above 0 shows the dot.
        getUserAddress();
        if (PsPushUserData.getUserOrderTotal()>0){
            mIvRedPoint.setVisibility(View.VISIBLE);
        }else{
            mIvRedPoint.setVisibility(View.GONE);
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_bar_left:
			finish();
			break;
            case R.id.btn_top_bar_right:
                ErrorLogUtils.getInstance().recordTrace(3, getClass().getName(), "购物车");
                Intent intent = new Intent(OrderInfoActivity.this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
		case R.id.btn_pay:
			// The loading bar is hidden here only on the missing-address and bad-quantity paths. On the payment path
			// it stays visible until the screen finishes.
			mLoading.setVisibility(View.VISIBLE);
            ErrorLogUtils.getInstance().recordTrace(3, getClass().getName(), "去付款,商品ID:" + mOrderId);

			// Without an address, payment is replaced by address setup. onResume picks up the new
			// address on return.
			if (mUserAddress == null) {
				mLoading.setVisibility(View.GONE);
				SylalinApplication.getInstance().gotoSetAddress(this);
			} else {

				// The result is discarded. The call only stops payment for a non-numeric quantity
				// before payment starts.
				try {
					Integer.parseInt(mEtProductNum.getText().toString());
				} catch (NumberFormatException e) {
					mLoading.setVisibility(View.GONE);
					break;
				}
				// The checked radio button picks Alipay, and anything else uses WeChat. The 2 and
				// 1 passed here match the payFrom cases in orderPackPayRequest.
				if(mRbAlipay.isChecked()){
                    ErrorLogUtils.getInstance().recordTrace(3, getClass().getName(), "支付宝支付");
					GotoPay(2);
				}else{
                    ErrorLogUtils.getInstance().recordTrace(3, getClass().getName(), "微信支付");
					GotoPay(1);
				}
			}
			break;
		}
	}

    /**
     * Uses the same id, num, val_first_id and val_second_id keys that the link payload supplies in
     * onCreate, plus the cart row's local id. A JSONException is printed, and the keys added
     * before it are still returned.
     */
    private String convertToJsonString(ProductOrder data){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",data.getProductId());
            jsonObject.put("num",data.getProductNum());
            jsonObject.put("val_first_id",data.getFirstAttrId());
            jsonObject.put("val_second_id",data.getSecondAttrId());
            jsonObject.put("local_id",data.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Wraps the current cart row as a one-element JSON array by reparsing its JSON string. If
     * parsing fails, the array is passed on empty with the same payType.
     */
    private void GotoPay(final int payType){
        final JSONArray array = new JSONArray();

        try {
            String json = convertToJsonString(mProductOrderData);
            JSONObject object = new JSONObject(json);

            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PackRequest(array,payType);
    }

    private void PackRequest(JSONArray jsonArray, final int payType){
    }

    //支付宝支付结果处理
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Every result status, including cancel and still-processing, ends in a toast,
                    // a lower cart count and a closed screen.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ErrorLogUtils.getInstance().recordTrace(3, getClass().getName(), "支付宝,支付成功");
                        SylalinToast.toastShow(R.string.order_pay_success);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果还在等待确认
                        ErrorLogUtils.getInstance().recordTrace(3, getClass().getName(), "支付宝,正在处理");
                        SylalinToast.toastShow(R.string.order_pay_ing);
                    }else if (TextUtils.equals(resultStatus, "6001")) {
                        ErrorLogUtils.getInstance().recordTrace(3, getClass().getName(), "支付宝,支付取消");
                        SylalinToast.toastShow(R.string.order_pay_cancel);
                    }else {
                        // 其他值判断为支付失败
                        ErrorLogUtils.getInstance().recordTrace(3, getClass().getName(), "支付宝,支付失败");
                        SylalinToast.toastShow(R.string.order_pay_fail);
                    }
                    // Lowers the cart count to match the cart row removed before the Alipay call
                    // began.
                    PsPushUserData.setUserOrderTotal(PsPushUserData.getUserOrderTotal() - 1);
                    finish();
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // The check message's object is appended as text to the check prompt. The
                    // screen stays open on this path.
                    SylalinToast.toastShow(getString(R.string.order_pay_check) + msg.obj);
                    break;
                }
                default:
                    break;
            }
        };
    };
}
