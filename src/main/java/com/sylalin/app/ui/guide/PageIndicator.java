/*
 * Contract for an indicator that is bound to a ViewPager, listens to its page changes and can pass
 * them on to another listener.
 */
package com.sylalin.app.ui.guide;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
