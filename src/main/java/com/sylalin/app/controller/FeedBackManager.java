/*
 * Sends one feedback message through AmsSession and reports the parsed outcome to a listener; the
 * request, callback and response are built fresh on each call and share nothing.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.feedback.FeedBackRequest;

/**
 * Sends the user's feedback; 0 on success, 1 with null or the server message otherwise.
 */
public class FeedBackManager {
    /**
     * Sends the feedback text with the contact the user left for an answer.
     */
    public static void feedBacktRequest(String content, String contact, final RequestListener listener) {
        FeedBackRequest request = new FeedBackRequest();
        request.setData(content, contact);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    // A null result yields the failure code with a null message, so a caller
                    // showing an error needs its own fallback text.
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        FeedBackRequest.FeedBackResponse response = new FeedBackRequest.FeedBackResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            // Success carries no payload; the listener only learns that the server
                            // accepted the feedback.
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
