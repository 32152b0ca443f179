/*
 * Receivers branch on the type string; the object is null for the camera tile.
 */
package com.sylalin.app.imageSeleceUtils.intenfaceUtils;

/**
 * Taps in the multi-image picker: type "Camera" for the camera tile, "image" for a picture and
 * "checkout" when a picture's check box changed (the picture comes as the object).
 */
public interface OnImageClickListener {
    void onImageListener(Object object, String type);
}
