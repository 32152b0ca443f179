/*
 * Pulls a width and a height from the end of a picture address with one fixed pattern, returning
 * text so callers can tell a missing size from a number.
 */
package com.sylalin.app.push;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a picture's pixel size from its address, where the server names it ("..._750x300.jpg"),
 * so a list can size the picture's view before the picture arrives.
 */
public final class Utils {

    /**
     * The size must sit just before the extension at the end of the address, with only a query
     * after it. For "a_750x300.jpg?v=2", group 1 is "750" and group 2 is "300".
     */
    private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.[A-Za-z]+(\\?.*)?$");

    private Utils() {
    }

    /** The width in the address, or "" when it names none. */
    public static String getImageWidth(String url) {
        return size(url, 1);
    }

    /** The height in the address, or "" when it names none. */
    public static String getImageHight(String url) {
        return size(url, 2);
    }

    private static String size(String url, int group) {
        if (url == null) {
            return "";
        }
        Matcher m = SIZE.matcher(url);
        // find() stops at the first match, and the $ anchor leaves room for only one, so earlier
        // size-like text in the address is never picked.
        return m.find() ? m.group(group) : "";
    }
}
