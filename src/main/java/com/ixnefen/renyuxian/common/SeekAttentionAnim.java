/*
 * Builds, without starting, a half-second sideways shake of a view whose swing scales with the
 * screen width; the caller starts the returned animator.
 */
package com.ixnefen.renyuxian.common;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Animations that draw the eye to a view, for example to a value the user still has to set.
 */
public class SeekAttentionAnim {

    /** The sideways shake of a "no": a few quick swings left and right, back to rest. */
    public static ObjectAnimator nope(View view) {
        // A fortieth of the screen width by integer division: 1080 pixels gives 27, so the swings
        // are 27 and then 13.5 pixels.
        int delta = view.getResources().getDisplayMetrics().widthPixels / 40;
        PropertyValuesHolder shake = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                0, -delta, delta, -delta, delta, -delta / 2f, delta / 2f, 0);
        return ObjectAnimator.ofPropertyValuesHolder(view, shake).setDuration(500);
    }
}
