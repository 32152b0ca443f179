/*
 * View contract that receives one RenYuQuanModel object in a single callback.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.RenYuQuanModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface RenYuQuanView extends BaseView {
    void showRenYuQuanZan(RenYuQuanModel renYuQuanModel);
}
