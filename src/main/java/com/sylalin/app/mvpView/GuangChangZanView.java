/*
 * View contract with one callback that receives a GuangChangZanModel object.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.GuangChangZanModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface GuangChangZanView extends BaseView {
    void showGuanChangZan(GuangChangZanModel zanModel);
}
