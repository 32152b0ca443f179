/*
 * View contract whose single callback gets its result as a string.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;

public interface DelSportView extends BaseView {
    void showDelView(String result);
}
