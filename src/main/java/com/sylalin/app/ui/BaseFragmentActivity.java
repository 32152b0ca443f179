/*
 * Registers every screen with the application in onCreate and marks it current in onResume.
 * onDestroy undoes both, dismissing the screen's own dialogs first. Every subclass must call
 * through to these methods, or the application's list and current screen go stale.
 */
package com.sylalin.app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.interfaces.AlertdialogInterface;
import com.sylalin.app.utils.DialogUtils;
import com.sylalin.app.widget.dialog.DialogLoading;
import com.sylalin.app.widget.dialog.DialogUBean;
import com.sylalin.app.widget.dialog.LoadingDialog;

/**
 * Base of the app's screens. Each screen joins the application's activity list while it lives
 * (closeActivity, closeActivityFilterLoft and isActivityAlive read it) and is the application's
 * current activity while in front; it owns the loading and U-bean dialogs.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /** Main-thread handler for the screens' delayed work. */
    protected Handler mHandler = new Handler();

    private LoadingDialog mLoading;
    private LoadingDialog mUdouLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each screen is added once per creation and taken out again in onDestroy.
        SylalinApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the last screen brought to the front becomes current.
        SylalinApplication.getInstance().setActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dialogs go first, while the window they belong to still exists.
        dismissLoading();
        if (mUdouLoading != null && mUdouLoading.isShowing()) {
            mUdouLoading.dismiss();
        }
        SylalinApplication app = SylalinApplication.getInstance();
        app.removeActivity(this);
        // Clears the current screen only if it is this one; a newer screen resumed before this one
        // was destroyed stays current.
        if (app.getActivity() == this) {
            app.setActivity(null);
        }
        super.onDestroy();
    }

    public void showLoading() {
        // A finishing activity's window may be gone, and showing a dialog on it can throw.
        if (isFinishing()) {
            return;
        }
        if (mLoading == null) {
            mLoading = new LoadingDialog(this, new DialogLoading(this));
            mLoading.setCanceledOnTouchOutside(false);
        }
        mLoading.populate(null);
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /** Shows the U-bean reward animation with the given tip; back closes it. */
    public void showUdouLoading(String tips) {
        if (isFinishing()) {
            return;
        }
        // The old dialog is closed and a new one built each time, since the tip is fixed when the
        // dialog is created.
        if (mUdouLoading != null && mUdouLoading.isShowing()) {
            mUdouLoading.dismiss();
        }
        mUdouLoading = new LoadingDialog(this, new DialogUBean(this, tips));
        mUdouLoading.show();
    }

    /**
     * Asks the user to confirm (OK / cancel); the listener gets AlertdialogInterface.TYPE_CONFIRM
     * or TYPE_CANCEL.
     */
    public void showDialog(String title, String message, final AlertdialogInterface listener) {
        // The listener is not checked for null, so callers must pass one, or a tap will throw.
        DialogUtils.showDialog(this, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.OnAlertDialogClick(AlertdialogInterface.TYPE_CONFIRM);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.OnAlertDialogClick(AlertdialogInterface.TYPE_CANCEL);
            }
        });
    }
}
