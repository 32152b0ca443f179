/*
 * Callback receiving a clicked item view, its bound data and a flag naming the action.
 */
package com.sylalin.app.recycleadapter;

import android.view.View;

/**
 * recycleView定义item点击接口
 */
public interface OnRecyclerViewItemClickListener {
	public void onItemClick(View view, Object data, String flag);
}
