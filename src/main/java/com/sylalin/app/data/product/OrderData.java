/*
 * Mutable bean, extending Entry, for one order line: id, picture, name, product total, unit price,
 * quantity, payment flag and URL, jump URL, price table JSON, user count, and market and agent
 * prices. Some fields have two accessor pairs, such as getPicUrl and getmPicUrl, which read and
 * write the same field.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

public class OrderData extends Entry {
    private static final long serialVersionUID = 8899572398200533463L;

    /**
     * Int fields are exposed through Integer getters and setters; passing null to setId,
     * setNumProduct or setIsPay throws NullPointerException on unboxing.
     */
    private int mId;

    private String mPicUrl;

    private String mName;

    /**
     * Boxed Double amounts stay null until set, so callers that unbox them must check for null
     * first.
     */
    private Double mProductTotal;

    private Double mPriceUnit;

    private int mNumProduct;

    private int mIsPay;

    private String mPayUrl;

    private String mJumpurl;

    private String mPriceTableJson;

    /**
     * User count, 0 until set.
     */
    private int numUser;

    private Double priceMarket;

    private Double priceAgent;

    public String getPriceTableJson() {
        return mPriceTableJson;
    }

    /**
     * Only stores the JSON text; nothing parses it here.
     */
    public void setPriceTableJson(String priceTables) {
        this.mPriceTableJson = priceTables;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    /**
     * Overrides the inherited name accessors to use mName, which getmName and setmName share.
     */
    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String mName) {
        this.mName = mName;
    }

    public String getJumpurl() {
        return mJumpurl;
    }

    public void setJumpurl(String mJumpurl) {
        this.mJumpurl = mJumpurl;
    }

    public Double getProductTotal() {
        return mProductTotal;
    }

    public void setProductTotal(Double mProductTotal) {
        this.mProductTotal = mProductTotal;
    }

    public Double getPriceUnit() {
        return mPriceUnit;
    }

    public void setPriceUnit(Double mPriceUnit) {
        this.mPriceUnit = mPriceUnit;
    }

    public Integer getNumProduct() {
        return mNumProduct;
    }

    public void setNumProduct(Integer mNumProduct) {
        this.mNumProduct = mNumProduct;
    }

    public Integer getIsPay() {
        return mIsPay;
    }

    public void setIsPay(Integer mIsPay) {
        this.mIsPay = mIsPay;
    }

    public String getPayUrl() {
        return mPayUrl;
    }

    public void setPayUrl(String mPayUrl) {
        this.mPayUrl = mPayUrl;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer mId) {
        this.mId = mId;
    }

    public String getmPicUrl() {
        return mPicUrl;
    }

    public void setmPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getNumUser() {
        return numUser;
    }

    public void setNumUser(int numUser) {
        this.numUser = numUser;
    }

    public Double getPriceMarket() {
        return priceMarket;
    }

    public void setPriceMarket(Double priceMarket) {
        this.priceMarket = priceMarket;
    }

    public Double getPriceAgent() {
        return priceAgent;
    }

    public void setPriceAgent(Double priceAgent) {
        this.priceAgent = priceAgent;
    }
}
