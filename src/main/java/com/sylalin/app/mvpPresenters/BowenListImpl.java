/*
 * Presenter that fetches a user's bowen list for one article and passes the parsed BowenListModel
 * on to its BowenListView.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.BowenListModel;
import com.sylalin.app.mvpView.BowenListView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class BowenListImpl extends AbsPresenters<BowenListView> {

    public BowenListImpl(BowenListView bowenListView) {
        super(bowenListView);
    }

    @Override
    public void initialized(Object... args) {

    }

    // 别人的读，红，评论条目列表
    public void bowenRequest(String articleId, String source, String userid) {
        // When the presenter holds no view, the method returns without sending anything; the local
        // is effectively final, which lets the anonymous callback capture it.
        BowenListView bowenListView = getView();
        if (bowenListView != null) {
            // Sent to sAmsAppToutiaoHost with the same two fixed headers as the other bowen calls;
            // articleId, source and userid go through unchanged.
            ApiClient.post()
                    .url(AmsSession.sAmsAppToutiaoHost)
                    .setRequestMethod("bowen.getListOfUser")
                    .addHeader("YR_CODE", "toutiao")
                    .addHeader("YR_FROM", "renyuxian")
                    .addParams("articleId", articleId)
                    .addParams("source", source)
                    .addParams("userid", userid)
                    .build().execute(new MvpCallBack<BowenListModel>(BowenListModel.class, bowenListView) {
                @Override
                public void onSuccess(BowenListModel bowenListModel) {
                    bowenListView.showBowenList(bowenListModel);
                }
            });
        }

    }
}
