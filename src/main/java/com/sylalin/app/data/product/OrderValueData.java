/*
 * Plain holder for one attribute value, with no logic. attrId links the value to its attribute,
 * and bigPic gives its picture.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

/**
 * A value of a product attribute, with the attribute it belongs to and its big picture; the shown
 * name is the Entry name.
 */
public class OrderValueData extends Entry {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 when absent, so 0 cannot be told apart from a missing link.
     */
    private int attrId;
    private int mId;
    private String mName;
    /**
     * Null when the value has no picture of its own.
     */
    private String bigPic;

    public int getAttrId() {
        return attrId;
    }

    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }
}
