/*
 * Makes one id per install. syncOpenUDID loads it from private preferences, or creates and stores
 * it, and caches it in a static. getOpenUDIDInContext then returns it without a context.
 * syncOpenUDID must run first in each process.
 */
package com.sylalin.app.utils.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A device id that stays the same for this install: the system's Android id when there is one,
 * else a random id; kept in preferences once made.
 */
public final class OpenUDIDUtils {

    private static final String PREFS = "openudid_prefs";
    private static final String KEY = "openudid";
    private static String sOpenUDID;

    private OpenUDIDUtils() {
    }

    /** The id, or null until {@link #syncOpenUDID} ran in this process. */
    public static String getOpenUDIDInContext() {
        return sOpenUDID;
    }

    public static synchronized void syncOpenUDID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        // The stored id wins, so a value chosen once is kept for the install.
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() == 0) {
                // Without an Android id, a random UUID without dashes is used: 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
            }
            // apply updates the in-memory preferences at once and writes to disk later. Together
            // with the lock, a second first call finds this id instead of making another.
            prefs.edit().putString(KEY, id).apply();
        }
        sOpenUDID = id;
    }
}
