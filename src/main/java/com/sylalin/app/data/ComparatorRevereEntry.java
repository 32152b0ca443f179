/*
 * Descending comparator: swapping the arguments to Long.compare reverses the order, and ties still
 * compare equal.
 */
package com.sylalin.app.data;

import java.util.Comparator;

/**
 * Orders entries by {@link Entry#entryCompare()}, largest (newest) first.
 */
public class ComparatorRevereEntry implements Comparator<Entry> {

    @Override
    public int compare(Entry lhs, Entry rhs) {
        return Long.compare(rhs.entryCompare(), lhs.entryCompare());
    }
}
