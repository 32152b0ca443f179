/*
 * Presenter that requests a user's profile from the main request host and passes the parsed
 * CoachUserInfoModel to a CoachInfoView. A single POST carries userid and offsetId, and unlike the
 * square presenters it adds no extra headers.
 */
package com.sylalin.app.mvpPresenters.coachPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.coachModel.CoachUserInfoModel;
import com.sylalin.app.mvpView.CoachInfoView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class CoachInfoImpl extends AbsPresenters<CoachInfoView> {

    public CoachInfoImpl(CoachInfoView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }
    /**
     * offsetId is passed through as given; with no view attached, the method returns before any
     * request is built.
     */
    public void coachInfoRequest(String userid,String offsetId){
        final CoachInfoView coachInfoView=getView();
        if (coachInfoView==null){
            return;
        }
        ApiClient.post()
                .url(AmsSession.sAmsRequestHost)
                .setRequestMethod("user.getProfileOfExpert")
                .addParams("userid",userid)
                .addParams("offsetId",offsetId)
                .build()
                .execute(new MvpCallBack<CoachUserInfoModel>(CoachUserInfoModel.class,coachInfoView) {
                    // Called with the parsed object, which goes to the view unchanged.
                    @Override
                    public void onSuccess(CoachUserInfoModel coachUserInfoModel) {
                        coachInfoView.showCoachInfo(coachUserInfoModel);

                    }
                });
    }
}
