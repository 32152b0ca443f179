package com.sylalin.app.widget;

/**
 * A view that reports clicks on its item to a {@link SelectionListener} and can show a selected
 * state set from outside (for example EntryAdapter's single selection).
 */
public interface Selectable<T> {

    void setSelectable(boolean selectable);

    void setXSelected(boolean selected);

    void setSelectionListener(SelectionListener<T> listener);
}
