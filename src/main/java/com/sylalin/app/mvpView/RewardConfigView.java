/*
 * View contract that receives a List of RewardConfigModel entries in one callback.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.RewardConfigModel;
import com.ixnefen.app.sdk.view.BaseView;

import java.util.List;

public interface RewardConfigView extends BaseView {
    void showReward(List<RewardConfigModel> rewardConfigModels);
}
