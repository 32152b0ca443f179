/*
 * Base activity whose LoadingHelper is created on the first showLoading call. dismissLoading uses
 * the helper directly, so it needs a prior showLoading.
 */
package com.ixnefen.renyuxian.ui;

import com.ixnefen.app.sdk.ui.BaseActivity;
import com.ixnefen.app.sdk.view.BaseView;

public abstract class RenyuxianActivity extends BaseActivity implements BaseView {

    LoadingHelper loadingHelper;

    public void showLoading() {
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper();
        }
        loadingHelper.showLoading(this);
    }

    public void dismissLoading() {
        loadingHelper.dismissLoading();
    }

}
