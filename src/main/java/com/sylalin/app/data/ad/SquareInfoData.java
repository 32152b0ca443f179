/*
 * Holds three lists of SquareBaseInfoData entries, kept apart as banner, topic and user lists,
 * with a plain getter and setter for each. Each list is null until its setter runs.
 */
package com.sylalin.app.data.ad;

import java.util.ArrayList;

public class SquareInfoData {
    private ArrayList<SquareBaseInfoData> bannerAdvList;
    private ArrayList<SquareBaseInfoData> topicAdvList;
    private ArrayList<SquareBaseInfoData> userAdvList;

    /**
     * Returns the stored list itself rather than a copy, so edits by the caller change this
     * object's contents.
     */
    public ArrayList<SquareBaseInfoData> getBannerAdvList() {
        return this.bannerAdvList;
    }

    public void setBannerAdvList(ArrayList<SquareBaseInfoData> bannerAdvList) {
        this.bannerAdvList = bannerAdvList;
    }

    public ArrayList<SquareBaseInfoData> getTopicAdvList() {
        return this.topicAdvList;
    }

    public void setTopicAdvList(ArrayList<SquareBaseInfoData> topicAdvList) {
        this.topicAdvList = topicAdvList;
    }

    public ArrayList<SquareBaseInfoData> getUserAdvList() {
        return this.userAdvList;
    }

    public void setUserAdvList(ArrayList<SquareBaseInfoData> userAdvList) {
        this.userAdvList = userAdvList;
    }
}
