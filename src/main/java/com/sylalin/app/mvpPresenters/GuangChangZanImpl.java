/*
 * Sends a like or unlike request for a target to the AMS gchang.doZan method and hands the parsed
 * GuangChangZanModel to the attached view; when no view is attached, nothing is sent.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.GuangChangZanModel;
import com.sylalin.app.mvpView.GuangChangZanView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class GuangChangZanImpl extends AbsPresenters<GuangChangZanView> {
    public GuangChangZanImpl(GuangChangZanView view) {
        super(view);
    }


    @Override
    public void initialized(Object... datas) {

    }


    /**
     * Both arguments go out as GET query parameters exactly as given, so the caller decides what
     * undo means; the view is read once and captured, so the callback reports to the instance that
     * was attached at send time.
     */
    public void guangChangZan(String target_id, String undo) {
        final GuangChangZanView guangChangZanView = getView();
        if (guangChangZanView != null) {
            ApiClient.get().url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("gchang.doZan")
                    .addParams("target_id", target_id)
                    .addParams("undo", undo)
                    .build()
                    .execute(new MvpCallBack<GuangChangZanModel>(GuangChangZanModel.class, guangChangZanView) {
                        @Override
                        public void onSuccess(GuangChangZanModel data) {
                            guangChangZanView.showGuanChangZan(data);
                        }
                    });
        }
    }
}
