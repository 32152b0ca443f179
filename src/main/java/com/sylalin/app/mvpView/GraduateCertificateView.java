/*
 * View contract that receives one GraduateCertificateModel object from its presenter in a single
 * callback.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.GraduateCertificateModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface GraduateCertificateView extends BaseView {
    void showGraduateCertificate(GraduateCertificateModel graduateCertificateModel);
}
