/*
 * View contract that receives a single nested SquareTopicComment object rather than the whole
 * comment model.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.SquareTopicDetailCommentModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface AddCommentView extends BaseView {

    void showCommentData(SquareTopicDetailCommentModel.SquareTopicComment commentData);
}
