/*
 * Stand-in for NoCropper (com.fenchtose.nocropper.CropperView), which no registry serves. Written
 * from the app's calls.
 */
package com.fenchtose.nocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a bitmap that the user can move and pinch inside the view's frame; the part inside the
 * frame is the crop. It starts filling the frame (cropToCenter); fitToCenter shows the whole
 * bitmap, which is the minimum scale.
 */
public class CropperView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    private float mScale;
    private float mMaxZoom = 1f;
    private boolean mFit;
    private float mLastX;
    private float mLastY;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = mScale * detector.getScaleFactor();
                target = Math.max(fitScale(), Math.min(Math.max(fillScale(), mMaxZoom), target));
                float factor = target / mScale;
                mScale = target;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        mFit = false;
        centre();
    }

    /** The largest scale a pinch may reach (when above the scale that fills the frame). */
    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    /** Scales the bitmap to fill the frame, centred. */
    public void cropToCenter() {
        mFit = false;
        centre();
    }

    /** Scales the bitmap to fit whole inside the frame, centred. */
    public void fitToCenter() {
        mFit = true;
        centre();
    }

    /** Whether the whole bitmap is shown (it is at its smallest scale). */
    public boolean isMinScale() {
        return mBitmap != null && mScale <= fitScale() + 1e-4f;
    }

    /** The part of the bitmap inside the frame, or null without a bitmap. */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null || getWidth() == 0) {
            return null;
        }
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF area = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(area);
        if (!area.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
            return null;
        }
        int width = Math.max(1, Math.round(area.width()));
        int height = Math.max(1, Math.round(area.height()));
        int left = Math.min(Math.round(area.left), mBitmap.getWidth() - width);
        int top = Math.min(Math.round(area.top), mBitmap.getHeight() - height);
        return Bitmap.createBitmap(mBitmap, Math.max(0, left), Math.max(0, top), width, height);
    }

    /** Lets go of the bitmap shown. */
    public void release() {
        mBitmap = null;
        super.setImageBitmap(null);
    }

    private float fitScale() {
        if (mBitmap == null || getWidth() == 0) {
            return 1f;
        }
        return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    private float fillScale() {
        if (mBitmap == null || getWidth() == 0) {
            return 1f;
        }
        return Math.max(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    private void centre() {
        if (mBitmap == null) {
            return;
        }
        mScale = mFit ? fitScale() : fillScale();
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * mScale) / 2f,
                (getHeight() - mBitmap.getHeight() * mScale) / 2f);
        setImageMatrix(mMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }
}
