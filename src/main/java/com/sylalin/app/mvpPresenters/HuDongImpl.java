/*
 * Sends three form POSTs to a partner order endpoint and reports the results to the attached view:
 * user authentication (operation 1), order submission (operation 2) and contact-info change
 * (operation 3). Each public call first checks that the view is still attached, then turns request
 * signing off on the shared ApiClient, builds and executes the request, and turns signing back on.
 * Each callback shows loading before the request and hides it afterwards, parses the body with
 * fastjson, and routes errors or the parsed result to view methods. The endpoint comes from
 * getHudongUrl, which caches the partner host in a static field loaded from preferences.
 */
package com.sylalin.app.mvpPresenters;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sylalin.ams.AmsSession;
import com.sylalin.app.data.hudong.HdCommodityInfo;
import com.sylalin.app.data.hudong.HdOrderInfoRespose;
import com.sylalin.app.data.hudong.HdUserAuthenticationRespose;
import com.sylalin.app.mvpView.HudDongView;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.renyuxian.model.ContactsModel;
import com.zhy.http.okhttp.callback.Callback;

import java.net.URI;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HuDongImpl extends AbsPresenters<HudDongView> {
    public HuDongImpl(HudDongView view) {
        super(view);
    }

    /**
     * Partner host, shared by every instance. Empty means it has not been loaded yet. Only
     * getHudongUrl writes it, and once it is non-empty it is never re-read from preferences in
     * this class.
     */
    private static String hudongIp = "";

    /**
     * No setup is done here; all work starts from the three request methods.
     */
    @Override
    public void initialized(Object... datas) {

    }

    /**
     * Authenticates a phone number with the partner. Only a parsed response with code 0 counts as
     * success and calls view.userAuthentication(true). Any other code shows the server message,
     * and a null result does nothing.
     */
    public void userAuthentication(String phone) {
        final HudDongView view = getView();
        if (null != view) {
            // The signing flag lives on the ApiClient singleton, so it is cleared only around this
            // one build-and-execute sequence and set back to true right after execute returns.
            ApiClient.getInstance().setIsSign(false);
            ApiClient.post().url(getHudongUrl()).addParams("operation",
                    "1").addParams("phone", phone).build()
                    .execute(new Callback<HdUserAuthenticationRespose>() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            view.showLoading("");
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            view.hideLoading();
                        }

                        @Override
                        public HdUserAuthenticationRespose parseNetworkResponse(
                                Response response, int id) throws Exception {
                            // The body can be read as a string only once. It is parsed straight
                            // into the response type, and a malformed body leaves the exception to
                            // the callback machinery rather than reaching onResponse.
                            String string = response.body().string();
                            return JSON.parseObject(string,
                                    HdUserAuthenticationRespose.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Concatenating with an empty string gives the exception's toString,
                            // meaning its class name plus any message.
                            view.showException(e + "");
                        }

                        @Override
                        public void onResponse(HdUserAuthenticationRespose response, int id) {
                            L.d(response + "");
                            // A null parse result is ignored silently, so the user sees only the
                            // loading indicator disappear.
                            if (null != response) {
                                if (response.getCode() == 0) {
                                    view.userAuthentication(true);
                                } else {
                                    view.showError(response.getMessage());
                                }
                            }
                        }
                    });
            ApiClient.getInstance().setIsSign(true);
        }
    }

    /**
     * Updates contacts for an existing order (operation 3). The address list is sent as one JSON
     * string field. The order number gets the partner prefix, so "123" is sent as "YT123".
     */
    public void changeUserInfo(List<ContactsModel> addressList, String orderNo) {
        final HudDongView view = getView();
        if (null != view) {
            L.d("orderNo:" + orderNo);
            ApiClient.getInstance().setIsSign(false);
            ApiClient.post().url(getHudongUrl()).addParams("operation",
                    "3").addParams("addressList", JSON.toJSONString(addressList))
                    .addParams("orderNo", "YT" + orderNo).addParams("backUrl", "http://www.app.example/hd/back_url/change_user_info").build()
                    .execute(new Callback<HdOrderInfoRespose>() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            view.showLoading("");
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            view.hideLoading();
                        }

                        @Override
                        public HdOrderInfoRespose parseNetworkResponse(Response response, int id) throws Exception {
                            String string = response.body().string();
                            return JSON.parseObject(string, HdOrderInfoRespose.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            L.w(e);
                            view.showException(e + "");
                        }

                        @Override
                        public void onResponse(HdOrderInfoRespose response, int id) {
                            L.d(response + "");
                            if (null != response) {
                                // No result code is checked here, unlike in userAuthentication;
                                // any parsed response forwards its URL, which may be null, to the
                                // view.
                                view.changeUserInfoSuccess(response.getUrl());


                            }
                        }
                    });
            ApiClient.getInstance().setIsSign(true);
        }
    }

    /**
     * Submits a full order (operation 2). Both lists are sent as JSON strings. The amounts pass
     * through as the caller formatted them, and the order number is prefixed "YT" the same way
     * changeUserInfo does it, so the two calls refer to the same partner order.
     */
    public void putOrderInfo(String phone, List<ContactsModel> addressList,
                             List<HdCommodityInfo> commodityInfos, String orderNo,
                             String totalAmount, String postage) {
        final HudDongView view = getView();
        if (null != view) {
            L.d("orderNo:" + orderNo);
            ApiClient.getInstance().setIsSign(false);
            ApiClient.post().url(getHudongUrl())
                    .addParams("operation", "2").addParams("phone", phone)
                    .addParams("addressList", JSON.toJSONString(addressList))
                    .addParams("commodityInfos",
                            JSON.toJSONString(commodityInfos))
                    .addParams("orderNo", "YT" + orderNo)
                    .addParams("totalAmount", totalAmount)
                    .addParams("postage", postage)
                    .addParams("terminal", "9") //我们的唯一标示为9
                    .addParams("backUrl", "http://www.app.example/hd/back_url")
                    .build().execute(new Callback<HdOrderInfoRespose>() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    view.showLoading("");
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    view.hideLoading();
                }

                @Override
                public HdOrderInfoRespose parseNetworkResponse(Response response, int id) throws Exception {
                    String string = response.body().string();
                    return JSON.parseObject(string, HdOrderInfoRespose.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    L.w(e);
                    view.showException(e + "");
                }

                @Override
                public void onResponse(HdOrderInfoRespose response, int id) {
                    L.d(response + "");
                    if (null != response) {
                        // As in changeUserInfo, the returned URL is handed to the view whatever
                        // the response code.
                        view.putOrderInfoSuccess(response.getUrl());


                    }
                }
            });
            ApiClient.getInstance().setIsSign(true);
        }
    }


    public String getHudongUrl() {
        if (TextUtils.isEmpty(hudongIp)) {
            // The host is read from the "hudong" preferences under "hudongIp". If the stored value
            // is empty, the cache stays empty and preferences are read again on every call.
            PreferencesUtils utils = new PreferencesUtils("hudong");
            hudongIp = utils.getString("hudongIp", "203.0.113.10");
        }
        // the partner takes the scheme of the app's server (its setting, see AmsSession)
        return URI.create(AmsSession.getServer()).getScheme() + "://" + hudongIp + "/hd-merchant-web/interface/orderInfo";
    }

}
