/*
 * Plain holder for a product's price bounds, with no logic. It does not extend Entry.
 */
package com.sylalin.app.data.product;

/**
 * The lowest and highest price of a product over its variants, as text.
 */
public class PriceRange {
    /**
     * Text, so comparing or formatting the two needs parsing first.
     */
    private String minPrice;
    private String maxPrice;

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }
}
