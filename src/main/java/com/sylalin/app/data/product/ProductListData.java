/*
 * Holds one page of product results: page and pages as ints, and the products both as a typed
 * ProductData list (lists) and as a ListEntry (productList). It also holds a banner ListEntry and
 * a list of BaseInfoData. Every accessor stores or returns the reference as given, so the lists
 * stay shared with the caller, and page and pages read 0 until set.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

import java.util.List;

public class ProductListData extends Entry {

	private static final long serialVersionUID = -5521735835626666377L;

	private int page;

	private int pages;

	private List<ProductData> lists;

	// 商户中的广告数据
	private ListEntry bannerList;

	private ListEntry productList;

	private List<BaseInfoData> listBaseInfoData;

	public List<ProductData> getLists() {
		return lists;
	}

	public List<BaseInfoData> getListBaseInfoData() {
		return listBaseInfoData;
	}

	public void setListBaseInfoData(List<BaseInfoData> listBaseInfoData) {
		this.listBaseInfoData = listBaseInfoData;
	}

	public void setLists(List<ProductData> lists) {
		this.lists = lists;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ListEntry getProductList() {
		return productList;
	}

	public void setProductList(ListEntry productList) {
		this.productList = productList;
	}

	public ListEntry getBannerList() {
		return bannerList;
	}

	public void setBannerList(ListEntry bannerList) {
		this.bannerList = bannerList;
	}
}
