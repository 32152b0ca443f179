/*
 * Receives the List of RecordWeightModel that RecordWeightImpl parses from an array reply.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.weight.RecordWeightModel;
import com.ixnefen.app.sdk.view.BaseView;

import java.util.List;

public interface RecordWeightView extends BaseView {
    void showRevordWeight(List<RecordWeightModel> recordWeightModels);
}
