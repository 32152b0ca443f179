/*
 * Stand-in for the QQ SDK (com.tencent.tauth.IUiListener), which no registry serves.
 */
package com.tencent.tauth;

/** Told how a QQ sign-in ended. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
