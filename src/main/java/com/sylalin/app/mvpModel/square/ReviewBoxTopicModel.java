/*
 * Row model for a topic box: a type string, a header picture, a left and right
 * SquareBoxInnerTopicModel and a show flag, all held as plain fields with accessors and no checks.
 */
package com.sylalin.app.mvpModel.square;

public class ReviewBoxTopicModel {
    /**
     * Two fixed tag strings for the type field; setType accepts any string, so nothing ties a
     * stored type to these values.
     */
    public static final String SQUTARE_TOPIC_HEADER = "square_topic_header";
    public static final String SQUTARE_TOPIC_BODY = "square_topic_body";
    private String headerPic;
    private String type;
    private SquareBoxInnerTopicModel leftData;
    private SquareBoxInnerTopicModel rightData;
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

    public void setLeftData(SquareBoxInnerTopicModel leftData) {
        this.leftData = leftData;
    }

    public void setRightData(SquareBoxInnerTopicModel rightData) {
        this.rightData = rightData;
    }

    /**
     * Static accessor for the header constant, so it can be read without an instance; no matching
     * accessor exists for the body constant.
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

    public SquareBoxInnerTopicModel getLeftData() {
        return leftData;
    }

    public SquareBoxInnerTopicModel getRightData() {
        return rightData;
    }
}
