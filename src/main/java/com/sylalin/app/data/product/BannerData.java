/*
 * Plain holder for one banner with an id, a picture address, a type and the content a tap acts on.
 * It has no logic, so content only makes sense once type has been read.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

/**
 * A store banner: its picture and what a tap opens (type says whether content is a product id or
 * a link).
 */
public class BannerData extends Entry {
    private static final long serialVersionUID = 1L;

    private int bannerId;
    private String imgUrl;
    /**
     * Defaults to 0 when the data leaves it out.
     */
    private int type;
    /**
     * Null when unset; a caller opening it must check first.
     */
    private String content;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
