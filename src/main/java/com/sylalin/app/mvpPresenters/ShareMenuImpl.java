/*
 * Fetches share information for a chat from the AMS share.getMealShareInfo method and shows the
 * parsed ShareMenuModel on the attached view.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.ShareMenuModel;
import com.sylalin.app.mvpView.ShareMeunView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class ShareMenuImpl extends AbsPresenters<ShareMeunView> {
    public ShareMenuImpl(ShareMeunView view) {
        super(view);
    }

    @Override
    public void initialized(Object... datas) {

    }

    /**
     * The chatId is posted as given; with no view attached no request is made, and only the
     * success path is overridden, so other outcomes are left to MvpCallBack.
     */
    public void shareRequest(String chatId) {
        final ShareMeunView shareView = getView();
        if (shareView != null) {
            ApiClient.post().url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("share.getMealShareInfo")
                    .addParams("chatId", chatId)
                    .build()
                    .execute(new MvpCallBack<ShareMenuModel>(ShareMenuModel.class, shareView) {
                        @Override
                        public void onSuccess(ShareMenuModel data) {
                            shareView.showShare(data);
                        }
                    });
        }
    }

}
