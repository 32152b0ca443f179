/*
 * Thin wrappers over android.util.Log that log a null message as the text "null". The one-argument
 * forms, and e with an empty tag, use the app tag. saveLogTest logs the message as an error, then
 * appends a timestamped line to the log file, opening and closing the file on each call.
 */
package com.sylalin.app.model;

import android.text.TextUtils;
import android.util.Log;

import com.ixnefen.app.sdk.utancommon.App;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log with an optional tag; {@link #saveLogTest} also keeps the line in a file so socket
 * problems seen on a device can be read back later.
 */
public final class Logger {

    private static final String TAG = "renyuxian";
    /** File under the app's files dir that saveLogTest appends to. */
    public static final String LOG_FILE = "log_test.txt";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TextUtils.isEmpty(tag) ? TAG : tag, String.valueOf(msg));
    }

    public static void saveLogTest(String msg) {
        e(msg);
        App app = App.getApplication();
        // Before the application exists, the line still reaches logcat but not the file.
        if (app == null) {
            return;
        }
        // Locale.US keeps the digits ASCII whatever the device language.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The true flag appends, so the file grows across runs until something removes it.
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), LOG_FILE), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + LOG_FILE, e);
        }
    }
}
