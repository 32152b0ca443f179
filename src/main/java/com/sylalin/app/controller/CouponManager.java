/*
 * Static coupon and order-price queries, each building an Ams request, running it through
 * AmsSession.execute and reporting back on a RequestListener. Each callback makes the same checks:
 * without a listener nothing happens; a null result reports REQUEST_FAILED with null; otherwise
 * the raw result is parsed and its contents go out as REQUEST_SUCCESS, or its server message as
 * REQUEST_FAILED. The methods differ only in which request carries the inputs and which response
 * type parses the reply, and errorCode is never read.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.account.GetAllCouponListRequest;
import com.sylalin.ams.account.GetNowAvailableCouponListRequest;
import com.sylalin.ams.orderpack.CalculateOrderPriceRequest;

/**
 * Holds no fields; each reply reaches only the listener passed with its own call.
 */
public class CouponManager {
    /**
     * 我的优惠券（购物时点查询首页）
     *
     * @param listener
     */
    public static void getAllCouponList(final int page, final int type, final RequestListener listener) {
        GetAllCouponListRequest request = new GetAllCouponListRequest();
        // page and type go into the request as given; no bound check is made here.
        request.setData(page, type);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        GetAllCouponListRequest.GetAllCouponListResponse response = new GetAllCouponListRequest.GetAllCouponListResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
                        } else {
                            listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * 我的优惠券（购物时点查询首页）界面间的切换
     *
     * @param page
     * @param type
     * @param listener
     */
    public static void getNewsAllCouponList(final int page, final int type, final RequestListener listener) {
        // Sends exactly the same request as getAllCouponList; only the parsing differs, through
        // NewsGetAllCouponListResponse, so the same inputs may deliver a different contents
        // object.
        GetAllCouponListRequest request = new GetAllCouponListRequest();
        request.setData(page, type);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        GetAllCouponListRequest.NewsGetAllCouponListResponse response = new GetAllCouponListRequest.NewsGetAllCouponListResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
                        } else {
                            listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * 我的优惠券（购物时点查询优惠券）
     *
     * @param itemsIds
     * @param listener
     */
    public static void getNowAvailableCouponList(final String itemsIds, final int page, final RequestListener listener) {
        GetNowAvailableCouponListRequest request = new GetNowAvailableCouponListRequest();
        request.setData(itemsIds, page);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        // The reply to the available-coupon request is parsed with
                        // GetAllCouponListResponse, so callers get the same contents type as
                        // getAllCouponList.
                        GetAllCouponListRequest.GetAllCouponListResponse response = new GetAllCouponListRequest.GetAllCouponListResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
                        } else {
                            listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据传入的优惠券id计算订单总价
     * @param itemsIds  选中订单的id
     * @param userCouponId  使用的优惠券id
     * @param addressId 地址id
     * @param listener
     */
    public static void calculateOrderPriceRequest(final String itemsIds, final String userCouponId, final String addressId, final RequestListener listener) {
        CalculateOrderPriceRequest request = new CalculateOrderPriceRequest();
        // The three ids are forwarded as strings in this order: items, coupon, address.
        request.setData(itemsIds,userCouponId,addressId);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        CalculateOrderPriceRequest.CalculateOrderPriceResponse response = new CalculateOrderPriceRequest.CalculateOrderPriceResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            // This response exposes its result through getContent(), not
                            // getContents().
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContent());
                        } else {
                            listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
                        }
                    }
                }
            }
        });
    }


}
