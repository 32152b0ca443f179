/*
 * Presenter that updates one sport record on the server and notifies its EditSportView on success.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpView.EditSportView;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

import java.util.List;

public class EditSportImpl extends AbsPresenters<EditSportView> {

    public EditSportImpl(EditSportView editSportView) {
        super(editSportView);
    }

    @Override
    public void initialized(Object... args) {

    }

    // 编辑一条运动记录
    public void editSportRequest(String id, String caloric, String beginTime, String sportTime) {
        // Returns without sending a request when no view is attached.
        EditSportView editSportView = getView();
        if (editSportView != null) {
            // Posted to sAmsRequestHost with no extra headers; caloric, beginTime and sportTime
            // are Strings passed unchanged, so their format is whatever the caller supplies.
            ApiClient.post()
                    .url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("sport.edit")
                    .addParams("id", id)
                    .addParams("caloric", caloric)
                    .addParams("beginTime", beginTime)
                    .addParams("sportTime", sportTime)
                    .build().execute(new MvpArrayCallBack<String>(String.class, editSportView) {
                // The response list is ignored; showEditView receives an empty string as a bare
                // success signal.
                @Override
                public void onSuccess(List<String> data) {
                    editSportView.showEditView("");
                }
            });
        }

    }
}
