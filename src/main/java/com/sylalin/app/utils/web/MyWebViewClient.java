/*
 * Passes WebViewClient callbacks to one listener set by the screen. Without a listener, links and
 * page events get the default WebView handling.
 */
package com.sylalin.app.utils.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The browser screens' WebViewClient: hands link clicks and page start/finish to the screen's
 * listener, which decides whether a link opens a native screen.
 */
public class MyWebViewClient extends WebViewClient {

    private OnWebViewClientListener mListener;

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setOnWebInterface(OnWebViewClientListener listener) {
        mListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mListener != null) {
            // The listener's answer decides whether the WebView loads the link itself (false) or
            // leaves it to the screen (true).
            return mListener.webShouldOverrideUrlLoading(view, url);
        }
        // With no listener the default is used, so the WebView loads the link.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // super runs first, so the listener sees the page after the default handling.
        super.onPageStarted(view, url, favicon);
        if (mListener != null) {
            mListener.webOnPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mListener != null) {
            mListener.webOnPageFinished(view, url);
        }
    }

    public interface OnWebViewClientListener {

        /** @return true when the screen handled the link itself */
        boolean webShouldOverrideUrlLoading(WebView view, String url);

        void webOnPageStarted(WebView view, String url, Bitmap favicon);

        void webOnPageFinished(WebView view, String url);
    }
}
