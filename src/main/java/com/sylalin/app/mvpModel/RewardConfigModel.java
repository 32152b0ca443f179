/*
 * Plain holder for one reward option, with accessors and no checks.
 */
package com.sylalin.app.mvpModel;

/**
 * One reward a reader may give an article's author (bowen.rewardConfig): how many U beans it
 * costs and its picture. The id is sent back with bowen.reward.
 */
public class RewardConfigModel {
    private int id;
    /**
     * The price is kept as a whole number of beans; nothing here checks that it is positive.
     */
    private int udouNum;
    private String picurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUdouNum() {
        return udouNum;
    }

    public void setUdouNum(int udouNum) {
        this.udouNum = udouNum;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
