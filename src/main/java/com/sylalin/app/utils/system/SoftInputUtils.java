/*
 * Hides or shows the on-screen keyboard for a given view through the application's
 * InputMethodManager.
 */
package com.sylalin.app.utils.system;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sylalin.app.SylalinApplication;

public class SoftInputUtils {
    /**
     * 隐藏软键盘
     * 
     * @param paramEditText
     */
    public static void hideSoftInput(View paramEditText) {
        ((InputMethodManager) SylalinApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(paramEditText.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     * 
     * @param paramEditText
     */
    public static void showKeyBoard(final View paramEditText) {
        // showSoftInput works on the view holding focus, so focus is taken first and the request
        // is posted to the view's message queue to run 200 ms later.
        paramEditText.requestFocus();
        paramEditText.postDelayed(new Runnable() {

            @Override
            public void run() {
                ((InputMethodManager) SylalinApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(paramEditText, 0);
            } 
        }, 200);
    }
}
