/*
 * Sends a favourite's content to the AMS user.MatchUrlToRyx method outside any presenter, and
 * reports the parsed result, paired with the favourite it came from, to a listener given at
 * construction. Failures are swallowed, so the listener hears only about successes.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.MatchUrlToRyxModel;
import com.sylalin.app.mvpModel.favModel.FavModel;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

public class MatchUrlToRyxReuqest {
    /**
     * May be null; in that case successful results are dropped.
     */
    private ParseHtmlInterface parseHtmlInterface;

    public MatchUrlToRyxReuqest(ParseHtmlInterface parseHtmlInterface) {
        this.parseHtmlInterface = parseHtmlInterface;
    }

    /**
     * @param favModel 其内容作为url获取url等信息
     */

    public void requestMatchUrlToRyx(final FavModel favModel) {

        // favModel must be non-null, since its content is read while the request is built; it is
        // captured so that each result comes back with its own favourite even when requests
        // overlap.
        ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod
                ("user.MatchUrlToRyx")
                .addParams("url", favModel.getContent())
                .build().execute(new UtanCallback<MatchUrlToRyxModel>(MatchUrlToRyxModel.class) {
            @Override
            public void onError(int state, String errorMsg) {

            }

            @Override
            public void onSuccess(MatchUrlToRyxModel matchUrlToRyxModel) {
                if(MatchUrlToRyxReuqest.this.parseHtmlInterface != null){
                    MatchUrlToRyxReuqest.this.parseHtmlInterface.parseHtmlCallback(matchUrlToRyxModel,favModel);
                }
            }
        });
    }


    public interface ParseHtmlInterface {
        public void parseHtmlCallback(MatchUrlToRyxModel matchUrlToRyxModel, FavModel favModel);
    }

}
