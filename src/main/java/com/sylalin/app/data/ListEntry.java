/*
 * Wraps one EntryList that is created with the entry and never replaced, and every method works on
 * that list. getEntries hands out the list itself, so changes made through it show here too.
 */
package com.sylalin.app.data;

/**
 * An entry holding an ordered list of entries: the usual result of a list request and the
 * backing store of an {@link com.sylalin.app.controller.EntryAdapter}.
 */
public class ListEntry extends Entry {

    private static final long serialVersionUID = 1L;

    private final EntryList mEntries = new EntryList();

    public void add(Entry entry) {
        mEntries.add(entry);
    }

    /** Appends all entries of the other list (none when it is null). */
    public void addAll(ListEntry other) {
        if (other != null) {
            mEntries.addAll(other.getEntries());
        }
    }

    /** Inserts the entry at the given position, shifting the later ones (as {@link #inSet}). */
    public void add(Entry entry, int index) {
        // The index must lie between 0 and size inclusive; otherwise ArrayList throws.
        mEntries.add(index, entry);
    }

    /** Inserts the entry at the given position, shifting the later ones. */
    public void inSet(int index, Entry entry) {
        mEntries.add(index, entry);
    }

    public Entry get(int index) {
        return mEntries.get(index);
    }

    public boolean remove(Entry entry) {
        // Removes the first equal entry; Entry does not override equals, so unless a subclass
        // does, this matches by identity.
        return mEntries.remove(entry);
    }

    public void clear() {
        mEntries.clear();
    }

    public int size() {
        return mEntries.size();
    }

    public EntryList getEntries() {
        return mEntries;
    }
}
