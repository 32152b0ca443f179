/*
 * Plain holder for the topic detail page, with no logic. It combines the topic's own texts, its
 * comment count and the product it is about, all as received.
 */
package com.sylalin.app.data.square;

import com.sylalin.app.data.Entry;

/**
 * A topic with its award reason, comment count and the product it is about.
 */
public class TopicDetailData extends Entry {
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * detail and intro are separate texts; neither is derived from the other.
     */
    private String detail;
    private String intro;
    /**
     * Comment count as received. It is not updated when the page adds a comment itself, and reads
     * 0 when absent.
     */
    private int count;
    private String productName;
    /**
     * Price kept as text, so it is shown as given and must be parsed before any calculation.
     */
    private String productPriceAgent;
    /**
     * Null when the topic has no product, and then productName and the price are empty too.
     */
    private String productUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPriceAgent() {
        return productPriceAgent;
    }

    public void setProductPriceAgent(String productPriceAgent) {
        this.productPriceAgent = productPriceAgent;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }
}
