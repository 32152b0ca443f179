/*
 * Presenter that fetches the graduation card for a group and passes the parsed
 * GraduateCertificateModel to its GraduateCertificateView; initialized is empty.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.GraduateCertificateModel;
import com.sylalin.app.mvpView.GraduateCertificateView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class GraduateCertificateImpl extends AbsPresenters<GraduateCertificateView> {

    public GraduateCertificateImpl(GraduateCertificateView graduateCertificateView) {
        super(graduateCertificateView);
    }

    @Override
    public void initialized(Object... args) {

    }

    // 获取毕业证书
    public void graduateCertificateRequest(String groupId) {
        // When no view is attached, nothing is sent; otherwise this local is captured by the
        // callback.
        GraduateCertificateView graduateCertificateView = getView();
        if (graduateCertificateView != null) {
            // groupId is the only parameter, sent to sAmsRequestHost with no extra headers.
            ApiClient.post()
                    .url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("share.getGraduationCard")
                    .addParams("groupId", groupId)
                    .build()
                    .execute(new MvpCallBack<GraduateCertificateModel>(GraduateCertificateModel.class, graduateCertificateView) {
                        // MvpCallBack is given GraduateCertificateModel.class, and onSuccess
                        // receives a value of that type; any other outcome is left to the base
                        // callback.
                        @Override
                        public void onSuccess(GraduateCertificateModel graduateCertificateModel) {
                            graduateCertificateView.showGraduateCertificate(graduateCertificateModel);
                        }
                    });
        }
    }
}
