/*
 * Fetches one article's detail from bowen.GetArticleDetail on the sAmsAppToutiaoHost host and
 * shows the parsed SquareTopicDetailArticlModel on the attached view.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.SquareTopicDetailArticlModel;
import com.sylalin.app.mvpView.SquareTopicDetailAriticalView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class SquareTopicDetailArticlImpl extends AbsPresenters<SquareTopicDetailAriticalView> {
    public SquareTopicDetailArticlImpl(SquareTopicDetailAriticalView ariticalView) {
        super(ariticalView);
    }

    @Override
    public void initialized(Object... datas) {

    }

    /**
     * The id is posted as given, with the same YR_CODE and YR_FROM headers as the other bowen
     * calls. Without an attached view nothing is sent. Only success is handled here, and other
     * outcomes are left to MvpCallBack with the captured view.
     */
    public void getArticleDetail(String id) {
        final SquareTopicDetailAriticalView ariticalView = getView();
        if (null != ariticalView) {
            ApiClient.post().url(AmsSession.sAmsAppToutiaoHost)
                    .setRequestMethod("bowen.GetArticleDetail")
                    .addHeader("YR_CODE", "toutiao")
                    .addHeader("YR_FROM", "renyuxian")
                    .addParams("id", id)
                    .build().execute(new MvpCallBack<SquareTopicDetailArticlModel>(SquareTopicDetailArticlModel.class, ariticalView) {
                @Override
                public void onSuccess(SquareTopicDetailArticlModel data) {
                    ariticalView.showSquareTopicDetailArtivalData(data);
                }
            });
        }
    }
}
