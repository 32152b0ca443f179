/*
 * Base fragment that shows loading through the host activity from getActivity(), so the fragment
 * must be attached. dismissLoading needs a prior showLoading.
 */
package com.ixnefen.renyuxian.ui;

import com.ixnefen.app.sdk.ui.BaseFragment;

public abstract class RenyuxianFragment extends BaseFragment {

    LoadingHelper loadingHelper;

    public void showLoading() {
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper();
        }
        loadingHelper.showLoading(getActivity());
    }

    public void dismissLoading() {
        loadingHelper.dismissLoading();
    }

}
