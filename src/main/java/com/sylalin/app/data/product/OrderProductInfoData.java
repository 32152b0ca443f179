/*
 * Plain holder for one product line of an order pack, with no logic. Count and prices are kept as
 * text exactly as received, and the chosen attributes and add-ons are nested objects that may be
 * absent.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;
import database.Appreciation;
import java.util.List;

/**
 * A product of an order pack as the pack detail lists it: chosen attributes, count, prices and
 * add-on products; the product name is the Entry name.
 */
public class OrderProductInfoData extends Entry {
    private static final long serialVersionUID = 1L;

    /**
     * A separate string from productId; the two are never tied together here.
     */
    private String id;
    private String productId;
    private String picurl;
    private String priceUnit;
    /**
     * The count and both prices are strings, so any arithmetic or comparison needs parsing first,
     * and nothing here checks that priceTotal matches priceUnit times numProduct.
     */
    private String numProduct;
    private String priceTotal;
    private boolean pay;
    /**
     * The first and second chosen attribute. Either stays null when the product has fewer
     * attributes or the data omits it.
     */
    private OrderAttrsData first;
    private OrderAttrsData second;
    /**
     * Null until set, not an empty list, so callers must check before iterating.
     */
    private List<Appreciation> appreciationList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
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

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public OrderAttrsData getFirst() {
        return first;
    }

    public void setFirst(OrderAttrsData first) {
        this.first = first;
    }

    public OrderAttrsData getSecond() {
        return second;
    }

    public void setSecond(OrderAttrsData second) {
        this.second = second;
    }

    public List<Appreciation> getAppreciationList() {
        return appreciationList;
    }

    public void setAppreciationList(List<Appreciation> appreciationList) {
        this.appreciationList = appreciationList;
    }
}
