/*
 * Shows a titled web page whose address comes from the launching intent, with a back button that
 * closes the screen.
 */
package com.sylalin.app.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylalin.app.ui.BaseFragmentActivity;

import utan.renyuxian.R;

/**
 * The carrier's tracking page of a shipped package (the address in the extra
 * com.sylalin.app.intent.extra.jumpurl), opened from an order's logistics row.
 */
public class LogisticsDetailWebActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail_web);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.logistics_detail);
        findViewById(R.id.btn_top_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.wv_logistics);
        // Links of the tracking page stay in this screen.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is enabled, so scripts on the tracking page run.
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("com.sylalin.app.intent.extra.jumpurl");
        // Without the extra, nothing is loaded and the web view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
