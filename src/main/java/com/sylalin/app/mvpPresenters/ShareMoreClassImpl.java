/*
 * Posts one share message to a user or a group through the AMS chat.allShare method and notifies
 * the attached view when it succeeds.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpView.ShareMoreView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class ShareMoreClassImpl extends AbsPresenters<ShareMoreView> {

    public ShareMoreClassImpl(ShareMoreView view) {
        super(view);
    }

    @Override
    public void initialized(Object... datas) {

    }

    /**
     * Every argument is sent as a form parameter; the two ints become decimal strings, so type 2
     * and audio_duration 15 go out as "2" and "15", and the string arguments pass through
     * unchanged.
     */
    public void shareMoreClassRequest(String receiveUserid, String receiveGroupid, String content, int type, int audio_duration, String appMsgId) {
        final ShareMoreView shareMoreView = getView();
        if (shareMoreView != null) {
            ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("chat.allShare")
                    .addParams("receiveUserid", receiveUserid)
                    .addParams("receiveGroupid", receiveGroupid)
                    .addParams("content", content)
                    .addParams("type", String.valueOf(type))
                    .addParams("audio_duration", String.valueOf(audio_duration))
                    .addParams("appMsgId", appMsgId)
                    .build()
                    .execute(new MvpCallBack<String>(String.class, shareMoreView) {
                        @Override
                        public void onSuccess(String data) {
                            // The returned string is ignored; the view always receives an empty
                            // string.
                            shareMoreView.shareMoreClass("");
                        }
                    });
        }
    }
}
