/*
 * Asks the AMS host whether instalment payment is open for a set of products, fetches the
 * instalment mobile number, and saves or loads the user's contacts. Each method runs only while a
 * view is attached, posts one request and passes the decoded result to the matching view callback.
 * Lists are sent as fastjson strings.
 */
package com.sylalin.app.mvpPresenters;

import com.alibaba.fastjson.JSON;
import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.request.RequestProductsModel;
import com.sylalin.app.mvpModel.response.ResponseCheckInstalmentUserModel;
import com.sylalin.app.mvpView.OrderPackView;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.renyuxian.model.ContactsModel;

import java.util.List;

public class OrderPackImpl extends AbsPresenters<OrderPackView> {
    public OrderPackImpl(OrderPackView view) {
        super(view);
    }

    @Override
    public void initialized(Object... datas) {

    }

    /**
     * The products are sent as one JSON array string. Instalment counts as open only when the
     * response is non-null and its flag is exactly 1, so 0 or 2 both give false. A null response
     * also gives a null mobile.
     */
    public void checkInstalmentUser(List<RequestProductsModel> mProcuctlist) {
        final OrderPackView orderPackView = getView();
        if (null != orderPackView) {
            ApiClient.post().url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("user.checkInstalmentUser")
                    .addParams("products", JSON.toJSONString(mProcuctlist))
                    .build().execute(new MvpCallBack<ResponseCheckInstalmentUserModel>(ResponseCheckInstalmentUserModel.class,
                    orderPackView) {
                @Override
                public void onSuccess(ResponseCheckInstalmentUserModel data) {
                    orderPackView.isOpenInstalment(data != null && data.getIsOpenInstalment() == 1,
                            data != null ? data.getMobile() : null);
                }
            });

        }
    }


    /**
     * Sends no parameters; the decoded string is passed on unchanged.
     */
    public void getInstalmentMobile() {
        final OrderPackView orderPackView = getView();
        if (null != orderPackView) {
            ApiClient.post().url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("user.getInstalmentMobile")
                    .build().execute(new MvpCallBack<String>(String.class, orderPackView) {
                @Override
                public void onSuccess(String instalmentMobile) {
                    orderPackView.instalmentMobile(instalmentMobile);
                }
            });
        }
    }



    /**
     * Contacts are sent as one JSON array string; the returned string is ignored, and the view is
     * told about success whenever onSuccess runs.
     */
    public void setContacts(List<ContactsModel> mContactsList) {
        final OrderPackView orderPackView = getView();
        if (null != orderPackView) {
            ApiClient.post().url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("user.setContacts")
                    .addParams("contacts", JSON.toJSONString(mContactsList))
                    .build().execute(new MvpCallBack<String>(String.class, orderPackView) {
                @Override
                public void onSuccess(String isSuccess) {
                    orderPackView.setContactsSuccess();
                }
            });

        }
    }

    /**
     * Uses the array callback, so the reply is decoded as a list of ContactsModel and handed to
     * the view as it is.
     */
    public void getUserContacts() {
        final OrderPackView orderPackView = getView();
        if (null != orderPackView) {
            ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("user.getUserContacts")
                    .build().execute(new MvpArrayCallBack<ContactsModel>(ContactsModel.class, orderPackView) {
                @Override
                public void onSuccess(List<ContactsModel> contactsModels) {
                    orderPackView.getContactsSuccess(contactsModels);
                }
            });

        }
    }
}
