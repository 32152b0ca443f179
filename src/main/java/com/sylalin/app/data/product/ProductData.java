/*
 * Holds one product's listing data as an Entry subclass, with ids and a buyer count as ints. Every
 * price (market, agent, their minimum counterparts and the price level) is kept as a String, so
 * the code that reads it does any parsing, arithmetic or formatting. Each private field has its
 * own getter and setter, with no validation and no derived values. Until set, ints read 0, the
 * coupon flag reads false and strings read null.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

public class ProductData extends Entry {

	private static final long serialVersionUID = -4027036724016144279L;

	private int productId;

	private int categoryId;

	private String productName;

	/**
	 * priceMarket and priceMarketOfMin are both strings, so comparing them needs parsing first;
	 * nothing here checks that one is below the other.
	 */
	private String priceMarket;
    /**
     * 代理的最大值
     */
	private String priceAgent;

	private String picurl;
    /**
     * 图片的跳转地址
     */
	private String jumpurl;

	private int numUser;

	private String description;

	private String sharepic;

	private String priceLevel;

	private String activePicurl;
	private String priceMarketOfMin;

	// 活动是否开始
	private int isAtActiveTime;
	private String activeName;

	private boolean isHaveCoupon;

	/**
	 * Returned unchanged like the other prices; nothing here ties it to priceAgent or checks which
	 * of the two is larger.
	 */
	private String priceAgentOfMin;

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

	public String getActiveName() {
		return activeName;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	/**
	 * No constants are defined for this int, so callers must compare it against whatever values
	 * the data source sends.
	 */
	public int getIsAtActiveTime() {
		return isAtActiveTime;
	}

	public void setIsAtActiveTime(int isAtActiveTime) {
		this.isAtActiveTime = isAtActiveTime;
	}

	public String getActivePicurl() {
		return activePicurl;
	}

	public void setActivePicurl(String activePicurl) {
		this.activePicurl = activePicurl;
	}

	public String getPriceLevel() {
		return priceLevel;
	}

	public void setPriceLevel(String priceLevel) {
		this.priceLevel = priceLevel;
	}

	public String getSharepic() {
		return sharepic;
	}

	public void setSharepic(String sharepic) {
		this.sharepic = sharepic;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getJumpurl() {
		return jumpurl;
	}

	public void setJumpurl(String jumpurl) {
		this.jumpurl = jumpurl;
	}

	public String getPriceMarket() {
		return priceMarket;
	}

	public void setPriceMarket(String priceMarket) {
		this.priceMarket = priceMarket;
	}

	public String getPriceAgent() {
		return priceAgent;
	}

	public void setPriceAgent(String priceAgent) {
		this.priceAgent = priceAgent;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getNumUser() {
		return numUser;
	}

	public void setNumUser(int numUser) {
		this.numUser = numUser;
	}

	/**
	 * Reads false until setIsHaveCoupon is called; both the getter and the setter carry the is
	 * prefix in their names.
	 */
	public boolean isHaveCoupon() {
		return isHaveCoupon;
	}

	public void setIsHaveCoupon(boolean isHaveCoupon) {
		this.isHaveCoupon = isHaveCoupon;
	}
}
