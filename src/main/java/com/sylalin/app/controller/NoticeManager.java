/*
 * Sends two notice requests over AmsSession and reports each outcome to a RequestListener. Each
 * method fills its request, executes it, and in the callback parses the raw result into the
 * matching response type. A null result reports failure with null, and a refusal reports the
 * server message. A success hands back the parsed contents. The two calls share no state and need
 * no order.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.notice.GetNoticeListRequest;
import com.sylalin.ams.notice.GetNoticeNumRequest;

/**
 * Class notices: the list of notices and the number of new ones. Results as in the other
 * managers: 0 with the contents, 1 with null or the server message.
 */
public class NoticeManager {
    /**
     * The notices of the user's classes, as a ListEntry.
     */
    public static void getNoticeListRequest(final RequestListener listener) {
        GetNoticeListRequest request = new GetNoticeListRequest();
        // setData takes no arguments here; the list request needs nothing from the caller.
        request.setData();
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    // A missing answer reports failure with null, which keeps it distinct from a
                    // refusal that carries server text.
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        GetNoticeListRequest.GetNoticeListResponse response = new GetNoticeListRequest.GetNoticeListResponse();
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
     * The number of new notices for the user, as the text the server sent.
     */
    public static void getNoticeNumRequest(String userId, final RequestListener listener) {
        GetNoticeNumRequest request = new GetNoticeNumRequest();
        // Only the user id is sent; the count comes back as text, so a caller needing a number
        // parses it itself.
        request.setData(userId);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        GetNoticeNumRequest.GetNoticeNumResponse response = new GetNoticeNumRequest.GetNoticeNumResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            // getContents is passed on as parsed, with no conversion here.
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
                        } else {
                            listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
                        }
                    }
                }
            }
        });
    }
}
