/*
 * View contract that receives one URL string from its presenter.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;

public interface CheckGraduationPicurlView extends BaseView {
        void showCheckGraduationPicurl(String graduationUrl);
}
