/*
 * Sends one pay request for an existing order pack through AmsSession and reports the parsed
 * result to a listener, in the same build, execute and parse pattern as the other controller
 * managers.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.orderpack.OrderPackPayRequest;

/**
 * Paying an order pack that was created before. Results as in the other managers: 0 with the
 * contents, 1 with null or the server message.
 */
public class OrderPackManger {
    /**
     * Asks the server for the pay data of a pack (payFrom 1 WeChat, 2 Alipay); success hands back
     * the OrderPackData with it.
     */
    public static void orderPackPayRequest(int packId, int payFrom, final RequestListener listener) {
        OrderPackPayRequest request = new OrderPackPayRequest();
        // packId and payFrom are passed through without checks here.
        request.setData(packId, payFrom);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    if (result == null) {
                        // Failure and success are written as the literals 1 and 0, where the other
                        // managers use the RequestListener constants.
                        listener.onResult(1, null);
                    } else {
                        OrderPackPayRequest.OrderPackPayResponse response = new OrderPackPayRequest.OrderPackPayResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            // This response exposes getContent, singular, rather than getContents;
                            // the pay data is passed on as parsed.
                            listener.onResult(0, response.getContent());
                        } else {
                            listener.onResult(1, response.getBaseContents().getMsg());
                        }
                    }
                }
            }
        });
    }
}
