/*
 * Subclasses must call super.onCreate, which stores the instance. Until then getApplication
 * returns null, so SDK helpers used earlier have no context.
 */
package com.ixnefen.app.sdk.utancommon;

import android.app.Application;

/**
 * Application base of the company SDK: it keeps the running instance so SDK code (preferences,
 * toasts, thread helpers) can reach a context without one being passed in.
 */
public abstract class App extends Application {

    private static App sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    public static App getApplication() {
        return sApplication;
    }

    /** Closes every screen and ends the process; the app decides how its screens are closed. */
    public abstract void exitApp();
}
