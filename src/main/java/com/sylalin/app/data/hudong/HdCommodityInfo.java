/*
 * Plain bean of four strings for one product. Price and initialPayment are text, so no rounding or
 * validation happens here.
 */
package com.sylalin.app.data.hudong;

/**
 * A product of an instalment order, sent to the instalment service as JSON (hence the getters).
 */
public class HdCommodityInfo {
    private String name;
    private String pictureUrl;
    private String price;
    /**
     * Nothing here checks initialPayment against price.
     */
    private String initialPayment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInitialPayment() {
        return initialPayment;
    }

    public void setInitialPayment(String initialPayment) {
        this.initialPayment = initialPayment;
    }
}
