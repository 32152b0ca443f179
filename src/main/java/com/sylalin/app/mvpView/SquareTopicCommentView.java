/*
 * Receives the whole SquareTopicDetailCommentModel that SquareTopicDetailCommentImpl loads for one
 * comment page.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.SquareTopicDetailCommentModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface SquareTopicCommentView extends BaseView {

    void showTopicTopicComment(SquareTopicDetailCommentModel squareTopicDetailCommentModels);
}
