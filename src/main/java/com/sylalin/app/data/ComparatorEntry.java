/*
 * Ascending comparator over entryCompare; Long.compare avoids the overflow that subtracting two
 * longs could cause.
 */
package com.sylalin.app.data;

import java.util.Comparator;

/**
 * Orders entries by {@link Entry#entryCompare()}, smallest (oldest) first.
 */
public class ComparatorEntry implements Comparator<Entry> {

    @Override
    public int compare(Entry lhs, Entry rhs) {
        return Long.compare(lhs.entryCompare(), rhs.entryCompare());
    }
}
