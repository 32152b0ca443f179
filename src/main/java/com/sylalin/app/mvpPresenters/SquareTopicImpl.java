/*
 * Presenter that loads the topic list linked to an article and hands it to a SquareTopicView.
 * Unlike the comment presenter, it uses a GET with articleId, source and topicId as parameters,
 * plus the same two fixed headers. MvpCallBack parses the body into SquareTopicData.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.square.SquareTopicData;
import com.sylalin.app.mvpView.SquareTopicView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class SquareTopicImpl extends AbsPresenters<SquareTopicView> {

    public SquareTopicImpl(SquareTopicView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * Returns at once, sending nothing, when getView() yields null.
     */
    public void getBowenTopic(String articleId,String source,String topicId){

        final SquareTopicView squareTopicView=getView();
        if (squareTopicView==null){
            return;
        }
        // onSuccess uses the view captured above, not a fresh getView() lookup.
        ApiClient.get()
                .url(AmsSession.sAmsAppToutiaoHost)
                .setRequestMethod("bowenTopic.getList")
                .addHeader("YR_CODE","toutiao")
                .addHeader("YR_FROM","renyuxian")
                .addParams("articleId",articleId)
                .addParams("source",source)
                .addParams("topicId",topicId)
                .build()
                .execute(new MvpCallBack<SquareTopicData>(SquareTopicData.class,squareTopicView) {
                    @Override
                    public void onSuccess(SquareTopicData squareTopicData) {
                        squareTopicView.showTopicDate(squareTopicData);

                    }
                });

    }

}
