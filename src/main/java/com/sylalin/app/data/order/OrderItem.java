/*
 * Adds no fields to DataItem; it brings only its own type and serialization version.
 */
package com.sylalin.app.data.order;

import com.sylalin.app.data.DataItem;

/**
 * The order the delete dialog asks about; the dialog answers through its intent.
 */
public class OrderItem extends DataItem {
    private static final long serialVersionUID = 1L;
}
