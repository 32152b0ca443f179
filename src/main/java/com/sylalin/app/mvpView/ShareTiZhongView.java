/*
 * View contract that receives one ShareTiZhongModel object through a single callback.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.ShareTiZhongModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface ShareTiZhongView extends BaseView {
    void showShareTiZhong(ShareTiZhongModel shareTiZhongModel);
}
