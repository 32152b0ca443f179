/*
 * Fetches share information for a group from the AMS share.getTizhongShareInfo method and shows
 * the parsed ShareTiZhongModel on the attached view.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.ShareTiZhongModel;
import com.sylalin.app.mvpView.ShareTiZhongView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class ShareTiZhongImpl extends AbsPresenters<ShareTiZhongView> {

    public ShareTiZhongImpl(ShareTiZhongView view) {
        super(view);
    }


    @Override
    public void initialized(Object... datas) {

    }

    /**
     * groupId is posted as given and nothing is sent when no view is attached; the view captured
     * at send time receives the result, and other outcomes are left to MvpCallBack.
     */
    public void shareTiZhongRequest(String groupId) {
        final ShareTiZhongView shareTiZhongView = getView();
        if (shareTiZhongView != null) {
            ApiClient.post().url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("share.getTizhongShareInfo")
                    .addParams("groupId", groupId)
                    .build()
                    .execute(new MvpCallBack<ShareTiZhongModel>(ShareTiZhongModel.class, shareTiZhongView) {
                        @Override
                        public void onSuccess(ShareTiZhongModel data) {
                            shareTiZhongView.showShareTiZhong(data);
                        }
                    });
        }
    }

}
