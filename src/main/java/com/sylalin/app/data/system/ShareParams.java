/*
 * Plain holder for one share request that a share action reads. It carries content fields, a
 * picture given either as a path or as a drawable, and the mode and target.
 */
package com.sylalin.app.data.system;

import com.sylalin.app.data.Entry;

/**
 * What to share (title, text, link, picture path or drawable, background colour) and where: mode
 * and the share action of the target.
 */
public class ShareParams extends Entry {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    /**
     * Null when the share carries no link.
     */
    private String url;
    /**
     * pic and drawableId are two ways of giving the picture. pic is a path string that may be
     * null.
     */
    private String pic;
    /**
     * Defaults to 0, which is not a valid Android resource id, so an unset drawable can be told
     * apart from a real one.
     */
    private int drawableId;
    /**
     * Kept as text, so it must be parsed into a colour before use.
     */
    private String bgColor;
    private int mode;
    /**
     * A string naming the target's share action, checked together with mode.
     */
    private String whichShare;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getWhichShare() {
        return whichShare;
    }

    public void setWhichShare(String whichShare) {
        this.whichShare = whichShare;
    }
}
