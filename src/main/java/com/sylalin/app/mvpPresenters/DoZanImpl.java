/*
 * Presenter that sends a zan action for an item identified by id, type and refType, and tells its
 * DoZanView when the call succeeds.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpView.DoZanView;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

import java.util.List;

public class DoZanImpl extends AbsPresenters<DoZanView> {

    public DoZanImpl(DoZanView doZanView) {
        super(doZanView);
    }

    @Override
    public void initialized(Object... args) {

    }

    //点赞
    public void doZanRequest(String id, String type, String refType) {
        // No view means no request and no callback.
        DoZanView doZanView = getView();
        if (doZanView != null) {
            // Same host and fixed headers as the other bowen calls; the three arguments go through
            // as given.
            ApiClient.post()
                    .url(AmsSession.sAmsAppToutiaoHost)
                    .setRequestMethod("bowen.DoZan")
                    .addHeader("YR_CODE", "toutiao")
                    .addHeader("YR_FROM", "renyuxian")
                    .addParams("id", id)
                    .addParams("type", type)
                    .addParams("refType", refType)
                    .build().execute(new MvpArrayCallBack<String>(String.class, doZanView) {

                // showZan gets an empty string rather than server data; the list in the response
                // is unused.
                @Override
                public void onSuccess(List<String> data) {
                    doZanView.showZan("");
                }
            });
        }

    }
}
