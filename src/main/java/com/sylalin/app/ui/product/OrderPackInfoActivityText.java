/*
 * Shows a pack of orders for payment or review. onCreate reads the pack id and an instalment
 * status from the intent extras, binds the views, then requests the pack info. The reply is posted
 * to the inherited mHandler, and setData fills the list, address and prices and sets which views
 * are visible from the pay status and the instalment status. The pay button picks a channel from
 * the inherited radio buttons: WeChat sends a PayReq and finishes, Alipay runs PayTask on a worker
 * thread and posts the result to mHandler, and instalment calls getInstalmentMobile. onClick reads
 * orderBaseInfoData, which only setData assigns.
 */
package com.sylalin.app.ui.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.OrderManager;
import com.sylalin.app.controller.OrderPackManger;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.UserCenterData;
import com.sylalin.app.data.hudong.HdCommodityInfo;
import com.sylalin.app.data.orderpack.OrderPackData;
import com.sylalin.app.data.product.OrderBaseInfoData;
import com.sylalin.app.data.product.OrderProductInfoData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.request.RequestProductsModel;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.DialogUtils;
import com.sylalin.app.widget.AddressBar;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.product.ItemOrderDetailMessage;
import com.sylalin.app.widget.product.ItemPayOrder;
import com.sylalin.app.widget.usercenter.ItemOrderDelivered;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

@Deprecated
public class OrderPackInfoActivityText extends PayBaseFragmentActivity {

    private Button mBtnPay;
    private ListView mListOrder;
    private EntryAdapter mEntryAdapter;
    private TextView mTvOrderTotalPrice;
    private TextView mTvCashCoupon;
    private TextView mOrderListPricetotal;
    private TextView mOrderListTime;
    private TextView mTvPostage;
    private TextView mTvCancelOrder;
    private TextView mTvTopbarTitle;
    private Button mBtnback;

    private LinearLayout mRlNoPay;
    private ItemOrderDetailMessage mIODM;
    private TextView mTvSellerMsgInfo;

    /**
     * WeChat API client made in onCreate; orderPackPayRequest uses it to send the PayReq.
     */
    private IWXAPI api;
    /**
     * Last pack info that setData received; onClick branches on its instalment status.
     */
    private OrderBaseInfoData orderBaseInfoData;

    private RelativeLayout mActivityBottom;
    private RelativeLayout rl_pay;
    private AddressBar mAddressBar;
    public static final int ACTIVITY_SET_ADDRESS = 2;

    private int packId;
    private TextView order_hd_change_pay;
    private TextView textHdPayState;// 分期付款状态
    private RelativeLayout layoutHdPayState;
    /**
     * Instalment status taken from the extras, or -1 when the extra is absent; setData only acts
     * on the value 0, which the change-pay link sets before it relaunches this screen.
     */
    private int instalmentOrderStatus;
    private SelectionListener<Entry> mListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if (null != item && item.getIntent() != null) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pack_infos);
        // getInt without a default gives 0 when the pack id extra is missing, and that 0 is then
        // requested as the pack id.
        packId = getIntent().getExtras().getInt("com.sylalin.app.intent.extra.packid");
        instalmentOrderStatus = getIntent().getExtras().getInt("com.sylalin.app.intent.extra.order.hd_pay", -1);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        initView();
        // The request goes out after initView, so every view that setData touches is already bound
        // when the reply arrives.
        requestPackInfo(packId);
    }

    private void initView() {
        mAddressBar = (AddressBar) findViewById(R.id.activity_address_bar);
        mAddressBar.setSelectionListener(mListener);
        mTvPostage = (TextView) findViewById(R.id.tv_postage);
        order_hd_change_pay = (TextView) findViewById(R.id.order_hd_change_pay);
        mTvTopbarTitle = (TextView) findViewById(R.id.tv_title);
        mTvTopbarTitle.setText(getString(R.string.title_order_pay));
        mBtnback = (Button) findViewById(R.id.btn_top_bar_left);
        mBtnback.setVisibility(View.VISIBLE);
        mBtnPay = (Button) findViewById(R.id.btn_pay_now);

        mListOrder = (ListView) findViewById(R.id.order_list);
        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(mListener);
        mListOrder.setAdapter(mEntryAdapter);

        mBtnback.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);

        // 未付款状态
        mRlNoPay = (LinearLayout) findViewById(R.id.rl_no_pay);
        // 已付款订单打包
        mIODM = (ItemOrderDetailMessage) findViewById(R.id.iodm_payed);
        mActivityBottom = (RelativeLayout) findViewById(R.id.activity_bottom);

        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);

        mTvSellerMsgInfo = (TextView) findViewById(R.id.tv_seller_msg_info);
        mTvOrderTotalPrice = (TextView) findViewById(R.id.tv_order_total_price);
        mTvCashCoupon = (TextView) findViewById(R.id.tv_cash_coupon);
        mOrderListPricetotal = (TextView) findViewById(R.id.order_price_time).findViewById(R.id.order_list_pricetotal);
        mOrderListTime = (TextView) findViewById(R.id.order_price_time).findViewById(R.id.order_list_time);
        mTvCancelOrder = (TextView) findViewById(R.id.tv_cancel_order);
        textHdPayState = (TextView) findViewById(R.id.textHdPayState);
        layoutHdPayState = (RelativeLayout) findViewById(R.id.layoutHdPayState);
        layoutHdPayState.setOnClickListener(this);
        mTvCancelOrder.setOnClickListener(this);
        order_hd_change_pay.setOnClickListener(this);

        // Inherited helper, called last so the pay views it sets up exist before any data arrives.
        findPayView();
    }

    private void requestPackInfo(int packId) {
        PsAuthenServiceL.packOrderInfoRequest(packId, new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                // On failure or null data nothing happens, and the screen keeps its empty layout.
                if (null != data && isSuccess == RequestListener.REQUEST_SUCCESS) {
                    final OrderBaseInfoData datas = (OrderBaseInfoData) data;
                    // Posting to mHandler runs setData and the instalment check on the handler's
                    // thread, not on the thread that delivered the reply.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setData(datas);
                            orderPack.checkInstalmentUser(productsModels);
                        }
                    });
                }
            }
        });
    }

    /**
     * payFrom picks the channel: 1 is WeChat, 2 is Alipay, 3 is instalment, and any other value
     * does nothing after the request. The loading indicator is dismissed on every reply, success
     * or not.
     */
    private void orderPackPayRequest(final int payFrom, int packId) {
        showLoading();
        OrderPackManger.orderPackPayRequest(packId, payFrom, new RequestListener() {
            @Override
            public void onResult(int isSuccess, final Object data) {
                dismissLoading();
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    final OrderPackData payData = (OrderPackData) data;
                    switch (payFrom) {
                        case 1:
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = payData.getPartnerId();
                            req.prepayId = payData.getPrepayId();
                            req.nonceStr = payData.getNonceStr();
                            req.timeStamp = payData.getTimeStamp();
                            req.packageValue = payData.getPackageStr();
                            req.sign = payData.getSign();

                            api.sendReq(req);
                            // The screen closes right after WeChat receives the request, so the
                            // result is not shown here.
                            finish();
                            break;

                        case 2:
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // PayTask.pay blocks until Alipay returns, so it runs on a new
                                    // thread, and its result string goes back to mHandler as
                                    // message what 1.
                                    PayTask alipay = new PayTask(OrderPackInfoActivityText.this);
                                    String result = alipay.pay(payData.getPayData());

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
                            getInstalmentMobile();
                            break;
                        default:
                            break;
                    }
                } else {
                    // On failure the data is cast to String and shown as a toast.
                    SylalinToast.toastShow((String) data);
                }
            }
        });
    }

    private void setData(OrderBaseInfoData datas) {
        // An incoming status of 0 overrides whatever the server sent, so the rest of setData
        // treats the pack as a plain order.
        if (instalmentOrderStatus == 0)
            datas.setInstalmentOrderStatus(0);
        this.orderBaseInfoData = datas;
        List<OrderProductInfoData> infoList = datas.getOrderInfoList();
        // The delivered case is found by matching the server's status name against the app's own
        // string resource, so a name that differs only in wording takes the product-list branch.
        if (!datas.getStatusName().equals(getResources().getString(R.string.user_center_order_type_send))) {
            setOrderListData(infoList);
        } else {
            List<UserCenterData> logisticBillList = datas.getLogisticBillList();
            // The adapter is cleared before the logistic bills are added, and a null bill list
            // leaves it empty.
            mEntryAdapter.clear();
            if (null != logisticBillList) {
                for (UserCenterData userCenterData : logisticBillList) {
                    userCenterData.setViewName(ItemOrderDelivered.class.getName());
                    mEntryAdapter.add(userCenterData);
                }
                mEntryAdapter.notifyDataSetChanged();
            }
        }
        mAddressBar.populate(datas.getUserAddress());
        mAddressBar.hideGotoImageView();
        // Integer.parseInt throws NumberFormatException if payFrom is not numeric. A payFrom of 1,
        // or the forced status 0, preselects Alipay, 2 preselects WeChat, and anything else
        // preselects instalment.
        if (Integer.parseInt(datas.getPayFrom()) == 1 || instalmentOrderStatus == 0) {
            mRbAlipay.setChecked(true);
        } else if (Integer.parseInt(datas.getPayFrom()) == 2) {
            mRbWechat.setChecked(true);
        } else {
            mRbHdPay.setChecked(true);
        }

        // Pay status "0" shows the unpaid section with prices and the bottom bar, and "1" shows
        // the paid detail view. Any other value matches neither branch and leaves those views as
        // they were.
        if ("0".equals(datas.getPayStatus())) {
            mIODM.setVisibility(View.GONE);
            mRlNoPay.setVisibility(View.VISIBLE);
            mActivityBottom.setVisibility(View.VISIBLE);
            mTvPostage.setText(String.valueOf(String.format(getString(R.string.order_unit_price),
                    datas.getPostage())));
            double total = Double.parseDouble(datas.getTotal()) + Double.parseDouble(datas.getPostage());
            mTvTopbarTitle.setText(getString(R.string.title_order_pay));
            // An empty memo or the literal text "null" leaves the seller message as it was.
            if (!TextUtils.isEmpty(datas.getMemo()) && !datas.getMemo().equals("null")) {
                mTvSellerMsgInfo.setText(datas.getMemo());
            }
            mTvOrderTotalPrice.setText(" ¥ " + String.format("%.2f", Double.parseDouble("" + total)));
            // Example: coupon tip "X" and coupon total "20" show "(X) ¥ 20". With no tip only "¥
            // 20" is shown.
            mTvCashCoupon.setText(
                    ((TextUtils.isEmpty(datas.getCouponTip())) ? "" : "(" + datas.getCouponTip() + ") ") + "¥ "
                            + datas.getCouponTotal());
            // The amount actually due is total plus postage minus coupon; for example 100 + 10 -
            // 20 gives "90.00".
            String strPayFact = String.format("%.2f", Double.parseDouble(datas.getTotal())
                    + Double.parseDouble(datas.getPostage()) - Double.parseDouble(datas.getCouponTotal()));
            mOrderListPricetotal.setText(
                    Html.fromHtml("<font color=#ff407d><big><big>" + getResources().getString(R.string.pay_fact)
                            + "</big></big><big> ¥ " + strPayFact + "</big></font>"));

            mOrderListTime.setText(getResources().getString(R.string.create_order_time) + datas.getCreateTime());

            checkInstalmentUser(productsModels);

        } else if ("1".equals(datas.getPayStatus())) {
            mRlNoPay.setVisibility(View.GONE);
            mActivityBottom.setVisibility(View.GONE);
            mIODM.setVisibility(View.VISIBLE);
            mIODM.populate(datas);
            // Removing the listener stops address selection once the pack is paid.
            mAddressBar.setSelectionListener(null);
            mTvTopbarTitle.setText(getString(R.string.order_detail_title));

        }

        // Pack number, total and postage are copied into inherited fields.
        hdOrderNo = datas.getPackNo();
        hdTotalAmount = datas.getTotal();
        hdPostage = datas.getPostage();

        // These defaults are restored on every call, so each status branch below starts from the
        // same visible layout.
        mBtnPay.setVisibility(View.VISIBLE);
        mTvCancelOrder.setVisibility(View.VISIBLE);
        layoutHdPayState.setVisibility(View.GONE);
        // Status 1 hides pay, cancel and the pay options and shows only the state row.
        if (datas.getInstalmentOrderStatus() == 1) {
            mBtnPay.setVisibility(View.GONE);
            mTvCancelOrder.setVisibility(View.GONE);
            textHdPayState.setText(R.string.hd_review);
            layoutHdPayState.setVisibility(View.VISIBLE);
            rl_pay.setVisibility(View.GONE);
        } else if (datas.getInstalmentOrderStatus() == 2) {
            mBtnPay.setVisibility(View.GONE);
            mTvCancelOrder.setVisibility(View.GONE);
            textHdPayState.setText(R.string.hd_repaymentr_passed);
        } else if (datas.getInstalmentOrderStatus() == 3) {
            layoutHdPayState.setVisibility(View.VISIBLE);
            order_hd_change_pay.setVisibility(View.VISIBLE);
            mBtnPay.setText(R.string.hd_change_info);
            mTvCancelOrder.setText(R.string.cancel_order);
            textHdPayState.setText(R.string.hd_back_to_modify);
            rl_pay.setVisibility(View.GONE);
        } else if (datas.getInstalmentOrderStatus() == 4) {
            mBtnPay.setText(R.string.order_btn_pay_now);
            mTvCancelOrder.setText(R.string.cancel_order);
            textHdPayState.setText(R.string.hd_back_to_cance);
            layoutHdPayState.setVisibility(View.VISIBLE);
        } else if (datas.getInstalmentOrderStatus() == 5) {
            mRbWechat.setChecked(true);
            mBtnPay.setText(R.string.order_btn_pay_now);
            textHdPayState.setText(R.string.hd_back_to_refuse);
            layoutHdPayState.setVisibility(View.VISIBLE);
        } else if (datas.getInstalmentOrderStatus() == 6) {
            mBtnPay.setVisibility(View.GONE);
            mTvCancelOrder.setVisibility(View.GONE);
            textHdPayState.setText(R.string.hd_installment_repayment);
        } else if (datas.getInstalmentOrderStatus() == 7) {
            mBtnPay.setVisibility(View.GONE);
            mTvCancelOrder.setVisibility(View.GONE);
            if (!datas.getStatusName().equals(getResources().getString(R.string.user_center_order_type_send))) {
                textHdPayState.setText("已支付");
            } else {
                textHdPayState.setText("已发货");
            }
        } else {
            mBtnPay.setText(R.string.order_btn_pay_now);
            mTvCancelOrder.setText(R.string.cancel_order);
            layoutHdPayState.setVisibility(View.GONE);
        }

    }

    private void setOrderListData(List<OrderProductInfoData> infoList) {
        // productsModels is replaced on each call, and one request model and one commodity entry
        // are built per product alongside its list row.
        productsModels = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            OrderProductInfoData item = infoList.get(i);
            item.setViewName(ItemPayOrder.class.getName());
            mEntryAdapter.add(item);

            RequestProductsModel requestProductsModel = new RequestProductsModel();
            requestProductsModel.setId(String.valueOf(item.getProductId()));
            requestProductsModel.setNum(String.valueOf(item.getNumProduct()));
            // A product with no first or second spec sends "0" for that spec id.
            requestProductsModel.setVal_first_id(
                    item.getFirst() == null ? "0" : String.valueOf(item.getFirst().getmId()));
            requestProductsModel.setVal_second_id(item.getSecond() == null ? "0" : String.valueOf(item.getSecond().getmId()));
            productsModels.add(requestProductsModel);

            HdCommodityInfo hdCommodityInfo = new HdCommodityInfo();
            hdCommodityInfo.setName(item.getName());
            hdCommodityInfo.setPictureUrl(item.getPicurl());
            hdCommodityInfo.setPrice(String.valueOf(item.getPriceTotal()));
            // Each commodity is listed with an initial payment of "0".
            hdCommodityInfo.setInitialPayment("0");

            hdCommodityInfos.add(hdCommodityInfo);

        }

        mEntryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_bar_left:
                finish();
                break;
            case R.id.btn_pay_now:
                // In status 3 the pay button opens the inherited dialog instead of starting a
                // payment.
                if (orderBaseInfoData.getInstalmentOrderStatus() == 3) {
                    getAllCallRecordsDialog(1);
                } else {
                    // The checked radio button is mapped to a channel code: Alipay sends 2,
                    // instalment sends 3, and anything else, WeChat, sends 1.
                    if (mRbAlipay.isChecked())
                        orderPackPayRequest(2, packId);
                    else if (mRbHdPay.isChecked()) {
                        orderPackPayRequest(3, packId);

                    } else
                        orderPackPayRequest(1, packId);
                }

                break;
            case R.id.tv_cancel_order:
                dialogDeleteOrder(packId);
                break;
            case R.id.order_hd_change_pay:
                // Only status 3 reacts. It relaunches this screen with the instalment extra set to
                // 0, so the new instance's setData forces the pack to a normal payment, and then
                // closes this one.
                if (orderBaseInfoData.getInstalmentOrderStatus() == 3) {
                    instalmentOrderStatus = 0;
                    Intent intent = new Intent(this, OrderPackInfoActivityText.class);
                    intent.putExtra("com.sylalin.app.intent.extra.packid", packId);
                    intent.putExtra("com.sylalin.app.intent.order.from.userdetail", true);
                    intent.putExtra("com.sylalin.app.intent.extra.order.hd_pay", instalmentOrderStatus);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.layoutHdPayState:
                // Statuses 0 and 1 ignore taps on the state row, status 3 opens the same dialog as
                // the pay button, and all others show the instalment intro in a dialog whose
                // button only closes it.
                if (orderBaseInfoData.getInstalmentOrderStatus() == 0 || orderBaseInfoData.getInstalmentOrderStatus() == 1) {
                    return;
                }
                if (orderBaseInfoData.getInstalmentOrderStatus() == 3) {
                    getAllCallRecordsDialog(1);
                } else
                    DialogUtils.showDialog(this, "分期付款", orderBaseInfoData.getInstalmentOrderIntro(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared flag in PsPushUserData to 0 when the screen is destroyed.
        PsPushUserData.setIsSelected(0);
    }

    /**
     * 删除订单
     */
    private void deleteOrder(int id) {

        OrderManager.orderDeleteRequest(id, new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                // RESULT_OK tells a caller that started this screen for a result that the pack was
                // removed.
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    int unPayNum = PsPushUserData.getUserUnpayNum();
                    // After a successful delete, the locally cached unpaid count drops by one.
                    PsPushUserData.setUserUnpayNum(unPayNum - 1);
                    setResult(RESULT_OK);
                    finish();
                } else if (!TextUtils.isEmpty((String) data)) {
                    SylalinToast.toastShow((String) data);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 删除提示对话框
     */
    private void dialogDeleteOrder(final int id) {
        // The pack id is captured in the listener; id2 is only the button index passed to onClick.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getResources().getString(R.string.sure_cancel_order))
                .setPositiveButton(getResources().getString(R.string.btm_confirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id2) {
                                // The delete request is sent before the dialog is dismissed; the
                                // screen closes later, only when the delete succeeds.
                                deleteOrder(id);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.bt_quxiao),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id2) {
                                dialog.dismiss();
                            }

                        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Each override from here to the end only calls the PayBaseFragmentActivity version.
     */
    @Override
    public void isOpenInstalment(boolean isOpenInstalment, String mobile) {
        super.isOpenInstalment(isOpenInstalment, mobile);
    }

    @Override
    public void showLoading(String s) {
        super.showLoading(s);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showError(String s) {
        super.showError(s);
    }

    @Override
    public void showException(String s) {
        super.showException(s);
    }

    @Override
    public void showNetError() {
        super.showNetError();
    }

}
