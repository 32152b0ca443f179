/*
 * Holds the values of one order as plain fields, each read and written through a matching getter
 * and setter, with no checks, no derived values and no links between fields. The class extends
 * Entry, so an instance also carries whatever Entry defines. Money amounts such as priceTotal,
 * postageTotal, total and couponTotal are kept as Strings, so any arithmetic or formatting is up
 * to the caller. The int fields couponCount and instalmentOrderStatus start at 0. The three
 * ProductTypeModel references repeat the same trio that ProductParentModel holds.
 */
package com.sylalin.app.model.product;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.UserAddress;

import database.Appreciation;

import java.util.List;

public class OrderProductModel extends Entry {

    /**
     * 套餐编号
     */
    private String packNo;


    /**
     * fullFreeProduct, aloneProduct and failProduct are independent references that stay null
     * until set. Nothing here keeps them consistent with each other or with the totals.
     */
    private ProductTypeModel fullFreeProduct;//赠送的套餐

    private ProductTypeModel aloneProduct;//原套餐

    /**
     * Returns the stored list reference, not a copy, so a caller that changes the list also
     * changes this model's state.
     */
    public List<Appreciation> getAppreciationList() {
        return appreciationList;
    }

    public void setAppreciationList(List<Appreciation> appreciationList) {
        this.appreciationList = appreciationList;
    }

    /**
     * Null until setAppreciationList is called, so code that iterates over it must handle null.
     */
    private List<Appreciation> appreciationList;

    public String getCouponTotal() {
        return couponTotal;
    }

    public void setCouponTotal(String couponTotal) {
        this.couponTotal = couponTotal;
    }

    private String couponTotal;//优惠方式

    public String getCouponTip() {
        return couponTip;
    }

    public void setCouponTip(String couponTip) {
        this.couponTip = couponTip;
    }

    /**优惠券描述*/
    private String couponTip;

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * statusName is the only field in this class with a non-null default. Reading it before any
     * setter gives "" instead of null.
     */
    private String statusName = "";

    public ProductTypeModel getFullFreeProduct() {
        return fullFreeProduct;
    }

    public void setFullFreeProduct(ProductTypeModel fullFreeProduct) {
        this.fullFreeProduct = fullFreeProduct;
    }

    public ProductTypeModel getAloneProduct() {
        return aloneProduct;
    }

    public void setAloneProduct(ProductTypeModel aloneProduct) {
        this.aloneProduct = aloneProduct;
    }

    public ProductTypeModel getFailProduct() {
        return failProduct;
    }

    public void setFailProduct(ProductTypeModel failProduct) {
        this.failProduct = failProduct;
    }

    private ProductTypeModel failProduct;


    /**
     * Stored as a free String. This class defines and checks no allowed values.
     */
    private String payStatus;

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }


    /**
     * No code here ties total to priceTotal, postageTotal or couponTotal. Callers must keep them
     * in step if they need to.
     */
    private String priceTotal;//原价总计

    public String getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(String priceTotal) {
        this.priceTotal = priceTotal;
    }

    public String getPostageTotal() {
        return postageTotal;
    }

    public void setPostageTotal(String postageTotal) {
        this.postageTotal = postageTotal;
    }

    private String postageTotal;//邮费总计


    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    private String total;//最终总计


    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    /**
     * Starts at 0, and the setter accepts any int, including negative values.
     */
    private int couponCount;//所选优惠券数量


    public String getPackNo() {
        return packNo;
    }

    public void setPackNo(String packNo) {
        this.packNo = packNo;
    }

    /**
     * Despite its name, this returns a UserAddress object, not JSON text. No parsing happens in
     * this class.
     */
    public UserAddress getContactInfoJson() {
        return contactInfoJson;
    }

    public void setContactInfoJson(UserAddress contactInfoJson) {
        this.contactInfoJson = contactInfoJson;
    }

    /**
     * 收货地址
     */
    private UserAddress contactInfoJson;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * 订单备注
     */
    private String memo;


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 创建时间
     */
    private String createTime;


    /**
     * An int that starts at 0. This class does not say which values mark an instalment order.
     */
    public int getInstalmentOrderStatus() {
        return instalmentOrderStatus;
    }

    public void setInstalmentOrderStatus(int instalmentOrderStatus) {
        this.instalmentOrderStatus = instalmentOrderStatus;
    }
    /**
     * 是否分期订单
     */
    private int instalmentOrderStatus;

    public String getInstalmentOrderIntro() {
        return instalmentOrderIntro;
    }

    public void setInstalmentOrderIntro(String instalmentOrderIntro) {
        this.instalmentOrderIntro = instalmentOrderIntro;
    }

    /**
     * 分期订单描述
     */
    private String instalmentOrderIntro;

    /**
     * Null until setPayFrom is called. No allowed values are defined here.
     */
    private String payFrom;

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }
}
