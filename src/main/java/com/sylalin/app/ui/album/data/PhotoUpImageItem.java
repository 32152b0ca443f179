/*
 * A plain Serializable holder for one picture's id and path. Both are kept as strings and filled
 * in by the album scan.
 */
package com.sylalin.app.ui.album.data;

import java.io.Serializable;

/**
 * One picture of an album in the device's media store: its row id and file path.
 */
public class PhotoUpImageItem implements Serializable {
    private String imageId;
    private String imagePath;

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
}
