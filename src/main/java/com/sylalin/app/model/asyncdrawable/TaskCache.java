/*
 * Keeps the URLs being downloaded in one set, guarded by the class lock.
 */
package com.sylalin.app.model.asyncdrawable;

import java.util.HashSet;
import java.util.Set;

/**
 * The picture downloads under way, by URL, so a viewer page doesn't read a file another task is
 * still writing. A download task calls {@link #taskStarted} and {@link #taskFinished}.
 */
public final class TaskCache {

    /**
     * A set, not a count: two starts of one URL add it once, so the first taskFinished already
     * reports that URL as finished.
     */
    private static final Set<String> RUNNING = new HashSet<String>();

    private TaskCache() {
    }

    public static synchronized void taskStarted(String url) {
        RUNNING.add(url);
    }

    public static synchronized void taskFinished(String url) {
        RUNNING.remove(url);
    }

    /** True when no download of this URL is under way. */
    public static synchronized boolean isThisUrlTaskFinished(String url) {
        return !RUNNING.contains(url);
    }
}
