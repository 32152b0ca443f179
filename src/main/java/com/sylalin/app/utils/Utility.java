/*
 * Formats a message time, given in epoch seconds, as a "yyyy-MM-dd HH:mm:ss" string in the
 * device's time zone.
 */
package com.sylalin.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display formats of message times.
 */
public final class Utility {

    private Utility() {
    }

    /** A message time in seconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long seconds) {
        // Seconds become milliseconds for Date. A new formatter is made on each call because
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
