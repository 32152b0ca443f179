/*
 * A view animation that shrinks the view about its centre while moving it along a parabolic arc:
 * left by targetX, and up by targetY at mid-time. initialize must run before applyTransformation
 * so the centre is known.
 */
package com.sylalin.app.widget.jump;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class JumpAnimation extends Animation {
    private int targetX, targetY;
    private int mCenterX, mCenterY;

    public JumpAnimation(int x, int y) {
    	targetX = x;
    	targetY = y;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        Matrix mMatrix = t.getMatrix();
        // Moving to the origin, scaling, then moving back makes the scale pivot on the view's
        // centre.
        mMatrix.preTranslate(-mCenterX, -mCenterY);
        // Between 0 and 0.4 the scale falls linearly from 1 to 0.6; at other times it is fixed at
        // 0.6.
        if(interpolatedTime < 0.4 && interpolatedTime > 0){
	        mMatrix.postScale(1 - interpolatedTime, 1 - interpolatedTime);
        }else{
	        mMatrix.postScale(0.6f, 0.6f);
        }
        
        mMatrix.postTranslate(mCenterX, mCenterY);
        // With -x = targetX*t, y reduces to 4*targetY*(t-0.5)^2 - targetY. Example: targetX=200,
        // targetY=100 gives (0,0) at t=0, (-100,-100) at t=0.5 and (-200,0) at t=1.
        float x = - targetX * interpolatedTime;
        float y = 4.0f * targetY / (targetX * targetX) * (-x - targetX / 2.0f) * (-x - targetX / 2.0f) - targetY;
        mMatrix.postTranslate(x, y );
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Fill-after keeps the final shrunken, shifted state. A linear interpolator makes
        // interpolatedTime equal to the elapsed fraction that the arc formula assumes.
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
        mCenterX = width / 2;
        mCenterY = height / 2;
    }
}
