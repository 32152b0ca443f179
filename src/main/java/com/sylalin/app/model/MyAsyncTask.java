/*
 * Gives AsyncTask subclasses a shared fixed pool of three threads; a task run on it waits in the
 * pool's queue while three others are running.
 */
package com.sylalin.app.model;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * AsyncTask with its own pool for picture downloads, so the photo viewer's downloads don't wait
 * behind the app's other background tasks.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(3);
}
