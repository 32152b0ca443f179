/*
 * Holds the values shared by every list item: the name of the view that draws it, a display name,
 * an intent attached at click time, and a sort key for the two comparators. Only the view name and
 * display name survive serialisation. A deserialised entry therefore has a null intent until a new
 * click attaches one.
 */
package com.sylalin.app.data;

import com.sylalin.app.model.Intent;

import java.io.Serializable;

/**
 * Base of every list item and stored record. An entry names the view class that shows it (read by
 * {@link com.sylalin.app.controller.EntryAdapter}) and carries the intent that a row attaches to it
 * before handing it to a {@link com.sylalin.app.widget.SelectionListener}, so one listener can tell
 * the clicked part apart by the intent's action.
 */
public class Entry implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Not serialised: an intent is only meaningful for the click that attached it. */
    private transient Intent mIntent;
    private String mViewName;
    /**
     * Plain display name; null until set.
     */
    private String mName;

    public Intent getIntent() {
        return mIntent;
    }

    /**
     * Overwrites any earlier intent, so a listener sees only the action of the last click.
     */
    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /** Fully qualified class name of the view that shows this entry in an EntryAdapter. */
    public String getViewName() {
        return mViewName;
    }

    public void setViewName(String viewName) {
        mViewName = viewName;
    }

    /** Display name of the entry; subclasses with their own name field override both. */
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Sort key used by {@link ComparatorEntry} (ascending) and {@link ComparatorRevereEntry}
     * (descending); subclasses return a time or id. Entries that don't override it keep their order.
     */
    public long entryCompare() {
        return 0;
    }
}
