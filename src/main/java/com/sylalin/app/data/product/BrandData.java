/*
 * Mutable bean, extending Entry, for a brand or model entry: ids, name, picture and jump URLs,
 * type and sub id, an optional product list, market and agent prices plus their minimum variants
 * held as strings, and UI state flags. Each method reads or writes one field; toString prints the
 * main fields but leaves out falg, the boolean flags and the minimum prices.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

import java.util.List;

public class BrandData extends Entry {

    private int modelId;
    private String modelName;
    private int id;
    private String picurl;
    private String name;
    private String jumpurl;
    private int type;
    private int subId;
    /**
     * Explicitly null until setProductDatas runs, so callers must check before iterating.
     */
    private List<ProductData> productDatas = null;
    /**
     * Prices are stored as text, so no parsing or number formatting happens here.
     */
    private String priceMarket;
    private String priceAgent;
    private String priceMarketOfMin;
    private String priceAgentOfMin;

    /**
     * Starts at -1 rather than Java's default 0, so reading -1 means setFalg was never called or
     * was called with -1.
     */
    private int falg = -1;

    /**
     * The three booleans default to false; their setters are named setFirst, setIsHaveCoupon and
     * setShowUi.
     */
    private boolean isFirst;

    private boolean isHaveCoupon;

    private boolean isShowUi;

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isHaveCoupon() {
        return isHaveCoupon;
    }

    public void setIsHaveCoupon(boolean isHaveCoupon) {
        this.isHaveCoupon = isHaveCoupon;
    }

    public List<ProductData> getProductDatas() {
        return productDatas;
    }

    public void setProductDatas(List<ProductData> productDatas) {
        this.productDatas = productDatas;
    }

    public int getFalg() {
        return falg;
    }

    public void setFalg(int falg) {
        this.falg = falg;
    }

    public boolean isShowUi() {
        return isShowUi;
    }

    public void setShowUi(boolean isShowUi) {
        this.isShowUi = isShowUi;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    @Override
    public void setName(String name) {
        // Writes the name field declared here and getName reads it back, so changing one override
        // without the other splits the value.
        this.name = name;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setPriceMarket(String priceMarket) {
        this.priceMarket = priceMarket;
    }

    public void setPriceAgent(String priceAgent) {
        this.priceAgent = priceAgent;
    }

    public int getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public int getId() {
        return id;
    }

    public String getPicurl() {
        return picurl;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public int getType() {
        return type;
    }

    public int getSubId() {
        return subId;
    }

    public String getPriceMarket() {
        return priceMarket;
    }

    public String getPriceAgent() {
        return priceAgent;
    }

    public String getPriceAgentOfMin() {
        return priceAgentOfMin;
    }

    public void setPriceAgentOfMin(String priceAgentOfMin) {
        this.priceAgentOfMin = priceAgentOfMin;
    }

    public String getPriceMarketOfMin() {
        return priceMarketOfMin;
    }

    public void setPriceMarketOfMin(String priceMarketOfMin) {
        this.priceMarketOfMin = priceMarketOfMin;
    }

    @Override
    public String toString() {
        // Concatenates fields into a debug string; productDatas is printed through the list's
        // toString, which calls each element's toString, and a null list prints as null.
        return "BrandData{" +
                "modelId=" + modelId +
                ", modelName='" + modelName + '\'' +
                ", id=" + id +
                ", picurl='" + picurl + '\'' +
                ", name='" + name + '\'' +
                ", jumpurl='" + jumpurl + '\'' +
                ", type=" + type +
                ", subId=" + subId +
                ", productDatas=" + productDatas +
                ", priceMarket='" + priceMarket + '\'' +
                ", priceAgent='" + priceAgent + '\'' +
                '}';
    }

}
