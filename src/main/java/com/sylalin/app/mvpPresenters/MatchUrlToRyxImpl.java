/*
 * Posts a URL to the AMS user.MatchUrlToRyx method and passes the parsed MatchUrlToRyxModel to the
 * attached view; when no view is attached, nothing is sent.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.MatchUrlToRyxModel;
import com.sylalin.app.mvpView.MatchUrlToRyxView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class MatchUrlToRyxImpl extends AbsPresenters<MatchUrlToRyxView> {

    public MatchUrlToRyxImpl(MatchUrlToRyxView view) {
        super(view);
    }

    @Override
    public void initialized(Object... datas) {

    }

    /**
     * @param url 获取url等信息
     */

    public void requestMatchUrlToRyx(String url) {
        // The url is sent unchanged and only success is handled here; the view is captured once,
        // so the callback reports to the instance that was attached when the request went out.
        final MatchUrlToRyxView matchUrlToRyxView = getView();
        if (matchUrlToRyxView != null) {

            ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod
                    ("user.MatchUrlToRyx")
                    .addParams("url", url)
                    .build().execute(new MvpCallBack<MatchUrlToRyxModel>(MatchUrlToRyxModel.class, matchUrlToRyxView) {
                @Override
                public void onSuccess(MatchUrlToRyxModel matchUrlToRyxModel) {
                    matchUrlToRyxView.showMatchUrlToRyxView(matchUrlToRyxModel);
                }
            });

        }

    }

}
