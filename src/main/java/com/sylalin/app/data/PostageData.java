/*
 * Holds four values the server computed for an order, with a getter and setter each and no checks.
 */
package com.sylalin.app.data;

/**
 * Postage and totals the server computed for the products of an order; num is the product count
 * the screen shows.
 */
public class PostageData {
    private int num;
    /**
     * postage is an int while the total is a double, so adding them widens the result to double.
     */
    private int postage;
    private double priceTotal;
    /**
     * couponCount is 0 when never set.
     */
    private int couponCount;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPostage() {
        return postage;
    }

    public void setPostage(int postage) {
        this.postage = postage;
    }

    public double getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(double priceTotal) {
        this.priceTotal = priceTotal;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }
}
