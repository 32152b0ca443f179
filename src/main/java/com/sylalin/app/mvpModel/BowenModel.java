/*
 * Holds the fields of one BowenModel item: ids, display strings, counters and share values. Each
 * has a plain getter and setter with no checks or derived values. The int counters start at 0 and
 * the Strings start as null. Nothing here updates one field when another changes.
 */
package com.sylalin.app.mvpModel;

public class BowenModel {
    /**
     * id and userid both default to 0, so a 0 cannot be told apart from a value that was never
     * set.
     */
    private int  id;//博闻id
    private int  userid;//发布者id
    private String  avatar;//发布者头像
    private String  intro;//博闻内容
    private String  realname;//发布者昵称
    private String  picurl;//博闻图片
    private int  udounum;//优豆花销
    private int  numcmt;//评论次数
    private int  numHit;//点击次数
    private int  numZan;//点赞个数
    /**
     * Kept as a String, with no format enforced or parsed here.
     */
    private String  createtime;//发表时间
    /**
     * The share fields are independent of intro and picurl. Nothing copies values between them.
     */
    private String  shareTitle;//分享标题
    private String  sharePicurl;//分享图片
    private String  shareUrl;//分享地址

    /**
     * isZan is separate from numZan, and the setters do not touch each other. A caller that
     * toggles isZan must also adjust numZan if the count should follow.
     */
    private int isZan;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getUdounum() {
        return udounum;
    }

    public void setUdounum(int udounum) {
        this.udounum = udounum;
    }

    public int getNumcmt() {
        return numcmt;
    }

    public void setNumcmt(int numcmt) {
        this.numcmt = numcmt;
    }

    public int getNumHit() {
        return numHit;
    }

    public void setNumHit(int numHit) {
        this.numHit = numHit;
    }

    public int getNumZan() {
        return numZan;
    }

    public void setNumZan(int numZan) {
        this.numZan = numZan;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSharePicurl() {
        return sharePicurl;
    }

    public void setSharePicurl(String sharePicurl) {
        this.sharePicurl = sharePicurl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }
}
