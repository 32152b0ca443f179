/*
 * Becomes the process's default uncaught-exception handler once init has run. On a crash it builds
 * a text report and overwrites the crash file through ErrorLogUtils. It then passes the exception
 * to the handler that was installed before it.
 */
package com.sylalin.app.utils.log;

import android.content.Context;
import android.os.Build;

import com.sylalin.app.utils.system.VersionUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes a report of an uncaught exception (device, version, stack) for
 * {@link ErrorLogUtils#sendCrashErrorLog} to upload at the next start, then lets the default
 * handler end the process as usual.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler sInstance;
    /**
     * The handler found at init, which gets every exception after the report is written.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept because this singleton outlives any one screen.
        mContext = context.getApplicationContext();
        // This guard makes a second init harmless. Without it the handler would store itself as
        // the previous one and call itself in a loop on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        String report = "version: " + VersionUtils.getVersion(mContext)
                + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + "\nthread: " + thread.getName() + "\n" + stack;
        // write replaces the file, so only the newest crash report is kept until it is uploaded.
        ErrorLogUtils.getInstance().write(ErrorLogUtils.CRASH_LOG_FILE, report);
        if (mDefaultHandler != null) {
            // Passing the exception on lets the usual crash handling end the process, since this
            // handler never does.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
