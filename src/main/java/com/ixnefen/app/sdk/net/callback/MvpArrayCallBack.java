/*
 * UtanCallback's onResponse unwraps the envelope and calls the parseData override here with the
 * data text. Every outcome goes to the view: progress before and after the request, server and
 * parse errors as messages, and transport failures as a network error.
 */
package com.ixnefen.app.sdk.net.callback;

import com.alibaba.fastjson.JSON;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.ixnefen.app.sdk.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Like MvpCallBack for answers whose data is a JSON array: onSuccess gets a list of the given
 * class (an empty list for empty data).
 */
public abstract class MvpArrayCallBack<T> extends UtanCallback<List<T>> {

    private final Class<T> mItemClass;
    private final BaseView mView;

    public MvpArrayCallBack(Class<T> clazz, BaseView view) {
        mItemClass = clazz;
        mView = view;
    }

    @Override
    protected List<T> parseData(String data) {
        // UtanCallback.dataText gives empty text for a missing or null data field; that case
        // yields an empty list instead of being parsed.
        if (data.length() == 0) {
            return new ArrayList<T>();
        }
        // A fastjson failure here is caught in UtanCallback.onResponse and reported as
        // ERROR_PARSE.
        return JSON.parseArray(data, mItemClass);
    }

    @Override
    public void onError(int errorNo, String msg) {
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
