/*
 * View contract whose single callback receives a plain string result.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;

public interface DelArticalView extends BaseView {
    void showDelAtrical(String model);
}
