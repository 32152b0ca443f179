/*
 * Sends two message requests over AmsSession and reports each outcome to a RequestListener. Both
 * methods follow the same steps: fill a request with setData, execute it, and in the callback
 * parse the raw result into the matching response type. A null result or a refused request reports
 * failure. A successful one hands back the response's parsed contents, whose type depends on the
 * request. No state is kept between calls.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.message.GetListsOfSystemRequest;
import com.sylalin.ams.message.RyFitReplyRequest;

/**
 * Message requests outside the IM socket: the system messages, and the weight chart shared to a
 * member as a reply. Results as in the other managers: 0 with the contents, 1 with null or the
 * server message.
 */
public class MessageManager {
    /**
     * The system messages newer than lastMsgId, as a ListEntry of SystemMessage.
     */
    public static void getListOfSystem(long lastMsgId, final RequestListener listener) {
        GetListsOfSystemRequest request = new GetListsOfSystemRequest();
        // lastMsgId is the caller's cursor; nothing here remembers the newest id, so the caller
        // must pass the last one it holds.
        request.setData(lastMsgId);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    // No answer arrived: failure with a null message rather than server text.
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        GetListsOfSystemRequest.GetListsOfSystemResponse response = new GetListsOfSystemRequest.GetListsOfSystemResponse();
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
     * Sends a member a reply with a text and a picture (the shared weight chart); success hands
     * back the message the server stored.
     */
    public static void ryFitReply(String userid, String appMsgId, String content, String imageUrl, final RequestListener listener) {
        RyFitReplyRequest request = new RyFitReplyRequest();
        // All four values travel in one request; only the picture's URL is sent, not the picture
        // itself.
        request.setData(userid, appMsgId, content, imageUrl);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        RyFitReplyRequest.RyFitReplyResponse response = new RyFitReplyRequest.RyFitReplyResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            // The contents are handed on as the parsed response holds them, with
                            // no cast or conversion here.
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
