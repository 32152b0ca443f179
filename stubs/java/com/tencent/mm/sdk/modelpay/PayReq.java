/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelpay.PayReq). Sending it does not pay:
 * the stand-in IWXAPI never sends (WeChat is not installed), so the order stays unpaid.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A WeChat payment of a prepaid order, as the server signed it. */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
