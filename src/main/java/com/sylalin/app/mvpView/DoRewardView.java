/*
 * View contract with one callback that is passed a result string.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;

public interface DoRewardView extends BaseView{
    void showReward(String result);
}
