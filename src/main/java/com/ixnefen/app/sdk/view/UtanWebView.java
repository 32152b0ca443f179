/*
 * Hosts must forward three screen events. onActivityResult is passed on as is. The back key goes
 * through onBackPressed, whose return value says whether the host may close. onDestroy detaches
 * and destroys the WebView. Listener declares page events, but this class neither stores nor calls
 * one, so a host connects it from its own clients.
 */
package com.ixnefen.app.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The SDK's web view: a WebView with the screen lifecycle calls a host forwards to it (result,
 * back key, destroy) and the listener interface its hosts implement for page events.
 */
public class UtanWebView extends WebView {

    public UtanWebView(Context context) {
        super(context);
    }

    public UtanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UtanWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwarded from the host's onActivityResult. This view opens no file chooser of its own (the
     * host's chrome client does and takes the result), so there is nothing of its own to deliver.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * Goes one page back when it can.
     *
     * @return true when there is no page to go back to, so the host may close
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            // false means the back key went to history, so the host must not close.
            return false;
        }
        return true;
    }

    /** Detaches and frees the view; call from the host's onDestroy. */
    public void onDestroy() {
        // The view is removed from its parent before destroy(), as a WebView still attached to a
        // window should not be destroyed.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /** Page events a host can receive. */
    public interface Listener {

        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength);

        void onExternalPageRequest(String url);
    }
}
