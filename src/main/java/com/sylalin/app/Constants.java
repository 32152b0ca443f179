/*
 * Holds process-wide constants and one mutable flag, all reached statically. The share prefix is
 * computed once, when this class loads, from the same system property AmsSession reads, so a later
 * AmsSession.setServer does not change it.
 */
package com.sylalin.app;

import utan.renyuxian.BuildConfig;

/**
 * App-wide switches and constants.
 */
public final class Constants {

    /** Debug build: preloaded databases are copied and the crash handler stays off. */
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Prefix of the app's own share links: a chat link starting with it is resolved through
     * system.MatchUrlToApp instead of being shown as a plain web card. The links are made by the
     * server, so the prefix follows the same server setting as the API hosts.
     */
    public static final String gmShareUrlHost =
            System.getProperty("renyuxian.server", "http://127.0.0.1:8787") + "/share/";

    /** Set once the user closed the "weigh in today" tip, so it isn't added again this run. */
    public static boolean isCloseWeightDakaTip = false;

    private Constants() {
    }
}
