/*
 * Plain serializable bean for one splash page, set and read through its accessors with no checks.
 */
package com.sylalin.app.model;

import java.io.Serializable;

/**
 * One splash page of the start-up answer: a small and a big picture (by screen width), the link a
 * tap opens, how long it stays (seconds) and whether the skip timer counts down.
 */
public class StartupDictModel implements Serializable {

    /**
     * A fixed serial version lets stored pages stay readable after changes that keep the fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String icon_small;
    private String icon_big;
    private String link;
    private int category;
    /**
     * A double, so a fractional number of seconds such as 2.5 is kept.
     */
    private double delay;
    /**
     * An int flag rather than a boolean, so callers compare it with a number.
     */
    private int isCountdown;

    public String getIcon_small() {
        return icon_small;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public String getIcon_big() {
        return icon_big;
    }

    public void setIcon_big(String icon_big) {
        this.icon_big = icon_big;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public double getDelay() {
        return delay;
    }

    public void setDelay(double delay) {
        this.delay = delay;
    }

    public int getIsCountdown() {
        return isCountdown;
    }

    public void setIsCountdown(int isCountdown) {
        this.isCountdown = isCountdown;
    }
}
