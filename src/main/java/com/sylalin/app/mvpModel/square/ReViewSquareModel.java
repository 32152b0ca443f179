/*
 * Row model for a square review list: a type string marks the kind of row, and the row carries a
 * left and right CircleData, two lists of SquareBaseInfoData and three boolean flags. Every field
 * is set and read through plain accessors, and no method checks that the filled fields match the
 * chosen type, so keeping them consistent is up to the code that builds the row.
 */
package com.sylalin.app.mvpModel.square;

import com.sylalin.app.data.ad.SquareBaseInfoData;
import com.sylalin.app.data.circle.CircleData;

import java.util.List;

public class ReViewSquareModel {
    /**
     * Four fixed tag strings kept beside the type field; setType does not restrict type to them,
     * so any string, including null, can be stored.
     */
    public final static String COMMENT_DYNAMIC_REVIEW_SQUARE_MODEL = "comment_dynamic_square";
    public final static String COMMENT_EYE_REVIEW_SQUARE_MODEL = "comment_eye_square";
    public final static String COMMENT_DAREN_REVIEW_SQUARE_MODEL = "comment_daren_square";
    public final static String HOT_COMMENT_REVIEW_SQUARE_MODEL = "hot_comment_square";
    private CircleData leftData;
    private List<SquareBaseInfoData> listTopic;
    private List<SquareBaseInfoData> listDaRen;
    private CircleData rightData;
    private String type;
    /**
     * Three independent flags, each false by default; their setters and getters drop the is prefix
     * of the field names.
     */
    private boolean isCommentDaRenDescripe;
    private boolean isDynamicDescripe;

    private boolean isHotCommentDescripe;

    public void setCommentDaRenDescripe(boolean commentDaRenDescripe) {
        isCommentDaRenDescripe = commentDaRenDescripe;
    }

    public void setDynamicDescripe(boolean dynamicDescripe) {
        isDynamicDescripe = dynamicDescripe;
    }

    public boolean isCommentDaRenDescripe() {
        return isCommentDaRenDescripe;
    }

    public boolean isDynamicDescripe() {
        return isDynamicDescripe;
    }

    public void setHotCommentDescripe(boolean hotCommentDescripe) {
        isHotCommentDescripe = hotCommentDescripe;
    }

    public boolean isHotCommentDescripe() {
        return isHotCommentDescripe;
    }

    public List<SquareBaseInfoData> getListTopic() {
        return listTopic;
    }

    public List<SquareBaseInfoData> getListDaRen() {
        return listDaRen;
    }

    public CircleData getLeftData() {
        return leftData;
    }

    public CircleData getRightData() {
        return rightData;
    }

    public void setListTopic(List<SquareBaseInfoData> listTopic) {
        this.listTopic = listTopic;
    }

    public void setListDaRen(List<SquareBaseInfoData> listDaRen) {
        this.listDaRen = listDaRen;
    }

    public void setLeftData(CircleData leftData) {
        this.leftData = leftData;
    }

    public void setRightData(CircleData rightData) {
        this.rightData = rightData;
    }

    public String getType() {
        return type;
    }

    /**
     * No null or value check, so whatever string is passed is stored as is.
     */
    public void setType(String type) {
        this.type = type;
    }
}
