/*
 * Wraps one page of the order-pack list as a page index, a total page count and the items in a
 * ListEntry; it does not extend Entry.
 */
package com.sylalin.app.data.account;

import com.sylalin.app.data.ListEntry;

/**
 * One page of the user's order packs with the page number and the page count.
 */
public class UserCenterVoData {
    private int page;
    /**
     * Both counters default to 0; comparing page with allPage tells whether more pages remain.
     */
    private int allPage;
    private ListEntry userCenterDatas;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getAllPage() {
        return allPage;
    }

    public void setAllPage(int allPage) {
        this.allPage = allPage;
    }

    public ListEntry getUserCenterDatas() {
        return userCenterDatas;
    }

    public void setUserCenterDatas(ListEntry userCenterDatas) {
        this.userCenterDatas = userCenterDatas;
    }
}
