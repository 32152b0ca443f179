package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

import database.Appreciation;

import java.util.List;

/**
 * Order line item shown in a message. Fields are public and also have accessors, so code can write
 * them directly without going through the setters.
 */
public class GoodsMessageData extends Entry {

	private static final long serialVersionUID = 6099210750652794738L;

    /**
     * 商品图片URL
     */
    public String picUrl;
    /**
     * 商品名称
     */
    public String goodsName;
    /**
     * 商品颜色
     */
    public String goodsColor;
    /**
     * 商品 型号
     */
    public String goodsSize;
    /**
     * 商品总数量
     */
    public String numProduct;
    /**
     * 商品 总价
     */
    public String priceTotal;

    /**
     * 商品订单增值服务列表
     */
    public List<Appreciation> appreciationList;

    /**
     * Held as an int, while priceTotal is a String, so the two totals are not in the same type.
     */
    public int appreciationPriceTotal;

    public int getAppreciationPriceTotal() {
        return appreciationPriceTotal;
    }

    public void setAppreciationPriceTotal(int appreciationPriceTotal) {
        this.appreciationPriceTotal = appreciationPriceTotal;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * @return the picUrl
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * @return the goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * @return the goodsColor
     */
    public String getGoodsColor() {
        return goodsColor;
    }

    /**
     * @return the goodsSize
     */
    public String getGoodsSize() {
        return goodsSize;
    }

    /**
     * @return the numProduct
     */
    public String getNumProduct() {
        return numProduct;
    }

    /**
     * @return the priceTotal
     */
    public String getPriceTotal() {
        return priceTotal;
    }

    /**
     * Returns the list reference itself; it may be null.
     */
    public List<Appreciation> getAppreciationList() {
        return appreciationList;
    }

    /**
     * @param picUrl the picUrl to set
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * @param goodsName the goodsName to set
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * @param goodsColor the goodsColor to set
     */
    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    /**
     * @param goodsSize the goodsSize to set
     */
    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    /**
     * @param numProduct the numProduct to set
     */
    public void setNumProduct(String numProduct) {
        this.numProduct = numProduct;
    }

    /**
     * @param priceTotal the priceTotal to set
     */
    public void setPriceTotal(String priceTotal) {
        this.priceTotal = priceTotal;
    }

    public void setAppreciationList(List<Appreciation> appreciationList) {
        this.appreciationList = appreciationList;
    }

}
