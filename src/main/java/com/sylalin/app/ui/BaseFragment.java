/*
 * Gives fragments a single lazily built loading dialog, shown over their activity and closed when
 * the fragment is destroyed.
 */
package com.sylalin.app.ui;

import android.support.v4.app.Fragment;

import com.sylalin.app.widget.dialog.DialogLoading;
import com.sylalin.app.widget.dialog.LoadingDialog;

/**
 * Fragment base with the app's loading dialog, shown over the host activity.
 */
public class BaseFragment extends Fragment {

    private LoadingDialog mLoading;

    public void showLoading() {
        // Detached fragments have no activity to show a dialog over, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        // Built once and then reused, so repeated calls show the same dialog instead of stacking
        // new ones.
        if (mLoading == null) {
            mLoading = new LoadingDialog(getActivity(), new DialogLoading(getActivity()));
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

    @Override
    public void onDestroy() {
        // Runs before super so the dialog does not outlive the fragment that opened it.
        dismissLoading();
        super.onDestroy();
    }
}
