/*
 * Holds a subset of the fields in OrderProductModel: the three ProductTypeModel references, the
 * String price, postage and final totals, and the coupon count. All of them are plain fields
 * behind getters and setters with no logic. The class does not extend Entry and has no link to
 * OrderProductModel, so a caller that needs the values in both must copy them across.
 */
package com.sylalin.app.model.product;

public class ProductParentModel {

    private ProductTypeModel fullFreeProduct;//赠送的套餐

    private ProductTypeModel aloneProduct;//原套餐

    private ProductTypeModel failProduct;


    /**
     * The totals are Strings, and nothing checks that total relates to priceTotal or postageTotal.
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

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    private int couponCount;//所选优惠券数量



}
