/*
 * Plain serializable Entry subclass for one product group, holding three values that are set and
 * read with no checks.
 */
package com.sylalin.app.model.product;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

/**
 * One group of an order's products (the bought set, the free gift set or the products that
 * can't be sent): its title, its postage and its products.
 */
public class ProductTypeModel extends Entry {

    /**
     * A fixed serial version keeps stored instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * Kept as the text it was given; nothing here parses it into a number.
     */
    private String postage;
    private ListEntry productList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public ListEntry getProductList() {
        return productList;
    }

    public void setProductList(ListEntry productList) {
        this.productList = productList;
    }
}
