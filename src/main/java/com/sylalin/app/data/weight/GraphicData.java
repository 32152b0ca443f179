/*
 * Holds everything one chart page draws. setType picks the body value to read, and setValues then
 * turns a list of weighings into y values and whole-number axis bounds; the other setters take the
 * target, labels and colour the caller works out. setValues reads type through valueOf, so the
 * type must be set first, and changing the type later does not recompute the values. A zero stands
 * for both a missing day and unreadable text.
 */
package com.sylalin.app.data.weight;

import android.text.TextUtils;

import com.sylalin.app.data.Entry;

import database.Weight;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the weight chart: the weighings of the week or month, the body value the chart shows
 * (the type, the same index as the chart's tabs: 0 weight, 1 fish index, 2 BMI, 3 body age,
 * 4 muscle, 5 bone, 6 body fat, 7 visceral fat, 8 basal metabolism, 9 water, 10 subcutaneous fat),
 * the target line and the axis labels.
 */
public class GraphicData extends Entry {
    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * Starts empty so getyValues never returns null. setValues replaces the list instead of
     * clearing it, so a list handed out earlier keeps its old values.
     */
    private List<Float> yValues = new ArrayList<Float>();
    private float maxYValue;
    private float minYValue;
    private float targetValue;
    private List<Float> targetValues;
    private String[] xLableValues;
    private int maxXValue;
    private int yLablecolor;

    /**
     * Takes the chart's values for the current type from the weighings, in day order. Days without
     * a weighing hold zero; they are drawn but do not count for the axis bounds. The top bound is
     * the largest value rounded up to a whole number, the bottom bound the smallest non-zero value
     * rounded down; with no weighing at all both stay zero.
     */
    public void setValues(List<Weight> weights) {
        yValues = new ArrayList<Float>();
        maxYValue = 0;
        minYValue = 0;
        // hasValue lets the first non-zero value set both bounds. With minYValue starting at 0, a
        // plain comparison would never lower it to a positive reading.
        boolean hasValue = false;
        // weights must not be null, or the loop throws. Null elements are allowed and count as
        // missing days.
        for (Weight weight : weights) {
            float value = valueOf(weight);
            yValues.add(value);
            // A real reading of exactly 0 is skipped for the bounds like a missing day.
            if (value == 0) {
                continue;
            }
            if (!hasValue || value > maxYValue) {
                maxYValue = value;
            }
            if (!hasValue || value < minYValue) {
                minYValue = value;
            }
            hasValue = true;
        }
        // With type 0 and weighings 72.4, none, 71.2, yValues becomes 72.4, 0, 71.2 and the bounds
        // become 73 and 71. A single whole reading of 70.0 gives 70 for both bounds.
        if (hasValue) {
            maxYValue = (float) Math.ceil(maxYValue);
            minYValue = (float) Math.floor(minYValue);
        }
    }

    private float valueOf(Weight weight) {
        if (weight == null) {
            return 0;
        }
        // A type outside 0 to 10 falls to the default case, so every day reads 0 and both bounds
        // stay 0.
        switch (type) {
            case 0:
                // Weight and body age come back boxed and are null-checked here; the other values
                // are text and go through parse.
                return weight.getWeight() == null ? 0 : weight.getWeight();
            case 1:
                return parse(weight.getRyfitIndex());
            case 2:
                return parse(weight.getBmi());
            case 3:
                return weight.getBodyAge() == null ? 0 : weight.getBodyAge();
            case 4:
                return parse(weight.getMuscle());
            case 5:
                return parse(weight.getBone());
            case 6:
                return parse(weight.getBf());
            case 7:
                return parse(weight.getInFat());
            case 8:
                return parse(weight.getBmr());
            case 9:
                return parse(weight.getWater());
            case 10:
                return parse(weight.getSfat());
            default:
                return 0;
        }
    }

    /**
     * The scale sends empty text or "null" for values it did not measure; those count as zero.
     */
    private static float parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show in the chart data.
     */
    public List<Float> getyValues() {
        return yValues;
    }

    public float getMaxYValue() {
        return maxYValue;
    }

    public void setMaxYValue(float maxYValue) {
        this.maxYValue = maxYValue;
    }

    public float getMinYValue() {
        return minYValue;
    }

    public void setMinYValue(float minYValue) {
        this.minYValue = minYValue;
    }

    public float getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(float targetValue) {
        this.targetValue = targetValue;
    }

    public List<Float> getTargetValues() {
        return targetValues;
    }

    public void setTargetValues(List<Float> targetValues) {
        this.targetValues = targetValues;
    }

    public String[] getxLableValues() {
        return xLableValues;
    }

    public void setxLableValues(String[] xLableValues) {
        this.xLableValues = xLableValues;
    }

    public void setMaxXValue(int maxXValue) {
        this.maxXValue = maxXValue;
    }

    public int getYLablecolor() {
        return yLablecolor;
    }

    public void setYLablecolor(int yLablecolor) {
        this.yLablecolor = yLablecolor;
    }
}
