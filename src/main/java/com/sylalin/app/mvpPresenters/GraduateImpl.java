/*
 * Presenter that asks whether a group has graduated and hands the parsed GraduateModel to its
 * GraduateView.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.GraduateModel;
import com.sylalin.app.mvpView.GraduateView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class GraduateImpl extends AbsPresenters<GraduateView> {

    public GraduateImpl(GraduateView graduateView) {
        super(graduateView);
    }

    @Override
    public void initialized(Object... args) {

    }

    // 获取是否毕业
    public void graduateRequest(String groupId) {
        // If no view is attached, the request is skipped entirely.
        GraduateView graduateView = getView();
        if (graduateView != null) {
            // Posted to sAmsRequestHost with groupId as the only parameter, the same single
            // argument that the certificate and picture calls take.
            ApiClient.post()
                    .url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("group.getIsGraduate")
                    .addParams("groupId", groupId)
                    .build()
                    .execute(new MvpCallBack<GraduateModel>(GraduateModel.class, graduateView) {
                        // Only success is handled here; the GraduateModel goes to the view exactly
                        // as received.
                        @Override
                        public void onSuccess(GraduateModel  graduate) {
                            graduateView.showGraduate(graduate);
                        }
                    });
        }
    }
}
