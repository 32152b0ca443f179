/*
 * Receives the CoachUserInfoModel that CoachInfoImpl parses from the profile request.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.coachModel.CoachUserInfoModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface CoachInfoView extends BaseView {
    void showCoachInfo(CoachUserInfoModel coachUserInfoModels);
}
