/*
 * Presenter that fetches one page of comments for an item by id and passes the parsed result to
 * its comment view. getCommentList posts to the headline host with two fixed headers. MvpCallBack
 * turns the reply into a SquareTopicDetailCommentModel, and onSuccess forwards that object to the
 * view unchanged.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.SquareTopicDetailCommentModel;
import com.sylalin.app.mvpView.SquareTopicCommentView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class SquareTopicDetailCommentImpl extends AbsPresenters<SquareTopicCommentView> {

    public SquareTopicDetailCommentImpl(SquareTopicCommentView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Both id and page are sent as strings exactly as given; if the view is already gone, no
     * request is built or sent.
     */
    public void getCommentList(String id,String page){
        // Held as final so the callback writes to the view that was present when the call was
        // made.
        final SquareTopicCommentView squareTopicCommentView=getView();
        if (squareTopicCommentView==null){
            return;
        }
        ApiClient.post()
                .url(AmsSession.sAmsAppToutiaoHost)
                .setRequestMethod("bowen.GetCommentList")
                .addHeader("YR_CODE","toutiao")
                .addHeader("YR_FROM","renyuxian")
                .addParams("id",id)
                .addParams("page",page)
                .build()
        .execute(new MvpCallBack<SquareTopicDetailCommentModel>(SquareTopicDetailCommentModel.class,squareTopicCommentView){
            @Override
            public void onSuccess(SquareTopicDetailCommentModel squareTopicDetailCommentModel) {
                squareTopicCommentView.showTopicTopicComment(squareTopicDetailCommentModel);

            }
        });
    }
}
