/*
 * An immutable value: the id, display name and picture count are fixed at construction. Example:
 * an album named Camera holding 12 pictures shows as Camera (12).
 */
package com.sylalin.app.imageSeleceUtils.data;

/**
 * An album of the device's media store (its bucket) as the picker's album spinner shows it.
 */
public class AlbumData {
    private final String mAlbumId;
    private final String mName;
    /**
     * The number of pictures the media store listed under this bucket id.
     */
    private final int mCount;

    public AlbumData(String albumId, String name, int count) {
        mAlbumId = albumId;
        mName = name;
        mCount = count;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public String getName() {
        return mName;
    }

    public int getCount() {
        return mCount;
    }

    /** The spinner's text. */
    @Override
    public String toString() {
        return mName + " (" + mCount + ")";
    }
}
