/*
 * Parses the payment answer once, in the constructor, by splitting it on ";" and picking each part
 * by its leading key. The getters only return what was parsed. All three fields stay null when the
 * answer is null or empty, and a single field stays null when its part is missing.
 */
package com.sylalin.app.data.orderpack;

import android.text.TextUtils;

/**
 * The answer of the Alipay client, a string of the form
 * {@code resultStatus={9000};memo={...};result={...}}, split into its parts so the order screen can
 * tell a finished payment (9000) from a pending or failed one.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result"; in the other
            // order "resultStatus={9000}" would be stored as the result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * The text between the braces after "key=".
     */
    private static String valueOf(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // lastIndexOf keeps any closing brace inside the value. For "resultStatus={9000}" the
        // value starts at index 14 and the last brace is at 18, which gives "9000".
        int end = content.lastIndexOf("}");
        // A part without the prefix, or without a closing brace after it, gives "" rather than
        // null.
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
