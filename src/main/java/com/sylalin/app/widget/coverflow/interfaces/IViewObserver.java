/*
 * Callback told when a view leaves its parent, with the parent's id.
 */
package com.sylalin.app.widget.coverflow.interfaces;

import android.view.View;

public interface IViewObserver {

	public void onViewRemovedFromParent(View view, int parentId);
}
