package com.sylalin.app.widget;

/**
 * A view that shows one data item; EntryAdapter calls {@link #populate} for each row it binds.
 */
public interface Populatable<T> {

    void populate(T data);
}
