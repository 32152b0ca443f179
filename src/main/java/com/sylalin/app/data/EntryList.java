/*
 * Adds no behaviour to ArrayList; the separate type names what a ListEntry holds.
 */
package com.sylalin.app.data;

import java.util.ArrayList;

/**
 * The list held by a {@link ListEntry}; a plain ArrayList of entries, so callers can sort and
 * index it directly.
 */
public class EntryList extends ArrayList<Entry> {

    private static final long serialVersionUID = 1L;
}
