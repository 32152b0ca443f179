/*
 * Wraps one picture for the grid. The content uri is fixed at construction and decides identity,
 * while the two paths are filled in later and play no part in equality.
 */
package com.sylalin.app.ui.album.modle;

import android.net.Uri;

import com.sylalin.app.data.Entry;

/**
 * A picture of the device's media store as a photo grid cell shows it: its content uri, and the
 * file path once looked up. Two entries are the same picture when their uris match.
 */
public class UtanPhotos extends Entry {
    /**
     * Kept as a string; each getter call parses it again, so callers receive a fresh Uri.
     */
    private String mOriginalPhotoUri;
    private String mOriginalImagePath;
    private String mImagePath;

    public UtanPhotos(Uri originalPhotoUri) {
        // A null uri is allowed and stays null.
        mOriginalPhotoUri = originalPhotoUri == null ? null : originalPhotoUri.toString();
    }

    public Uri getOriginalPhotoUri() {
        return mOriginalPhotoUri == null ? null : Uri.parse(mOriginalPhotoUri);
    }

    public String getOriginalImagePath() {
        return mOriginalImagePath;
    }

    public void setOriginalImagePath(String originalImagePath) {
        mOriginalImagePath = originalImagePath;
    }

    /** The path handed on when the picture is chosen. */
    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UtanPhotos)) {
            return false;
        }
        String other = ((UtanPhotos) o).mOriginalPhotoUri;
        // Two null uris count as equal, which matches hashCode returning 0 for null.
        return mOriginalPhotoUri == null ? other == null : mOriginalPhotoUri.equals(other);
    }

    @Override
    public int hashCode() {
        return mOriginalPhotoUri == null ? 0 : mOriginalPhotoUri.hashCode();
    }
}
