/*
 * Receives the SquareTopicData that SquareTopicImpl fetches with a GET request.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.square.SquareTopicData;
import com.ixnefen.app.sdk.view.BaseView;

public interface SquareTopicView extends BaseView {


    void showTopicDate(SquareTopicData squareTopicData);

}
