/*
 * Describes one cart or order line for a product: which product, how many and at what agent price,
 * plus two chosen attributes, each with a text value, an id and a name. It also carries a JSON
 * price-table string, a picture, a total, postage, a JSON pack string and an instalment flag.
 * statu marks the line normal or failed using the two constants defined here. The class is a plain
 * Entry subclass with no logic, and ProductOrderVoData extends it with selection and edit state.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

public class ProductOrderData extends Entry {
	private static final long serialVersionUID = 1L;
	private String firstAttr;
	private String secondAttr;
	private String priceTableJson;
	/**
	 * Because an int defaults to 0, which equals STATU_NORMAL, a line reads as normal until
	 * setStatu(STATU_FAILED) stores -2.
	 */
	private int statu;//正常还是失效，见STATU_NORMAL、STATU_FAILED
	private String picUrl;
	/**
	 * Prices here are doubles, unlike the String prices of ProductData and SkuPriceData, so moving
	 * values between them needs parsing; mPriceTotal is stored as given and is not computed from
	 * agentPrice and productNum.
	 */
	private double mPriceTotal;
	private double mPostage;
	private String mOrderPakJson;
	private int firstAttrId;
	private int secondAttrId;
	private String firstAttrName;
	private String secondAttrName;
	
	private int isOpenInstalment;

	/**正常*/
	public static final int STATU_NORMAL = 0;
	
	/**失效*/
	public static final int STATU_FAILED = -2;
	
	/**
	 * The explicit 0 matches the int default, so a line built without setId still reports id 0.
	 */
	private int id = 0;
	private int productId;
	private String productName;
	private double agentPrice;
	private int productNum;

	
	/**
	 * 这里的ProductNum有两种含义，服务端接收到的，表示购物车中当前商品的当前规格加入购物车的总数量
	 * 服务端返回信息中的productNum是指此次订单（本次创建的一个或多个order），当前订单此次添加的数量（例如1件）
	 */
	public int getProductNum() {
		return productNum;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getAgentPrice() {
		return agentPrice;
	}

	public void setAgentPrice(double agentPrice) {
		this.agentPrice = agentPrice;
	}

	public String getFirstAttr() {
		return firstAttr;
	}

	public void setFirstAttr(String firstAttr) {
		this.firstAttr = firstAttr;
	}

	public String getSecondAttr() {
		return secondAttr;
	}

	public void setSecondAttr(String secondAttr) {
		this.secondAttr = secondAttr;
	}

	public String getPriceTableJson() {
		return priceTableJson;
	}

	public void setPriceTableJson(String priceTableJson) {
		this.priceTableJson = priceTableJson;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public double getmPriceTotal() {
		return mPriceTotal;
	}

	public void setmPriceTotal(double mPriceTotal) {
		this.mPriceTotal = mPriceTotal;
	}

	/**
	 * getPostage/setPostage and getmPostage/setmPostage read and write the same mPostage field, so
	 * a value set through either pair is seen by both.
	 */
	public double getPostage() {
		return mPostage;
	}

	public void setPostage(double mPostage) {
		this.mPostage = mPostage;
	}

	public double getmPostage() {
		return mPostage;
	}

	public void setmPostage(double mPostage) {
		this.mPostage = mPostage;
	}

	public String getmOrderPakJson() {
		return mOrderPakJson;
	}

	public void setmOrderPakJson(String mOrderPakJson) {
		this.mOrderPakJson = mOrderPakJson;
	}

	public int getFirstAttrId() {
		return firstAttrId;
	}

	public void setFirstAttrId(int firstAttrId) {
		this.firstAttrId = firstAttrId;
	}

	public int getSecondAttrId() {
		return secondAttrId;
	}

	public void setSecondAttrId(int secondAttrId) {
		this.secondAttrId = secondAttrId;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFirstAttrName(){ 
		return this.firstAttrName;
	}
	public void setFirstAttrName(String firstAttrName){
		this.firstAttrName = firstAttrName;
		}
	public String getSecondAttrName(){ return this.secondAttrName;}
	/**
	 * Plain int with no constants defined for it; callers decide which values mean instalments are
	 * open.
	 */
	public int getIsOpenInstalment() {
		return isOpenInstalment;
	}

	public void setIsOpenInstalment(int isOpenInstalment) {
		this.isOpenInstalment = isOpenInstalment;
	}

	public void setSecondAttrName(String secondAttrName){this.secondAttrName = secondAttrName;}

}
