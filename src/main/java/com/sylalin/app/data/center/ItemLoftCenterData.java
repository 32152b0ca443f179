/*
 * Adds a drawable and a background colour to what Entry already carries for one button.
 */
package com.sylalin.app.data.center;

import android.graphics.drawable.Drawable;
import com.sylalin.app.data.Entry;

/**
 * A button of the centre dialog: its picture and background colour; the name and intent come from
 * Entry.
 */
public class ItemLoftCenterData extends Entry {
    private static final long serialVersionUID = 1L;

    /**
     * An Android colour int packed as 0xAARRGGBB; when unset it is 0, which is fully transparent.
     */
    private int bgColor;

    /**
     * Transient because Drawable is not Serializable; after deserialization this is null and must
     * be set again before display.
     */
    private transient Drawable image;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
