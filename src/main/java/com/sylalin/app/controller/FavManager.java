/*
 * Wraps three favourite requests in one pattern: build an Ams request, fill it with setData, hand
 * it to AmsSession.execute, and turn the callback's raw result into one listener call. Each
 * callback first checks the listener. A null result then counts as failure with no message.
 * Otherwise the result is parsed into the request's own response type, and the listener gets
 * either that type's contents or the server message from getBaseContents. The methods share no
 * state, so they can be called in any order; each call builds a fresh request and response.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.account.AddFavRequest;
import com.sylalin.ams.account.DelFavRequest;
import com.sylalin.ams.account.GetFavListRequest;

/**
 * Favourites of the user: add a chat message to them, list them page by page, and remove one.
 * Results follow the other managers: 0 with the contents on success, 1 with null (no answer) or
 * the server message.
 */
public class FavManager {
    /**
     * Saves a message as a favourite; type says what it is (text, link, picture, voice) and
     * replyContent is the JSON of the message it replied to.
     */
    public static void addFavRequest(String msgUserid, String msgId, int type, String content, String soundlong, int isReply, String replyContent, final RequestListener listener) {
        AddFavRequest request = new AddFavRequest();
        request.setData(msgUserid, msgId, type, content, soundlong, isReply, replyContent);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                // With no listener the request is still sent, but its outcome is dropped.
                if (listener != null) {
                    // A null result means no answer arrived; the listener gets the failure code
                    // with null rather than a message, so callers must allow a null second
                    // argument.
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        // A fresh response object is made for each callback, and parseFrom must
                        // fill it from the raw result before getIsSuccess is read.
                        AddFavRequest.AddFavResponse response = new AddFavRequest.AddFavResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, null);
                        } else {
                            // On a refusal the text comes from the base contents shared by all
                            // responses, not from any add-specific field.
                            listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * The favourites saved before lastTime (0 for the newest page), as a ListEntry of
     * CollectionData.
     */
    public static void getListOfFav(final long lastTime, final RequestListener listener) {
        GetFavListRequest request = new GetFavListRequest();
        // No paging cursor is kept here; the caller derives lastTime from the page it already
        // holds and passes it on each call.
        request.setData(lastTime);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        GetFavListRequest.GetFavListResponse response = new GetFavListRequest.GetFavListResponse();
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
     * Removes a favourite. The server answers with nothing, so success hands back the removed id,
     * which the lists use to drop the row.
     */
    public static void delFavRequest(final String msgId, final RequestListener listener) {
        DelFavRequest request = new DelFavRequest();
        request.setData(msgId);
        AmsSession.execute(request, new AmsSession.AmsCallback() {
            @Override
            public void onResult(AmsRequest request, int errorCode, AmsResult result) {
                if (listener != null) {
                    if (result == null) {
                        listener.onResult(RequestListener.REQUEST_FAILED, null);
                    } else {
                        DelFavRequest.DelFavResponse response = new DelFavRequest.DelFavResponse();
                        response.parseFrom(result);
                        if (response.getIsSuccess()) {
                            // msgId is final so the anonymous callback can read it; it is handed
                            // back unchanged because the response carries no body.
                            listener.onResult(RequestListener.REQUEST_SUCCESS, msgId);
                        } else {
                            listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
                        }
                    }
                }
            }
        });
    }
}
