/*
 * One process-wide instance holds the limit. init sets it and configClear resets it to 0, which
 * the picker cell treats as no limit.
 */
package com.sylalin.app.imageSeleceUtils.utils;

/**
 * Settings of the current multi-image pick: how many pictures may be chosen. Set by the picker
 * screen before its page opens and cleared when the page goes.
 */
public class Configuration {

    private static final Configuration INSTANCE = new Configuration();

    private int mMaxCount;

    public static Configuration getInstance() {
        return INSTANCE;
    }

    public void init(int maxCount) {
        mMaxCount = maxCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void configClear() {
        mMaxCount = 0;
    }
}
