/*
 * Describes a POST call that lists the coupons available now: getUrl rebuilds the URL on every
 * call from the host, the method prefix and the method name. products and page travel as post
 * fields set by setData, so getPost returns null until setData has run. page is sent as its
 * decimal string, so 2 becomes "2".
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;

import java.util.HashMap;

/**
 * @Title:获取用户优惠券列表
 */
public class GetNowAvailableCouponListRequest extends DefaultAmsRequest
{

    private HashMap<String, String> postData;

    public void setData(String products, int page)
    {
        postData = new HashMap<String, String>();
        postData.put("products", products);
        postData.put("page", page + "");
    }

    @Override
    public String getUrl()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AmsSession.sAmsRequestHost);
        buffer.append(AmsSession.sAmsRequestMethod);
        buffer.append(getRequestMethod());
        return buffer.toString();
    }

    @Override
    public HashMap<String, String> getPost()
    {
        return postData;
    }

    @Override
    public String getRequestMethod()
    {
        return "coupon.getNowAvailableCouponList";
    }

    @Override
    public int getHttpMode()
    {
        return HTTP_MODE_POST;
    }

}
