/*
 * Mutable bean, extending Entry, for an order header: ids, product lines, totals, postage and
 * weight, payment and status values, creation time, pack number, delivery operator and time,
 * instalment and coupon details, the shipping address and logistics data. Nearly every value is
 * text, and each method only stores or returns one field, with no parsing, validation or copying.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.UserAddress;
import com.sylalin.app.data.account.UserCenterData;

import java.util.List;

public class OrderBaseInfoData extends Entry {
	private static final long serialVersionUID = -4640934489124893244L;
	private String id;
	private String userid;
	private String billingDepositId;
	/**
	 * Product lines of the order; null until set, and the getter hands back the same list
	 * instance.
	 */
	private List<OrderProductInfoData> orderInfoList;
	/**
	 * Amounts are strings, so any arithmetic needs parsing by the caller, and a total that was
	 * never set stays null.
	 */
	private String total;
	private String postage;
	/**
	 * Status and its display name are separate strings; setting one does not change the other.
	 */
	private String status;
	private String payFromName;
	private String payFrom;
	private String memo;
	/**
	 * Payment status is kept apart from the order status, with no link between them here.
	 */
	private String payStatus;
	private String statusName;
	private String createTime;
	private String packNo;
	/**
	 * Delivery operator id and time default to 0 when not set; the time is a long, but this class
	 * fixes no unit for it.
	 */
	private int deliveryOpUserid;
	private long deliveryOpTime;
	/**
	 * Count of logistics bills, stored separately from logisticBillList; nothing keeps it equal to
	 * that list's size.
	 */
	private int logisticBillTotal;
	private String weightTotal;
	/**
	 * Instalment status is an int defaulting to 0; the accompanying intro text is null until set.
	 */
	private int instalmentOrderStatus;
	private String instalmentOrderIntro;
	private String couponTip;
	/**
	 * Unlike the other strings, the coupon total starts as "0" rather than null, so reading it
	 * before any set gives a zero amount; setCouponTotal(null) replaces it with null.
	 */
	private String couponTotal = "0";

	/**
	 * Shipping address object, null until set.
	 */
	private UserAddress userAddress;

	/**
	 * Single-bill logistics fields; logisticCompanyId defaults to 0.
	 */
	private String logisticBillingNo;
	private String logisticCompanyName;
	private int logisticCompanyId;
	/**
	 * Further logistics bills, typed as UserCenterData and null until set.
	 */
	private List<UserCenterData> logisticBillList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getBillingDepositId() {
		return billingDepositId;
	}

	public void setBillingDepositId(String billingDepositId) {
		this.billingDepositId = billingDepositId;
	}

	public List<OrderProductInfoData> getOrderInfoList() {
		return orderInfoList;
	}

	public void setOrderInfoList(List<OrderProductInfoData> orderInfoList) {
		this.orderInfoList = orderInfoList;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getWeightTotal() {
		return weightTotal;
	}

	public void setWeightTotal(String weightTotal) {
		this.weightTotal = weightTotal;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getPayFromName() {
		return payFromName;
	}

	public void setPayFromName(String payFromName) {
		this.payFromName = payFromName;
	}

	public String getPayFrom() {
		return payFrom;
	}

	public void setPayFrom(String payFrom) {
		this.payFrom = payFrom;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPackNo() {
		return packNo;
	}

	public void setPackNo(String packNo) {
		this.packNo = packNo;
	}

	public UserAddress getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(UserAddress userAddress) {
		this.userAddress = userAddress;
	}

	public String getLogisticCompanyName() {
		return logisticCompanyName;
	}

	public void setLogisticCompanyName(String logisticCompanyName) {
		this.logisticCompanyName = logisticCompanyName;
	}

	public String getLogisticBillingNo() {
		return logisticBillingNo;
	}

	public void setLogisticBillingNo(String logisticBillingNo) {
		this.logisticBillingNo = logisticBillingNo;
	}

	public int getLogisticCompanyId() {
		return logisticCompanyId;
	}

	public void setLogisticCompanyId(int logisticCompanyId) {
		this.logisticCompanyId = logisticCompanyId;
	}

	public int getDeliveryOpUserid() {
		return deliveryOpUserid;
	}

	public void setDeliveryOpUserid(int deliveryOpUserid) {
		this.deliveryOpUserid = deliveryOpUserid;
	}

	public long getDeliveryOpTime() {
		return deliveryOpTime;
	}

	public void setDeliveryOpTime(long deliveryOpTime) {
		this.deliveryOpTime = deliveryOpTime;
	}

	public int getLogisticBillTotal() {
		return logisticBillTotal;
	}

	public void setLogisticBillTotal(int logisticBillTotal) {
		this.logisticBillTotal = logisticBillTotal;
	}

	public List<UserCenterData> getLogisticBillList() {
		return logisticBillList;
	}

	public void setLogisticBillList(List<UserCenterData> logisticBillList) {
		this.logisticBillList = logisticBillList;
	}

	public String getCouponTip() {
		return couponTip;
	}

	public void setCouponTip(String couponTip) {
		this.couponTip = couponTip;
	}

	public String getCouponTotal() {
		return couponTotal;
	}

	public void setCouponTotal(String couponTotal) {
		this.couponTotal = couponTotal;
	}

	public int getInstalmentOrderStatus() {
		return instalmentOrderStatus;
	}

	public void setInstalmentOrderStatus(int instalmentOrderStatus) {
		this.instalmentOrderStatus = instalmentOrderStatus;
	}

	public String getInstalmentOrderIntro() {
		return instalmentOrderIntro;
	}

	public void setInstalmentOrderIntro(String instalmentOrderIntro) {
		this.instalmentOrderIntro = instalmentOrderIntro;
	}

}
