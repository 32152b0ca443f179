/*
 * Loads the picture, then keeps one Matrix as the only placement state. A layout listener sets it
 * once so the picture covers the window; pinch and single-finger drag change it in onTouch. clip
 * draws the bitmap through that same matrix onto a canvas shifted to the window's corner. The
 * window's position is not read from ClipView: windowSide and the centring offsets assume a square
 * of that side centred in the image view, so both must change together.
 */
package com.sylalin.app.ui.album.cutting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.album.widget.ClipView;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.image.ImageUtils;

import java.io.File;
import java.io.IOException;

import utan.renyuxian.R;

/**
 * Crops an avatar: the chosen picture is moved and zoomed under the round window of
 * {@link ClipView}, and the square around that window is saved and handed back with result code 4
 * under the picker's image-path extra.
 */
public class ClipAvatarActivity extends BaseFragmentActivity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Result code set on success, by which the caller tells a crop apart from other results.
     */
    public static final int RESULT_CLIP = 4;

    private ImageView mImageView;
    private ClipView mClipView;
    private Bitmap mBitmap;
    /**
     * Shared by display and clip, so what is saved is exactly what is seen under the window.
     */
    private final Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    /**
     * Pointer position of the previous event, so a move translates by the distance covered since
     * then.
     */
    private float mLastX;
    private float mLastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_avatar);
        mImageView = (ImageView) findViewById(R.id.iv_clip_src);
        mClipView = (ClipView) findViewById(R.id.clipview);
        mClipView.setSourceType("avatar");
        findViewById(R.id.btn_clip_cancel).setOnClickListener(this);
        findViewById(R.id.btn_clip_sure).setOnClickListener(this);

        String path = getIntent().getStringExtra("com.sylalin.app.intent.extra.multialbum.data");
        // The larger screen side is passed as both the width and the height bound of the decode;
        // on a 1080 by 1920 screen that is 1920 by 1920.
        int side = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        mBitmap = path == null ? null : ImageUtils.getBitmapFromFile(new File(path), side, side);
        // A missing extra and a failed decode end the same way. The return keeps the rest of setup
        // from touching a null bitmap.
        if (mBitmap == null) {
            SylalinToast.toastShow(R.string.save_jietu_fail);
            finish();
            return;
        }
        mImageView.setImageBitmap(mBitmap);
        mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
                        detector.getFocusY());
                mImageView.setImageMatrix(mMatrix);
                return true;
            }
        });
        mImageView.setOnTouchListener(this);
        // The view has no size until it is laid out. The listener waits for a non-zero width, fits
        // once and removes itself, so later layouts do not undo the user's moves.
        mImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mImageView.getWidth() > 0) {
                    mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    fitToWindow();
                }
            }
        });
    }

    /** Side of the round window, as ClipView draws it: three fifths of the width. */
    private int windowSide() {
        // Integer arithmetic: with a width of 1080, 1080 / 5 * 2 is 432, so the side is 648.
        return mImageView.getWidth() - mImageView.getWidth() / 5 * 2;
    }

    /** Starts with the picture just covering the window, centred on it. */
    private void fitToWindow() {
        int side = windowSide();
        // The shorter bitmap side is scaled to the window side, so the picture covers the window
        // with no gap. A 1000 by 2000 bitmap and a 648 window give 0.648, which makes the picture
        // 648 by 1296.
        float scale = side / (float) Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // Centres the scaled picture in the view. In the example the x offset is (1080 - 648) / 2
        // = 216, the same as the window's left edge.
        mMatrix.postTranslate((mImageView.getWidth() - mBitmap.getWidth() * scale) / 2f,
                (mImageView.getHeight() - mBitmap.getHeight() * scale) / 2f);
        mImageView.setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the scale detector first, so it can track pinches.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is skipped during a pinch and with several fingers, so zooming does not
                // also shift the picture.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mImageView.setImageMatrix(mMatrix);
                }
                // Updated even when no drag was applied, so the first move after a pinch does not
                // jump by the distance covered meanwhile.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clip_cancel:
                finish();
                break;
            case R.id.btn_clip_sure:
                clip();
                break;
            default:
                break;
        }
    }

    /** Saves the square under the window and returns its path. */
    private void clip() {
        int side = windowSide();
        // Before layout the width is 0, so there is no window to cut and the tap does nothing.
        if (side <= 0) {
            return;
        }
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Shifts the canvas so the window's top-left corner, x 216 in the example, becomes the
        // output's origin.
        canvas.translate(-(mImageView.getWidth() - side) / 2f, -(mImageView.getHeight() - side) / 2f);
        canvas.drawBitmap(mBitmap, mMatrix, null);
        String path = FileUtils.getSDAccessPath() + "/" + System.currentTimeMillis() + ".jpg";
        try {
            ImageUtils.saveEditImage(out, path);
        } catch (IOException e) {
            // On a failed save the screen stays open, so the user can try again.
            SylalinToast.toastShow(R.string.save_jietu_fail);
            return;
        }
        Intent data = new Intent();
        data.putExtra("com.sylalin.app.intent.extra.multialbum.imagepath", path);
        setResult(RESULT_CLIP, data);
        finish();
    }
}
