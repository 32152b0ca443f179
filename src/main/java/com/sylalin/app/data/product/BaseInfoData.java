/*
 * Mutable bean, extending Entry, that carries a product's base information: picture, share, detail
 * and jump URLs, name, market and agent prices with optional price ranges, order and sales counts,
 * tip and rules text, price tiers as raw JSON text and as a list, two attribute groups, per-SKU
 * prices and attribute pictures. Each method is a plain getter or setter that stores or returns
 * the value or reference as given, with no validation, copying or derived values, so callers own
 * any consistency between related fields.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

import database.Appreciation;

import java.util.ArrayList;
import java.util.List;

public class BaseInfoData extends Entry {
	private static final long serialVersionUID = 3607479590054922781L;

	/**
	 * Exposed under the property name appreciationDatas by its getter and setter, not under the
	 * field name.
	 */
	private ArrayList<Appreciation> appreciations;
	private String detailurl;
	private String shareurl;
	private String picurl;
	private String name;
	/**
	 * Primitive prices default to 0.0, so an unset price reads the same as a real zero price.
	 */
	private double priceMarket;
	private double priceAgent;
	private int numOrder;
	private int totalSalesVolume;
	private String jumpurl;
	private String tip;
	private String rules;
	/**
	 * Price tiers as raw JSON text; priceTables holds a list form, and nothing here keeps the two
	 * in step.
	 */
	private String priceTableJson;
	/**
	 * Int flag that is 0 until set; the class attaches no meaning to other values.
	 */
	private int isOverseas;
	/**
	 * Ranges stay null until set, independently of the single priceMarket and priceAgent values.
	 */
	private PriceRange priceMarketRange;
	private PriceRange priceAgentRange;
	private List<PicUrlListData> picurlListDatas;
	private List<OrderInfoData.PriceTables> priceTables;
	/**
	 * First of two attribute groups, with secondData as the other; both are null until set.
	 */
	private OrderAttrsData fristData;
	private OrderAttrsData secondData;
	private List<SkuPriceData> skuPriceList;
	private List<OrderValueData> attrPicList;
	/**
	 * Int switches that default to 0; nothing here ties them to skuPriceList or attrPicList, which
	 * may be set or null regardless.
	 */
	private int isEnableSkuPrice;
	private int isEnableAttrPic;

	/**
	 * @return the appreciationDatas
	 */
	public ArrayList<Appreciation> getAppreciationDatas() {
		// Returns the stored list itself, so changes a caller makes to it show up in this object.
		return appreciations;
	}

	/**
	 * @param appreciation
	 *            the appreciationDatas to set
	 */
	public void setAppreciationDatas(ArrayList<Appreciation> appreciation) {
		// Keeps the caller's list reference without copying, and null is accepted.
		this.appreciations = appreciation;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public List<PicUrlListData> getPicurlListDatas() {
		return picurlListDatas;
	}

	public void setPicurlListDatas(List<PicUrlListData> picurlListDatas) {
		this.picurlListDatas = picurlListDatas;
	}

	@Override
	public String getName() {
		// Reads the name field declared here, because getName and setName are overridden, so the
		// name kept here is separate from any the parent Entry holds.
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public double getPriceMarket() {
		return priceMarket;
	}

	public void setPriceMarket(double priceMarket) {
		this.priceMarket = priceMarket;
	}

	public double getPriceAgent() {
		return priceAgent;
	}

	public void setPriceAgent(double priceAgent) {
		this.priceAgent = priceAgent;
	}

	public int getNumOrder() {
		return numOrder;
	}

	public void setNumOrder(int numOrder) {
		this.numOrder = numOrder;
	}

	public int getTotalSalesVolume() {
		return totalSalesVolume;
	}

	public void setTotalSalesVolume(int totalSalesVolume) {
		this.totalSalesVolume = totalSalesVolume;
	}

	public String getJumpurl() {
		return jumpurl;
	}

	public void setJumpurl(String jumpurl) {
		this.jumpurl = jumpurl;
	}

	public List<OrderInfoData.PriceTables> getPriceTables() {
		return priceTables;
	}

	public void setPriceTables(List<OrderInfoData.PriceTables> priceTables) {
		this.priceTables = priceTables;
	}

	public OrderAttrsData getFristData() {
		return fristData;
	}

	public void setFristData(OrderAttrsData fristData) {
		this.fristData = fristData;
	}

	public OrderAttrsData getSecondData() {
		return secondData;
	}

	public void setSecondData(OrderAttrsData secondData) {
		this.secondData = secondData;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public String getPriceTableJson() {
		return priceTableJson;
	}

	public void setPriceTableJson(String priceTableJson) {
		this.priceTableJson = priceTableJson;
	}

	public int getIsOverseas() {
		return isOverseas;
	}

	public void setIsOverseas(int isOverseas) {
		this.isOverseas = isOverseas;
	}

	public PriceRange getPriceAgentRange() {
		return priceAgentRange;
	}

	public void setPriceAgentRange(PriceRange priceAgentRange) {
		this.priceAgentRange = priceAgentRange;
	}

	public PriceRange getPriceMarketRange() {
		return priceMarketRange;
	}

	public void setPriceMarketRange(PriceRange priceMarketRange) {
		this.priceMarketRange = priceMarketRange;
	}

	public List<SkuPriceData> getSkuPriceList() {
		return skuPriceList;
	}

	public void setSkuPriceList(List<SkuPriceData> skuPriceList) {
		this.skuPriceList = skuPriceList;
	}

	public List<OrderValueData> getAttrPicList() {
		return attrPicList;
	}

	public void setAttrPicList(List<OrderValueData> attrPicList) {
		this.attrPicList = attrPicList;
	}

	public int getIsEnableSkuPrice() {
		return isEnableSkuPrice;
	}

	public void setIsEnableSkuPrice(int isEnableSkuPrice) {
		this.isEnableSkuPrice = isEnableSkuPrice;
	}

	public int getIsEnableAttrPic() {
		return isEnableAttrPic;
	}

	public void setIsEnableAttrPic(int isEnableAttrPic) {
		this.isEnableAttrPic = isEnableAttrPic;
	}
}
