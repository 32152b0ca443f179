/*
 * Presenter that deletes one sport record by its id and notifies its DelSportView on success.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpView.DelSportView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class DelSportImpl extends AbsPresenters<DelSportView> {

    public DelSportImpl(DelSportView delSportView) {
        super(delSportView);
    }

    @Override
    public void initialized(Object... args) {

    }

    // 删除一条运动记录
    public void delSportRequest(String sportId) {
        DelSportView delSportView = getView();
        if (delSportView != null) {
            // Uses GET rather than the POST used by sport.edit, and sends the record id under the
            // name id.
            ApiClient.get()
                    .url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("sport.delSport")
                    .addParams("id", sportId)
                    .build().execute(new MvpCallBack<String>(String.class, delSportView) {
                // The String result is discarded; showDelView receives an empty string purely as a
                // success signal.
                @Override
                public void onSuccess(String s) {
                    delSportView.showDelView("");
                }
            });
        }

    }
}
