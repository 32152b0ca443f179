/*
 * Presenter that fetches a list of group entries for one user and shows them in a
 * GraduateClassView. It uses MvpArrayCallBack, so the reply is parsed as an array of
 * GraduateClassModel and delivered as a List rather than a single object.
 */
package com.sylalin.app.mvpPresenters.coachPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.coachModel.GraduateClassModel;
import com.sylalin.app.mvpView.GraduateClassView;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

import java.util.List;

public class GraduateClassImpl extends AbsPresenters<GraduateClassView> {

    public GraduateClassImpl(GraduateClassView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }
    /**
     * Only userid is sent; a null view means the method returns without sending anything.
     */
    public void graduateClassQuest(String userid){
        final GraduateClassView graduateClassView=getView();
        if (graduateClassView==null){
            return;
        }
        ApiClient.post()
                .url(AmsSession.sAmsRequestHost)
                .setRequestMethod("user.getGroupListOfGraduate")
                .addParams("userid",userid)
                .build()
                .execute(new MvpArrayCallBack<GraduateClassModel>(GraduateClassModel.class,graduateClassView) {
                    // The whole parsed list is forwarded to showGrauate in one call.
                    @Override
                    public void onSuccess(List<GraduateClassModel> graduateClassModels) {
                        graduateClassView.showGrauate(graduateClassModels);

                    }
                });
    }
}
