/*
 * Holds one page of comments: page, pages, numComment and a list of nested SquareTopicComment
 * entries. Each entry's type field, which defaults to TYPE_COMMENT_USER, tags it with one of four
 * string constants, so one list can hold entries of different kinds. The l-prefixed fields sit
 * beside the ordinary comment fields on the same entry object. Every method is a plain getter or
 * setter, and none computes anything.
 */
package com.sylalin.app.mvpModel;

import java.util.List;

public class SquareTopicDetailCommentModel {

    /**
     * page and pages start at 0, and nothing checks that page stays within pages.
     */
    private int page;
    private int pages;
    /**
     * numComment is independent of commentList.size(). A page holding 10 entries can carry a
     * numComment of 57, and nothing here keeps the two in step.
     */
    private int numComment;
    private List<SquareTopicComment> commentList;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getNumComment() {
        return numComment;
    }

    public void setNumComment(int numComment) {
        this.numComment = numComment;
    }

    public List<SquareTopicComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<SquareTopicComment> commentList) {
        this.commentList = commentList;
    }

    /**
     * A static nested class, so it can be created without an instance of the outer model.
     */
    public static class SquareTopicComment {
        /**
         * These four constants are the intended values of type. setType accepts any String, so
         * compare with equals and handle unknown values.
         */
        public static final String TYPE_HEADER = "type_header";
        public static final String TYPE_IMG_TXT = "type_img_txt";
        public static final String TYPE_ZAN = "type_zan";
        public static final String TYPE_COMMENT_USER = "type_comment_user";


        /**
         * Because of this default, an entry built without calling setType counts as a user
         * comment.
         */
        private String type = TYPE_COMMENT_USER;
        private int id;
        private int userId;
        /**
         * userName and content default to "", so reading them before a setter gives an empty
         * string. userAvatar, atUserName, picurl, createTime and replyId give null instead.
         */
        private String userName = "";
        private String userAvatar;
        private String content = "";
        /**
         * parent_id and atUserid default to 0, which cannot be told apart from unset.
         */
        private int parent_id;
        private int atUserid;
        private String atUserName;
        private String picurl;
        private int zanNum;
        private int isZan;
        private String createTime;
        /**
         * replyId is a String, whereas id is an int.
         */
        private String replyId;
        /**
         * The setter accepts any int, and no values are checked here.
         */
        private int ryxUserType;//1明星专家  1营养专家
        /**
         * lUdounum, lNumcmt, lNumZan and lIsZan are separate from zanNum and isZan. Setting one
         * group never changes the other.
         */
        private int lUdounum;
        private int lNumcmt;
        private int lNumZan;
        private int lIsZan;
        /**
         * A free String. No allowed values are defined in this class.
         */
        private String lImgOrTxtType;
        private String lImgOrTxtCntent;
        private int lLinkType;
        private String lLink;
        /**
         * Defaults to false. The getter is isOwn and the setter is setOwn.
         */
        private boolean isOwn;
        /**
         * The getter returns the stored list itself, and it is null until set.
         */
        private List<String> lLabel;
        private boolean isShowDescripe;
        /**
         * This is the UserinfoEntity nested in SquareTopicDetailArticlModel. It is kept apart from
         * userId, userName and userAvatar, and nothing keeps them in step.
         */
        private SquareTopicDetailArticlModel.UserinfoEntity userInfo;

        public String getlLink() {
            return lLink;
        }

        public void setlLink(String lLink) {
            this.lLink = lLink;
        }

        public int getlLinkType() {
            return lLinkType;
        }

        public void setlLinkType(int lLinkType) {
            this.lLinkType = lLinkType;
        }

        public boolean isShowDescripe() {
            return isShowDescripe;
        }

        public void setShowDescripe(boolean showDescripe) {
            isShowDescripe = showDescripe;
        }

        public boolean isOwn() {
            return isOwn;
        }

        public void setOwn(boolean own) {
            isOwn = own;
        }

        public List<String> getlLabel() {
            return lLabel;
        }

        public void setlLabel(List<String> lLabel) {
            this.lLabel = lLabel;
        }

        public int getlUdounum() {
            return lUdounum;
        }

        public void setlUdounum(int lUdounum) {
            this.lUdounum = lUdounum;
        }

        public int getlNumcmt() {
            return lNumcmt;
        }

        public void setlNumcmt(int lNumcmt) {
            this.lNumcmt = lNumcmt;
        }

        public int getlNumZan() {
            return lNumZan;
        }

        public void setlNumZan(int lNumZan) {
            this.lNumZan = lNumZan;
        }

        public int getlIsZan() {
            return lIsZan;
        }

        public void setlIsZan(int lIsZan) {
            this.lIsZan = lIsZan;
        }

        public String getlImgOrTxtType() {
            return lImgOrTxtType;
        }

        public void setlImgOrTxtType(String lImgOrTxtType) {
            this.lImgOrTxtType = lImgOrTxtType;
        }

        public String getlImgOrTxtCntent() {
            return lImgOrTxtCntent;
        }

        public void setlImgOrTxtCntent(String lImgOrTxtCntent) {
            this.lImgOrTxtCntent = lImgOrTxtCntent;
        }

        public SquareTopicDetailArticlModel.UserinfoEntity getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(SquareTopicDetailArticlModel.UserinfoEntity userInfo) {
            this.userInfo = userInfo;
        }

        public String getType() {
            return type;
        }

        /**
         * Any String is accepted, including null, which replaces the TYPE_COMMENT_USER default.
         */
        public void setType(String type) {
            this.type = type;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public String getReplyId() {
            return replyId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public int getAtUserid() {
            return atUserid;
        }

        public void setAtUserid(int atUserid) {
            this.atUserid = atUserid;
        }

        public String getAtUserName() {
            return atUserName;
        }

        public void setAtUserName(String atUserName) {
            this.atUserName = atUserName;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public int getZanNum() {
            return zanNum;
        }

        public void setZanNum(int zanNum) {
            this.zanNum = zanNum;
        }

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getRyxUserType() {
            return ryxUserType;
        }

        public void setRyxUserType(int ryxUserType) {
            this.ryxUserType = ryxUserType;
        }
    }
}
