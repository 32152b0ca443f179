/*
 * go creates a fixed pool of five threads on first use, unless initThreadPool ran earlier with
 * another size. Jobs beyond the pool size wait in its queue.
 */
package com.ixnefen.app.sdk.utancommon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background jobs of the SDK (socket reads, message writes), so they
 * don't each start a thread.
 */
public final class ThreadPool {

    private static final int DEFAULT_SIZE = 5;
    private static ExecutorService sExecutor;

    private ThreadPool() {
    }

    /** Creates the pool once; later calls keep the pool already made. */
    public static synchronized void initThreadPool(int size) {
        if (sExecutor == null) {
            sExecutor = Executors.newFixedThreadPool(size);
        }
    }

    public static void go(Runnable runnable) {
        initThreadPool(DEFAULT_SIZE);
        sExecutor.execute(runnable);
    }
}
