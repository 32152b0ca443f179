/*
 * Holds one page of a box and its items, with no logic. The title and cover repeat on every page.
 */
package com.sylalin.app.mvpModel.square;

import java.util.List;

/**
 * One page of a topic box (box.getList): its title and cover, how many pages it has and the
 * items of this page.
 */
public class SquareBoxModel {
    private String title;
    private String picurl;
    /**
     * Loading stops once the pages loaded reach this count; 0, when it is missing, means no more
     * pages.
     */
    private int pageCount;
    /**
     * Null or empty on a page with no items, so check it before adding its items to the list.
     */
    private List<SquareBoxInnerTopicModel> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<SquareBoxInnerTopicModel> getList() {
        return list;
    }

    public void setList(List<SquareBoxInnerTopicModel> list) {
        this.list = list;
    }
}
