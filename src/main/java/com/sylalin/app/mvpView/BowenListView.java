/*
 * View contract that receives a BowenListModel as a single object, not a list.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.BowenListModel;
import com.ixnefen.app.sdk.view.BaseView;

public interface BowenListView extends BaseView{

    void showBowenList(BowenListModel articles);
}
