/*
 * Hands a page's download link to the system as a view intent, through the context given to the
 * constructor.
 */
package com.sylalin.app.utils.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in a web page opens in the system (browser or download app), since the web
 * view doesn't download by itself.
 */
public class MyWebViewDownloadListener implements DownloadListener {

    /**
     * This context is used only to start the intent.
     */
    private final Context mContext;

    public MyWebViewDownloadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets an application context start the activity as well as an activity can.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // startActivity throws when no app handles the link, so the exception is caught and
            // the download is skipped.
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app can open the link; the page stays as it is
        }
    }
}
