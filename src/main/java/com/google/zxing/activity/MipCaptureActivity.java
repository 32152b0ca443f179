/*
 * Ties the camera to two lifecycles, the screen's resume and pause and the preview surface's
 * create and destroy, and previews only while both allow it. Frames arrive on the main thread,
 * where the camera was opened, so the flags need no lock. The first frame that yields a QR code
 * hands its text to pair. From then on no frame is decoded, and the screen finishes once the host
 * answers.
 */
package com.google.zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.ThirdInterfaceManager;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;

import java.io.IOException;

import utan.renyuxian.R;

/**
 * The treadmill's pairing scan, started from the pairing screen and the run list. The camera's
 * preview frames are read for a QR code, the treadmill's device id, which is registered for this
 * user with the treadmill maker's host. On success the id is stored, so that the indoor run opens
 * the run list from then on, and the run list opens; a refusal shows the host's message and leaves
 * the user as paired as before.
 */
public class MipCaptureActivity extends BaseFragmentActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    private final QRCodeReader mReader = new QRCodeReader();
    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Read once per opening; every frame is decoded with this size, so it must match the preview
     * the frames come from.
     */
    private Camera.Size mPreviewSize;
    /** The preview surface exists; the camera can only preview into it. */
    private boolean mHasSurface;
    /** A code was read and is being registered: later frames are not read. */
    private boolean mPairing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mip_capture);
        mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the surface outlived the pause, surfaceCreated won't come again, so the camera opens
        // here; otherwise surfaceCreated opens it, and the flag keeps both from opening it.
        if (mHasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Released on every pause; a later surfaceDestroyed then finds mCamera null and does
        // nothing.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        closeCamera();
    }

    /** Previews the back camera in the surface, each frame going to onPreviewFrame. */
    private void openCamera() {
        mCamera = Camera.open();
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        // the screen is portrait; the camera's frames are landscape
        mCamera.setDisplayOrientation(90);
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            // Without a display the preview can't start, so the screen closes and onPause then
            // releases the camera opened above.
            finish();
            return;
        }
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame reaches a camera being released; nulling
            // mCamera makes a second call a no-op.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** Reads a preview frame (NV21: its first plane is the luminance) for a QR code. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mPairing) {
            return;
        }
        // The whole frame is read, uncropped and unmirrored. For example, a 640x480 preview gives
        // 460800 bytes, of which the first 307200 are read as luminance. The landscape frame isn't
        // rotated, since the QR reader finds codes in any orientation.
        PlanarYUVLuminanceSource frame = new PlanarYUVLuminanceSource(data, mPreviewSize.width,
                mPreviewSize.height, 0, 0, mPreviewSize.width, mPreviewSize.height, false);
        Result code;
        try {
            code = mReader.decode(new BinaryBitmap(new HybridBinarizer(frame)));
        } catch (ReaderException e) {
            // no code read in this frame: the next frame is read
            return;
        }
        pair(code.getText());
    }

    /** Registers the scanned treadmill for this user with its maker's host. */
    private void pair(final String deviceId) {
        // Set before the request so frames arriving while it runs are skipped; it is never
        // cleared, because the screen finishes on either answer.
        mPairing = true;
        showLoading();
        ThirdInterfaceManager.loginImstlifeRequest(deviceId, PsPushUserData.getUser(), new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                dismissLoading();
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    PsPushUserData.setImstlifeDeviceId(deviceId);
                    SylalinApplication.getInstance().gotoRunMachineActivity();
                } else {
                    SylalinToast.toastShow((String) data);
                }
                // Both outcomes close the scanner, so after a refusal the scan must be started
                // again.
                finish();
            }
        });
    }
}
