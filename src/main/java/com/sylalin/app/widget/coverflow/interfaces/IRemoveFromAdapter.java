/*
 * Contract for removing the adapter entry at a given position.
 */
package com.sylalin.app.widget.coverflow.interfaces;

public interface IRemoveFromAdapter {

	public void removeItemFromAdapter(int position);
}
