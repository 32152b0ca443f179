package com.sylalin.app.widget;

/**
 * Receives the object that a {@link DelayRunnable} carried when it runs.
 */
public interface OnRunListener {

    void run(Object obj);
}
