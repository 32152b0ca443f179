/*
 * Wraps one type code, fixed by the constructor and read back with getType.
 */
package com.sylalin.app.event;

/**
 * Posted when the photo wall changed; type 4 means the upload finished.
 */
public class UserPhotoInfoEvent {
    private int mType;

    public UserPhotoInfoEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
