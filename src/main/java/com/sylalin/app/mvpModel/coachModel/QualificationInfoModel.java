/*
 * Serializable snapshot of a coach qualification: a status code, a brief text and three lists of
 * strings, stored and returned exactly as given.
 */
package com.sylalin.app.mvpModel.coachModel;

import java.io.Serializable;
import java.util.List;

public class QualificationInfoModel implements Serializable{
    /**
     * A raw int with no constants defined here; it stays 0 when never set.
     */
    private int checkStatus;
    private String brief;
    /**
     * The getters return the stored list itself, so a caller's changes show up in this object;
     * serializing it also requires the concrete list to be Serializable.
     */
    private List<String> beautyImg;
    private List<String> qualificationImg;
    private List<String> qualificationWord;

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public List<String> getBeautyImg() {
        return beautyImg;
    }

    public void setBeautyImg(List<String> beautyImg) {
        this.beautyImg = beautyImg;
    }

    public List<String> getQualificationImg() {
        return qualificationImg;
    }

    public void setQualificationImg(List<String> qualificationImg) {
        this.qualificationImg = qualificationImg;
    }

    public List<String> getQualificationWord() {
        return qualificationWord;
    }

    public void setQualificationWord(List<String> qualificationWord) {
        this.qualificationWord = qualificationWord;
    }
}
