/*
 * Declares a callback with a single onInit method; Entry is unused.
 */
package com.sylalin.app.widget;

public interface FristInit<Entry> {

    public void onInit();
}
