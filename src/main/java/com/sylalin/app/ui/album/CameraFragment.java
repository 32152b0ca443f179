/*
 * Runs one capture at a time. takePhoto creates a new file in the public camera folder, remembers
 * it in mPhotoFile and asks the camera app to write there. onActivityResult then either has the
 * media store scan the file or deletes it, and onScanCompleted moves back to the main thread to
 * post the event. mPhotoFile is saved in the instance state and restored in onCreate, so a result
 * can still be matched if the fragment was recreated while the camera app was in front.
 */
package com.sylalin.app.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.app.event.ChangePhotoFragmentEvent;
import com.sylalin.app.ui.BaseFragment;

import de.greenrobot.event.EventBus;

import java.io.File;

import utan.renyuxian.R;

/**
 * The camera page of the photo picker. The photo is taken by the device's camera app into the
 * camera folder; once the media store knows it, {@link ChangePhotoFragmentEvent} tells the picker
 * to reload its albums and show the new photo on the album page, ready to crop.
 */
public class CameraFragment extends BaseFragment implements View.OnClickListener,
        MediaScannerConnection.OnScanCompletedListener {

    /**
     * Request code of the capture; only a result carrying this code is handled.
     */
    static final int FORM_CAMERA = 2;

    /**
     * Bound to the main looper, so the event posted after a scan is delivered from the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null exactly while a capture is pending. It blocks a second capture and is cleared when
     * the result arrives.
     */
    private File mPhotoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            mPhotoFile = new File(savedInstanceState.getString("photo_file"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString("photo_file", mPhotoFile.getAbsolutePath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_camera, container, false);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_take_photo) {
            takePhoto();
        }
    }

    /** One capture at a time: a pending photo file means the camera is already open. */
    private void takePhoto() {
        if (mPhotoFile != null) {
            return;
        }
        // mkdirs may fail or find the folder already present. Either way, the file is named by the
        // current time in milliseconds, so each capture gets its own name.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        mPhotoFile = new File(folder, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        startActivityForResult(intent, FORM_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FORM_CAMERA && mPhotoFile != null) {
            File photo = mPhotoFile;
            // Cleared before the outcome is known, so a new capture can start whether this one
            // worked or not.
            mPhotoFile = null;
            // A cancelled capture, or one that left an empty file, has nothing worth showing, so
            // the file is deleted rather than added to the gallery.
            if (resultCode == Activity.RESULT_OK && photo.length() > 0) {
                MediaScannerConnection.scanFile(getActivity(), new String[]{photo.getAbsolutePath()},
                        new String[]{"image/jpeg"}, this);
            } else {
                photo.delete();
            }
        }
        // Reached for every request code, so other results still go to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Called off the main thread once the media store has the photo. */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The Uri is built from the scanned path rather than taken from the scanner's content uri.
        final Uri photoUri = Uri.fromFile(new File(path));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ChangePhotoFragmentEvent(photoUri));
            }
        });
    }
}
