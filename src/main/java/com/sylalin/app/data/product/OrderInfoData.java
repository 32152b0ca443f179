/*
 * Extends OrderData with an order number, postage, price tables, two attribute groups and a total
 * price, plus nested PriceTables describing one price tier. It redeclares mId and overrides getId
 * and setId, so ids set through these methods live in this class's field and OrderData's mId is
 * left as it is.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

public class OrderInfoData extends OrderData {
	public static final int OPTYPE_ONE = 1;
	public static final int OPTYPE_MORE = 2;

	public static final int PAY_FROM_WECHAT = 1;
	public static final int PAY_FROM_ALIPAY = 2;
	public static final int PAY_FROM_HDPAY = 3;

	private static final long serialVersionUID = 6020413080115005976L;

	/**
	 * Boxed, so getId returns null until an id is set, unlike OrderData, where the int field
	 * yields 0.
	 */
	private Integer mId;

	private Long mOrderNumber;

	private double mPostage;

	private ListEntry mPriceTables;

	private OrderAttrsData mFirstAttrsData;

	private OrderAttrsData mSecondAttrsData;

	private Double mPriceTotal;

	public Double getPriceTotal() {
		return mPriceTotal;
	}

	public void setPriceTotal(Double mPriceTotal) {
		this.mPriceTotal = mPriceTotal;
	}

	@Override
	public Integer getId() {
		return mId;
	}

	@Override
	public void setId(Integer mId) {
		this.mId = mId;
	}

	public Long getOrderNumber() {
		return mOrderNumber;
	}

	public void setOrderNumber(Long mOrderNumber) {
		this.mOrderNumber = mOrderNumber;
	}

	public double getPostage() {
		return mPostage;
	}

	/**
	 * Widens the int argument into the double field; getPostage then returns it as a double, for
	 * example 12 reads back as 12.0.
	 */
	public void setPostage(int mPostage) {
		this.mPostage = mPostage;
	}

	public ListEntry getPriceTables() {
		return mPriceTables;
	}

	public void setPriceTables(ListEntry mPriceTables) {
		this.mPriceTables = mPriceTables;
	}

	public OrderAttrsData getFirstAttrs() {
		return mFirstAttrsData;
	}

	public void setFirstAttrs(OrderAttrsData mFirst) {
		this.mFirstAttrsData = mFirst;
	}

	public OrderAttrsData getSecondAttrs() {
		return mSecondAttrsData;
	}

	public void setSecondAttrs(OrderAttrsData mSecond) {
		this.mSecondAttrsData = mSecond;
	}

	public static class PriceTables extends Entry {
		private static final long serialVersionUID = -3680270583288354857L;

		/**
		 * Defaults are id 0, min and max -1 and price 0, so an untouched tier reads as id 0 with
		 * bounds of -1.
		 */
		private Integer mPtId = 0;

		private Integer mMin = -1;

		private Integer mMax = -1;

		private double mPrice = 0;

		public Integer getPtId() {
			return mPtId;
		}

		public void setPtId(Integer mPtId) {
			this.mPtId = mPtId;
		}

		public Integer getMin() {
			return mMin;
		}

		public void setMin(Integer mMin) {
			this.mMin = mMin;
		}

		public Integer getMax() {
			return mMax;
		}

		public void setMax(Integer mMax) {
			this.mMax = mMax;
		}

		public double getPrice() {
			return mPrice;
		}

		/**
		 * Unboxes the Double into a primitive, so passing null throws NullPointerException.
		 */
		public void setPrice(Double mPrice) {
			this.mPrice = mPrice;
		}
	}
}
