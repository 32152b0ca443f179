/*
 * View contract with one callback that takes a result string.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;

public interface ShareMoreView extends BaseView {

    void shareMoreClass(String result);
}
