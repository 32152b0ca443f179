/*
 * Extends OrderData with list-screen data: order number, total price, two attribute groups, price
 * tables, jump URL, order status, a previous price, and checked, per-group checked count and edit
 * flags. The jump URL accessors are overridden to use this class's own field, so OrderData's
 * mJumpurl is not touched through them.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.ListEntry;

public class OrderListData extends OrderData {
    private static final long serialVersionUID = 2083376657524345500L;

    private Long mOrderNumber;

    private Double mPriceTotal;

    private OrderAttrsData mFirst;

    private OrderAttrsData mSecond;

    private ListEntry mPriceTables;

    private String jumpurl;

    /**
     * Boxed status, null until set.
     */
    private Integer orderStatus;

    // 用户旧值
    private double oldPrice;

    // 是否被选中
    private boolean isChecked = false;

    // 记录每一个组，选中的个数
    private int checkedNum;

    public Long getOrderNumber() {
        return mOrderNumber;
    }

    public void setOrderNumber(Long mOrderNumber) {
        this.mOrderNumber = mOrderNumber;
    }

    public Double getPriceTotal() {
        return mPriceTotal;
    }

    public void setPriceTotal(Double mPriceTotal) {
        this.mPriceTotal = mPriceTotal;
    }

    public OrderAttrsData getFirst() {
        return mFirst;
    }

    public void setFirst(OrderAttrsData mFirst) {
        this.mFirst = mFirst;
    }

    public OrderAttrsData getSecond() {
        return mSecond;
    }

    public void setSecond(OrderAttrsData mSecond) {
        this.mSecond = mSecond;
    }

    public ListEntry getPriceTables() {
        return mPriceTables;
    }

    public void setPriceTables(ListEntry mPriceTables) {
        this.mPriceTables = mPriceTables;
    }

    @Override
    public String getJumpurl() {
        return jumpurl;
    }

    @Override
    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Plain double, 0.0 until set.
     */
    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Sets only this object's own flag; checkedNum is not updated with it, so callers must keep
     * the count in step.
     */
    public void setChecked(boolean isAllChecked) {
        this.isChecked = isAllChecked;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Declared after its accessors, which Java allows; it defaults to false like isChecked.
     */
    private boolean isEdit = false;
}
