/*
 * Loads the reward configuration list for an app type from bowen.rewardConfig on the
 * sAmsAppToutiaoHost host and passes it to the attached view.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.RewardConfigModel;
import com.sylalin.app.mvpView.RewardConfigView;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

import java.util.List;

public class RewardConfigImpl extends AbsPresenters<RewardConfigView> {
    public RewardConfigImpl(RewardConfigView view) {
        super(view);
    }

    @Override
    public void initialized(Object... datas) {

    }

    /**
     * appType is sent as given, with the same YR_CODE and YR_FROM headers as the other bowen
     * calls. The array callback decodes the reply as RewardConfigModel items, which are handed to
     * showReward unchanged. Nothing is sent without a view.
     */
    public void rewardConfigRequest(String appType) {
        final RewardConfigView rewardConfigView = getView();
        if (null != rewardConfigView) {
            ApiClient.post().url(AmsSession.sAmsAppToutiaoHost)
                    .setRequestMethod("bowen.rewardConfig")
                    .addHeader("YR_CODE", "toutiao")
                    .addHeader("YR_FROM", "renyuxian")
                    .addParams("appType", appType)
                    .build().execute(new MvpArrayCallBack<RewardConfigModel>(RewardConfigModel.class, rewardConfigView) {
                @Override
                public void onSuccess(List<RewardConfigModel> data) {
                    rewardConfigView.showReward(data);
                }
            });

        }
    }
}
