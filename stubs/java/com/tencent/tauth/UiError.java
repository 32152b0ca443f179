/*
 * Stand-in for the QQ SDK (com.tencent.tauth.UiError), which no registry serves.
 */
package com.tencent.tauth;

/** Why a QQ sign-in failed. */
public class UiError {

    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
