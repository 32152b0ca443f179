/*
 * Receives the full List of GraduateClassModel that GraduateClassImpl parses from an array reply.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.coachModel.GraduateClassModel;
import com.ixnefen.app.sdk.view.BaseView;

import java.util.List;

public interface GraduateClassView extends BaseView {
    void showGrauate(List<GraduateClassModel> graduateClassModels);
}
