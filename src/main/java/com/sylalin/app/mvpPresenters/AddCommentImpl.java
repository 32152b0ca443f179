/*
 * Presenter that posts a new comment to the server and hands the returned SquareTopicComment to
 * its AddCommentView; initialized is empty, so addComment does all the work.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.SquareTopicDetailCommentModel;
import com.sylalin.app.mvpView.AddCommentView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class AddCommentImpl extends AbsPresenters<AddCommentView> {

    public AddCommentImpl(AddCommentView addCommentView) {
        super(addCommentView);
    }

    @Override
    public void initialized(Object... args) {

    }

    // 添加评论
    public void addComment(String discussId, String source, String content, String parentId, String picurl, String atUserid) {
        // The view is read once into a final local that the callback uses later; if the presenter
        // holds no view, no request is sent and nothing is reported.
        final AddCommentView addCommentView = getView();
        if (addCommentView != null) {
            // All six arguments go out as request parameters under the same names, along with two
            // fixed headers; this method does not check any of them for null or empty.
            ApiClient.post()
                    .url(AmsSession.sAmsAppToutiaoHost)
                    .setRequestMethod("bowen.AddComment")
                    .addHeader("YR_CODE", "toutiao")
                    .addHeader("YR_FROM", "renyuxian")
                    .addParams("discussId", discussId)
                    .addParams("source", source)
                    .addParams("content", content)
                    .addParams("parentId", parentId)
                    .addParams("picurl", picurl)
                    .addParams("atUserid", atUserid)
                    .build().execute(new MvpCallBack<SquareTopicDetailCommentModel.SquareTopicComment>(SquareTopicDetailCommentModel.SquareTopicComment.class, addCommentView) {
                // Only the success path is overridden; any other outcome is left to MvpCallBack,
                // which also receives the view.
                @Override
                public void onSuccess(SquareTopicDetailCommentModel.SquareTopicComment  topicComment) {
                    addCommentView.showCommentData(topicComment);
                }
            });
        }
    }
}
