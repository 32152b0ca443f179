/*
 * Receives the favourites list that FavIml posts through the delivery executor.
 */
package com.sylalin.app.mvpView;

import com.sylalin.app.mvpModel.favModel.FavModel;
import com.ixnefen.app.sdk.view.BaseView;

import java.util.List;

public interface FavView extends BaseView {
    void showFav(List<FavModel> favModels);
}
