/*
 * Carries one scale user as seven string fields with getters and setters and no checks or
 * conversions; being Serializable lets it travel in an Intent extra or a Bundle.
 */
package com.raldenex.ryfibluetoothlibrary.entity;

import java.io.Serializable;

/**
 * A user profile stored on the scale (a B5 record or an A4 answer): the values are decimal strings,
 * the height in centimetres.
 */
public class User implements Serializable {

    /**
     * Keeps serialized profiles readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field is null until set; BluetoothService's user command turns height code, age and sex
     * into bytes with Integer.parseInt, so values passed there must be decimal digits.
     */
    private String cmdId;
    private String account;
    private String index;
    private String numericalOder;
    private String height;
    private String age;
    private String sex;

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getNumericalOder() {
        return numericalOder;
    }

    public void setNumericalOder(String numericalOder) {
        this.numericalOder = numericalOder;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
