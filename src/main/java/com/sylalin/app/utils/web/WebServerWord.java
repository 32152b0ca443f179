/*
 * Holds the share data a loaded web page supplies (title, description, preview picture and URL)
 * plus a flag telling whether the page supplied all four. ParseJavaScriptInterface fills one
 * instance and hands it to its listener; the accessors only get and set, with no validation.
 */
package com.sylalin.app.utils.web;

/**
 * 
 * <p>
 * Function: web模块加载网页时 web 页面提供的分享内容。
 * </p>
 * 
 */
public class WebServerWord {

    // 分享 页面的标题 
    private String shareTitle;

    // 分享 页面的 简介
    private String shareContent;

    // 分享 页面 预览 图片
    private String sharePic;

    // 分享 页面 的url
    private String shareUrl;
    
    /**
     * True only after the page passed four non-empty share values; false by default.
     */
    private boolean mIsShareFromWeb = false;
    
    public boolean isShareFromWeb() {
        return mIsShareFromWeb;
    }

    public void setIsShareFromWeb(boolean isShareFromWeb) {
        this.mIsShareFromWeb = isShareFromWeb;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    
}
