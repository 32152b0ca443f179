/*
 * Presenter that requests a list of records for one user, starting from createTime, and passes
 * them to a RecordWeightView. The POST goes to the main request host with userid and createTime,
 * and MvpArrayCallBack parses the reply as a list of RecordWeightModel.
 */
package com.sylalin.app.mvpPresenters.weightPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.weight.RecordWeightModel;
import com.sylalin.app.mvpView.RecordWeightView;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

import java.util.List;

public class RecordWeightImpl extends AbsPresenters<RecordWeightView> {

    public RecordWeightImpl(RecordWeightView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }
    /**
     * Does nothing if the view has been detached; both arguments go out as strings unchanged.
     */
    public void recordWeightRequest(String userid,String createTime){
        final RecordWeightView recordWeightView=getView();
        if (recordWeightView==null){
            return;
        }
        ApiClient.post()
                .url(AmsSession.sAmsRequestHost)
                .setRequestMethod("ryFit.getRecordOfExport")
                .addParams("userid",userid)
                .addParams("createTime",createTime)
                .build()
                .execute(new MvpArrayCallBack<RecordWeightModel>(RecordWeightModel.class,recordWeightView) {
                    @Override
                    public void onSuccess(List<RecordWeightModel> recordWeightModels) {
                        // The list is passed through as parsed, with no filtering.
                        recordWeightView.showRevordWeight(recordWeightModels);
                    }
                });

    }
}
