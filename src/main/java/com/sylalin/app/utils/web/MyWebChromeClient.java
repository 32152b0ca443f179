/*
 * Forwards WebView chrome events to a single OnWebChromeClientListener registered through
 * setOnMyWebChromeClient. The forwarded events are page progress, every file-chooser entry point
 * (the one-, two- and three-argument openFileChooser forms plus onShowFileChooser) and JavaScript
 * confirm dialogs. Geolocation prompts are answered here directly and deny every origin. Each
 * forwarding method calls the listener directly, so it must be set before the WebView starts
 * loading.
 */
package com.sylalin.app.utils.web;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 
 * <p>
 * Function: web模块的 WebChromeClient，将加载进度、文件选择和 js 确认框交给监听器处理
 * </p>
 * 
 */
public class MyWebChromeClient extends WebChromeClient {

    /**
     * Single receiver of all forwarded events; each setter call replaces the previous one.
     */
    private OnWebChromeClientListener mOnWebChromeClientListener;

    public void setOnMyWebChromeClient(
            OnWebChromeClientListener onWebChromeClientListener) {
        this.mOnWebChromeClientListener = onWebChromeClientListener;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
        // Allow is false and retain is false, so the page is refused location and the answer is
        // not remembered for later requests.
        callback.invoke(origin, false, false);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The listener sees the new progress before the base class handles it.
        mOnWebChromeClientListener.onWebProgressChanged(view, newProgress);
        super.onProgressChanged(view, newProgress);
    }

    /**
     * These overloads are plain public methods, not overrides; each passes the single-Uri callback
     * and any accept type or capture hint straight to the matching listener method.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mOnWebChromeClientListener.onWebOpenFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mOnWebChromeClientListener.onWebOpenFileChooser(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg,
            String acceptType, String capture) {
        mOnWebChromeClientListener.onWebOpenFileChooser(uploadMsg, acceptType,
                capture);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // The listener's answer is returned unchanged: true means it will deliver the chosen files
        // to filePathCallback, false means WebView treats the chooser as not handled.
        return mOnWebChromeClientListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        // Returning true means the listener handles the dialog and must confirm or cancel result;
        // false lets WebView show its default dialog.
        return mOnWebChromeClientListener.onWebOnJsConfirm(view, url, message,
                result);
    }

    /**
     * Contract the hosting screen implements, with one method per forwarded chrome event.
     */
    public interface OnWebChromeClientListener {
        public void onWebProgressChanged(WebView view, int newProgress);

        public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg);

        public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg,
                String acceptType);

        public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg,
                String acceptType, String capture);

        public boolean onShowFileChooser(WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams);

        public boolean onWebOnJsConfirm(WebView view, String url,
                String message, JsResult result);
    }
}
