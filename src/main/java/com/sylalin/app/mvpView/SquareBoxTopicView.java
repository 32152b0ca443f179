/*
 * View contract whose only callback receives a SquareBoxModel from its presenter.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.square.SquareBoxModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface SquareBoxTopicView extends BaseView {

    void showBoxTopicDate(SquareBoxModel squareBoxModel);
}
