/*
 * MvpCallBack and MvpArrayCallBack call showLoading before each request, hideLoading after it, and
 * one of the other three on failure.
 */
package com.ixnefen.app.sdk.view;

/**
 * What every MVP view shows for a request: progress, a server error, an exception while parsing
 * and a missing network.
 */
public interface BaseView {

    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);

    void showException(String msg);

    void showNetError();
}
