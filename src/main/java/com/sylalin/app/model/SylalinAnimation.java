/*
 * Sets the listener on the animation and starts it on the view, doing nothing when either the view
 * or the animation is missing.
 */
package com.sylalin.app.model;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * Starts a view animation with an optional listener.
 */
public final class SylalinAnimation {

    private SylalinAnimation() {
    }

    public static void startAnimation(Context context, View view, Animation animation,
            Animation.AnimationListener listener) {
        if (view == null || animation == null) {
            return;
        }
        // Set on every call, so a null listener clears one that an earlier start attached to the
        // same animation.
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
