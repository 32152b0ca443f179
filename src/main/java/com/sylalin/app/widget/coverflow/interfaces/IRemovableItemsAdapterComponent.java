/*
 * Callback given the position, view and item of a removed entry.
 */
package com.sylalin.app.widget.coverflow.interfaces;

import android.view.View;

public interface IRemovableItemsAdapterComponent {

	public boolean onItemRemove(int position, View view, Object item);
}
