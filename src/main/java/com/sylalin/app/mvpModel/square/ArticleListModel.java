/*
 * Holds one article row and its nested author, with no logic. Paging depends on id, so rows must
 * be kept in server order for the last id to be the right cursor.
 */
package com.sylalin.app.mvpModel.square;

import com.sylalin.app.mvpModel.UserInfoModel;

/**
 * One article of a topic's list (bowenTopic.getList): its id, text, cover, hits and author. The
 * last id of a page is the cursor of the next one.
 */
public class ArticleListModel {
    /**
     * The next page's request uses this value from the last row, so dropping or reordering rows
     * moves the cursor.
     */
    private int id;
    private String intro;
    private String showPicurl1;
    private int showHitNum;
    /**
     * Can be null when the author is missing, so views must check it first.
     */
    private UserInfoModel user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getShowPicurl1() {
        return showPicurl1;
    }

    public void setShowPicurl1(String showPicurl1) {
        this.showPicurl1 = showPicurl1;
    }

    public int getShowHitNum() {
        return showHitNum;
    }

    public void setShowHitNum(int showHitNum) {
        this.showHitNum = showHitNum;
    }

    public UserInfoModel getUser() {
        return user;
    }

    public void setUser(UserInfoModel user) {
        this.user = user;
    }
}
