/*
 * Holds one row of a review topic list: a type string, a header picture, two ArticleListModel
 * items and a show-description flag, all with plain accessors. type is meant to hold one of the
 * two constants, but nothing enforces this, and it stays null until setType is called.
 */
package com.sylalin.app.mvpModel;

import com.sylalin.app.mvpModel.square.ArticleListModel;

public class ReviewTopicModel {
    /**
     * The constant names are spelled SQUTARE as they stand. Compare type against them with equals,
     * since they are Strings.
     */
    public static final String SQUTARE_TOPIC_HEADER = "square_topic_header";
    public static final String SQUTARE_TOPIC_BODY = "square_topic_body";

    private String headerPic;
    private String type;
    private ArticleListModel leftData;
    private ArticleListModel rightData;
    /**
     * Defaults to false. Its accessors are named isShowDescripe and setShowDescripe.
     */
    private boolean isShowDescripe;

    public boolean isShowDescripe() {
        return isShowDescripe;
    }

    public void setShowDescripe(boolean showDescripe) {
        isShowDescripe = showDescripe;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLeftData(ArticleListModel leftData) {
        this.leftData = leftData;
    }
    public void setRightData(ArticleListModel rightData) {
        this.rightData = rightData;
    }

    /**
     * A static accessor for the header constant only. The class has no matching method for the
     * body constant.
     */
    public static String getSqutareTopicHeader() {
        return SQUTARE_TOPIC_HEADER;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public String getType() {
        return type;
    }

    public ArticleListModel getLeftData() {
        return leftData;
    }

    public ArticleListModel getRightData() {
        return rightData;
    }
}
