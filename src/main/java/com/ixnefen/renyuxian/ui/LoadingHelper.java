/*
 * Keeps one loading dialog that cannot be cancelled, by back press or by touching outside it. The
 * dialog is built on the first show and dropped on dismiss, so the next show builds a fresh one
 * for the context passed then.
 */
package com.ixnefen.renyuxian.ui;

import android.content.Context;

import com.sylalin.app.widget.dialog.DialogLoading;
import com.sylalin.app.widget.dialog.LoadingDialog;

public class LoadingHelper {

    public LoadingDialog mLoading;

    public void showLoading(Context context) {
        if (mLoading == null) {
            mLoading = new LoadingDialog(context, new DialogLoading(context));
            mLoading.setCancelable(false);
            mLoading.setCanceledOnTouchOutside(false);
        }
        mLoading.populate(null);
        mLoading.show();
    }

    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        // Cleared even when nothing was showing, so the next showLoading always creates a new
        // dialog.
        mLoading = null;
    }

}
