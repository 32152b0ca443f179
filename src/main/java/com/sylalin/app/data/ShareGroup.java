/*
 * A DataItem that also holds a list of targets, so a whole group can sit in the grid as one item.
 */
package com.sylalin.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The share targets shown together in the share grid.
 */
public class ShareGroup extends DataItem {
    private static final long serialVersionUID = 1L;

    private List<DataItem> items = new ArrayList<DataItem>();

    public List<DataItem> getItems() {
        return items;
    }
}
