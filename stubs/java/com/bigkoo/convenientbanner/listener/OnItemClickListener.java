/*
 * Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner.listener.OnItemClickListener).
 */
package com.bigkoo.convenientbanner.listener;

/** Told which banner page was tapped. */
public interface OnItemClickListener {

    void onItemClick(int position);
}
