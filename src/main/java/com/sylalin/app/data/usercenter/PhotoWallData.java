/*
 * Plain holder that serves twice: as one photo of the wall, and as the wrapper the request fills.
 * In the wrapper role only list matters, while the items carry id, owner, day, address and time.
 */
package com.sylalin.app.data.usercenter;

import com.sylalin.app.data.Entry;
import java.util.List;

/**
 * A picture of the user's photo wall; the request also uses one to carry the whole wall.
 */
public class PhotoWallData extends Entry {
    private static final long serialVersionUID = 1L;

    private int id;
    private int userId;
    /**
     * The day as text, kept apart from createTime.
     */
    private String day;
    private String imgUrl;
    /**
     * A long never converted here, so its unit is whatever the data delivers.
     */
    private long createTime;
    /**
     * Only set on the wrapper; on each photo it stays null. It is null, not empty, until set.
     */
    private List<PhotoWallData> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<PhotoWallData> getList() {
        return list;
    }

    public void setList(List<PhotoWallData> list) {
        this.list = list;
    }
}
