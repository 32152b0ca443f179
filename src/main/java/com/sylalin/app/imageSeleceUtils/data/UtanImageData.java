/*
 * Each instance pairs a content Uri with a file path, while the checked state lives in one static
 * set of paths shared by all instances. Two instances for the same path therefore always report
 * the same state. equals and hashCode also compare by path only, with a null path equal only to
 * another null path. clearCache must be called when a pick ends, or the next pick starts with the
 * old choices still checked.
 */
package com.sylalin.app.imageSeleceUtils.data;

import android.net.Uri;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A picture of the multi-image picker. Which pictures are checked is kept by path for the whole
 * pick, so a cell that is recycled or rebound from a new cursor shows its picture's state.
 */
public class UtanImageData {

    /**
     * A LinkedHashSet keeps the paths in the order they were checked. Adding the same path twice
     * leaves the count unchanged, so getSelectedCount counts distinct pictures.
     */
    private static final Set<String> SELECTED = new LinkedHashSet<String>();

    private final Uri mUri;
    private final String mOriginalImagePath;

    public UtanImageData(Uri uri, String originalImagePath) {
        mUri = uri;
        mOriginalImagePath = originalImagePath;
    }

    public Uri getUri() {
        return mUri;
    }

    public String getOriginalImagePath() {
        return mOriginalImagePath;
    }

    public boolean isSelected() {
        return SELECTED.contains(mOriginalImagePath);
    }

    public void setSelected(boolean selected) {
        if (selected) {
            SELECTED.add(mOriginalImagePath);
        } else {
            SELECTED.remove(mOriginalImagePath);
        }
    }

    public static int getSelectedCount() {
        return SELECTED.size();
    }

    /** Forgets the checked pictures when the picker closes. */
    public static void clearCache() {
        SELECTED.clear();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UtanImageData)) {
            return false;
        }
        String other = ((UtanImageData) o).mOriginalImagePath;
        return mOriginalImagePath == null ? other == null : mOriginalImagePath.equals(other);
    }

    @Override
    public int hashCode() {
        return mOriginalImagePath == null ? 0 : mOriginalImagePath.hashCode();
    }
}
