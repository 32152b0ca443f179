/*
 * Sends a like or unlike for a target of a given type with a GET to the AMS ryQuan.doZan method,
 * and shows the parsed RenYuQuanModel on the attached view.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.RenYuQuanModel;
import com.sylalin.app.mvpView.RenYuQuanView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class RenYuQuanZanImpl extends AbsPresenters<RenYuQuanView> {
    public RenYuQuanZanImpl(RenYuQuanView view) {
        super(view);
    }


    @Override
    public void initialized(Object... datas) {

    }

    /**
     * All four arguments go out as query parameters exactly as passed; nothing is sent when no
     * view is attached, and the view captured at send time receives the result.
     */
    public void reyuquanZan(String targetId, String type, String atUserid, String undo) {
        final RenYuQuanView renYuQuanView = getView();
        if(renYuQuanView != null){
            ApiClient.get().url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("ryQuan.doZan")
                    .addParams("targetId",targetId)
                    .addParams("type",type)
                    .addParams("atUserid",atUserid)
                    .addParams("undo",undo)
                    .build()
                    .execute(new MvpCallBack<RenYuQuanModel>(RenYuQuanModel.class, renYuQuanView) {
                        @Override
                        public void onSuccess(RenYuQuanModel data) {
                            renYuQuanView.showRenYuQuanZan(data);
                        }
                    });
        }
    }


}
