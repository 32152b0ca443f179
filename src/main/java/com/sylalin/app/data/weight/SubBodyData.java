/*
 * Plain holder for one body value of a weighing, with no logic. It gives the value as text with
 * its unit, a picture and an explanation, plus the standard ranges, their labels and their colours
 * for drawing the bar.
 */
package com.sylalin.app.data.weight;

import com.sylalin.app.data.Entry;
import java.util.List;

/**
 * A body value of a weighing (weight, body fat, ...) with its unit, picture, explanation and the
 * standard ranges with their colours that the bar draws.
 */
public class SubBodyData extends Entry {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as given. Defaults to 0 when unset, which is also a valid first index.
     */
    private int tabIndex;
    private String subBodyName;
    private String description;
    private int imageResId;
    /**
     * The unit printed after subBodyValue.
     */
    private String valueCell;
    /**
     * Text, so placing it on the bar against the float standard values needs parsing first.
     */
    private String subBodyValue;
    /**
     * standardLists, standardValues and colors are three separate lists. Nothing here keeps their
     * lengths in step, and all are null until set.
     */
    private List<String> standardLists;
    private List<Float> standardValues;
    /**
     * A float kept apart from standardValues; nothing here checks it against the largest entry.
     */
    private float maxStandardValue;
    /**
     * The unit of the standard values, which may differ from valueCell.
     */
    private String standardValueCell;
    /**
     * Boxed Integers, so unboxing a null entry throws.
     */
    private List<Integer> colors;

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public String getSubBodyName() {
        return subBodyName;
    }

    public void setSubBodyName(String subBodyName) {
        this.subBodyName = subBodyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getValueCell() {
        return valueCell;
    }

    public void setValueCell(String valueCell) {
        this.valueCell = valueCell;
    }

    public String getSubBodyValue() {
        return subBodyValue;
    }

    public void setSubBodyValue(String subBodyValue) {
        this.subBodyValue = subBodyValue;
    }

    public List<String> getStandardLists() {
        return standardLists;
    }

    public void setStandardLists(List<String> standardLists) {
        this.standardLists = standardLists;
    }

    public List<Float> getStandardValues() {
        return standardValues;
    }

    public void setStandardValues(List<Float> standardValues) {
        this.standardValues = standardValues;
    }

    public float getMaxStandardValue() {
        return maxStandardValue;
    }

    public void setMaxStandardValue(float maxStandardValue) {
        this.maxStandardValue = maxStandardValue;
    }

    public String getStandardValueCell() {
        return standardValueCell;
    }

    public void setStandardValueCell(String standardValueCell) {
        this.standardValueCell = standardValueCell;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }
}
