/*
 * Callback interface that receives an ObservableScrollView's current and previous scroll
 * positions.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.widget.ObservableScrollView;

public interface ScrollViewListener {  
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);  
}
