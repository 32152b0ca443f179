/*
 * Plain holder for one price row, keyed by two attribute-id and value-id pairs, with market and
 * agent prices kept as Strings. Unlike the other product holders, it does not extend Entry and
 * declares no serialVersionUID. Its ids read 0 and its prices null until the setters assign them.
 */
package com.sylalin.app.data.product;

public class SkuPriceData {
	
	private int firstAttrId;
	private int firstValId;
	private String priceMarket;
	private String priceAgent;
	private int secondAttrId;
	private int secondValId;
	
	public int getFirstAttrId() {
		return firstAttrId;
	}
	public void setFirstAttrId(int firstAttrId) {
		this.firstAttrId = firstAttrId;
	}
	public int getFirstValId() {
		return firstValId;
	}
	public void setFirstValId(int firstValId) {
		this.firstValId = firstValId;
	}
	public int getSecondValId() {
		return secondValId;
	}
	public void setSecondValId(int secondValId) {
		this.secondValId = secondValId;
	}
	public int getSecondAttrId() {
		return secondAttrId;
	}
	public void setSecondAttrId(int secondAttrId) {
		this.secondAttrId = secondAttrId;
	}
	public String getPriceAgent() {
		return priceAgent;
	}
	public void setPriceAgent(String priceAgent) {
		this.priceAgent = priceAgent;
	}
	public String getPriceMarket() {
		return priceMarket;
	}
	public void setPriceMarket(String priceMarket) {
		this.priceMarket = priceMarket;
	}
}
