/*
 * A bucket name with its list of pictures. It is Serializable, so a bucket can be carried in an
 * Intent or Bundle extra together with its items.
 */
package com.sylalin.app.ui.album.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album of the device's media store (the pictures of one folder), newest picture first, as the
 * picker's album list and photo grid show it.
 */
public class PhotoUpImageBucket implements Serializable {
    private String bucketName;
    /**
     * Starts as an empty list, so a scan can add to it right away.
     */
    private List<PhotoUpImageItem> imageList = new ArrayList<PhotoUpImageItem>();

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<PhotoUpImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<PhotoUpImageItem> imageList) {
        this.imageList = imageList;
    }

    public int getCount() {
        // A list set to null counts as zero pictures.
        return imageList == null ? 0 : imageList.size();
    }
}
