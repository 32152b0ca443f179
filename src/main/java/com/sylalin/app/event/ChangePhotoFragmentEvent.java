/*
 * Wraps the content Uri of the new photo, fixed at construction and read back through getPhotoUri.
 */
package com.sylalin.app.event;

import android.net.Uri;

/**
 * Posted when a photo was taken, so the picker shows it and reloads the album it lies in.
 */
public class ChangePhotoFragmentEvent {
    private Uri mPhotoUri;

    public ChangePhotoFragmentEvent(Uri photoUri) {
        mPhotoUri = photoUri;
    }

    public Uri getPhotoUri() {
        return mPhotoUri;
    }
}
