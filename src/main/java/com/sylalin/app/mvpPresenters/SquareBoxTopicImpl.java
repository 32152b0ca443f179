/*
 * Loads one page of a box's topic list with a GET to the AMS box.getList method and shows the
 * parsed SquareBoxModel on the attached view.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpModel.square.SquareBoxModel;
import com.sylalin.app.mvpView.SquareBoxTopicView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class SquareBoxTopicImpl extends AbsPresenters<SquareBoxTopicView> {

    public SquareBoxTopicImpl(SquareBoxTopicView squareTopicView) {
        super(squareTopicView);
    }

    @Override
    public void initialized(Object... datas) {

    }


    /**
     * The int page becomes its decimal string, so page 3 goes out as "3"; no range is checked
     * here, so the numbering of pages is agreed between caller and server, and boxid is passed
     * through unchanged.
     */
    public void getQuareBoxTopic(int page, String boxid) {

        final SquareBoxTopicView squareTopicView = getView();
        if (squareTopicView != null) {
            ApiClient.get().url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("box.getList")
                    .addParams("page", String.valueOf(page))
                    .addParams("boxid", boxid)
                    .build()
                    .execute(new MvpCallBack<SquareBoxModel>(SquareBoxModel.class, squareTopicView) {
                        @Override
                        public void onSuccess(SquareBoxModel data) {
                            squareTopicView.showBoxTopicDate(data);

                        }
                    });

        }
    }
}
