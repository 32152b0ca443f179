/*
 * Contract for playing an animation for a single given entity.
 */
package com.sylalin.app.widget;

public interface CustomAnimation<Entry> {

	public void onAnimationPlay(Entry entity);
}
