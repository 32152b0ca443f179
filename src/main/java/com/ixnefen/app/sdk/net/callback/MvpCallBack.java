/*
 * The class goes to UtanCallback, which parses the envelope's data into it, or passes the text as
 * is for String, before onSuccess. This class routes progress and every failure to the view.
 */
package com.ixnefen.app.sdk.net.callback;

import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.ixnefen.app.sdk.view.BaseView;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A UtanCallback for presenters: the data parsed into the given class goes to onSuccess, and
 * errors go to the view (server message, parse failure, no network).
 */
public abstract class MvpCallBack<T> extends UtanCallback<T> {

    private final BaseView mView;

    public MvpCallBack(Class<T> clazz, BaseView view) {
        super(clazz);
        mView = view;
    }

    @Override
    public void onError(int errorNo, String msg) {
        // ERROR_PARSE marks an answer that could not be read; any other code is a server status
        // with its message.
        if (errorNo == ERROR_PARSE) {
            mView.showException(msg);
        } else {
            mView.showError(msg);
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        mView.showNetError();
    }

    /** The view shows its progress while the request runs (see onAfter). */
    @Override
    public void onBefore(Request request, int id) {
        mView.showLoading("");
    }

    /** Every request ends here, answered or not, so the view ends its progress. */
    @Override
    public void onAfter() {
        mView.hideLoading();
    }
}
