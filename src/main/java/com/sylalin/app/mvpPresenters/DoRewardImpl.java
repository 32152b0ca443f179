/*
 * Presenter that sends a reward for an article and reports success to its DoRewardView.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpView.DoRewardView;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

import java.util.List;

public class DoRewardImpl extends AbsPresenters<DoRewardView> {

    public DoRewardImpl(DoRewardView doRewardView) {
        super(doRewardView);
    }

    @Override
    public void initialized(Object... args) {

    }

    // 打赏
    public void DoRewardRequest(String appType, String articleId, String rewardId) {
        // If no view is attached, the reward request is never sent, so the caller gets no callback
        // at all in that case.
        DoRewardView doRewardView = getView();
        if (doRewardView != null) {
            // appType, articleId and rewardId are forwarded unchanged along with the two fixed
            // headers; their values are not checked here.
            ApiClient.post()
                    .url(AmsSession.sAmsAppToutiaoHost)
                    .setRequestMethod("bowen.reward")
                    .addHeader("YR_CODE", "toutiao")
                    .addHeader("YR_FROM", "renyuxian")
                    .addParams("appType", appType)
                    .addParams("articleId", articleId)
                    .addParams("rewardId", rewardId)
                    .build().execute(new MvpArrayCallBack<String>(String.class, doRewardView) {

                // The response list is ignored, and showReward always receives an empty string.
                @Override
                public void onSuccess(List<String> data) {
                    doRewardView.showReward("");
                }
            });
        }

    }
}
