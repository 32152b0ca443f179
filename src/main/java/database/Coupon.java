/*
 * Holds one COUPON row as sixteen nullable boxed fields that CouponDao copies to and from the
 * table, with no logic of its own. The all-fields constructor takes its parameters in column
 * order, because CouponDao.readEntity passes the cursor values positionally. A field added or
 * reordered here must match the order of CouponDao.Properties.
 */
package database;

import com.sylalin.app.data.Entry;

/**
 * Entity mapped to table "COUPON".
 * A coupon of the user, one row per product it is valid for.
 */
public class Coupon extends Entry {

    /**
     * Local row key mapped to _id, kept apart from conponId. It is null until the insert, then set
     * to the SQLite row id.
     */
    private Long id;
    /**
     * Stored as TEXT and bound as a string just as held, with no conversion to a number.
     */
    private String conponId;
    /**
     * productId and userId are Long and map to INTEGER columns, read back with getLong.
     */
    private Long productId;
    private Long userId;
    /**
     * expireTime and onTime are kept as the text they were set to and are never parsed here, so
     * any ordering or comparison of them happens outside this class.
     */
    private String expireTime;
    /**
     * flagStatus and mode are plain Integer codes; no meaning or range is checked here.
     */
    private Integer flagStatus;
    private String identify;
    /**
     * lessenMoney and reachMoney are Double and go to REAL columns, so amounts are held as binary
     * floating point; for example, 0.1 is not stored exactly.
     */
    private Double lessenMoney;
    private String limitTitle;
    private Integer mode;
    private String moneyTip;
    private String name;
    private String onTime;
    private Double reachMoney;
    private String remark;
    private String statusTitle;

    public Coupon() {
    }

    public Coupon(Long id) {
        this.id = id;
    }

    /**
     * Parameters run in column order 0 to 15, id first and statusTitle last. Swapping two of the
     * same type, such as name and remark, would compile but mix up the values.
     */
    public Coupon(Long id, String conponId, Long productId, Long userId, String expireTime, Integer flagStatus, String identify, Double lessenMoney, String limitTitle, Integer mode, String moneyTip, String name, String onTime, Double reachMoney, String remark, String statusTitle) {
        this.id = id;
        this.conponId = conponId;
        this.productId = productId;
        this.userId = userId;
        this.expireTime = expireTime;
        this.flagStatus = flagStatus;
        this.identify = identify;
        this.lessenMoney = lessenMoney;
        this.limitTitle = limitTitle;
        this.mode = mode;
        this.moneyTip = moneyTip;
        this.name = name;
        this.onTime = onTime;
        this.reachMoney = reachMoney;
        this.remark = remark;
        this.statusTitle = statusTitle;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConponId() {
        return conponId;
    }

    public void setConponId(String conponId) {
        this.conponId = conponId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public Integer getFlagStatus() {
        return flagStatus;
    }

    public void setFlagStatus(Integer flagStatus) {
        this.flagStatus = flagStatus;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public Double getLessenMoney() {
        return lessenMoney;
    }

    public void setLessenMoney(Double lessenMoney) {
        this.lessenMoney = lessenMoney;
    }

    public String getLimitTitle() {
        return limitTitle;
    }

    public void setLimitTitle(String limitTitle) {
        this.limitTitle = limitTitle;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public String getMoneyTip() {
        return moneyTip;
    }

    public void setMoneyTip(String moneyTip) {
        this.moneyTip = moneyTip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public Double getReachMoney() {
        return reachMoney;
    }

    public void setReachMoney(Double reachMoney) {
        this.reachMoney = reachMoney;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }
}
