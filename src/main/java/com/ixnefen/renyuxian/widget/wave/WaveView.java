/*
 * Draws a filled sine wave whose level, height and sideways phase come from three ratios. Each
 * setter stores its ratio and calls invalidate, so an animator setting them every frame repaints
 * the view. onDraw turns the ratios into pixels and builds one closed path from the bottom-left
 * corner along the wave to the bottom-right corner. It clips that path to a centred circle unless
 * the shape is SQUARE.
 */
package com.ixnefen.renyuxian.widget.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water with a moving sine wave on top, filling a circle or the whole view. {@link WaveHelper}
 * animates the shift, height and level that this view draws.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE, SQUARE
    }

    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws; onDraw resets it each time.
     */
    private final Path mPath = new Path();
    private ShapeType mShapeType = ShapeType.CIRCLE;
    private float mWaterLevelRatio = 0.5f;
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float mWaveShiftRatio = 0f;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(120, 131, 242, 240));
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    /** Height of the water, from 0 (empty) to 1 (full). */
    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    /** Height of the wave, as a share of the view's height. */
    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    /** Sideways shift of the wave, as a share of one wave length (0 to 1). */
    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero, and since the wave's period is the width there is
        // nothing to draw.
        if (width == 0 || height == 0) {
            return;
        }
        // Ratio 1 puts the mean water line at the top and 0 at the bottom: height 200 and ratio
        // 0.5 give y 100.
        float level = height * (1 - mWaterLevelRatio);
        // Ratio 0.05 of a 200-pixel view swings the wave 10 pixels above and below that line.
        float amplitude = height * mAmplitudeRatio;
        double shift = mWaveShiftRatio * 2 * Math.PI;
        mPath.reset();
        mPath.moveTo(0, height);
        // One full sine period spans the width, sampled every 4 pixels; when the width is not a
        // multiple of 4, the last sample falls short of the right edge and the path runs straight
        // to the corner.
        for (int x = 0; x <= width; x += 4) {
            mPath.lineTo(x, (float) (level + amplitude * Math.sin(2 * Math.PI * x / width + shift)));
        }
        mPath.lineTo(width, height);
        mPath.close();
        // save and restore keep the circle clip to this one draw.
        canvas.save();
        if (mShapeType == ShapeType.CIRCLE) {
            Path circle = new Path();
            // The radius is half the shorter side, so a 300x200 view gets a circle of radius 100
            // around its centre.
            circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }
}
