/*
 * Holds a topic's picture URL string and title, each with a plain getter and setter and no checks;
 * both stay null until set.
 */
package com.sylalin.app.mvpModel.square;

public class TopicContentModel {
//    取出字段：topic（showPicurl1、title）
    private String showPicurl1;
    private String title;


    public String getShowPicurl1() {
        return showPicurl1;
    }

    public void setShowPicurl1(String showPicurl1) {
        this.showPicurl1 = showPicurl1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
