/*
 * View contract with two success callbacks that carry a string message and one callback that
 * carries a boolean status.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;

public interface HudDongView extends BaseView {
    void putOrderInfoSuccess(String msg);
    void changeUserInfoSuccess(String msg);
    void userAuthentication(boolean isUserAuthentication);
}
