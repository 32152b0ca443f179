/*
 * Formats and parses chat and record text. Chat rendering turns "[name]" emoji codes into
 * ImageSpans from the application's three emoji tables. changeIsAtMeColor builds on that result
 * and paints a known prefix red. Mentions are "@name" closed by the single AT_END character, which
 * both getAtString hands out and AT_NAME expects. The other helpers are standalone parsers and
 * formatters for URLs, numbers, phone numbers and durations.
 */
package com.sylalin.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Patterns;

import com.sylalin.app.SylalinApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utan.renyuxian.R;

/**
 * Text helpers of the chat and record screens: emoji and @-mention rendering, URL parameters,
 * number and duration formatting.
 */
public final class StringUtils {

    /**
     * Ends an "@name" mention in chat text. One character, so a single delete removes a mention
     * that ends right before the cursor.
     */
    private static final String AT_END = "\u2005";
    /**
     * A bracketed run with no bracket inside, such as "[smile]" in "hi[smile]"; in "[[a]" only
     * "[a]" matches.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final Pattern AT_NAME = Pattern.compile("@([^@" + AT_END + "]+)" + AT_END);
    /** Image size written into picture URLs, for example ".../pic_750x500.jpg". */
    private static final Pattern IMAGE_SIZE = Pattern.compile("(\\d+)[xX*](\\d+)");

    private StringUtils() {
    }

    public static String getAtString() {
        return AT_END;
    }

    /** The mentions "@name" (each followed by {@link #getAtString()}) in the text, in order, with their "@". */
    public static List<String> getAtUserName(String content) {
        List<String> names = new ArrayList<String>();
        if (content != null) {
            Matcher m = AT_NAME.matcher(content);
            // Group 1 excludes the "@", so it is put back in front; the end mark is not included.
            while (m.find()) {
                names.add("@" + m.group(1));
            }
        }
        return names;
    }

    /** Chinese mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String number) {
        // The second digit must be 3 to 9: "13812345678" passes, while "12012345678" and a
        // 12-digit number fail.
        return number != null && number.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isWebUrl(String text) {
        return text != null && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    /** Drops one pair of double quotes around the text, as JSON string values arrive quoted. */
    public static String removeQuotes(String text) {
        if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /** The query parameters of a URL, in their order; an URL without query gives an empty map. */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (url == null) {
            return params;
        }
        // Names come back in the order they first appear. getQueryParameter returns the first,
        // decoded value, so "?a=1&a=2" gives a=1.
        Uri uri = Uri.parse(url.trim());
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** "50" for 50.0 and "50.5" for 50.5: one decimal, none when it is zero. */
    public static String getAutoDecimalFloat(float value) {
        // Rounds to one decimal: 50.46 becomes 504.6, rounds to 505 and gives 50.5; 49.96 rounds
        // to 500 and gives 50.0.
        float rounded = Math.round(value * 10) / 10f;
        // A whole value is printed through long, so 50.0 gives "50" and not "50.0".
        if (rounded == (long) rounded) {
            return String.valueOf((long) rounded);
        }
        return String.valueOf(rounded);
    }

    /** Width and height written into an image URL ("..._750x500.jpg"), or null when absent. */
    public static String[] getHeightFromImageUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher m = IMAGE_SIZE.matcher(url);
        // The last size in the URL wins: "/200x100/pic_750x500.jpg" gives {"750", "500"}. "x", "X"
        // and "*" all separate the two numbers.
        String[] wh = null;
        while (m.find()) {
            wh = new String[]{m.group(1), m.group(2)};
        }
        return wh;
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String transfer2Time(long seconds) {
        // 3725 s gives h 1, m 2, s 5, so "01:02:05"; 125 s gives "02:05".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A pace in seconds per km as 5'30''; "0" for no pace. */
    public static String transferToTime(double seconds) {
        // 330.4 rounds to 330 and gives "05'30''"; 0.4 rounds to 0 and gives "0".
        long total = Math.round(seconds);
        if (total <= 0) {
            return "0";
        }
        return String.format(Locale.US, "%02d'%02d''", total / 60, total % 60);
    }

    /**
     * The text with every known emoji code ("[name]") drawn as its picture; unknown codes stay
     * text.
     */
    public static SpannableString convertNormalStringToSpannableString(String text) {
        // Null text gives an empty span, so callers never get null.
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (text == null) {
            return span;
        }
        SylalinApplication app = SylalinApplication.getInstance();
        Matcher m = EMOJI.matcher(text);
        while (m.find()) {
            // Codes found in none of the three tables are left as plain text.
            Bitmap pic = findEmoji(app, m.group());
            if (pic != null) {
                // The picture replaces exactly the characters of the code, from "[" to "]".
                span.setSpan(new ImageSpan(app, pic), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * The tables are searched in order, so a key present in several uses the first table's
     * picture.
     */
    private static Bitmap findEmoji(SylalinApplication app, String key) {
        Bitmap pic = app.getOneEmojiPics().get(key);
        if (pic == null) {
            pic = app.getTwoEmojiPics().get(key);
        }
        if (pic == null) {
            pic = app.getThreeEmojiPics().get(key);
        }
        return pic;
    }

    /**
     * Colours the "[someone @ me]" prefix that the group list puts before the last message, so a
     * mention stands out; the rest keeps its emoji.
     */
    public static SpannableString changeIsAtMeColor(String text) {
        // Emoji are rendered first, and the colour span is laid over the result.
        SpannableString span = convertNormalStringToSpannableString(text);
        SylalinApplication app = SylalinApplication.getInstance();
        // The two prefixes are tried in order, and only the first match is coloured. An empty
        // prefix is skipped because every text starts with it.
        for (int id : new int[]{R.string.at_me_string, R.string.at_me_sport_daka}) {
            String prefix = app.getString(id);
            if (text != null && !prefix.isEmpty() && text.startsWith(prefix)) {
                span.setSpan(new ForegroundColorSpan(Color.RED), 0, prefix.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }
        return span;
    }
}
