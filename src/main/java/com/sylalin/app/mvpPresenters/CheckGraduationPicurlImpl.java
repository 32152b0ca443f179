/*
 * Presenter that asks the server for a group's graduation picture and gives the returned string to
 * its CheckGraduationPicurlView.
 */
package com.sylalin.app.mvpPresenters;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.mvpView.CheckGraduationPicurlView;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;

public class CheckGraduationPicurlImpl extends AbsPresenters<CheckGraduationPicurlView> {
    public CheckGraduationPicurlImpl(CheckGraduationPicurlView checkGraduationPicurlView) {
        super(checkGraduationPicurlView);
    }

    @Override
    public void initialized(Object... args) {

    }

    // 检测毕业返回图片
    public void checkGraduationPicurlRequest(String groupId) {
        // A missing view means no request is sent; otherwise this local is captured by the
        // callback below.
        CheckGraduationPicurlView checkGraduationPicurlView = getView();
        if (checkGraduationPicurlView != null) {
            // Goes to sAmsRequestHost without the extra headers used by the bowen calls; groupId
            // is the only parameter.
            ApiClient.post()
                    .url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("share.checkGraduationPicurl")
                    .addParams("groupId", groupId)
                    .build()
                    .execute(new MvpCallBack<String>(String.class, checkGraduationPicurlView) {
                        // The response is parsed as a single String, and that value, whatever it
                        // holds, is passed to the view unchanged.
                        @Override
                        public void onSuccess(String checkGraduationPicurl) {
                            checkGraduationPicurlView.showCheckGraduationPicurl(checkGraduationPicurl);
                        }
                    });
        }

    }
}
