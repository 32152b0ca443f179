/*
 * Extends ProductOrderData with per-item state: checked and edit flags, which start false, plus an
 * old price, a checked count and a ListEntry of price tables. getPriceTables/setPriceTables and
 * getmPriceTables/setmPriceTables share the single mPriceTables field.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.ListEntry;

public class ProductOrderVoData extends ProductOrderData{
	private static final long serialVersionUID = 1L;

	private ListEntry mPriceTables;
	private boolean isChecked = false;
	private boolean isEdit = false;
	private double oldPrice;
	/**
	 * Independent of the inherited productNum; nothing here keeps the two counts in step.
	 */
	private int checkedNum;
	
	public ListEntry getPriceTables() {
		return mPriceTables;
	}
	public void setPriceTables(ListEntry mPriceTables) {
		this.mPriceTables = mPriceTables;
	}
	public double getOldPrice() {
		return oldPrice;
	}
	public void setOldPrice(double oldPrice) {
		this.oldPrice = oldPrice;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public ListEntry getmPriceTables() {
		return mPriceTables;
	}
	public void setmPriceTables(ListEntry mPriceTables) {
		this.mPriceTables = mPriceTables;
	}
	public int getCheckedNum() {
		return checkedNum;
	}
	public void setCheckedNum(int checkedNum) {
		this.checkedNum = checkedNum;
	}
	
}
