/*
 * Test screen that shows a layout with a text view, then starts a background thread running
 * TestWorker, which receives this activity.
 */
package com.sylalin.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import utan.renyuxian.R;

public class TestActivity extends BaseFragmentActivity {
    private TextView contentView;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initViews();
        // Views are looked up first, so they exist when the worker starts.
        startWorker();
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    private void startWorker() {
        Thread worker = new Thread(new TestWorker(this));
        worker.start();
    }

    
}
