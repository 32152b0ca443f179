/*
 * Holds the reply after an order pack is created or paid. payFrom picks the channel. payData
 * carries one channel's whole pay string, while appId through sign are separate fields for the
 * other, so only the group matching payFrom is expected to be filled.
 */
package com.sylalin.app.data.orderpack;

import com.sylalin.app.data.Entry;
import java.util.List;

/**
 * A created or paid order pack: its id and number, how it is paid, the pay data for Alipay or the
 * WeChat fields, and the items that could not be ordered.
 */
public class OrderPackData extends Entry {
    private static final long serialVersionUID = 1L;

    private int packId;
    private String packNo;
    /**
     * An int whose values this class does not define; 0 when unset.
     */
    private int payFrom;
    private String payData;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as a String, not a number, so it is passed on exactly as received.
     */
    private String timeStamp;
    /**
     * Named packageStr because package is a Java keyword and cannot be a field name.
     */
    private String packageStr;
    private String sign;
    /**
     * Ids are strings and the list stays null until set. Null and an empty list both mean no item
     * failed, but only the empty list is safe to iterate.
     */
    private List<String> failedId;

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getPackNo() {
        return packNo;
    }

    public void setPackNo(String packNo) {
        this.packNo = packNo;
    }

    public int getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(int payFrom) {
        this.payFrom = payFrom;
    }

    public String getPayData() {
        return payData;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<String> getFailedId() {
        return failedId;
    }

    public void setFailedId(List<String> failedId) {
        this.failedId = failedId;
    }
}
