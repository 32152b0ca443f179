/*
 * View contract whose one callback is handed a raw result string.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;

public interface RepostCommentView extends BaseView {
    void repostComment(String result);
}
