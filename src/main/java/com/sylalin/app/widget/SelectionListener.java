package com.sylalin.app.widget;

/**
 * Receives the item a row or dialog selected; the item usually carries an intent whose action
 * says what was chosen.
 */
public interface SelectionListener<T> {

    void onSelectionChanged(T item, boolean selected);
}
