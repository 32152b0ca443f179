/*
 * Holds one product row of the order detail as an Entry, so it can sit in a ListEntry and be drawn
 * by an EntryAdapter. Every value has a getter and setter, and none is checked or converted here.
 */
package com.sylalin.app.data.account;

import com.sylalin.app.data.Entry;
import database.Appreciation;
import java.util.List;

/**
 * One product row of an order as the order detail shows it: picture, name, size and colour,
 * count, prices and the add-on products.
 */
public class SingleGoodsData extends Entry {
    private static final long serialVersionUID = 1L;

    private String picUrl;
    private String goodsName;
    private String goodsColor;
    private String goodsSize;
    /**
     * The count and the product total are kept as text, so a caller doing arithmetic must parse
     * them first.
     */
    private String numProduct;
    private String priceTotal;
    /**
     * The add-on total is an int, unlike the text product total, so combining the two needs a
     * conversion.
     */
    private int appreciationPriceTotal;
    /**
     * The list is stored as given, not copied, and is null until set.
     */
    private List<Appreciation> appreciations;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsColor() {
        return goodsColor;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    public String getNumProduct() {
        return numProduct;
    }

    public void setNumProduct(String numProduct) {
        this.numProduct = numProduct;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(String priceTotal) {
        this.priceTotal = priceTotal;
    }

    public int getAppreciationPriceTotal() {
        return appreciationPriceTotal;
    }

    public void setAppreciationPriceTotal(int appreciationPriceTotal) {
        this.appreciationPriceTotal = appreciationPriceTotal;
    }

    public List<Appreciation> getAppreciations() {
        return appreciations;
    }

    public void setAppreciations(List<Appreciation> appreciations) {
        this.appreciations = appreciations;
    }
}
