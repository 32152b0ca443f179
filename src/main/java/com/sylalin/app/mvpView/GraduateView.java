/*
 * View contract with one callback that takes a single GraduateModel object.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.GraduateModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface GraduateView extends BaseView {
    void showGraduate(GraduateModel graduateModels);
}
