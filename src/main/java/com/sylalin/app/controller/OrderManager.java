/*
 * Sends two order requests over AmsSession and reports each outcome to a RequestListener. Both
 * methods fill a request with setData, execute it, and in the callback parse the raw result into
 * the request's response type. A null result gives failure with null, and a refusal gives the
 * server message. Success gives the contents, or null for the delete. Nothing is cached, so each
 * page or delete is a fresh round trip.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.product.GetListsOfOrderPack;
import com.sylalin.ams.product.OrderDeleteRequest;

/**
 * The user's orders: a page of order packs of one kind, and deleting an unpaid order. Results as
 * in the other managers: 0 with the contents, 1 with null or the server message.
 */
public class OrderManager {
    /**
     * A page of the user's order packs of the given kind (all, unpaid, paid ...), as
     * UserCenterVoData.
     */
    public static void getListsOfOrderPackRequest(int type, int page, final RequestListener listener) {
        GetListsOfOrderPack request = new GetListsOfOrderPack();
        // type picks the kind of order and page the page number; neither is checked here, so the
        // caller keeps track of which page comes next.
        request.setData(type, page);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    // A null result gives the failure code and null, so the list can tell a lost
                    // answer from a refusal with text.
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        GetListsOfOrderPack.GetListsOfOrderPackResponse response = new GetListsOfOrderPack.GetListsOfOrderPackResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
                        } else {
                            listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes an order; the server answers with nothing but its status.
     */
    public static void orderDeleteRequest(int orderId, final RequestListener listener) {
        OrderDeleteRequest request = new OrderDeleteRequest();
        // orderId is sent as given; nothing here updates a local list, so a caller showing the
        // order must drop it itself on success.
        request.setData(orderId);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        OrderDeleteRequest.OrderDeleteResponse response = new OrderDeleteRequest.OrderDeleteResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            // Success reports null, unlike delFavRequest, which hands back the
                            // removed id.
                            listener.onResult(RequestListener.REQUEST_SUCCESS, null);
                        } else {
                            listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
                        }
                    }
                }
            }
        });
    }
}
