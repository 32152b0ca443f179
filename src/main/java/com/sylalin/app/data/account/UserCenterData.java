/*
 * Carries one order pack through public fields with no accessors, so the parser and the screens
 * read and write them directly. The type nests inside itself through logisticBillList. Any field
 * that its filler skips stays null or 0.
 */
package com.sylalin.app.data.account;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.product.GoodsMessageData;

import java.util.ArrayList;
import java.util.List;

/**
 * An order pack of the user, or one parcel of it, as the order list and the order detail show it.
 * The order parser fills the public fields directly, like GoodsMessageData's.
 */
public class UserCenterData extends Entry {
    private static final long serialVersionUID = 1L;

    public String packID;
    public String packNo;
    public String statusName;
    public String couponTotal;
    public int payFrom;
    public int payStatus;
    /**
     * total, postage and couponTotal are strings, while appreciationPriceTotal and productTotal
     * are ints, so the string amounts need parsing before arithmetic.
     */
    public String total;
    public String postage;
    public String createTime;
    public int instalmentOrderStatus;
    public String instalmentOrderIntro;
    public ArrayList<GoodsMessageData> goodsMesData;
    public int appreciationPriceTotal;
    public int productTotal;
    /** The pack's parcels; each parcel is a UserCenterData with the fields below. */
    public int logisticBillTotal;
    public List<UserCenterData> logisticBillList;
    public String logisticsID;
    public String packageName;
    public String logisticCompanyName;
    public String logisticBillingNo;
    public String stateTitle;
    public String jumpUrl;
}
