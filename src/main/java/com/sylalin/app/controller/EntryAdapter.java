/*
 * Holds entries in a ListEntry and lets the list build rows through getView, which creates or
 * reuses the row view named by each entry. Selection is one entry, remembered by identity and
 * applied to Selectable rows on each bind, and every such row gets the listener set here. Changes
 * made through add, remove, clear or setSingleSelected reach the screen only when
 * notifyDataSetChanged is called, and this class never calls it.
 */
package com.sylalin.app.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import java.lang.reflect.Constructor;

/**
 * One adapter for every list of entries: each entry names its row view class
 * ({@link Entry#getViewName()}), which is built through its (Context) constructor, filled through
 * {@link Populatable} and wired to the adapter's listener through {@link Selectable}. A row is
 * reused only for an entry of the same view class.
 */
public class EntryAdapter extends BaseAdapter {

    private final Context mContext;
    private final ListEntry mListEntry = new ListEntry();
    private SelectionListener<Entry> mSelectionListener;
    /** The one entry shown as selected, or null. */
    private Entry mSelectedEntry;

    public EntryAdapter(Context context) {
        mContext = context;
    }

    public void add(Entry entry) {
        mListEntry.add(entry);
    }

    public void add(Entry entry, int index) {
        mListEntry.inSet(index, entry);
    }

    public void remove(Entry entry) {
        mListEntry.remove(entry);
    }

    public void clear() {
        mListEntry.clear();
    }

    public ListEntry getListEntry() {
        return mListEntry;
    }

    /** Index of the entry, or -1 when the adapter doesn't hold it. */
    public int getPosition(Entry entry) {
        // Uses the entries' equals, while selection compares by identity.
        return mListEntry.getEntries().indexOf(entry);
    }

    public void setSelectionListener(SelectionListener<Entry> listener) {
        mSelectionListener = listener;
    }

    /** Marks this entry as the only selected one; rows show it on the next bind. */
    public void setSingleSelected(Entry entry) {
        mSelectedEntry = entry;
    }

    @Override
    public int getCount() {
        return mListEntry.size();
    }

    @Override
    public Entry getItem(int position) {
        return mListEntry.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entry entry = getItem(position);
        String viewName = entry.getViewName();
        View view = convertView;
        // A row is reused only if its class is exactly the named one, not a subclass of it.
        // getViewTypeCount is not overridden, so the list may offer a row of another class, which
        // is then dropped and a new one built.
        if (view == null || !view.getClass().getName().equals(viewName)) {
            view = createView(viewName);
        }
        if (view instanceof Selectable) {
            Selectable<Entry> selectable = (Selectable<Entry>) view;
            // Set on every bind, so a listener changed by setSelectionListener also reaches reused
            // rows.
            selectable.setSelectionListener(mSelectionListener);
            // Compared by identity, so an equal but different entry object is not shown as
            // selected.
            selectable.setXSelected(entry == mSelectedEntry);
        }
        if (view instanceof Populatable) {
            ((Populatable<Entry>) view).populate(entry);
        }
        return view;
    }

    private View createView(String viewName) {
        if (viewName == null) {
            throw new IllegalStateException("entry without view name");
        }
        try {
            // The view class needs a public constructor that takes only a Context. A missing class
            // or constructor becomes an IllegalStateException, and a class that is not a View
            // fails the cast with a ClassCastException.
            Constructor<?> constructor = Class.forName(viewName).getConstructor(Context.class);
            return (View) constructor.newInstance(mContext);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create row view " + viewName, e);
        }
    }
}
