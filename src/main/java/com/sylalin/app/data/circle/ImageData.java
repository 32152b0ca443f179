/*
 * Describes one picture by its id, path and creation time, plus the tag points placed on it. It
 * reuses the ImagePoints type nested in CircleData, so circle data and this class share one point
 * format.
 */
package com.sylalin.app.data.circle;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.circle.CircleData;
import java.util.List;

/**
 * A picture of a post or the photo wall, with the tag points drawn on it; the caption is the
 * Entry name.
 */
public class ImageData extends Entry {
    private static final long serialVersionUID = 1L;

    private String imageId;
    private String imagePath;
    private long createTime;
    /**
     * Null until set; both null and an empty list mean there are no points to draw, but only the
     * empty list can be iterated without a check.
     */
    private List<CircleData.ImagePoints> imagePointsesList;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<CircleData.ImagePoints> getImagePointsesList() {
        return imagePointsesList;
    }

    public void setImagePointsesList(List<CircleData.ImagePoints> imagePointsesList) {
        this.imagePointsesList = imagePointsesList;
    }
}
