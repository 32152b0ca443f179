/*
 * Holds one list result as a count, an isEnd flag and a list of BowenModel items, with plain
 * accessors and no logic.
 */
package com.sylalin.app.mvpModel;

import java.util.List;

public class BowenListModel {

    private int count;
    /**
     * isEnd is an int, not a boolean. It starts at 0, and this class does not say which value
     * marks the end.
     */
    private int isEnd;
    private List<BowenModel>  list;

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getCount() {
        return count;
    }

    public List<BowenModel>  getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<BowenModel>  list) {
        this.list = list;
    }
}
