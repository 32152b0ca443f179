/*
 * Holds one delivery address as plain fields with getters and setters, with no logic of its own.
 * Province and city each appear twice, as a numeric id and as a display name. Nothing here keeps
 * an id and its name in step, so whoever sets one must set the other.
 */
package com.sylalin.app.data.account;

import com.sylalin.app.data.Entry;

/**
 * A delivery address of the user, as the address list and the order screens show and edit it.
 */
public class UserAddress extends Entry {
    /**
     * Fixed serialization version that Java serialization checks when an instance is read back;
     * changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An int id defaults to 0, so an address that was never given an id can't be told apart from
     * one whose id is 0.
     */
    private int id;
    private String realname;
    private String mobile;
    private String idCard;
    private int proId;
    private String proName;
    private int cityId;
    private String cityName;
    private String address;
    private String showAddress;
    private String zipcode;
    /**
     * An int, not a boolean, and the class gives its values no meaning, so callers decide which
     * number marks the default address.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShowAddress() {
        return showAddress;
    }

    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
