/*
 * View contract whose single callback takes a ShareMenuModel object.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.ShareMenuModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface ShareMeunView extends BaseView {
    void showShare(ShareMenuModel shareMenuModel);
}
