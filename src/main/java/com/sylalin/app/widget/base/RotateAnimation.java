/*
 * Animation that turns a view once around a vertical axis through a given point in one second, at
 * even speed. Before each frame is drawn, the listener is told that frame's progress. The turn is
 * built with a Camera, which is created in initialize and used on every frame in
 * applyTransformation.
 */
package com.sylalin.app.widget.base;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * A card flip: the view turns once around its vertical axis through (centerX, centerY) each
 * second. The listener hears the progress of every turn (0 to 1), so the loading views can swap
 * the picture at the half turn, when the card is seen edge on.
 */
public class RotateAnimation extends Animation {
    private static final long DURATION_MILLIS = 1000;

    /** Told the progress of the current turn on every frame. */
    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    private final float mCenterX;
    private final float mCenterY;
    private final boolean mClockwise;
    private Camera mCamera;
    private InterpolatedTimeListener mListener;

    public RotateAnimation(float centerX, float centerY, boolean clockwise) {
        mCenterX = centerX;
        mCenterY = centerY;
        mClockwise = clockwise;
        // Linear timing makes the angle proportional to progress: 0.25 is 90 degrees and 0.75 is
        // 270, the two moments the view is seen edge on.
        setDuration(DURATION_MILLIS);
        setInterpolator(new LinearInterpolator());
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        mListener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation uses this Camera, so it relies on the framework calling initialize
        // before the first frame.
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The listener is called before the matrix is built, on every frame, including the last
        // one at progress 1.
        if (mListener != null) {
            mListener.interpolatedTime(interpolatedTime);
        }
        // The sign gives the direction: at progress 0.25 a clockwise turn is 90 degrees and the
        // other way is -90.
        float degrees = 360f * interpolatedTime * (mClockwise ? 1 : -1);
        Matrix matrix = t.getMatrix();
        // save and restore keep each frame's rotation from adding onto the one before.
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Moves the pivot from the view's origin to (centerX, centerY): the point is shifted to
        // the origin, rotated there, then shifted back.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
