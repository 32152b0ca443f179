/*
 * View contract that hands its single callback a string result.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;

public interface EditSportView extends BaseView {
    void showEditView(String result);
}
