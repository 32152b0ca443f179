/*
 * Holds one PhotoUpImageBucket reference, set when an album is picked and read by the photo grid
 * through getImageBucket.
 */
package com.sylalin.app.event;

import com.sylalin.app.ui.album.data.PhotoUpImageBucket;

/**
 * Carries the album the user picked to the photo grid.
 */
public class PhotoCursorEvent {
    private PhotoUpImageBucket mImageBucket;

    public PhotoUpImageBucket getImageBucket() {
        return mImageBucket;
    }

    public void setImageBucket(PhotoUpImageBucket imageBucket) {
        mImageBucket = imageBucket;
    }
}
