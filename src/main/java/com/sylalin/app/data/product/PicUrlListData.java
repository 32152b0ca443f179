/*
 * Plain holder for two addresses of the same product picture, one big and one small. Either may be
 * null.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

/**
 * A product picture in its big and small size.
 */
public class PicUrlListData extends Entry {
    private static final long serialVersionUID = 1L;

    private String bigPic;
    private String smallPic;

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }
}
