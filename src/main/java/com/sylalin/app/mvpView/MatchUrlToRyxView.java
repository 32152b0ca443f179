/*
 * View contract whose only callback receives a parsed MatchUrlToRyxModel object.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.MatchUrlToRyxModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface MatchUrlToRyxView extends BaseView {
    void showMatchUrlToRyxView(MatchUrlToRyxModel matchUrlToRyxModel);
}
