/*
 * Holds one process-wide set of plain fields with getters and setters; getInstance creates it on
 * its first call, and every caller then shares it. Only the screen width, height and density get
 * values in the constructor, from the application's display metrics. Every other field stays null
 * or zero until set. Nothing here stores the values beyond the process, so they must be set again
 * on each start.
 */
package com.sylalin.app.model;

import android.util.DisplayMetrics;

import com.ixnefen.app.sdk.utancommon.App;

/**
 * Device, version, screen and third-party sign-in values of this run. The splash screen fills
 * them at start; the screen size starts from the display so screens opened before that still lay
 * out.
 */
public final class Setting {

    private static Setting sInstance;

    private String mDeviceId;
    private String mMAC;
    private String mIMEI;
    /**
     * Like mBottonBarHeight, this is zero until a caller sets it; the constructor measures
     * neither.
     */
    private int mStatusHeight;
    private String mAppVersion;
    private String mUmengVersion;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mDensity;
    private int mBottonBarHeight;
    /**
     * The sign-in tokens and ids from here down are kept only as plain strings in this object's
     * memory.
     */
    private String mQQAccessToken;
    private String mOpenId;
    private String mSinaAccessToken;
    private String mSinaUid;
    /**
     * Stored as the String it was given, not converted to a number or a time.
     */
    private String mSinaExpiresIn;
    private String mWeixinAccessToken;
    private String mWeixinOpenId;

    private Setting() {
        App app = App.getApplication();
        // Without the application, width, height and density stay at zero, so any layout that
        // divides by them must wait for the setters.
        if (app != null) {
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            // Pixels of the display as the resources report them, for example 1080 by 1920.
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
            // The scale from dp to pixels: a value of 3.0 means 10 dp is 30 pixels.
            mDensity = dm.density;
        }
    }

    public static synchronized Setting getInstance() {
        if (sInstance == null) {
            sInstance = new Setting();
        }
        return sInstance;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getMAC() {
        return mMAC;
    }

    public void setMAC(String mac) {
        mMAC = mac;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String imei) {
        mIMEI = imei;
    }

    public int getStatusHeight() {
        return mStatusHeight;
    }

    public void setStatusHeight(int statusHeight) {
        mStatusHeight = statusHeight;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    /** The release channel (for example "R21"). */
    public String getUmengVersion() {
        return mUmengVersion;
    }

    public void setUmengVersion(String umengVersion) {
        mUmengVersion = umengVersion;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    /**
     * Overwrites the value the constructor read from the display metrics.
     */
    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }

    public float getDensity() {
        return mDensity;
    }

    public void setDensity(float density) {
        mDensity = density;
    }

    public int getBottonBarHeight() {
        return mBottonBarHeight;
    }

    public void setBottonBarHeight(int bottonBarHeight) {
        mBottonBarHeight = bottonBarHeight;
    }

    public String getQQAccessToken() {
        return mQQAccessToken;
    }

    public void setQQAccessToken(String token) {
        mQQAccessToken = token;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getSinaAccessToken() {
        return mSinaAccessToken;
    }

    public void setSinaAccessToken(String token) {
        mSinaAccessToken = token;
    }

    public String getSinaUid() {
        return mSinaUid;
    }

    public void setSinaUid(String uid) {
        mSinaUid = uid;
    }

    public String getSinaExpiresIn() {
        return mSinaExpiresIn;
    }

    public void setSinaExpiresIn(String expiresIn) {
        mSinaExpiresIn = expiresIn;
    }

    public String getWeixinAccessToken() {
        return mWeixinAccessToken;
    }

    public void setWeixinAccessToken(String token) {
        mWeixinAccessToken = token;
    }

    public String getWeixinOpenId() {
        return mWeixinOpenId;
    }

    public void setWeixinOpenId(String openId) {
        mWeixinOpenId = openId;
    }
}
