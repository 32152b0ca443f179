/*
 * Callback receiving a long-pressed item view, its bound data and a flag string.
 */
package com.sylalin.app.recycleadapter;

import android.view.View;

/**
 * recycleView定义item长按点击事件
 */
public interface OnRecyclerViewItemLongClickListener {
	public void onItemLongClick(View view, Object data, String flag);
}
