/*
 * One-callback view contract that receives the outcome as a plain string.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;

public interface DoZanView extends BaseView {
    void showZan(String result);
}
