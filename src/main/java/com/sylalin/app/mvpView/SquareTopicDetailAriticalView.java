/*
 * View contract with one callback that receives a parsed SquareTopicDetailArticlModel object from
 * its presenter.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.SquareTopicDetailArticlModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface SquareTopicDetailAriticalView extends BaseView {
    void showSquareTopicDetailArtivalData(SquareTopicDetailArticlModel squareTopicDetailArticlModel);
}
