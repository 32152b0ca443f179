/*
 * Stores log text in files in the app's files directory and uploads each file through
 * SystemManager. Error lines and traces are appended to one file. A crash report replaces the
 * other file. send reads a file under the lock, uploads it without the lock, and on success
 * removes only the text it sent. Every file access runs under the instance lock, so appends and
 * removals don't interleave.
 */
package com.sylalin.app.utils.log;

import com.ixnefen.app.sdk.utancommon.App;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.SystemManager;
import com.sylalin.app.push.PsPushUserData;

import database.User;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps error lines, user-action traces and crash reports in files and uploads them through
 * system.errorLog at the next start; a file is emptied only once the server took it.
 */
public final class ErrorLogUtils {

    /** Error lines and traces, one per line. */
    static final String ERROR_LOG_FILE = "error_log.txt";
    /** The last crash report, written by {@link CrashHandler}. */
    static final String CRASH_LOG_FILE = "crash_log.txt";

    /**
     * The one shared instance; its lock guards all file access.
     */
    private static ErrorLogUtils sInstance;

    private ErrorLogUtils() {
    }

    public static synchronized ErrorLogUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ErrorLogUtils();
        }
        return sInstance;
    }

    /**
     * Both names resolve against the application's files directory, which needs
     * App.getApplication() to be set.
     */
    static File file(String name) {
        return new File(App.getApplication().getFilesDir(), name);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Adds an error line. */
    public synchronized void recordErrorLog(String msg) {
        append(ERROR_LOG_FILE, now() + " error " + msg);
    }

    /**
     * Adds a trace of what the user did.
     *
     * @param type    kind of trace (3 = action on a shop screen)
     * @param page    the screen's class name
     * @param action  what was done
     */
    public synchronized void recordTrace(int type, String page, String action) {
        append(ERROR_LOG_FILE, now() + " trace " + type + " " + page + " " + action);
    }

    synchronized void append(String name, String line) {
        // The second argument true appends, so earlier lines stay until an upload removes them.
        try (FileWriter writer = new FileWriter(file(name), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            // the log is best effort: a line that can't be written is dropped
        }
    }

    synchronized void write(String name, String text) {
        // Here false truncates, so the file holds just the given text.
        try (FileWriter writer = new FileWriter(file(name), false)) {
            writer.write(text);
        } catch (IOException e) {
            // a crash report that can't be written is lost
        }
    }

    /** Uploads the error lines and traces, if any. */
    public void sendErrorLog() {
        send(ERROR_LOG_FILE);
    }

    /** Uploads the last crash report, if any. */
    public void sendCrashErrorLog() {
        send(CRASH_LOG_FILE);
    }

    private void send(final String name) {
        final String log;
        // Only the read is locked. The network call happens after the lock is released, so logging
        // isn't blocked while the upload runs.
        synchronized (this) {
            File f = file(name);
            // A missing or empty file sends nothing, so starts with nothing to report make no
            // request.
            if (!f.exists() || f.length() == 0) {
                return;
            }
            try {
                log = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return;
            }
        }
        User user = PsPushUserData.getUser();
        // Without a logged-in user the name is sent as "".
        String realName = user == null ? "" : user.getRealName();
        SystemManager.UpLoadErrorLogRequest(PsPushUserData.getUserId(), realName, log,
                new RequestListener() {
                    @Override
                    public void onResult(int result, Object data) {
                        // Only 0 counts as accepted. On any other result the file stays whole and
                        // is sent again by the next send.
                        if (result == 0) {
                            removeSent(name, log);
                        }
                    }
                });
    }

    /** Drops what was sent, keeping lines written while the upload ran. */
    private synchronized void removeSent(String name, String sent) {
        File f = file(name);
        try {
            String now = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // With sent "a\nb\n" and the file now "a\nb\nc\n", the file becomes "c\n". If the file
            // no longer starts with what was sent, for instance after a new crash report replaced
            // it, it is kept as it is.
            write(name, now.startsWith(sent) ? now.substring(sent.length()) : now);
        } catch (IOException e) {
            // A file that can't be read back is deleted so the same text isn't uploaded again.
            f.delete();
        }
    }
}
