/*
 * Plain holder pairing one attribute's id and name with the list of values it offers. It has no
 * logic.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

/**
 * A product attribute (size or colour) and the values it can take.
 */
public class OrderAttrsData extends Entry {
    private static final long serialVersionUID = 1L;

    private int mId;
    private String mName;
    /**
     * Null until set; code walking the values must check for that first.
     */
    private ListEntry attrVals;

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

    public ListEntry getAttrVals() {
        return attrVals;
    }

    public void setAttrVals(ListEntry attrVals) {
        this.attrVals = attrVals;
    }
}
