/*
 * Presenter that deletes one article record on the server and tells its DelArticalView once the
 * call succeeds.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpView.DelArticalView;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

import java.util.List;

public class DelArticleImpl extends AbsPresenters<DelArticalView> {

    public DelArticleImpl(DelArticalView delArticalView) {
        super(delArticalView);
    }

    @Override
    public void initialized(Object... args) {

    }

    // 删除自己的阅读记录
    public void delArtivalRequest(String articalId) {
        DelArticalView delArticalView = getView();
        if (delArticalView != null) {

            // The request parameter is named articleId while the method argument is articalId; the
            // server only ever sees the parameter name.
            ApiClient.post()
                    .url(AmsSession.sAmsAppToutiaoHost)
                    .setRequestMethod("bowen.DelArticle")
                    .addHeader("YR_CODE", "toutiao")
                    .addHeader("YR_FROM", "renyuxian")
                    .addParams("articleId", articalId)
                    .build().execute(new MvpArrayCallBack<String>(String.class, delArticalView) {

                // The returned list is ignored and the view always gets an empty string, so the
                // view learns only that the deletion succeeded, not any server message.
                @Override
                public void onSuccess(List<String> data) {
                    delArticalView.showDelAtrical("");
                }
            });
        }

    }
}
