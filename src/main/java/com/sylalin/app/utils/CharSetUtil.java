/*
 * Decodes backslash-u escapes in one pass, copying every other character unchanged, so text
 * without a valid escape comes out equal to the input.
 */
package com.sylalin.app.utils;

/**
 * Text that arrives with "\\uXXXX" escapes (remark names, message content) turned back into
 * characters.
 */
public final class CharSetUtil {

    private CharSetUtil() {
    }

    public static String decodeUnicode(String text) {
        if (text == null || text.indexOf("\\u") < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'u'
                    && isHex(text, i + 2)) {
                // Each escape yields one UTF-16 unit, so a character outside the BMP needs two
                // escapes in a row.
                out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String text, int start) {
        // With fewer than four characters left the sequence is not an escape.
        if (start + 4 > text.length()) {
            return false;
        }
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
