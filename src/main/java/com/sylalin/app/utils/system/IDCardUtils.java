/*
 * Validates ID numbers by form, by birth date and, for the 18-character form, by a weighted check
 * character. A date must parse strictly and must not lie in the future.
 */
package com.sylalin.app.utils.system;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID card number (needed for imported goods): 18 characters with a
 * real birth date and the ISO 7064 check character, or the old 15-digit form with a real date.
 */
public final class IDCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IDCardUtils() {
    }

    public static boolean verify(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Spaces are trimmed and a lowercase x is accepted as X.
        String id = idCard.trim().toUpperCase(Locale.US);
        if (id.matches("\\d{15}")) {
            // In the 15-digit form, characters 6 to 11 are a yyMMdd date, read as a 1900s year.
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (!isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight and the products are summed.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 is 0 to 10, one index into the 11 characters of CHECK. A sum of 22, for
        // example, gives index 0.
        return CHECK[sum % 11] == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as the 30th of February instead of
        // rolling them over.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Birth dates after the current moment are rejected.
            return date.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
