/*
 * Shows a titled AlertDialog with positive and negative buttons. The shorter overloads fill in the
 * button labels from the application's string resources and pass everything to the full version.
 */
package com.sylalin.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sylalin.app.SylalinApplication;

import utan.renyuxian.R;

/**
 * 对话框处理类
 * 
 *
 */
public class DialogUtils {
    /**
     * 公共对话框
     * @param context
     * @param title
     * @param message
     * @param positiveMessage
     * @param negativeMessage
     * @param positiveCallback
     * @param negativeCallback
     */
    static public void showDialog(Context context, String title, String message, String positiveMessage, String negativeMessage,
    		DialogInterface.OnClickListener positiveCallback, DialogInterface.OnClickListener negativeCallback) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title).setMessage(message).setPositiveButton(positiveMessage, positiveCallback)
        .setNegativeButton(negativeMessage, negativeCallback);
        // show() builds the dialog and displays it in one call, so it needs a context that can
        // host a window, such as an activity.
        alert.show();
    }
    
    /**
     * 
     * @param context
     * @param title
     * @param message
     * @param positiveCallback
     * @param negativeCallback
     */
    static public void showDialog(Context context, String title, String message,
    		DialogInterface.OnClickListener positiveCallback, DialogInterface.OnClickListener negativeCallback) {
    	// The OK and cancel labels are read through the application instance, so they follow its
    	// current locale.
    	showDialog(context, title, message, SylalinApplication.getInstance().getString(R.string.btn_ok)
    			, SylalinApplication.getInstance().getString(R.string.bt_quxiao), positiveCallback, negativeCallback);
    }
    
    static public void showDialog(Context context, String title, String message,
    		DialogInterface.OnClickListener positiveCallback) {
    	// The negative label is null, so the dialog shows only the positive button.
    	showDialog(context, title, message, SylalinApplication.getInstance().getString(R.string.btn_ok)
    			, null, positiveCallback, null);
    }
}
