/*
 * Presenter that pages through a user's favourites, using lastTime as the cursor, and pushes the
 * parsed list to a FavView. It uses a raw HttpDataCallback instead of MvpCallBack, so it parses
 * the JSON itself in parseNetworkResponse and routes error codes to the view by hand. Every call
 * to the view goes through ApiClient's delivery executor.
 */
package com.sylalin.app.mvpPresenters.favPresenters;

import com.alibaba.fastjson.JSON;
import com.sylalin.ams.AmsSession;
import com.sylalin.app.model.Setting;
import com.sylalin.app.mvpModel.favModel.FavModel;
import com.sylalin.app.mvpView.FavView;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utancommon.data.JsonReplaceUtil;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.HttpDataCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

public class FavIml extends AbsPresenters<FavView> {

    public FavIml(FavView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }
    /**
     * Besides lastTime, the request sends the app version from Setting and a fixed system value,
     * as parameters rather than headers.
     */
    public void getFavRequest(final String lastTime){
        final FavView favView=getView();
        if (favView==null){
            return;
        }
        ApiClient.post()
                .url(AmsSession.sAmsRequestHost)
                .setRequestMethod("user.getListOfFav")
                .addParams("lastTime",lastTime)
                .addParams("YR_CODE_VERSION", Setting.getInstance().getAppVersion())
                .addParams("YR_SYSTEM","android")
                .build()
        .execute(new HttpDataCallback() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws IOException {
                String json = super.parseNetworkResponse(response, id);
                // A body of "[]" returns null before any parsing, so showFav is not called for an
                // empty page; the constant comes first, so a null json does not throw.
                if ("[]".equals(json) || json == null) {
                    return null;
                }
                // The string returned by jsonReplace is both parsed here and returned from this
                // method.
                String newJson=JsonReplaceUtil.jsonReplace(FavModel.class,json);
                final List<FavModel> list= JSON.parseArray(newJson,FavModel.class);
                ApiClient.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        favView.showFav(list);
                    }
                });
                return newJson;
            }

            @Override
            public void onError(final int code, final String message) {
                ApiClient.getInstance().getDelivery().execute(new Runnable() {@Override
                public void run() {
                    // Only these three codes reach the view; any other code is dropped without a
                    // call.
                    if (code==ERROR_SERVER){
                        favView.showError(message);
                    }else if(code==ERROR_EXCEPTION){
                        favView.showException(message);
                    }else if(code==ERROR_NET){
                        favView.showNetError();
                    }

                }
                });
            }
        });
    }
}
