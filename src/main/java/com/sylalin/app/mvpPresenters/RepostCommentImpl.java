/*
 * Posts a comment report to bowen.ReportComment on the sAmsAppToutiaoHost host and tells the
 * attached view when the call succeeds.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpView.RepostCommentView;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

import java.util.List;

public class RepostCommentImpl extends AbsPresenters<RepostCommentView> {
    public RepostCommentImpl(RepostCommentView view) {
        super(view);
    }

    @Override
    public void initialized(Object... datas) {

    }

    public void repostCommentRequest(String commentId, String reUserId) {
        final RepostCommentView repostCommentView = getView();
        if (null != repostCommentView) {
            // Carries the same YR_CODE and YR_FROM headers as the other bowen calls in these
            // presenters; nothing is sent without an attached view.
            ApiClient.post().url(AmsSession.sAmsAppToutiaoHost)
                    .setRequestMethod("bowen.ReportComment")
                    .addHeader("YR_CODE", "toutiao")
                    .addHeader("YR_FROM", "renyuxian")
                    .addParams("commentId", commentId)
                    .addParams("reUserId", reUserId)
                    .build().execute(new MvpArrayCallBack<String>(String.class, repostCommentView) {
                // The reply is decoded as a list of strings but not used; the view always gets an
                // empty string, so it learns only that the call succeeded.
                @Override
                public void onSuccess(List<String> data) {
                    repostCommentView.repostComment("");
                }
            });

        }
    }
}
